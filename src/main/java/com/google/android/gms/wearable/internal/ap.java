/*
 * Rebuilds an aq from a parcel in the field-tagged layout that aq.writeToParcel produces. Field 2
 * is read as an int and field 3 as a boolean, each chosen by its id and not by its position.
 */
package com.google.android.gms.wearable.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.parcel.ParcelReader;

public final class ap implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // The returned value is where this object ends in the parcel, so the loop stops there even
        // when more data follows.
        int end = ParcelReader.validateObjectHeader(parcel);
        // Stays 0, and enabled stays false, when the field is absent from the parcel.
        int count = 0;
        boolean enabled = false;
        while (parcel.dataPosition() < end) {
            int header = ParcelReader.readHeader(parcel);
            switch (ParcelReader.getFieldId(header)) {
                case 2:
                    count = ParcelReader.readInt(parcel, header);
                    break;
                case 3:
                    enabled = ParcelReader.readBoolean(parcel, header);
                    break;
                default:
                    // Unknown ids are skipped rather than rejected, so a writer that adds fields
                    // still decodes here.
                    ParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        ParcelReader.ensureAtEnd(parcel, end);
        return new aq(count, enabled);
    }

    @Override
    public final Object[] newArray(int size) {
        return new aq[size];
    }
}
