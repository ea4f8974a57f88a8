/*
 * Decodes an at from a parcel. Field 2 is read as an int and field 3 as an array of
 * ConnectionConfiguration, one element at a time through that class's creator. Other field ids are
 * skipped.
 */
package com.google.android.gms.wearable.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.parcel.ParcelReader;
import com.google.android.gms.wearable.ConnectionConfiguration;

public final class au implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.validateObjectHeader(parcel);
        int version = 0;
        // Left null when field 3 is absent, so the resulting at can hold a null array.
        ConnectionConfiguration[] configurations = null;
        while (parcel.dataPosition() < end) {
            int header = ParcelReader.readHeader(parcel);
            switch (ParcelReader.getFieldId(header)) {
                case 2:
                    version = ParcelReader.readInt(parcel, header);
                    break;
                case 3:
                    // The array length comes from the parcel, and each element is built by
                    // ConnectionConfiguration.CREATOR.
                    configurations = ParcelReader.createTypedArray(parcel, header,
                            ConnectionConfiguration.CREATOR);
                    break;
                default:
                    ParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        ParcelReader.ensureAtEnd(parcel, end);
        // The constructor takes the int first and the array second, matching the order of field
        // ids 2 and 3.
        return new at(version, configurations);
    }

    @Override
    public final Object[] newArray(int size) {
        return new at[size];
    }
}
