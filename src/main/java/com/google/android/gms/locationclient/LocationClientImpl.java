/*
 * Location service client that, on disconnect, first unregisters each listener, callback and
 * pending-intent registration the delegate tracks and turns off mock mode it enabled, then tears
 * down the connection. It also sends location settings checks to the remote service, and the
 * result comes back through a binder callback that fills the caller's result holder. The delegate
 * shares this client's service holder, so its remote calls go over this connection.
 */
package com.google.android.gms.locationclient;

import android.content.Context;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.common.api.ApiClient;
import com.google.android.gms.common.api.internal.ApiCalls;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;

import javax.annotation.Nullable;

public final class LocationClientImpl extends LocationServiceClient {

    private final LocationClientDelegate delegate;

    public LocationClientImpl(
            Context context,
            Looper looper,
            ApiClient.ConnectionCallbacks callbacks,
            ApiClient.ConnectionFailedListener connectionFailedListener,
            String clientName,
            @Nullable ClientSettings clientSettings) {
        super(context, looper, callbacks, connectionFailedListener, clientName, clientSettings);
        // Built after super, because serviceHolder is assigned in the LocationServiceClient
        // constructor and would be null before it.
        delegate = new LocationClientDelegate(context, serviceHolder);
    }

    @Override
    public final void disconnect() {
        // Serializes concurrent disconnect calls, so cleanup and teardown do not interleave.
        synchronized (delegate) {
            // Cleanup makes remote calls, so it runs only while connected.
            if (isConnected()) {
                // A failure in either step is logged and swallowed, so super.disconnect still
                // runs; a failure in removeAllListeners also skips the mock-mode reset.
                try {
                    delegate.removeAllListeners();
                    delegate.disableMockModeIfNeeded();
                } catch (Exception e) {
                    Log.e("LocationClientImpl", "Client disconnected before listeners could be cleaned up", e);
                }
            }
            super.disconnect();
        }
    }

    public final void checkLocationSettings(
            LocationSettingsRequest settingsRequest,
            ApiCalls.ResultHolder<LocationSettingsResult> listener,
            @Nullable String tag) {
        // The connection is checked before the arguments, so a disconnected client fails first.
        ensureConnected();
        Preconditions.checkArgument(settingsRequest != null,
                "locationSettingsRequest can't be null nor empty.");
        Preconditions.checkArgument(listener != null, "listener can't be null.");
        // A binder stub that the service calls back with the result.
        SettingsResultCallback callback =
                new SettingsResultCallback(listener);
        ((LocationManagerService) getRemoteService()).checkLocationSettings(settingsRequest, callback, tag);
    }
}
