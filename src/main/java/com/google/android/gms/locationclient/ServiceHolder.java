package com.google.android.gms.locationclient;

import android.os.IInterface;

/**
 * Gives a client's remote service, and checks that the client is connected.
 */
interface ServiceHolder<T extends IInterface> {

    T getService();

    void checkConnected();
}
