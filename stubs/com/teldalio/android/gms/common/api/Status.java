// Stand-in for the client library's call status (no registry serves it); its callers use only its parcel form.
package com.teldalio.android.gms.common.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.teldalio.android.gms.common.internal.parcel.AbstractParcelable;
import com.teldalio.android.gms.common.internal.parcel.ParcelReader;
import com.teldalio.android.gms.common.internal.parcel.ParcelWriter;

/**
 * The status of a call, which the wearable callbacks receive for transaction code 11. It is
 * written as an object header with no fields; its reader skips any field it finds.
 */
public final class Status extends AbstractParcelable {
    public static final Parcelable.Creator<Status> CREATOR = new Parcelable.Creator<Status>() {
        @Override
        public Status createFromParcel(Parcel parcel) {
            int end = ParcelReader.validateObjectHeader(parcel);
            while (parcel.dataPosition() < end) {
                ParcelReader.skipUnknownField(parcel, ParcelReader.readHeader(parcel));
            }
            ParcelReader.ensureAtEnd(parcel, end);
            return new Status();
        }

        @Override
        public Status[] newArray(int size) {
            return new Status[size];
        }
    };

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        ParcelWriter.finishObjectHeader(parcel, ParcelWriter.beginObjectHeader(parcel));
    }
}
