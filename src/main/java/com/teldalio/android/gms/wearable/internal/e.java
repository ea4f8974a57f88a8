package com.teldalio.android.gms.wearable.internal;

import android.os.Parcelable;

import com.teldalio.android.gms.common.internal.parcel.FieldlessParcelable;

/**
 * An event that bg takes.
 */
public final class e extends FieldlessParcelable {
    public static final Parcelable.Creator<e> CREATOR = new FieldlessParcelable.Reader<>(e::new, e[]::new);
}
