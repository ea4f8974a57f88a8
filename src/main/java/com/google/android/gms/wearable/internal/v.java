package com.google.android.gms.wearable.internal;

import android.content.IntentFilter;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.parcel.AbstractParcelable;
import com.google.android.gms.common.internal.parcel.ParcelWriter;

/**
 * Writes the binder as field 2, the filters as field 3 and the two strings as fields 4 and 5, the
 * ids its reader av uses.
 */
public final class v extends AbstractParcelable {
    public static final Parcelable.Creator<v> CREATOR = new av();
    private final IBinder a;
    private final IntentFilter[] b;
    private final String c;
    private final String d;

    public v(IBinder binder, IntentFilter[] filters, String first, String second) {
        this.a = binder;
        this.b = filters;
        this.c = first;
        this.d = second;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int start = ParcelWriter.beginObjectHeader(parcel);
        ParcelWriter.writeIBinder(parcel, 2, this.a, false);
        ParcelWriter.writeTypedArray(parcel, 3, this.b, flags, false);
        ParcelWriter.writeString(parcel, 4, this.c, false);
        ParcelWriter.writeString(parcel, 5, this.d, false);
        ParcelWriter.finishObjectHeader(parcel, start);
    }
}
