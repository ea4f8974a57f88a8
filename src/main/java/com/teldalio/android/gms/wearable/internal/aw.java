package com.teldalio.android.gms.wearable.internal;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * The constructor stores the list reference as given. writeToParcel writes the version as field 2
 * and the list as field 3.
 */
public final class aw extends com.teldalio.android.gms.common.internal.a.a {
    public static final Parcelable.Creator<aw> CREATOR = new ax();
    public final List<br> b;
    public final int a;

    public aw(int version, List<br> items) {
        this.a = version;
        this.b = items;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int start = com.teldalio.android.gms.common.internal.a.c.a(parcel);
        com.teldalio.android.gms.common.internal.a.c.a(parcel, 2, this.a);
        com.teldalio.android.gms.common.internal.a.c.b(parcel, 3, this.b, false);
        com.teldalio.android.gms.common.internal.a.c.a(parcel, start);
    }
}
