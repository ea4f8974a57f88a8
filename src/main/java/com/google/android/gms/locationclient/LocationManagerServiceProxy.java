/*
 * Client-side proxy for LocationManagerService. Each method writes its arguments into a parcel
 * that starts with the service descriptor. It then sends the parcel with a fixed transaction code
 * through RemoteProxy.transactAndCheck, which waits for the reply and rethrows any exception the
 * service reported.
 */
package com.google.android.gms.locationclient;

import android.os.IBinder;
import android.os.Parcel;

import com.google.android.gms.location.LocationSettingsRequest;

public final class LocationManagerServiceProxy
    extends RemoteProxy
    implements LocationManagerService {

    LocationManagerServiceProxy(IBinder remote) {
        // This descriptor must equal the one the service checks; LocationServiceClient uses the
        // same string when it asks the binder for a local implementation.
        super(remote, "com.google.android.gms.location.internal.IGoogleLocationManagerService");
    }

    @Override
    public final void setUpdateRequest(LocationUpdateRequest request) {
        Parcel data = createParcel();
        ParcelHelper.writeParcelable(data, request);
        transactAndCheck(75, data);
    }

    @Override
    public final void setCallback(LocationUpdate update) {
        Parcel data = createParcel();
        ParcelHelper.writeParcelable(data, update);
        transactAndCheck(59, data);
    }

    @Override
    public final void checkLocationSettings(
            LocationSettingsRequest settingsRequest,
            SettingsCallback settingsCallback,
            String tag) {
        Parcel data = createParcel();
        ParcelHelper.writeParcelable(data, settingsRequest);
        // The callback travels as a binder, so the service can call onLocationSettingsResult back
        // in this process.
        ParcelHelper.writeStrongInterface(data, settingsCallback);
        data.writeString(tag);
        transactAndCheck(63, data);
    }

    @Override
    public final void setMockMode(boolean mode) {
        Parcel data = createParcel();
        ParcelHelper.writeBoolean(data, mode);
        transactAndCheck(12, data);
    }
}
