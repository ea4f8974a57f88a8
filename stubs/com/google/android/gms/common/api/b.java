// Stand-in for the client library's API exception (no registry serves it).
package com.google.android.gms.common.api;

/**
 * A call that ended with a status code other than success.
 */
public class b extends Exception {

    private final int statusCode;

    public b(int statusCode) {
        super("Status code " + statusCode);
        this.statusCode = statusCode;
    }

    public int a() {
        return statusCode;
    }
}
