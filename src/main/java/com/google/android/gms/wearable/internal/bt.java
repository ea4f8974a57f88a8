package com.google.android.gms.wearable.internal;

import android.os.Parcelable;

import com.google.android.gms.common.internal.parcel.FieldlessParcelable;

/**
 * A response that bf delivers for transaction code 14.
 */
public final class bt extends FieldlessParcelable {
    public static final Parcelable.Creator<bt> CREATOR = new FieldlessParcelable.Reader<>(bt::new, bt[]::new);
}
