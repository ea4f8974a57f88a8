// Stand-in for the client library's settings client (no registry serves it): the check runs through LocationClientImpl.
package com.google.android.gms.location;

import android.app.Activity;
import android.os.Bundle;

import com.google.android.gms.common.api.ApiClient;
import com.google.android.gms.common.api.b;
import com.google.android.gms.common.api.i;
import com.google.android.gms.common.b_2;
import com.google.android.gms.locationclient.LocationClientImpl;

/**
 * Checks whether the device's location settings satisfy a request.
 */
public final class e {

    private final Activity activity;

    private e(Activity activity) {
        this.activity = activity;
    }

    /** The settings client of the activity. */
    public static e a(Activity activity) {
        return new e(activity);
    }

    /**
     * Connects a client to the location service and checks the settings. The task completes with
     * the response on success, with a resolvable exception when the answer carries a resolution,
     * and with a plain exception otherwise; the client is disconnected after the answer.
     */
    public com.google.android.gms.g.g<g> a(LocationSettingsRequest request) {
        com.google.android.gms.g.g<g> task = new com.google.android.gms.g.g<>();
        LocationClientImpl[] client = new LocationClientImpl[1];
        ApiClient.ConnectionCallbacks callbacks = new ApiClient.ConnectionCallbacks() {
            @Override
            public void a(Bundle connectionHint) {
                client[0].checkLocationSettings(request, result -> {
                    client[0].disconnect();
                    if (result.getStatusCode() == LocationSettingsResult.SUCCESS) {
                        task.setResult(new g());
                    } else if (result.getResolution() != null) {
                        task.setException(new i(result.getStatusCode(), result.getResolution()));
                    } else {
                        task.setException(new b(result.getStatusCode()));
                    }
                }, null);
            }

            @Override
            public void d(int cause) {
            }
        };
        ApiClient.ConnectionFailedListener failed =
                (b_2 connectionResult) -> task.setException(new b(connectionResult.getErrorCode()));
        client[0] = new LocationClientImpl(activity, activity.getMainLooper(), callbacks, failed,
                activity.getPackageName(), null);
        client[0].connect();
        return task;
    }
}
