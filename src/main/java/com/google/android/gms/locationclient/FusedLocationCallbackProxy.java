/*
 * Wraps a remote fused-provider callback binder under its descriptor, so asBinder returns that
 * binder and any parcel it creates starts with this token.
 */
package com.google.android.gms.locationclient;

import android.os.IBinder;

public final class FusedLocationCallbackProxy
        extends RemoteProxy
        implements FusedLocationCallback {

    FusedLocationCallbackProxy(IBinder remote) {
        // Must equal the descriptor queried in LocationUpdateRequest.
        super(remote, "com.google.android.gms.location.internal.IFusedLocationProviderCallback");
    }
}
