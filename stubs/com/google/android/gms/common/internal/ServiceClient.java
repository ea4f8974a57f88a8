// Stand-in for the client library's bound-service client base (written for the carried code, which the served play-services packages do not fit).
package com.google.android.gms.common.internal;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.common.api.ApiClient;
import com.google.android.gms.common.ConnectionResult;

/**
 * Binds the service named by getStartServiceAction in the package of the device's location
 * service, and holds its interface while connected. Connection callbacks come on the main thread.
 */
public abstract class ServiceClient {

    /** The package of the device's location service. */
    public static final String SERVICE_PACKAGE = "com.google.android.gms";

    /** The cause given to onConnectionSuspended when the service goes away. */
    public static final int CAUSE_SERVICE_DISCONNECTED = 1;

    private final Context context;
    private final ApiClient.ConnectionCallbacks callbacks;
    private final ApiClient.ConnectionFailedListener connectionFailedListener;
    private ServiceConnection connection;
    private IInterface service;

    protected ServiceClient(Context context, Looper looper, int apiId, ClientSettings settings,
                            ApiClient.ConnectionCallbacks callbacks,
                            ApiClient.ConnectionFailedListener connectionFailedListener) {
        this.context = context;
        this.callbacks = callbacks;
        this.connectionFailedListener = connectionFailedListener;
    }

    protected abstract IInterface asInterface(IBinder binder);

    protected abstract String getStartServiceAction();

    protected abstract String getServiceDescriptor();

    protected abstract Bundle buildServiceExtras();

    public abstract int getMinApkVersion();

    public void connect() {
        Intent intent = new Intent(getStartServiceAction()).setPackage(SERVICE_PACKAGE)
                .putExtras(buildServiceExtras());
        connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                // A connection dropped by disconnect() is not reported.
                if (connection != this) {
                    return;
                }
                service = asInterface(binder);
                if (service == null) {
                    disconnect();
                    connectionFailedListener.onConnectionFailed(new ConnectionResult(ConnectionResult.SERVICE_INVALID));
                } else {
                    callbacks.onConnected(null);
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                if (connection != this) {
                    return;
                }
                service = null;
                callbacks.onConnectionSuspended(CAUSE_SERVICE_DISCONNECTED);
            }
        };
        if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            disconnect();
            connectionFailedListener.onConnectionFailed(new ConnectionResult(ConnectionResult.SERVICE_MISSING));
        }
    }

    /** Unbinds the service; a client that isn't bound is left as it is. */
    public void disconnect() {
        if (connection != null) {
            context.unbindService(connection);
            connection = null;
        }
        service = null;
    }

    public boolean isConnected() {
        return service != null;
    }

    public void ensureConnected() {
        if (!isConnected()) {
            throw new IllegalStateException("Not connected. Call connect() and wait for onConnected() to be called.");
        }
    }

    /** The service's interface, as asInterface made it; throws while not connected. */
    public IInterface getRemoteService() {
        ensureConnected();
        return service;
    }
}
