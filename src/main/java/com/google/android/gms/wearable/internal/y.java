package com.google.android.gms.wearable.internal;

import android.os.Parcelable;

import com.google.android.gms.common.internal.parcel.FieldlessParcelable;

/**
 * The value that ay holds.
 */
public final class y extends FieldlessParcelable {
    public static final Parcelable.Creator<y> CREATOR = new FieldlessParcelable.Reader<>(y::new, y[]::new);
}
