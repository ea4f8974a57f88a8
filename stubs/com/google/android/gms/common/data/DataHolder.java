// Stand-in for the client library's data buffer holder (written for the carried code, which the served play-services packages do not fit); its callers use only its parcel form.
package com.google.android.gms.common.data;

import android.os.Parcelable;

import com.google.android.gms.common.internal.parcel.FieldlessParcelable;

/**
 * A block of data rows, which the wearable callbacks receive for transaction code 5. It is written
 * as an object header with no fields.
 */
public final class DataHolder extends FieldlessParcelable {
    /**
     * Carries no rows, unlike the library's DataHolder, which holds column data.
     */
    public static final Parcelable.Creator<DataHolder> CREATOR = new FieldlessParcelable.Reader<>(DataHolder::new, DataHolder[]::new);
}
