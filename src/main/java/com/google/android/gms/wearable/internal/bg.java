/*
 * Declares event callbacks that take one event object, a DataHolder, capability info or a list of
 * br, and each may throw RemoteException. br appears three times: as a, as b and in the list form.
 */
package com.google.android.gms.wearable.internal;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.common.data.DataHolder;

import java.util.List;

public interface bg extends IInterface {
    void a(bo event) throws RemoteException;

    void a(br event) throws RemoteException;

    void b(br event) throws RemoteException;

    void a(CapabilityInfoParcelable capability) throws RemoteException;

    void a(cv event) throws RemoteException;

    void a(cy event) throws RemoteException;

    void a(DataHolder dataHolder) throws RemoteException;

    void a(e event) throws RemoteException;

    /**
     * Takes several br events in one call instead of one call per event.
     */
    void a(List<br> events) throws RemoteException;
}
