package com.google.android.gms.wearable.internal;

import android.os.Parcelable;

import com.google.android.gms.common.internal.parcel.FieldlessParcelable;

/**
 * A response that bf delivers for transaction code 23.
 */
public final class ad extends FieldlessParcelable {
    public static final Parcelable.Creator<ad> CREATOR = new FieldlessParcelable.Reader<>(ad::new, ad[]::new);
}
