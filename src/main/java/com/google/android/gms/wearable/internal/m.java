package com.google.android.gms.wearable.internal;

import android.os.Parcelable;

import com.google.android.gms.common.internal.parcel.FieldlessParcelable;

/**
 * A response that bf delivers for transaction codes 15 (to be.a) and 16 (to be.b).
 */
public final class m extends FieldlessParcelable {
    public static final Parcelable.Creator<m> CREATOR = new FieldlessParcelable.Reader<>(m::new, m[]::new);
}
