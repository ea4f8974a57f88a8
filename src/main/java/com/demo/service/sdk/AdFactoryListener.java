/*
 * Callbacks for ad events; onError and onLoaded must be implemented, and the others default to
 * doing nothing.
 */
package com.demo.service.sdk;

public abstract class AdFactoryListener {
    public abstract void onError();
    public abstract void onLoaded();

    public void onDisplay() {

    }

    public void onImpression() {

    }

    public void onClosed() {

    }

    public void onDisplayWithoutLoading() {

    }

}
