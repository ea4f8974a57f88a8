// Stand-in for the client library's location callback binder (written for the carried code, which the served play-services packages do not fit).
package com.google.android.gms.location;

import com.google.android.gms.locationclient.LocationBinderStub;

/**
 * The binder side of a location callback registered with the location service.
 */
public abstract class LocationCallbackStub extends LocationBinderStub {

    protected LocationCallbackStub() {
        super("com.google.android.gms.location.ILocationCallback");
    }

    public abstract void onLocationAvailability(LocationAvailability availability);

    public abstract void onLocationResult(LocationResult result);
}
