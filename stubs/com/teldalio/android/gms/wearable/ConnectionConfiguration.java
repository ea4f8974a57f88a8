// Stand-in for the client library's wearable connection configuration (no registry serves it); its callers use only its parcel form.
package com.teldalio.android.gms.wearable;

import android.os.Parcel;
import android.os.Parcelable;

import com.teldalio.android.gms.common.internal.parcel.AbstractParcelable;
import com.teldalio.android.gms.common.internal.parcel.ParcelReader;
import com.teldalio.android.gms.common.internal.parcel.ParcelWriter;

/**
 * A connection configuration, carried by the wearable parcel types ar and at. It is written as an
 * object header with no fields; its reader skips any field it finds.
 */
public final class ConnectionConfiguration extends AbstractParcelable {
    public static final Parcelable.Creator<ConnectionConfiguration> CREATOR = new Parcelable.Creator<ConnectionConfiguration>() {
        @Override
        public ConnectionConfiguration createFromParcel(Parcel parcel) {
            int end = ParcelReader.validateObjectHeader(parcel);
            while (parcel.dataPosition() < end) {
                ParcelReader.skipUnknownField(parcel, ParcelReader.readHeader(parcel));
            }
            ParcelReader.ensureAtEnd(parcel, end);
            return new ConnectionConfiguration();
        }

        @Override
        public ConnectionConfiguration[] newArray(int size) {
            return new ConnectionConfiguration[size];
        }
    };

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        ParcelWriter.finishObjectHeader(parcel, ParcelWriter.beginObjectHeader(parcel));
    }
}
