/*
 * Carries one Location from LocationSingleListener to the holder's LocationListener; the holder
 * hands its listener to notifyListener, which calls onLocationChanged with the stored location.
 */
package com.google.android.gms.locationclient;

import android.location.Location;

import com.google.android.gms.common.api.internal.ListenerHolder;
import com.google.android.gms.location.LocationListener;

final class LocationNotifier implements ListenerHolder.Notifier {

    private final Location location;

    /**
     * Only the location is kept; the listener argument is unused.
     */
    LocationNotifier(LocationSingleListener listener, Location location) {
        this.location = location;
    }

    @Override
    public final void onFinished() {
    }

    /**
     * The holder must hold a LocationListener, or the cast throws ClassCastException.
     */
    @Override
    public final void notifyListener(Object listener) {
        ((LocationListener) listener).onLocationChanged(location);
    }
}
