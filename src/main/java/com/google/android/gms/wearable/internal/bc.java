/*
 * Holds an int and a br and writes them as fields 2 and 3. bd reads them back, rebuilding the br
 * with br.CREATOR.
 */
package com.google.android.gms.wearable.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.parcel.AbstractParcelable;
import com.google.android.gms.common.internal.parcel.ParcelWriter;

public final class bc extends AbstractParcelable {
    public static final Parcelable.Creator<bc> CREATOR = new bd();
    public final br b;
    public final int a;

    public bc(int version, br info) {
        this.a = version;
        this.b = info;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int start = ParcelWriter.beginObjectHeader(parcel);
        ParcelWriter.writeInt(parcel, 2, this.a);
        // The br is written with the caller's flags, inside its own length-prefixed field.
        ParcelWriter.writeParcelable(parcel, 3, this.b, flags, false);
        ParcelWriter.finishObjectHeader(parcel, start);
    }
}
