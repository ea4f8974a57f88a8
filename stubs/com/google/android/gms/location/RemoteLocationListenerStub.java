// Stand-in for the client library's remote location listener binder (written for the carried code, which the served play-services packages do not fit).
package com.google.android.gms.location;

import android.os.IBinder;
import android.os.IInterface;

import com.google.android.gms.locationclient.LocationBinderStub;
import com.google.android.gms.locationclient.RemoteProxy;

public class RemoteLocationListenerStub extends LocationBinderStub implements RemoteLocationListener {

    static final String DESCRIPTOR = "com.google.android.gms.location.internal.IRemoteLocationListener";

    public RemoteLocationListenerStub() {
        super(DESCRIPTOR);
    }

    /** The local listener registered under the descriptor, or a proxy for a remote binder. */
    public static RemoteLocationListener asInterface(IBinder binder) {
        IInterface local = binder.queryLocalInterface(DESCRIPTOR);
        return local instanceof RemoteLocationListener
                ? (RemoteLocationListener) local
                : new Proxy(binder);
    }

    private static final class Proxy extends RemoteProxy implements RemoteLocationListener {
        Proxy(IBinder remote) {
            super(remote, DESCRIPTOR);
        }
    }
}
