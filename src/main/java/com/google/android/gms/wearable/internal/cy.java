package com.google.android.gms.wearable.internal;

import android.os.Parcelable;

import com.google.android.gms.common.internal.parcel.FieldlessParcelable;

/**
 * An event that bg takes.
 */
public final class cy extends FieldlessParcelable {
    public static final Parcelable.Creator<cy> CREATOR = new FieldlessParcelable.Reader<>(cy::new, cy[]::new);
}
