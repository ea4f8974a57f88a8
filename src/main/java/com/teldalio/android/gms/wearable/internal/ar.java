package com.teldalio.android.gms.wearable.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.teldalio.android.gms.wearable.ConnectionConfiguration;

@Deprecated
public final class ar extends com.teldalio.android.gms.common.internal.a.a {
    public static final Parcelable.Creator<ar> CREATOR = new as();
    private final ConnectionConfiguration b;
    private final int a;

    public ar(int version, ConnectionConfiguration configuration) {
        this.a = version;
        this.b = configuration;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int start = com.teldalio.android.gms.common.internal.a.c.a(parcel);
        com.teldalio.android.gms.common.internal.a.c.a(parcel, 2, this.a);
        // The caller's flags are passed through unchanged to the nested configuration write.
        com.teldalio.android.gms.common.internal.a.c.a(parcel, 3, this.b, flags, false);
        com.teldalio.android.gms.common.internal.a.c.a(parcel, start);
    }
}
