/*
 * Loads interstitials across the Facebook, AdMob and Unity wrappers in rounds and shows whichever
 * one is ready. loadAds opens a round by setting isLoading, then registers a fresh listener on
 * each wrapper and calls its loadAds. The first onLoaded from any network while a round is open
 * goes to the caller's listener and closes the round. onError reaches the caller only once no
 * wrapper reports isLoading. showAds asks AdChecker whether a show is allowed, then tries AdMob,
 * Facebook and Unity in that order and records a successful show with the checker.
 */
package com.demo.service.sdk;

import android.content.Context;
import android.util.Log;

public class MasterAds {
    private static final String TAG = "MasterAds";
    private Context mContext;
    private AdFactoryListener adListener;
    private boolean isLoading = false;
    private AdChecker adChecker;

    public static MasterAds INSTANCE;

    /**
     * One shared instance; each call replaces its Context, which later calls pass to the wrappers'
     * getInstance, though each wrapper keeps the Context it was first built with.
     */
    public static MasterAds getInstance(Context mContext) {
        if (INSTANCE == null) {
            INSTANCE = new MasterAds(mContext);
        }else {
            INSTANCE.mContext = mContext;
        }
        return INSTANCE;
    }

    /**
     * Building the instance starts the first round at once, before any caller listener can be set.
     * An error arriving with adListener null ends the round, while a load arriving then leaves the
     * round open.
     */
    public MasterAds(Context mContext) {
        this.mContext = mContext;
        adChecker = new AdChecker(this.mContext);

        loadAds();
    }

    public MasterAds setAdListener(AdFactoryListener mListener) {
        this.adListener = mListener;

        return this;
    }

    public void loadAds() {
        // Set before the three calls, so an ad that a network already holds, reported at once
        // inside them, reaches the caller as this round's result.
        isLoading = true;

        // Facebook is registered first, so if it already holds an ad, its immediate onLoaded wins
        // the round before AdMob and Unity are asked.
        loadFan();
        loadAdmob();
        loadUnity();
    }

    private void loadUnity() {
        UnityUtils.getInstance(mContext).setListener(new AdFactoryListener() {
            @Override
            public void onError() {
                // With no caller listener the error is dropped and the round ends; a round that
                // has already ended stays ended.
                isLoading = isLoading && (adListener != null);

                if (isLoading) {
                    // Report the error only once no network is still loading
                    if (!UnityUtils.getInstance(mContext).isLoading()
                            && !AdmobUtils.getInstance(mContext).isLoading()
                            && !FacebookUtils.getInstance(mContext).isLoading()) {

                        adListener.onError();
                        isLoading = false;
                    }
                }
            }

            @Override
            public void onLoaded() {
                // Only the first load of a round is reported; later ones find isLoading false and
                // are dropped, but each wrapper still keeps its ad for showAds.
                if (isLoading) {
                    if (adListener != null) {
                        adListener.onLoaded();
                        isLoading = false;
                    }
                }
            }

            @Override
            public void onDisplay() {
                super.onDisplay();
            }

            @Override
            public void onClosed() {
                super.onClosed();
            }
        }).loadAds();
    }

    private void loadAdmob() {
        AdmobUtils.getInstance(mContext).setListener(new AdFactoryListener() {
            @Override
            public void onError() {
                // Same handling as the Unity listener; when the load itself has failed, this
                // wrapper's flag is already false, because AdmobUtils clears isLoading before
                // calling onError.
                isLoading = isLoading && (adListener != null);

                if (isLoading) {
                    if (!UnityUtils.getInstance(mContext).isLoading()
                            && !AdmobUtils.getInstance(mContext).isLoading()
                            && !FacebookUtils.getInstance(mContext).isLoading()) {

                        adListener.onError();
                        isLoading = false;
                    }
                }
            }

            @Override
            public void onLoaded() {
                if (isLoading) {
                    if (adListener != null) {
                        adListener.onLoaded();
                        isLoading = false;
                    }
                }
            }

            @Override
            public void onDisplay() {
                super.onDisplay();
            }

            @Override
            public void onClosed() {
                super.onClosed();
            }
        }).loadAds();
    }

    private void loadFan() {
        FacebookUtils.getInstance(mContext).setListener(new AdFactoryListener() {
            @Override
            public void onError() {
                isLoading = isLoading && (adListener != null);

                if (isLoading) {
                    if (!UnityUtils.getInstance(mContext).isLoading()
                            && !AdmobUtils.getInstance(mContext).isLoading()
                            && !FacebookUtils.getInstance(mContext).isLoading()) {

                        adListener.onError();
                        isLoading = false;
                    }
                }
            }

            @Override
            public void onLoaded() {
                if (isLoading) {
                    if (adListener != null) {
                        adListener.onLoaded();
                        isLoading = false;
                    }
                }
            }

            @Override
            public void onDisplay() {
                super.onDisplay();
            }

            @Override
            public void onClosed() {
                super.onClosed();
            }
        }).loadAds();
    }

    public boolean showAds() {
        // When AdChecker refuses, nothing is shown and no wrapper is asked.
        if (!adChecker.checkShowAds()) {
            Log.e(TAG, "showAdss: break pos " + adChecker.getBreakPos());
            return false;
        }

        // AdMob is tried first whichever network won the loading round; setShowAds is recorded
        // only after a wrapper reports that it showed.
        if (AdmobUtils.getInstance(mContext).showAds()) {
            adChecker.setShowAds();
            return true;
        }
        if (FacebookUtils.getInstance(mContext).showAds()) {
            adChecker.setShowAds();
            return true;
        }
        if (UnityUtils.getInstance(mContext).showAds()) {
            adChecker.setShowAds();
            return true;
        }

        // Returns false when no wrapper has an ad ready; no new load is started here.
        return false;
    }
}
