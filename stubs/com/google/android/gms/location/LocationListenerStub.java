// Stand-in for the client library's location listener binder (written for the carried code, which the served play-services packages do not fit).
package com.google.android.gms.location;

import android.location.Location;

import com.google.android.gms.locationclient.LocationBinderStub;

/**
 * The binder side of a location listener registered with the location service.
 */
public abstract class LocationListenerStub extends LocationBinderStub {

    protected LocationListenerStub() {
        super("com.google.android.gms.location.ILocationListener");
    }

    public abstract void deliverLocation(Location location);
}
