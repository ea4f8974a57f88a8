package com.google.android.gms.wearable.internal;

import android.os.Parcelable;

import com.google.android.gms.common.internal.parcel.FieldlessParcelable;

/**
 * A response that bf delivers for transaction code 7.
 */
public final class cc extends FieldlessParcelable {
    public static final Parcelable.Creator<cc> CREATOR = new FieldlessParcelable.Reader<>(cc::new, cc[]::new);
}
