// Stand-in for the client library's connection result (written for the carried code, which the served play-services packages do not fit).
package com.google.android.gms.common;

/**
 * Why a service client could not connect, as ServiceClient reports it to its failure listener.
 */
public final class ConnectionResult {

    /** The service could not be bound. */
    public static final int SERVICE_MISSING = 1;
    /** The service answered without a usable binder. */
    public static final int SERVICE_INVALID = 9;

    /**
     * Code only; the library's ConnectionResult can also carry a resolution.
     */
    private final int errorCode;

    public ConnectionResult(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
