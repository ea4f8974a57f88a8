package com.teldalio.android.gms.wearable.internal;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Rebuilds aw from ids 2 and 3. Field 3 is read with br.CREATOR, so it must hold br items,
 * matching aw's List<br>.
 */
public final class ax implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = com.teldalio.android.gms.common.internal.a.b.b(parcel);
        int version = 0;
        ArrayList items = null;
        // If id 3 never appears, items stays null and aw gets a null list, not an empty one. A
        // missing id 2 leaves version 0.
        while (parcel.dataPosition() < end) {
            int header = com.teldalio.android.gms.common.internal.a.b.a(parcel);
            switch (com.teldalio.android.gms.common.internal.a.b.a(header)) {
                case 2:
                    version = com.teldalio.android.gms.common.internal.a.b.e(parcel, header);
                    break;
                case 3:
                    items = com.teldalio.android.gms.common.internal.a.b.c(parcel, header, br.CREATOR);
                    break;
                default:
                    com.teldalio.android.gms.common.internal.a.b.b(parcel, header);
                    break;
            }
        }
        com.teldalio.android.gms.common.internal.a.b.q(parcel, end);
        return new aw(version, items);
    }

    @Override
    public final Object[] newArray(int size) {
        return new aw[size];
    }
}
