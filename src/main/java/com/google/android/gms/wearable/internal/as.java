/*
 * Decodes an ar from a parcel. Field 2 is read as an int and field 3 as a nested
 * ConnectionConfiguration through that class's own creator. Any other field id is skipped, and
 * both values then go to the ar constructor.
 */
package com.google.android.gms.wearable.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.parcel.ParcelReader;
import com.google.android.gms.wearable.ConnectionConfiguration;

public final class as implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.validateObjectHeader(parcel);
        int version = 0;
        // Stays null if field 3 is missing, and the ar is still built with null.
        ConnectionConfiguration connectionConfiguration = null;
        // Fields may come in any order because each is matched by its id, so the last occurrence
        // of a repeated id wins.
        while (parcel.dataPosition() < end) {
            int header = ParcelReader.readHeader(parcel);
            switch (ParcelReader.getFieldId(header)) {
                case 2:
                    version = ParcelReader.readInt(parcel, header);
                    break;
                case 3:
                    // The nested object is read within its own length, so a malformed inner value
                    // does not shift where the next outer field starts.
                    connectionConfiguration = ParcelReader.createParcelable(parcel, header,
                            ConnectionConfiguration.CREATOR);
                    break;
                default:
                    ParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        ParcelReader.ensureAtEnd(parcel, end);
        return new ar(version, connectionConfiguration);
    }

    @Override
    public final Object[] newArray(int size) {
        return new ar[size];
    }
}
