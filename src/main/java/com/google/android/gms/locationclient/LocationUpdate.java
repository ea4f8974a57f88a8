package com.google.android.gms.locationclient;

import android.os.IBinder;
import android.os.Parcel;

import com.google.android.gms.common.internal.parcel.AbstractParcelable;
import com.google.android.gms.common.internal.parcel.ParcelWriter;

/**
 * Names a listener's or a callback's registration to the service (setCallback): the listener's
 * binder (field 1) or the callback's (field 2), and the fused callback to answer (field 3).
 */
final class LocationUpdate extends AbstractParcelable {

    private final IBinder listenerBinder;
    private final IBinder callbackBinder;
    private final FusedLocationCallback fusedCallback;

    private LocationUpdate(IBinder listenerBinder, IBinder callbackBinder,
                           FusedLocationCallback fusedCallback) {
        this.listenerBinder = listenerBinder;
        this.callbackBinder = callbackBinder;
        this.fusedCallback = fusedCallback;
    }

    static LocationUpdate forLocationListener(LocationSingleListener listener,
                                              FusedLocationCallback fusedCallback) {
        return new LocationUpdate(listener.asBinder(), null, fusedCallback);
    }

    static LocationUpdate forLocationCallback(LocationUpdateAdapter callback,
                                              FusedLocationCallback fusedCallback) {
        return new LocationUpdate(null, callback.asBinder(), fusedCallback);
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        int start = ParcelWriter.beginObjectHeader(out);
        ParcelWriter.writeIBinder(out, 1, listenerBinder, false);
        ParcelWriter.writeIBinder(out, 2, callbackBinder, false);
        ParcelWriter.writeIBinder(out, 3, fusedCallback == null ? null : fusedCallback.asBinder(), false);
        ParcelWriter.finishObjectHeader(out, start);
    }
}
