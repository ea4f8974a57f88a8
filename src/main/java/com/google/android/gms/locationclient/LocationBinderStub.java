/*
 * Base for Binder objects that receive calls from another process. The constructor registers the
 * object under an interface descriptor. onTransact checks the caller's token, then hands the call
 * to dispatchTransaction, which subclasses override per transaction code.
 */
package com.google.android.gms.locationclient;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class LocationBinderStub extends Binder implements IInterface {

    private static LocationTag locationTag;

    protected LocationBinderStub(String descriptor) {
        attachInterface(this, descriptor);
    }

    /**
     * The default handles nothing, so onTransact reports every code as unhandled unless a subclass
     * overrides this.
     */
    protected boolean dispatchTransaction(int transactionCode, Parcel data, Parcel reply, int flags)
            throws RemoteException {
        return false;
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException {
        boolean handled = false;
        // Codes above the last call transaction are left to Binder itself.
        if (code > IBinder.LAST_CALL_TRANSACTION) {
            handled = super.onTransact(code, data, reply, flags);
        } else {
            // Rejects the call unless the caller wrote this stub's descriptor as the interface
            // token, so a parcel meant for another interface is not dispatched.
            data.enforceInterface(getInterfaceDescriptor());
        }
        if (handled) {
            return true;
        }
        // High codes that Binder did not handle still reach dispatchTransaction.
        return dispatchTransaction(code, data, reply, flags);
    }
}
