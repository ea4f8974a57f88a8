/*
 * Rebuilds a LocationUpdateRequest from a parcel written by its writeToParcel. It reads the header
 * to learn where the object ends, then reads tagged fields in any order until that position, and
 * finally passes the collected values to the constructor, which wraps the raw binders.
 */
package com.google.android.gms.locationclient;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.parcel.ParcelReader;

public final class LocationUpdateRequestCreator implements Parcelable.Creator<LocationUpdateRequest> {

    @Override
    public final LocationUpdateRequest createFromParcel(Parcel parcel) {
        int end = ParcelReader.validateObjectHeader(parcel);
        LocationRequestInternal request = null;
        // Version defaults to 1 without field 1; request stays null without field 2.
        int version = 1;
        IBinder pendingIntentBinder = null;
        IBinder fusedCallbackBinder = null;

        while (parcel.dataPosition() < end) {
            int begin = ParcelReader.readHeader(parcel);

            switch (ParcelReader.getFieldId(begin)) {

                case 1:
                    // A repeated field id overwrites the earlier value, so the last occurrence
                    // wins.
                    version = ParcelReader.readInt(parcel, begin);
                    continue;

                case 2:
                    request = ParcelReader.createParcelable(
                            parcel, begin,
                            LocationRequestInternal.CREATOR);
                    continue;

                case 3:
                    // Raw binders are kept; the constructor wraps them in interfaces.
                    pendingIntentBinder = ParcelReader.readIBinder(parcel, begin);
                    continue;

                case 4:
                    fusedCallbackBinder = ParcelReader.readIBinder(parcel, begin);
                    continue;
                default:
                    // Unknown ids are skipped, so parcels with extra fields still load.
                    ParcelReader.skipUnknownField(parcel, begin);
            }
        }
        ParcelReader.ensureAtEnd(parcel, end);
        // With no fields at all, this gives version 1, a null request and no binders.
        return new LocationUpdateRequest(version, request, pendingIntentBinder, fusedCallbackBinder);
    }

    @Override
    public final LocationUpdateRequest[] newArray(int size) {
        // Slots start null; Parcelable.Creator uses this when arrays of requests are unparceled.
        return new LocationUpdateRequest[size];
    }
}
