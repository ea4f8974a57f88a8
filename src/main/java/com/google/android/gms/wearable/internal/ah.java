package com.google.android.gms.wearable.internal;

import android.os.Parcelable;

import com.google.android.gms.common.internal.parcel.FieldlessParcelable;

/**
 * A response that bf delivers for transaction code 17.
 */
public final class ah extends FieldlessParcelable {
    public static final Parcelable.Creator<ah> CREATOR = new FieldlessParcelable.Reader<>(ah::new, ah[]::new);
}
