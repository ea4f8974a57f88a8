/*
 * Rebuilds a LocationRequestInternal from a parcel written by its writeToParcel. It reads field
 * headers until the object's end position, dispatches on each field id, and then builds the object
 * from whatever it read.
 */
package com.google.android.gms.locationclient;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.ClientIdentity;
import com.google.android.gms.common.internal.parcel.ParcelReader;
import com.google.android.gms.location.LocationRequest;

import java.util.List;

public final class LocationRequestInternalCreator implements Parcelable.Creator<LocationRequestInternal> {

    @Override
    public final LocationRequestInternal createFromParcel(Parcel parcel) {
        int end = ParcelReader.validateObjectHeader(parcel);
        // Missing fields keep these defaults. Example: a parcel holding only field 3 yields
        // DEFAULT_REQUEST, EMPTY_CLIENTS and that tag.
        LocationRequest request = LocationRequestInternal.DEFAULT_REQUEST;
        List<ClientIdentity> clients = LocationRequestInternal.EMPTY_CLIENTS;
        String tag = null;

        while (parcel.dataPosition() < end) {

            int begin = ParcelReader.readHeader(parcel);
            int fieldId = ParcelReader.getFieldId(begin);

            switch (fieldId) {

                case 1:
                    request = ParcelReader.createParcelable(
                            parcel, begin,
                            LocationRequest.CREATOR);
                    // continue restarts the while loop with the next header; it does not fall
                    // through to the next case.
                    continue;

                case 2:
                    clients = ParcelReader.createTypedList(
                            parcel, begin,
                            ClientIdentity.CREATOR);
                    continue;

                case 3:
                    tag = ParcelReader.createString(parcel, begin);
                    continue;

                // Unknown ids are skipped, so a parcel carrying extra fields still parses.
                default:
                    ParcelReader.skipUnknownField(parcel, begin);
            }
        }
        ParcelReader.ensureAtEnd(parcel, end);
        return new LocationRequestInternal(request, clients, tag);
    }

    @Override
    public final LocationRequestInternal[] newArray(int size) {
        return new LocationRequestInternal[size];
    }
}
