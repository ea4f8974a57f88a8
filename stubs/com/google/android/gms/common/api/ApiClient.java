// Stand-in for the client library's API client callbacks (no registry serves it).
package com.google.android.gms.common.api;

import android.os.Bundle;

import com.google.android.gms.common.b_2;

public interface ApiClient {

    interface ConnectionCallbacks {
        /** Connected; the hint may be null. */
        void a(Bundle connectionHint);

        /** The connection was lost for the given cause. */
        void d(int cause);
    }

    interface ConnectionFailedListener {
        void a(b_2 connectionResult);
    }
}
