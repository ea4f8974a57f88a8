package com.teldalio.android.gms.wearable.internal;

import android.os.Parcelable;

/**
 * A response that bf delivers for transaction code 17.
 */
public final class ah extends FieldlessParcelable {
    public static final Parcelable.Creator<ah> CREATOR = new FieldlessParcelable.Reader<>(ah::new, ah[]::new);
}
