package com.google.android.gms.wearable.internal;

import android.os.Parcelable;

import com.google.android.gms.common.internal.parcel.FieldlessParcelable;

/**
 * A response that bf delivers for transaction code 26.
 */
public final class bn extends FieldlessParcelable {
    public static final Parcelable.Creator<bn> CREATOR = new FieldlessParcelable.Reader<>(bn::new, bn[]::new);
}
