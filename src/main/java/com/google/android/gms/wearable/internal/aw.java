/*
 * Holds an int and a list of br and writes them as fields 2 and 3. ax reads them back, rebuilding
 * the list with br.CREATOR.
 */
package com.google.android.gms.wearable.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.parcel.AbstractParcelable;
import com.google.android.gms.common.internal.parcel.ParcelWriter;

import java.util.List;

public final class aw extends AbstractParcelable {
    public static final Parcelable.Creator<aw> CREATOR = new ax();
    /**
     * Public and stored as given, so the caller and this object share the same list.
     */
    public final List<br> b;
    public final int a;

    public aw(int version, List<br> items) {
        this.a = version;
        this.b = items;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int start = ParcelWriter.beginObjectHeader(parcel);
        ParcelWriter.writeInt(parcel, 2, this.a);
        // Each list element is written through its own writeToParcel inside field 3.
        ParcelWriter.writeTypedList(parcel, 3, this.b, false);
        ParcelWriter.finishObjectHeader(parcel, start);
    }
}
