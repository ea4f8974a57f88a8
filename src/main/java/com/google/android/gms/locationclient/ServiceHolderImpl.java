/*
 * Adapts a LocationServiceClient into the ServiceHolder that LocationClientDelegate uses, so the
 * delegate reaches the remote service and the connection check without holding the client.
 */
package com.google.android.gms.locationclient;

final class ServiceHolderImpl implements ServiceHolder<LocationManagerService> {

    private final LocationServiceClient client;

    ServiceHolderImpl(LocationServiceClient client) {
        this.client = client;
    }

    @Override
    public final LocationManagerService getService() {
        // Throws ClassCastException if the remote service is not a LocationManagerService.
        return (LocationManagerService) client.getRemoteService();
    }

    @Override
    public final void checkConnected() {
        client.ensureConnected();
    }
}
