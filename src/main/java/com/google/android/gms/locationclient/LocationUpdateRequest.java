/*
 * Parcelable request sent to the location service through setUpdateRequest, carrying a version, an
 * optional LocationRequestInternal and two optional binders. The constructor wraps the binders in
 * interfaces and writeToParcel turns them back into binders, so fields 3 and 4 travel as raw
 * IBinder values. LocationUpdateRequestCreator reads the same four fields to rebuild it.
 */
package com.google.android.gms.locationclient;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.parcel.AbstractParcelable;
import com.google.android.gms.common.internal.parcel.ParcelWriter;
import com.google.android.gms.location.RemoteLocationListener;
import com.google.android.gms.location.RemoteLocationListenerStub;

public final class LocationUpdateRequest extends AbstractParcelable {

    private int version;

    private LocationRequestInternal request;

    /**
     * Built from the field 3 binder. removeAllListeners puts a pending-intent listener's binder
     * here.
     */
    private RemoteLocationListener pendingIntentListener;

    private FusedLocationCallback fusedCallback;

    public static final Parcelable.Creator<LocationUpdateRequest> CREATOR = new LocationUpdateRequestCreator();

    LocationUpdateRequest(int version,
                          LocationRequestInternal request,
                          IBinder pendingIntentBinder,
                          IBinder fusedCallbackBinder) {
        // Sent as field 1; removeAllListeners always passes 2.
        this.version = version;
        this.request = request;
        // A null binder stays null, so field 3 is then written as null.
        this.pendingIntentListener = pendingIntentBinder == null ? null : RemoteLocationListenerStub.asInterface(pendingIntentBinder);

        FusedLocationCallback callbackAdapter;
        if (fusedCallbackBinder == null) {
            callbackAdapter = null;
        } else {
            if (fusedCallbackBinder == null) {
                callbackAdapter = null;
            } else {
                // An in-process callback is used directly; otherwise a proxy wraps the remote
                // binder.
                IInterface iInterface = fusedCallbackBinder.queryLocalInterface(
                        "com.google.android.gms.location.internal.IFusedLocationProviderCallback");
                // For a proxy, asBinder returns fusedCallbackBinder itself, so field 4 resends the
                // same binder.
                callbackAdapter = (iInterface instanceof FusedLocationCallback)
                        ? (FusedLocationCallback) iInterface
                        : new FusedLocationCallbackProxy(fusedCallbackBinder);
            }
        }
        this.fusedCallback = callbackAdapter;
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        // Field ids 1 to 4 must match the cases in LocationUpdateRequestCreator.
        int start = ParcelWriter.beginObjectHeader(out);
        ParcelWriter.writeInt(out, 1, version);
        // request is null in the removal requests built by removeAllListeners.
        ParcelWriter.writeParcelable(out, 2, request, flags, false);
        // Binders are written rather than the interfaces, so the receiver rebuilds its own
        // wrappers; a null interface writes a null binder.
        ParcelWriter.writeIBinder(out, 3, this.pendingIntentListener == null ? null : this.pendingIntentListener.asBinder(), false);
        ParcelWriter.writeIBinder(out, 4, this.fusedCallback != null ? this.fusedCallback.asBinder() : null, false);
        // Closing the header records the object's extent, which the creator reads back as the end
        // position.
        ParcelWriter.finishObjectHeader(out, start);
    }
}
