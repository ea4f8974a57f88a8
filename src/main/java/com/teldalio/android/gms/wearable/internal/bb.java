package com.teldalio.android.gms.wearable.internal;

import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;

/**
 * Rebuilds ba from ids 2 and 3, matching ba.writeToParcel. If id 3 never appears, the descriptor
 * stays null. A missing id 2 leaves version 0.
 */
public final class bb implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = com.teldalio.android.gms.common.internal.a.b.b(parcel);
        int version = 0;
        ParcelFileDescriptor parcelFileDescriptor = null;
        // A repeated id keeps the last value read, and unknown ids take the default branch.
        while (parcel.dataPosition() < end) {
            int header = com.teldalio.android.gms.common.internal.a.b.a(parcel);
            switch (com.teldalio.android.gms.common.internal.a.b.a(header)) {
                case 2:
                    version = com.teldalio.android.gms.common.internal.a.b.e(parcel, header);
                    break;
                case 3:
                    parcelFileDescriptor = com.teldalio.android.gms.common.internal.a.b.a(parcel, header, ParcelFileDescriptor.CREATOR);
                    break;
                default:
                    com.teldalio.android.gms.common.internal.a.b.b(parcel, header);
                    break;
            }
        }
        com.teldalio.android.gms.common.internal.a.b.q(parcel, end);
        return new ba(version, parcelFileDescriptor);
    }

    @Override
    public final Object[] newArray(int size) {
        return new ba[size];
    }
}
