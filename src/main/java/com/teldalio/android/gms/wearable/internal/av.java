package com.teldalio.android.gms.wearable.internal;

import android.content.IntentFilter;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a v from ids 2 to 5: a binder, an IntentFilter array, then two strings. Any id that
 * never appears leaves its value null.
 */
public final class av implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = com.teldalio.android.gms.common.internal.a.b.b(parcel);
        // The strings are declared in reverse order. Only the constructor call below fixes which
        // string is which.
        String secondString = null;
        String firstString = null;
        IntentFilter[] filters = null;
        IBinder binder = null;
        while (parcel.dataPosition() < end) {
            int header = com.teldalio.android.gms.common.internal.a.b.a(parcel);
            switch (com.teldalio.android.gms.common.internal.a.b.a(header)) {
                case 2:
                    binder = com.teldalio.android.gms.common.internal.a.b.l(parcel, header);
                    break;
                case 3:
                    filters = com.teldalio.android.gms.common.internal.a.b.b(parcel, header, IntentFilter.CREATOR);
                    break;
                case 4:
                    firstString = com.teldalio.android.gms.common.internal.a.b.k(parcel, header);
                    break;
                case 5:
                    secondString = com.teldalio.android.gms.common.internal.a.b.k(parcel, header);
                    break;
                default:
                    com.teldalio.android.gms.common.internal.a.b.b(parcel, header);
                    break;
            }
        }
        com.teldalio.android.gms.common.internal.a.b.q(parcel, end);
        // Field 4 is passed third and field 5 fourth. Swapping these arguments silently exchanges
        // the two strings.
        return new v(binder, filters, firstString, secondString);
    }

    @Override
    public final Object[] newArray(int size) {
        return new v[size];
    }
}
