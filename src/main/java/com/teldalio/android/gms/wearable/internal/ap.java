package com.teldalio.android.gms.wearable.internal;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reader for aq. Field id 2 fills count and id 3 fills enabled, the same ids aq.writeToParcel
 * uses, so renumbering only one side breaks the round trip.
 */
public final class ap implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = com.teldalio.android.gms.common.internal.a.b.b(parcel);
        int count = 0;
        boolean enabled = false;
        // Fields are matched by id, not position. A missing id keeps its default of 0 or false,
        // and a repeated id lets the last value win.
        while (parcel.dataPosition() < end) {
            int header = com.teldalio.android.gms.common.internal.a.b.a(parcel);
            switch (com.teldalio.android.gms.common.internal.a.b.a(header)) {
                case 2:
                    count = com.teldalio.android.gms.common.internal.a.b.e(parcel, header);
                    break;
                case 3:
                    enabled = com.teldalio.android.gms.common.internal.a.b.c(parcel, header);
                    break;
                default:
                    com.teldalio.android.gms.common.internal.a.b.b(parcel, header);
                    break;
            }
        }
        com.teldalio.android.gms.common.internal.a.b.q(parcel, end);
        return new aq(count, enabled);
    }

    @Override
    public final Object[] newArray(int size) {
        return new aq[size];
    }
}
