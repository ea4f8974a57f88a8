/*
 * Base for client-side binder proxies. It holds the remote binder and its descriptor and builds
 * request parcels that start with that descriptor. It sends them either synchronously with
 * exception checking or one-way. Both send methods recycle the data parcel, so a parcel from
 * createParcel serves exactly one call.
 */
package com.google.android.gms.locationclient;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class RemoteProxy implements IInterface {

    private final IBinder remote;
    private final String descriptor;

    protected RemoteProxy(IBinder remote, String descriptor) {
        this.remote = remote;
        this.descriptor = descriptor;
    }

    protected final Parcel createParcel() {
        Parcel parcel = Parcel.obtain();
        // The token lets the receiving stub's enforceInterface accept the call.
        parcel.writeInterfaceToken(descriptor);
        return parcel;
    }

    protected final void transactAndCheck(
            int transactionCode,
            Parcel data) {

        try {
            Parcel reply = Parcel.obtain();
            try {
                remote.transact(transactionCode, data, reply, 0);
                // Rethrows any exception the remote side wrote into the reply.
                reply.readException();
            } finally {
                data.recycle();
                reply.recycle();
            }
        } catch (Throwable th) {
            // Any failure, including a checked RemoteException, leaves through rethrowUnchecked,
            // so callers such as LocationManagerServiceProxy need no throws clause.
            throw rethrowUnchecked(th);
        }
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    protected final void transactOneWay(
            int transactionCode, Parcel data)
            throws RemoteException {
        try {
            // There is no reply parcel, and the call returns without waiting.
            remote.transact(transactionCode, data, null, IBinder.FLAG_ONEWAY);
        } finally {
            data.recycle();
        }
    }

    /**
     * Generic casts are erased, so the cast to T is not checked at run time and t is thrown as is.
     * The declared RuntimeException return only lets callers write throw.
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable t) throws T {
        throw (T) t;
    }
}
