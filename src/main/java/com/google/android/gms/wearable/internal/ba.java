/*
 * Carries an int and a ParcelFileDescriptor, writing them as fields 2 and 3 for bb to read back.
 */
package com.google.android.gms.wearable.internal;

import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;

import com.google.android.gms.common.internal.parcel.AbstractParcelable;
import com.google.android.gms.common.internal.parcel.ParcelWriter;

public final class ba extends AbstractParcelable {
    public static final Parcelable.Creator<ba> CREATOR = new bb();
    public final ParcelFileDescriptor b;
    public final int a;

    public ba(int version, ParcelFileDescriptor descriptor) {
        this.a = version;
        this.b = descriptor;
    }

    /**
     * A ParcelFileDescriptor written with flag 1, PARCELABLE_WRITE_RETURN_VALUE, closes its own
     * descriptor once written, so b is no longer usable here after this call and should be written
     * only once.
     */
    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int start = ParcelWriter.beginObjectHeader(parcel);
        ParcelWriter.writeInt(parcel, 2, this.a);
        // flag 1 writes the descriptor as a return value
        ParcelWriter.writeParcelable(parcel, 3, this.b, flags | 1, false);
        ParcelWriter.finishObjectHeader(parcel, start);
    }
}
