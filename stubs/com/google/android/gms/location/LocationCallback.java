// Stand-in for the client library's location callback (written for the carried code, which the served play-services packages do not fit).
package com.google.android.gms.location;

/**
 * An interface here; the library's LocationCallback is an abstract class whose two methods do
 * nothing by default.
 */
public interface LocationCallback {
    void onLocationAvailability(LocationAvailability availability);

    void onLocationResult(LocationResult result);
}
