// Stand-in for the client library's location settings response (no registry serves it).
package com.google.android.gms.location;

/**
 * The successful answer of a settings check; its callers read nothing from it.
 */
public final class g {

    g() {
    }
}
