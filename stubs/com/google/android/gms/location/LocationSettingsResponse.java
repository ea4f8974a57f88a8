// Stand-in for the client library's location settings response (written for the carried code, which the served play-services packages do not fit).
package com.google.android.gms.location;

/**
 * The successful answer of a settings check; its callers read nothing from it.
 */
public final class LocationSettingsResponse {

    /**
     * Holds nothing; the library's response also gives the location settings states.
     */
    LocationSettingsResponse() {
    }
}
