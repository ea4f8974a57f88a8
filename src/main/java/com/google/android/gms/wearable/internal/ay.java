/*
 * Holds an int and a y and writes them as fields 2 and 3. az reads them back, rebuilding the y
 * with y.CREATOR.
 */
package com.google.android.gms.wearable.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.parcel.AbstractParcelable;
import com.google.android.gms.common.internal.parcel.ParcelWriter;

public final class ay extends AbstractParcelable {
    public static final Parcelable.Creator<ay> CREATOR = new az();
    public final y b;
    public final int a;

    public ay(int version, y node) {
        this.a = version;
        this.b = node;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int start = ParcelWriter.beginObjectHeader(parcel);
        ParcelWriter.writeInt(parcel, 2, this.a);
        // The nested y is written with the caller's flags, inside its own length-prefixed field.
        ParcelWriter.writeParcelable(parcel, 3, this.b, flags, false);
        ParcelWriter.finishObjectHeader(parcel, start);
    }
}
