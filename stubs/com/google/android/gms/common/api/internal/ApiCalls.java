// Stand-in for the client library's API call holders (written for the carried code, which the served play-services packages do not fit).
package com.google.android.gms.common.api.internal;

public final class ApiCalls {

    private ApiCalls() {
    }

    /** Receives the result of one call. */
    public interface ResultHolder<R> {
        void setResult(R result);
    }
}
