// Stand-in for the client library's data buffer holder (no registry serves it); its callers use only its parcel form.
package com.teldalio.android.gms.common.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.teldalio.android.gms.common.internal.parcel.AbstractParcelable;
import com.teldalio.android.gms.common.internal.parcel.ParcelReader;
import com.teldalio.android.gms.common.internal.parcel.ParcelWriter;

/**
 * A block of data rows, which the wearable callbacks receive for transaction code 5. It is written
 * as an object header with no fields; its reader skips any field it finds.
 */
public final class DataHolder extends AbstractParcelable {
    public static final Parcelable.Creator<DataHolder> CREATOR = new Parcelable.Creator<DataHolder>() {
        @Override
        public DataHolder createFromParcel(Parcel parcel) {
            int end = ParcelReader.validateObjectHeader(parcel);
            while (parcel.dataPosition() < end) {
                ParcelReader.skipUnknownField(parcel, ParcelReader.readHeader(parcel));
            }
            ParcelReader.ensureAtEnd(parcel, end);
            return new DataHolder();
        }

        @Override
        public DataHolder[] newArray(int size) {
            return new DataHolder[size];
        }
    };

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        ParcelWriter.finishObjectHeader(parcel, ParcelWriter.beginObjectHeader(parcel));
    }
}
