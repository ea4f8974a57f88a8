package com.teldalio.android.gms.wearable.internal;

import android.os.Parcelable;

/**
 * A response that bf delivers for transaction code 30.
 */
public final class ao extends FieldlessParcelable {
    public static final Parcelable.Creator<ao> CREATOR = new FieldlessParcelable.Reader<>(ao::new, ao[]::new);
}
