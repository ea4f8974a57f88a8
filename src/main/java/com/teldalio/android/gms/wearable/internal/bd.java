package com.teldalio.android.gms.wearable.internal;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds bc from ids 2 and 3. Without id 3 the br stays null. Without id 2 the version stays 0.
 */
public final class bd implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = com.teldalio.android.gms.common.internal.a.b.b(parcel);
        int version = 0;
        br info = null;
        // A repeated id keeps the last value read, and unknown ids take the default branch.
        while (parcel.dataPosition() < end) {
            int header = com.teldalio.android.gms.common.internal.a.b.a(parcel);
            switch (com.teldalio.android.gms.common.internal.a.b.a(header)) {
                case 2:
                    version = com.teldalio.android.gms.common.internal.a.b.e(parcel, header);
                    break;
                case 3:
                    info = com.teldalio.android.gms.common.internal.a.b.a(parcel, header, br.CREATOR);
                    break;
                default:
                    com.teldalio.android.gms.common.internal.a.b.b(parcel, header);
                    break;
            }
        }
        com.teldalio.android.gms.common.internal.a.b.q(parcel, end);
        return new bc(version, info);
    }

    @Override
    public final Object[] newArray(int size) {
        return new bc[size];
    }
}
