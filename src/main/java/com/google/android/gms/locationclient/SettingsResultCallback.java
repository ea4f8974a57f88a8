/*
 * Binder callback handed to the service by checkLocationSettings; when transaction 1 arrives,
 * SettingsCallbackStub reads the result and this class passes it to the caller's result holder.
 */
package com.google.android.gms.locationclient;

import com.google.android.gms.common.api.internal.ApiCalls;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.location.LocationSettingsResult;

final class SettingsResultCallback extends SettingsCallbackStub {

    private ApiCalls.ResultHolder<LocationSettingsResult> callback;

    public SettingsResultCallback(ApiCalls.ResultHolder<LocationSettingsResult> callback) {
        // Repeats the caller's null check for direct construction.
        Preconditions.checkArgument(callback != null, "listener can't be null.");
        this.callback = callback;
    }

    @Override
    public final void onLocationSettingsResult(LocationSettingsResult locationSettingsResult) {
        // A second delivery would find callback null and throw NullPointerException.
        callback.setResult(locationSettingsResult);
        // Drops the holder once the result is delivered.
        callback = null;
    }
}
