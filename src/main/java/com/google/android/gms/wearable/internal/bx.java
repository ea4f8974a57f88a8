package com.google.android.gms.wearable.internal;

import android.os.Parcelable;

import com.google.android.gms.common.internal.parcel.FieldlessParcelable;

/**
 * A response that bf delivers for transaction code 3.
 */
public final class bx extends FieldlessParcelable {
    public static final Parcelable.Creator<bx> CREATOR = new FieldlessParcelable.Reader<>(bx::new, bx[]::new);
}
