// Stand-in for the client library's location listener binder (no registry serves it).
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
