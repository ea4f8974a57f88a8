/*
 * Receiving side of SettingsCallback. Transaction code 1 is unpacked into a LocationSettingsResult
 * and passed to the subclass's onLocationSettingsResult.
 */
package com.google.android.gms.locationclient;

import android.os.Parcel;

import com.google.android.gms.location.LocationSettingsResult;

public abstract class SettingsCallbackStub extends LocationBinderStub implements SettingsCallback {

    public SettingsCallbackStub() {
        // The sender must write this descriptor as its token, or onTransact rejects the call.
        super("com.google.android.gms.location.internal.ISettingsCallbacks");
    }

    @Override
    protected final boolean dispatchTransaction(int transactionCode,
                                                Parcel data,
                                                Parcel reply,
                                                int flags) {
        switch (transactionCode) {
            case 1:
                onLocationSettingsResult(ParcelHelper.readParcelable(data, LocationSettingsResult.CREATOR));
                return true;
            default:
                // Any other code is reported as unhandled. For code 1 the reply parcel is left
                // empty.
                return false;
        }
    }
}
