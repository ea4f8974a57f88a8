/*
 * Carries an int and a boolean across a parcel, writing them as fields 2 and 3 so that ap, its
 * CREATOR, reads them back into a new instance.
 */
package com.google.android.gms.wearable.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.parcel.AbstractParcelable;
import com.google.android.gms.common.internal.parcel.ParcelWriter;

public final class aq extends AbstractParcelable {
    public static final Parcelable.Creator<aq> CREATOR = new ap();
    private final int a;
    private final boolean b;

    public aq(int count, boolean enabled) {
        this.a = count;
        this.b = enabled;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // Field writes sit between these two calls; finishObjectHeader uses start to record the
        // object's length, which ap uses to find the end.
        int start = ParcelWriter.beginObjectHeader(parcel);
        ParcelWriter.writeInt(parcel, 2, this.a);
        ParcelWriter.writeBoolean(parcel, 3, this.b);
        ParcelWriter.finishObjectHeader(parcel, start);
    }
}
