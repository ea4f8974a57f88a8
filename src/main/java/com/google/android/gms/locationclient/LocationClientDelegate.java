/*
 * Keeps client-side maps of location listeners, location callbacks and pending-intent listeners,
 * and makes the service calls that drop them or switch mock mode. It reaches the service through
 * the shared ServiceHolder. It remembers the last mock mode it set, so disableMockModeIfNeeded can
 * skip the remote call when mock mode is off.
 */
package com.google.android.gms.locationclient;

import android.content.ContentProviderClient;
import android.content.Context;

import com.google.android.gms.common.api.internal.ListenerHolder;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationListener;

import java.util.HashMap;
import java.util.Map;

public final class LocationClientDelegate {

    private final Context context;
    private ContentProviderClient providerClient = null;
    private final ServiceHolder<LocationManagerService> serviceHolder;
    private boolean mockMode = false;

    /**
     * Each of the three maps is guarded by locking the map itself, as removeAllListeners does.
     */
    private final Map<ListenerHolder.ListenerKey<LocationListener>, LocationSingleListener> locationListeners = new HashMap<>();

    private final Map<ListenerHolder.ListenerKey<Object>, LocationPendingIntentListener>
            pendingIntentListeners = new HashMap<>();

    private final Map<ListenerHolder.ListenerKey<LocationCallback>, LocationUpdateAdapter>
            locationCallbacks = new HashMap<>();

    public LocationClientDelegate(Context context, ServiceHolder<LocationManagerService> serviceHolder) {
        this.context = context;
        this.serviceHolder = serviceHolder;
    }

    /**
     * Locks one map at a time, tells the service to drop each stored entry, then empties that map.
     * Another thread can use one map while a different one is being cleared.
     */
    public final void removeAllListeners() {
        synchronized (locationListeners) {
            for (LocationSingleListener listener : locationListeners.values()) {
                if (listener != null) {
                    serviceHolder.getService().setCallback(LocationUpdate.forLocationListener(listener, null));
                }
            }
            locationListeners.clear();
        }
        synchronized (locationCallbacks) {
            for (LocationUpdateAdapter callback : locationCallbacks.values()) {
                if (callback != null) {
                    serviceHolder.getService().setCallback(LocationUpdate.forLocationCallback(callback, null));
                }
            }
            locationCallbacks.clear();
        }
        synchronized (pendingIntentListeners) {
            for (LocationPendingIntentListener pendingIntentListener : pendingIntentListeners.values()) {
                if (pendingIntentListener != null) {
                    // Pending-intent listeners are dropped through setUpdateRequest rather than
                    // setCallback, and are identified by their binder.
                    serviceHolder.getService().setUpdateRequest(new LocationUpdateRequest(2, null,
                            pendingIntentListener.asBinder(), null));
                }
            }
            pendingIntentListeners.clear();
        }
    }

    /**
     * checkConnected runs before the remote call. mockMode is stored only after setMockMode
     * returns, so if that call throws, the recorded mode is unchanged.
     */
    public final void setMockMode(boolean isMockMode) {
        serviceHolder.checkConnected();
        serviceHolder.getService().setMockMode(isMockMode);
        mockMode = isMockMode;
    }

    /**
     * Example: after setMockMode(true) this sends setMockMode(false). If mock mode was never
     * turned on, it makes no service call.
     */
    public final void disableMockModeIfNeeded() {
        if (mockMode) {
            setMockMode(false);
        }
    }
}
