package com.google.android.gms.wearable.internal;

import android.os.Parcelable;

import com.google.android.gms.common.internal.parcel.FieldlessParcelable;

/**
 * An event that bg takes.
 */
public final class cv extends FieldlessParcelable {
    public static final Parcelable.Creator<cv> CREATOR = new FieldlessParcelable.Reader<>(cv::new, cv[]::new);
}
