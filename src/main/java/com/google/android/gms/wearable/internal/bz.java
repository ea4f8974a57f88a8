package com.google.android.gms.wearable.internal;

import android.os.Parcelable;

import com.google.android.gms.common.internal.parcel.FieldlessParcelable;

/**
 * A response that bf delivers for transaction code 27.
 */
public final class bz extends FieldlessParcelable {
    public static final Parcelable.Creator<bz> CREATOR = new FieldlessParcelable.Reader<>(bz::new, bz[]::new);
}
