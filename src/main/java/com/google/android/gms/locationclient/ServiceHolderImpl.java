package com.google.android.gms.locationclient;

import android.os.IInterface;

final class ServiceHolderImpl implements ServiceHolder {

    private final LocationServiceClient client;

    ServiceHolderImpl(LocationServiceClient client) {
        this.client = client;
    }

    @Override
    public final IInterface getService() {
        // Throws ClassCastException if the remote service is not a LocationManagerService.
        return (LocationManagerService) client.getRemoteService();
    }

    @Override
    public final void checkConnected() {
        client.ensureConnected();
    }
}
