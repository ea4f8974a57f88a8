/*
 * Decodes a ba from a parcel. Field 2 is read as an int and field 3 as a ParcelFileDescriptor
 * through the platform's creator. Other field ids are skipped.
 */
package com.google.android.gms.wearable.internal;

import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;

import com.google.android.gms.common.internal.parcel.ParcelReader;

public final class bb implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.validateObjectHeader(parcel);
        int version = 0;
        // Stays null when field 3 is missing, so a ba can hold no descriptor.
        ParcelFileDescriptor parcelFileDescriptor = null;
        while (parcel.dataPosition() < end) {
            int header = ParcelReader.readHeader(parcel);
            switch (ParcelReader.getFieldId(header)) {
                case 2:
                    version = ParcelReader.readInt(parcel, header);
                    break;
                case 3:
                    // The platform creator gives this side its own ParcelFileDescriptor for the
                    // sent descriptor, which the receiver must close when finished.
                    parcelFileDescriptor = ParcelReader.createParcelable(parcel, header, ParcelFileDescriptor.CREATOR);
                    break;
                default:
                    ParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        ParcelReader.ensureAtEnd(parcel, end);
        // The descriptor is handed to ba's public field as is, so whoever reads that field takes
        // over closing it.
        return new ba(version, parcelFileDescriptor);
    }

    @Override
    public final Object[] newArray(int size) {
        return new ba[size];
    }
}
