package com.demo.service.sdk;

import android.content.Context;
import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

/**
 * Singleton wrapper for one Facebook interstitial, with the same load state rules as the AdMob
 * wrapper.
 */
public class FacebookUtils extends AdsFactory {
    private static final String TAG = "FacebookUtils";

    private InterstitialAd fbInterstitialAd;
    public static FacebookUtils INSTANCE;

    /**
     * The first call creates the instance; the context passed on later calls is ignored.
     */
    public static FacebookUtils getInstance(Context mContext) {
        if (INSTANCE == null) {
            INSTANCE = new FacebookUtils(mContext);
        }
        return INSTANCE;
    }

    public FacebookUtils(Context mContext) {
        super(mContext);
    }

    public void loadAds() {
        String fbInterID = AdsParamUtils.getFacebookInterId();

        // An empty placement id means no ad is created, and the null check below reports onError.
        // The ad is created once, so an ad already loaded is kept for showAds.
        if (!fbInterID.equals("") && fbInterstitialAd == null) {
            fbInterstitialAd = new InterstitialAd(mContext,
                    fbInterID);
        }

        if (fbInterstitialAd == null) {
            if (mListener != null) {
                mListener.onError();
            }
            return;
        }

        // Here the listener is attached before loadAd is called further down.
        fbInterstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial ad displayed callback
                Log.e(TAG, "Interstitial ad displayed.");

                if (mListener != null) {
                    mListener.onDisplay();
                }
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
                Log.e(TAG, "Interstitial ad dismissed.");

                if (mListener != null) {
                    mListener.onClosed();
                }

                // Dismissal starts a new load round on all three networks through MasterAds.
                MasterAds.getInstance(mContext).loadAds();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                Log.e(TAG, "Interstitial ad failed to load: " + adError.getErrorMessage());

                // Clearing both flags lets the next loadAds issue a new request instead of
                // waiting.
                isLoading = false;
                isLoaded = false;

                if (mListener != null) {
                    mListener.onError();
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                Log.e(TAG, "Interstitial ad is loaded and ready to be displayed!");

                isLoading = false;
                isLoaded = true;

                if (mListener != null) {
                    mListener.onLoaded();
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
                Log.e(TAG, "Interstitial ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
                Log.e(TAG, "Interstitial ad impression logged!");
            }
        });

        // While a request is in flight nothing new starts; an already loaded ad is reported as
        // loaded at once.
        if (!isLoading) {
            if (isLoaded) {
                if (mListener != null) {
                    mListener.onLoaded();
                }
            } else {
                fbInterstitialAd.loadAd();
                isLoading = true;
            }
        }
    }

    public boolean showAds() {
        Log.e(TAG, "showAds: show ads masteradmob");

        if (fbInterstitialAd != null && fbInterstitialAd.isAdLoaded()) {
            // An ad the SDK has invalidated is not shown and the call reports false; it no longer
            // counts as loaded, so the next loadAds fetches a new one.
            if (fbInterstitialAd.isAdInvalidated()) {
                isLoaded = false;
                return false;
            } else {
                // Cleared before show so the next loadAds fetches a new ad rather than reporting
                // this one.
                isLoaded = false;
                fbInterstitialAd.show();

                return true;
            }
        }

        return false;
    }

}
