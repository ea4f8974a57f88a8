/*
 * Carries one LocationResult from LocationUpdateAdapter to the holder's LocationCallback, calling
 * onLocationResult with the stored result when the holder dispatches it.
 */
package com.google.android.gms.locationclient;

import com.google.android.gms.common.api.internal.ListenerHolder;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;

final class LocationResultNotifier implements ListenerHolder.Notifier {

    private final LocationResult result;

    /**
     * The adapter argument is ignored; only the result is stored for delivery.
     */
    LocationResultNotifier(LocationUpdateAdapter listener, LocationResult result) {
        this.result = result;
    }

    @Override
    public final void onFinished() {
    }

    /**
     * The holder must hold a LocationCallback, or the cast throws ClassCastException.
     */
    @Override
    public final void notifyListener(Object listener) {
        ((LocationCallback) listener).onLocationResult(result);
    }
}
