/*
 * Base class for the interstitial wrappers. It holds the Context, one listener, and the loading
 * and loaded flags; subclasses set these flags from SDK callbacks, and MasterAds reads them to
 * decide when to report errors.
 */
package com.demo.service.sdk;

import android.content.Context;

public abstract class AdsFactory {
    protected Context mContext;
    protected AdFactoryListener mListener;
    protected boolean isLoading = false;
    protected boolean isLoaded = false;

    public AdsFactory(Context context) {
        mContext = context;
    }

    public AdsFactory setListener(AdFactoryListener mListener) {
        this.mListener = mListener;

        return this;
    }

    public boolean isLoading() {
        return isLoading;
    }

    public boolean isLoaded() {
        return isLoaded;
    }

    public abstract void loadAds();

    public abstract boolean showAds();

}
