/*
 * Package-private empty subclass of RemoteLocationListenerStub; LocationClientDelegate stores
 * instances and sends their binders when removing updates.
 */
package com.google.android.gms.locationclient;

import com.google.android.gms.location.RemoteLocationListenerStub;

final class LocationPendingIntentListener extends RemoteLocationListenerStub {
}
