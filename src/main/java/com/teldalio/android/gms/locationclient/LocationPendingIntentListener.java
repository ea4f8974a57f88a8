package com.teldalio.android.gms.locationclient;

import com.teldalio.android.gms.location.RemoteLocationListenerStub;

/**
 * Its binder is sent in field 3 of removal requests.
 */
final class LocationPendingIntentListener extends RemoteLocationListenerStub {
}
