// Stand-in for the client library's API call holders (no registry serves it).
package com.google.android.gms.common.api.internal;

public final class ApiCalls {

    private ApiCalls() {
    }

    /** Receives the result of one call. */
    public interface ResultHolder<R> {
        void setResult(R result);
    }
}
