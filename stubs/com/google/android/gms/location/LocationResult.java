// Stand-in for the client library's LocationResult (no registry serves it); its callers name only the type.
package com.google.android.gms.location;

public final class LocationResult {
}
