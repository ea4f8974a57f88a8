/*
 * Decodes a v from a parcel. Its fields are a binder (2), an IntentFilter array (3) and two
 * strings (4 and 5), passed to the v constructor in field-id order.
 */
package com.google.android.gms.wearable.internal;

import android.content.IntentFilter;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.parcel.ParcelReader;

public final class av implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.validateObjectHeader(parcel);
        // Declared before firstString but holds field 5 and is the last constructor argument, so
        // field ids and argument positions must be kept matched when editing.
        String secondString = null;
        String firstString = null;
        IntentFilter[] filters = null;
        IBinder binder = null;
        while (parcel.dataPosition() < end) {
            int header = ParcelReader.readHeader(parcel);
            switch (ParcelReader.getFieldId(header)) {
                case 2:
                    // The binder is read as a raw reference and handed on unchanged.
                    binder = ParcelReader.readIBinder(parcel, header);
                    break;
                case 3:
                    // IntentFilter is a platform Parcelable, so its standard CREATOR decodes each
                    // element.
                    filters = ParcelReader.createTypedArray(parcel, header, IntentFilter.CREATOR);
                    break;
                case 4:
                    firstString = ParcelReader.createString(parcel, header);
                    break;
                case 5:
                    secondString = ParcelReader.createString(parcel, header);
                    break;
                default:
                    ParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        ParcelReader.ensureAtEnd(parcel, end);
        // Any of the four fields not present in the parcel reaches the constructor as null.
        return new v(binder, filters, firstString, secondString);
    }

    @Override
    public final Object[] newArray(int size) {
        return new v[size];
    }
}
