package com.google.android.gms.wearable.internal;

import android.os.Parcelable;

import com.google.android.gms.common.internal.parcel.FieldlessParcelable;

/**
 * A response that bf delivers for transaction code 18.
 */
public final class aj extends FieldlessParcelable {
    public static final Parcelable.Creator<aj> CREATOR = new FieldlessParcelable.Reader<>(aj::new, aj[]::new);
}
