// Stand-in for the client library's settings client (written for the carried code, which the served play-services packages do not fit): the check runs through LocationClientImpl.
package com.google.android.gms.location;

import android.app.Activity;
import android.os.Bundle;

import com.google.android.gms.common.api.ApiClient;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.locationclient.LocationClientImpl;
import com.google.android.gms.tasks.Task;

/**
 * Checks whether the device's location settings satisfy a request.
 */
public final class SettingsClient {

    private final Activity activity;

    private SettingsClient(Activity activity) {
        this.activity = activity;
    }

    /** The settings client of the activity. */
    public static SettingsClient of(Activity activity) {
        return new SettingsClient(activity);
    }

    /**
     * Connects a client to the location service and checks the settings. The task completes with
     * the response on success, with a resolvable exception when the answer carries a resolution,
     * and with a plain exception otherwise; the client is disconnected after the answer.
     */
    public Task<LocationSettingsResponse> checkLocationSettings(LocationSettingsRequest request) {
        Task<LocationSettingsResponse> task = new Task<>();
        LocationClientImpl[] client = new LocationClientImpl[1];
        ApiClient.ConnectionCallbacks callbacks = new ApiClient.ConnectionCallbacks() {
            @Override
            public void onConnected(Bundle connectionHint) {
                client[0].checkLocationSettings(request, result -> {
                    client[0].disconnect();
                    if (result.getStatusCode() == LocationSettingsResult.SUCCESS) {
                        task.setResult(new LocationSettingsResponse());
                    } else if (result.getResolution() != null) {
                        task.setException(new ResolvableApiException(result.getStatusCode(), result.getResolution()));
                    } else {
                        task.setException(new ApiException(result.getStatusCode()));
                    }
                }, null);
            }

            @Override
            public void onConnectionSuspended(int cause) {
            }
        };
        ApiClient.ConnectionFailedListener failed =
                (ConnectionResult connectionResult) -> task.setException(new ApiException(connectionResult.getErrorCode()));
        client[0] = new LocationClientImpl(activity, activity.getMainLooper(), callbacks, failed,
                activity.getPackageName(), null);
        client[0].connect();
        return task;
    }
}
