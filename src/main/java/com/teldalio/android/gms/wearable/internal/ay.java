package com.teldalio.android.gms.wearable.internal;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Writes version as field 2 and the y value as field 3. The reader az uses the same ids, so change
 * both together.
 */
public final class ay extends com.teldalio.android.gms.common.internal.a.a {
    public static final Parcelable.Creator<ay> CREATOR = new az();
    public final y b;
    public final int a;

    public ay(int version, y node) {
        this.a = version;
        this.b = node;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int start = com.teldalio.android.gms.common.internal.a.c.a(parcel);
        com.teldalio.android.gms.common.internal.a.c.a(parcel, 2, this.a);
        com.teldalio.android.gms.common.internal.a.c.a(parcel, 3, this.b, flags, false);
        com.teldalio.android.gms.common.internal.a.c.a(parcel, start);
    }
}
