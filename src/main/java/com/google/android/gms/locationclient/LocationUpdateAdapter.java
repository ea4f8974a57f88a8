/*
 * Binder-side callback for location updates that turns each availability change or location result
 * into a notifier and dispatches it through one ListenerHolder to the held LocationCallback.
 * LocationClientDelegate keeps these adapters and sends them to the service for removal on
 * disconnect.
 */
package com.google.android.gms.locationclient;

import com.google.android.gms.common.api.internal.ListenerHolder;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationCallbackStub;
import com.google.android.gms.location.LocationResult;

final class LocationUpdateAdapter
        extends LocationCallbackStub {

    private final ListenerHolder<LocationCallback> resultHolder;

    LocationUpdateAdapter(ListenerHolder<LocationCallback> resultHolder) {
        this.resultHolder = resultHolder;
    }

    @Override
    public final void onLocationAvailability(LocationAvailability availability) {
        // Each update is wrapped in a notifier that the holder dispatches to the registered
        // callback.
        resultHolder.dispatch(new LocationAvailabilityNotifier(this, availability));
    }

    @Override
    public final void onLocationResult(LocationResult result) {
        // The result path mirrors availability: LocationResultNotifier calls onLocationResult on
        // the held callback.
        resultHolder.dispatch(new LocationResultNotifier(this, result));
    }
}
