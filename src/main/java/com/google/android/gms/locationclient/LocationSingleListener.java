/*
 * Binder-side location listener that forwards each delivered Location to the wrapped
 * ListenerHolder as a LocationNotifier, which calls onLocationChanged on the held listener.
 */
package com.google.android.gms.locationclient;

import android.location.Location;

import com.google.android.gms.common.api.internal.ListenerHolder;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationListenerStub;

final class LocationSingleListener extends LocationListenerStub {

    private final ListenerHolder<LocationListener> holder;

    LocationSingleListener(ListenerHolder<LocationListener> holder) {
        this.holder = holder;
    }

    /**
     * Synchronized, so deliveries to one listener are dispatched one at a time.
     */
    @Override
    public final synchronized void deliverLocation(Location location) {
        // A fresh notifier is built per location, so each dispatch carries its own Location.
        holder.dispatch(new LocationNotifier(this, location));
    }
}
