// Stand-in for the client library's API exception (written for the carried code, which the served play-services packages do not fit).
package com.google.android.gms.common.api;

/**
 * A call that ended with a status code other than success.
 */
public class ApiException extends Exception {

    private final int statusCode;

    /**
     * Takes an int; the library's takes a Status.
     */
    public ApiException(int statusCode) {
        super("Status code " + statusCode);
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
