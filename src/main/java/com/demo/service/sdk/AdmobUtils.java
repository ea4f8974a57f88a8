/*
 * Wraps one AdMob interstitial behind the AdsFactory contract. loadAds creates the ad from the
 * configured unit id and requests it unless a request is in flight or an ad is already held. It
 * forwards SDK events to the listener set on it. showAds shows a loaded ad and clears isLoaded.
 * Closing an ad reports onClosed and then asks MasterAds to start a new loading round across all
 * networks.
 */
package com.demo.service.sdk;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class AdmobUtils extends AdsFactory {
    private InterstitialAd admobInterstitialAd;
    public static AdmobUtils INSTANCE;

    /**
     * Creates one shared instance on first use; a later call with another Context still returns
     * the first instance, which keeps its first Context.
     */
    public static AdmobUtils getInstance(Context mContext) {
        if (INSTANCE == null) {
            INSTANCE = new AdmobUtils(mContext);
        }
        return INSTANCE;
    }

    public AdmobUtils(Context mContext) {
        super(mContext);
    }

    public void loadAds() {
        String admobInterID = AdsParamUtils.getAdmobInterId();

        // An empty unit id means no ad is created, and the null check below then reports onError.
        // The ad is created once, so an ad already loaded is kept for showAds.
        if (!admobInterID.equals("") && admobInterstitialAd == null) {
            admobInterstitialAd = new InterstitialAd(mContext);
            admobInterstitialAd.setAdUnitId(admobInterID);
        }

        if (admobInterstitialAd == null) {
            if (mListener != null) {
                mListener.onError();
            }

            return;
        }

        // While a request is in flight nothing new is started; an ad already loaded is reported at
        // once so the caller can show it.
        if (!isLoading) {
            if (isLoaded) {
                if (mListener != null) {
                    mListener.onLoaded();
                }
            } else {
                AdRequest adRequest = new AdRequest.Builder()
                        .addTestDevice("YOUR_TEST_DEVICE_ID").build();
                admobInterstitialAd.loadAd(adRequest);

                isLoading = true;
            }
        }

        // The listener is attached after loadAd on every call, replacing the earlier one; results
        // that arrive later still go through the current mListener field.
        admobInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.e("AdmobUtils", "onAdLoaded: ");

                isLoading = false;
                isLoaded = true;

                if (mListener != null) {
                    mListener.onLoaded();
                }
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();

                if (mListener != null) {
                    mListener.onClosed();
                }

                // Closing starts the next round through MasterAds, which registers new listeners
                // on all three networks.
                MasterAds.getInstance(mContext).loadAds();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.e("AdmobUtils", "onAdFailedToLoad: " + errorCode);

                isLoading = false;
                isLoaded = false;

                if (mListener != null) {
                    mListener.onError();
                }
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();

                if (mListener != null) {
                    mListener.onDisplay();
                }
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
            }
        });
    }

    public boolean showAds() {
        if (admobInterstitialAd != null && admobInterstitialAd.isLoaded() && mContext != null) {

            admobInterstitialAd.show();
            // Clearing isLoaded makes the next loadAds request a fresh ad instead of reporting
            // this one as loaded.
            isLoaded = false;

            return true;
        }

        return false;
    }

}
