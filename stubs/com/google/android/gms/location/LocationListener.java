// Stand-in for the client library's location listener (written for the carried code, which the served play-services packages do not fit).
package com.google.android.gms.location;

import android.location.Location;

public interface LocationListener {
    void onLocationChanged(Location location);
}
