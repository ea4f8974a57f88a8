/*
 * Holds an int and an array of ConnectionConfiguration objects and writes them as fields 2 and 3.
 * au reads them back into a new at.
 */
package com.google.android.gms.wearable.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.parcel.AbstractParcelable;
import com.google.android.gms.common.internal.parcel.ParcelWriter;
import com.google.android.gms.wearable.ConnectionConfiguration;

public final class at extends AbstractParcelable {
    public static final Parcelable.Creator<at> CREATOR = new au();
    /**
     * Stored exactly as the constructor received it, so later changes to the caller's array show
     * up in what is written.
     */
    private final ConnectionConfiguration[] b;
    private final int a;

    public at(int version, ConnectionConfiguration[] configurations) {
        this.a = version;
        this.b = configurations;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int start = ParcelWriter.beginObjectHeader(parcel);
        ParcelWriter.writeInt(parcel, 2, this.a);
        // Each array element is written with the caller's flags passed on unchanged.
        ParcelWriter.writeTypedArray(parcel, 3, this.b, flags, false);
        ParcelWriter.finishObjectHeader(parcel, start);
    }
}
