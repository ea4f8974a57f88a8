/*
 * Connects to the remote location manager service and hands it out as a LocationManagerService.
 * The overrides supply the start action, descriptor, minimum version and the client_name extra for
 * the connection. asInterface turns the returned binder into either the in-process implementation
 * or a LocationManagerServiceProxy. serviceHolder is built around this client and is the handle
 * that classes such as LocationClientDelegate take.
 */
package com.google.android.gms.locationclient;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.common.api.ApiClient;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.ServiceClient;

/**
 * A client for communicating with GoogleLocationManagerService.
 */
public class LocationServiceClient extends ServiceClient {

    /**
     * Sent to the service in the connection extras under the key client_name.
     */
    private final String clientName;
    protected final ServiceHolder<LocationManagerService> serviceHolder;

    public LocationServiceClient(
            Context context,
            Looper looper,
            ApiClient.ConnectionCallbacks callbacks,
            ApiClient.ConnectionFailedListener connectionFailedListener,
            String clientName,
            ClientSettings clientSettings) {
        super(context, looper, 23, clientSettings, callbacks, connectionFailedListener);
        this.serviceHolder = new ServiceHolderImpl(this);
        this.clientName = clientName;
    }

    @Override
    protected IInterface asInterface(IBinder binder) {
        // A null binder yields null rather than a proxy.
        if (binder == null) {
            return null;
        }

        IInterface iInterface =
                binder.queryLocalInterface("com.google.android.gms.location.internal.IGoogleLocationManagerService");

        // queryLocalInterface returns an object only when an implementation lives in this process.
        // Otherwise every call goes through the proxy and the binder.
        return (iInterface instanceof LocationManagerService)
                ? iInterface
                : new LocationManagerServiceProxy(binder);
    }

    @Override
    public int getMinApkVersion() {
        return 11925000;
    }

    @Override
    protected Bundle buildServiceExtras() {
        Bundle extras = new Bundle();
        extras.putString("client_name", clientName);
        return extras;
    }

    @Override
    protected String getStartServiceAction() {
        return "com.google.android.location.internal.GoogleLocationManagerService.START";
    }

    @Override
    protected String getServiceDescriptor() {
        return "com.google.android.gms.location.internal.IGoogleLocationManagerService";
    }
}
