package com.teldalio.android.gms.wearable.internal;

import android.os.Parcelable;

/**
 * A response that bf delivers for transaction code 23.
 */
public final class ad extends FieldlessParcelable {
    public static final Parcelable.Creator<ad> CREATOR = new FieldlessParcelable.Reader<>(ad::new, ad[]::new);
}
