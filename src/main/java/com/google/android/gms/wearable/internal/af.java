package com.google.android.gms.wearable.internal;

import android.os.Parcelable;

import com.google.android.gms.common.internal.parcel.FieldlessParcelable;

/**
 * A response that bf delivers for transaction code 22.
 */
public final class af extends FieldlessParcelable {
    public static final Parcelable.Creator<af> CREATOR = new FieldlessParcelable.Reader<>(af::new, af[]::new);
}
