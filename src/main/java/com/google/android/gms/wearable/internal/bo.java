package com.google.android.gms.wearable.internal;

import android.os.Parcelable;

import com.google.android.gms.common.internal.parcel.FieldlessParcelable;

/**
 * An event that bg takes.
 */
public final class bo extends FieldlessParcelable {
    public static final Parcelable.Creator<bo> CREATOR = new FieldlessParcelable.Reader<>(bo::new, bo[]::new);
}
