/*
 * Carries one LocationAvailability update from LocationUpdateAdapter to the holder's callback: the
 * holder passes its listener to notifyListener, which forwards the stored availability.
 */
package com.google.android.gms.locationclient;

import com.google.android.gms.common.api.internal.ListenerHolder;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationCallback;

final class LocationAvailabilityNotifier implements ListenerHolder.Notifier {

    private final LocationAvailability availability;

    /**
     * The listener argument is not stored; only the availability is kept for delivery.
     */
    LocationAvailabilityNotifier(LocationUpdateAdapter listener, LocationAvailability availability) {
        this.availability = availability;
    }

    /**
     * Nothing runs after delivery, so the notifier needs no cleanup.
     */
    @Override
    public final void onFinished() {
    }

    /**
     * The holder must hold a LocationCallback, or the cast throws ClassCastException.
     */
    @Override
    public final void notifyListener(Object listener) {
        ((LocationCallback) listener).onLocationAvailability(availability);
    }
}
