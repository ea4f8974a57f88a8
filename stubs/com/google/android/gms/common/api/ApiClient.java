// Stand-in for the client library's API client callbacks (written for the carried code, which the served play-services packages do not fit).
package com.google.android.gms.common.api;

import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;

public interface ApiClient {

    interface ConnectionCallbacks {
        /** Connected; the hint may be null. */
        void onConnected(Bundle connectionHint);

        /** The connection was lost for the given cause. */
        void onConnectionSuspended(int cause);
    }

    interface ConnectionFailedListener {
        void onConnectionFailed(ConnectionResult connectionResult);
    }
}
