/*
 * Decodes an ay from a parcel. Field 2 is read as an int and field 3 as a nested y through
 * y.CREATOR. Any other field id is skipped.
 */
package com.google.android.gms.wearable.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.parcel.ParcelReader;

public final class az implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.validateObjectHeader(parcel);
        int version = 0;
        // Remains null when field 3 is absent, and the ay is built with null.
        y node = null;
        while (parcel.dataPosition() < end) {
            int header = ParcelReader.readHeader(parcel);
            switch (ParcelReader.getFieldId(header)) {
                case 2:
                    version = ParcelReader.readInt(parcel, header);
                    break;
                case 3:
                    node = ParcelReader.createParcelable(parcel, header, y.CREATOR);
                    break;
                default:
                    ParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        // The check runs after the loop, once every field up to end has been consumed or skipped.
        ParcelReader.ensureAtEnd(parcel, end);
        return new ay(version, node);
    }

    @Override
    public final Object[] newArray(int size) {
        return new ay[size];
    }
}
