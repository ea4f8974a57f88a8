/*
 * Calls the client makes on the remote location manager: update requests, callback updates, mock
 * mode, and a settings check whose answer comes back through a SettingsCallback.
 */
package com.google.android.gms.locationclient;

import android.os.IInterface;

import com.google.android.gms.location.LocationSettingsRequest;

public interface LocationManagerService extends IInterface {
    void setUpdateRequest(LocationUpdateRequest request);

    void setCallback(LocationUpdate update);

    void setMockMode(boolean mode);

    void checkLocationSettings(LocationSettingsRequest settingsRequest, SettingsCallback settingsCallback, String tag);

}
