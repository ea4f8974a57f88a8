/*
 * Carries a version int and a ConnectionConfiguration across a Parcel: writeToParcel writes the
 * version as field 2 and the configuration as field 3, and the creator as rebuilds ar from those
 * same ids, so both sides must change together.
 */
package com.google.android.gms.wearable.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.parcel.AbstractParcelable;
import com.google.android.gms.common.internal.parcel.ParcelWriter;
import com.google.android.gms.wearable.ConnectionConfiguration;

@Deprecated
public final class ar extends AbstractParcelable {
    public static final Parcelable.Creator<ar> CREATOR = new as();
    private final ConnectionConfiguration b;
    private final int a;

    public ar(int version, ConnectionConfiguration configuration) {
        this.a = version;
        this.b = configuration;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // The start value goes to finishObjectHeader below, so every field write must sit between
        // these two calls.
        int start = ParcelWriter.beginObjectHeader(parcel);
        ParcelWriter.writeInt(parcel, 2, this.a);
        // The caller's flags are passed through unchanged to the nested configuration write.
        ParcelWriter.writeParcelable(parcel, 3, this.b, flags, false);
        ParcelWriter.finishObjectHeader(parcel, start);
    }
}
