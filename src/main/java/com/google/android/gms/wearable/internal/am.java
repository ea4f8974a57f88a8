package com.google.android.gms.wearable.internal;

import android.os.Parcelable;

import com.google.android.gms.common.internal.parcel.FieldlessParcelable;

/**
 * A response that bf delivers for transaction code 28.
 */
public final class am extends FieldlessParcelable {
    public static final Parcelable.Creator<am> CREATOR = new FieldlessParcelable.Reader<>(am::new, am[]::new);
}
