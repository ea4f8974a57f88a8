// Stand-in for the client library's LocationResult (written for the carried code, which the served play-services packages do not fit); its callers name only the type.
package com.google.android.gms.location;

/**
 * Empty here; the library's LocationResult carries the delivered locations.
 */
public final class LocationResult {
}
