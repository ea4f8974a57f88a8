package com.teldalio.android.gms.wearable.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.teldalio.android.gms.wearable.ConnectionConfiguration;

/**
 * Rebuilds at from ids 2 and 3, matching at.writeToParcel. Without id 3 the array stays null, not
 * empty. Without id 2 the version stays 0.
 */
public final class au implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = com.teldalio.android.gms.common.internal.a.b.b(parcel);
        int version = 0;
        ConnectionConfiguration[] configurations = null;
        // Field order does not matter here. A repeated id keeps the last value, and unknown ids
        // take the default branch.
        while (parcel.dataPosition() < end) {
            int header = com.teldalio.android.gms.common.internal.a.b.a(parcel);
            switch (com.teldalio.android.gms.common.internal.a.b.a(header)) {
                case 2:
                    version = com.teldalio.android.gms.common.internal.a.b.e(parcel, header);
                    break;
                case 3:
                    configurations = com.teldalio.android.gms.common.internal.a.b.b(parcel, header,
                            ConnectionConfiguration.CREATOR);
                    break;
                default:
                    com.teldalio.android.gms.common.internal.a.b.b(parcel, header);
                    break;
            }
        }
        com.teldalio.android.gms.common.internal.a.b.q(parcel, end);
        return new at(version, configurations);
    }

    @Override
    public final Object[] newArray(int size) {
        return new at[size];
    }
}
