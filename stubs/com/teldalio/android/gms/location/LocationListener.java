// Stand-in for the client library's location listener (no registry serves it).
package com.teldalio.android.gms.location;

import android.location.Location;

public interface LocationListener {
    void onLocationChanged(Location location);
}
