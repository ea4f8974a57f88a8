package com.google.android.gms.wearable.internal;

import android.os.Parcelable;

import com.google.android.gms.common.internal.parcel.FieldlessParcelable;

/**
 * A response that bf delivers for transaction code 19.
 */
public final class i extends FieldlessParcelable {
    public static final Parcelable.Creator<i> CREATOR = new FieldlessParcelable.Reader<>(i::new, i[]::new);
}
