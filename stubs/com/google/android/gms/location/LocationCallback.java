// Stand-in for the client library's location callback (no registry serves it).
package com.google.android.gms.location;

public interface LocationCallback {
    void onLocationAvailability(LocationAvailability availability);

    void onLocationResult(LocationResult result);
}
