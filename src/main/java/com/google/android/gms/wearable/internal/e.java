package com.google.android.gms.wearable.internal;

import android.os.Parcelable;

import com.google.android.gms.common.internal.parcel.FieldlessParcelable;

/**
 * An event that bg takes.
 */
public final class e extends FieldlessParcelable {
    public static final Parcelable.Creator<e> CREATOR = new FieldlessParcelable.Reader<>(e::new, e[]::new);
}
