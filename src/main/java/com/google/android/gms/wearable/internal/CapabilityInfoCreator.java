package com.google.android.gms.wearable.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.parcel.ParcelReader;

import java.util.List;

/**
 * Reader for CapabilityInfoParcelable: the name from field id 2 and the br list from field id 3, the
 * ids CapabilityInfoParcelable.writeToParcel uses. Unknown ids are skipped.
 */
public final class CapabilityInfoCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.validateObjectHeader(parcel);
        String name = null;
        List<br> items = null;
        while (parcel.dataPosition() < end) {
            int header = ParcelReader.readHeader(parcel);
            switch (ParcelReader.getFieldId(header)) {
                case 2:
                    name = ParcelReader.createString(parcel, header);
                    break;
                case 3:
                    items = ParcelReader.createTypedList(parcel, header, br.CREATOR);
                    break;
                default:
                    ParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        ParcelReader.ensureAtEnd(parcel, end);
        return new CapabilityInfoParcelable(name, items);
    }

    @Override
    public final Object[] newArray(int size) {
        return new CapabilityInfoParcelable[size];
    }
}
