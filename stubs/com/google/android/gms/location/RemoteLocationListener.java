// Stand-in for the client library's remote location listener interface (written for the carried code, which the served play-services packages do not fit).
package com.google.android.gms.location;

import android.os.IInterface;

public interface RemoteLocationListener extends IInterface {
}
