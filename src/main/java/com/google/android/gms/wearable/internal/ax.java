/*
 * Decodes an aw from a parcel. Field 2 is read as an int and field 3 as a list of br built through
 * br.CREATOR. Any other field id is skipped.
 */
package com.google.android.gms.wearable.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.parcel.ParcelReader;

import java.util.ArrayList;

public final class ax implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.validateObjectHeader(parcel);
        int version = 0;
        // The reader produces an ArrayList, which the aw constructor accepts as its List. It stays
        // null when field 3 is absent.
        ArrayList<br> items = null;
        while (parcel.dataPosition() < end) {
            int header = ParcelReader.readHeader(parcel);
            switch (ParcelReader.getFieldId(header)) {
                case 2:
                    version = ParcelReader.readInt(parcel, header);
                    break;
                case 3:
                    // The list size and elements come from the parcel, and an empty list in the
                    // parcel yields an empty ArrayList.
                    items = ParcelReader.createTypedList(parcel, header, br.CREATOR);
                    break;
                default:
                    ParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        ParcelReader.ensureAtEnd(parcel, end);
        return new aw(version, items);
    }

    @Override
    public final Object[] newArray(int size) {
        return new aw[size];
    }
}
