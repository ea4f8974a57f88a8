package com.google.android.gms.wearable.internal;

import android.os.Parcelable;

import com.google.android.gms.common.internal.parcel.FieldlessParcelable;

/**
 * A response that bf delivers for transaction code 30.
 */
public final class ao extends FieldlessParcelable {
    public static final Parcelable.Creator<ao> CREATOR = new FieldlessParcelable.Reader<>(ao::new, ao[]::new);
}
