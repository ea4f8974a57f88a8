package com.google.android.gms.wearable.internal;

import android.os.Parcelable;

import com.google.android.gms.common.internal.parcel.FieldlessParcelable;

/**
 * A response that bf delivers for transaction code 6.
 */
public final class ab extends FieldlessParcelable {
    public static final Parcelable.Creator<ab> CREATOR = new FieldlessParcelable.Reader<>(ab::new, ab[]::new);
}
