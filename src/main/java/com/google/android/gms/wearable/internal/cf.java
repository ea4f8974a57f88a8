package com.google.android.gms.wearable.internal;

import android.os.Parcelable;

import com.google.android.gms.common.internal.parcel.FieldlessParcelable;

/**
 * A response that bf delivers for transaction code 12.
 */
public final class cf extends FieldlessParcelable {
    public static final Parcelable.Creator<cf> CREATOR = new FieldlessParcelable.Reader<>(cf::new, cf[]::new);
}
