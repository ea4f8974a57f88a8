/*
 * Callback through which the service reports the result of a location settings check.
 */
package com.google.android.gms.locationclient;

import android.os.IInterface;

import com.google.android.gms.location.LocationSettingsResult;

public interface SettingsCallback extends IInterface {

    void onLocationSettingsResult(LocationSettingsResult result);
}
