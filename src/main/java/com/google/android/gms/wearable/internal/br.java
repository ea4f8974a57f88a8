package com.google.android.gms.wearable.internal;

import android.os.Parcelable;

import com.google.android.gms.common.internal.parcel.FieldlessParcelable;

/**
 * An entry that aw and CapabilityInfoParcelable list, bc holds and bg takes.
 */
public final class br extends FieldlessParcelable {
    public static final Parcelable.Creator<br> CREATOR = new FieldlessParcelable.Reader<>(br::new, br[]::new);
}
