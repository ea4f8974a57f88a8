// Stand-in for the client library's remote location listener interface (no registry serves it).
package com.google.android.gms.location;

import android.os.IInterface;

public interface RemoteLocationListener extends IInterface {
}
