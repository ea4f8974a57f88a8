package com.google.android.gms.wearable.internal;

import android.os.Parcelable;

import com.google.android.gms.common.internal.parcel.FieldlessParcelable;

/**
 * A response that bf delivers for transaction code 20.
 */
public final class k extends FieldlessParcelable {
    public static final Parcelable.Creator<k> CREATOR = new FieldlessParcelable.Reader<>(k::new, k[]::new);
}
