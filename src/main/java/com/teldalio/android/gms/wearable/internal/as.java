package com.teldalio.android.gms.wearable.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.teldalio.android.gms.wearable.ConnectionConfiguration;

/**
 * Rebuilds ar from field ids 2 and 3, matching ar.writeToParcel. If id 3 never appears, ar is
 * built with a null configuration. If id 2 is missing, version stays 0.
 */
public final class as implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = com.teldalio.android.gms.common.internal.a.b.b(parcel);
        int version = 0;
        ConnectionConfiguration connectionConfiguration = null;
        // A repeated id overwrites the earlier value. Ids other than 2 and 3 go to the default
        // branch rather than failing the read.
        while (parcel.dataPosition() < end) {
            int header = com.teldalio.android.gms.common.internal.a.b.a(parcel);
            switch (com.teldalio.android.gms.common.internal.a.b.a(header)) {
                case 2:
                    version = com.teldalio.android.gms.common.internal.a.b.e(parcel, header);
                    break;
                case 3:
                    connectionConfiguration = com.teldalio.android.gms.common.internal.a.b.a(parcel, header,
                            ConnectionConfiguration.CREATOR);
                    break;
                default:
                    com.teldalio.android.gms.common.internal.a.b.b(parcel, header);
                    break;
            }
        }
        com.teldalio.android.gms.common.internal.a.b.q(parcel, end);
        return new ar(version, connectionConfiguration);
    }

    @Override
    public final Object[] newArray(int size) {
        return new ar[size];
    }
}
