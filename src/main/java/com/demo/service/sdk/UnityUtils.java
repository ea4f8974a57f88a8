/*
 * Wraps Unity Ads interstitials behind the AdsFactory contract, using the Context as an Activity.
 * loadAds initializes the SDK with the configured game id and a listener that maps readiness and
 * errors onto the flags and mListener. showAds shows whenever the SDK reports ready and passes an
 * increasing ordinal in mediation metadata.
 */
package com.demo.service.sdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.metadata.MediationMetaData;

public class UnityUtils extends AdsFactory {
    private static final String TAG = "UnityUtils";

    private Activity mActivity;
    /**
     * Static, so the ordinal keeps counting across instances: the first show sends 1, the next
     * sends 2.
     */
    private static int ordinal = 1;
    public static UnityUtils INSTANCE;

    public static UnityUtils getInstance(Context mContext) {
        if (INSTANCE == null) {
            INSTANCE = new UnityUtils(mContext);
        }
        return INSTANCE;
    }

    /**
     * The cast throws ClassCastException unless the Context is an Activity, which
     * UnityAds.initialize and show both take.
     */
    public UnityUtils(Context mContext) {
        super(mContext);
        mActivity = (Activity) mContext;
    }

    public void loadAds() {
        IUnityAdsListener listener = new IUnityAdsListener() {

            @Override
            public void onUnityAdsReady(String placementId) {
                Log.e(TAG, "onUnityAdsReady: ");

                isLoading = false;
                isLoaded = true;

                if (mListener != null) {
                    mListener.onLoaded();
                }
            }

            @Override
            public void onUnityAdsStart(String placementId) {

            }

            @Override
            public void onUnityAdsFinish(String placementId, UnityAds.FinishState state) {
                Log.e(TAG, "onUnityAdsFinish: ");

                // After a finished ad the flags read as loading and not loaded; no request is made
                // here, and mListener is not told that the ad closed.
                isLoading = true;
                isLoaded = false;
            }

            @Override
            public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
                Log.e(TAG, "onUnityAdsError: ");

                isLoading = false;
                isLoaded = false;

                if (mListener != null) {
                    mListener.onError();
                }
            }
        };

        // Initialize runs only when no ad is ready, so this new listener is registered only in
        // that case; an ad already ready is reported as loaded at once, with no request pending.
        if (!UnityAds.isReady()) {
            UnityAds.initialize(mActivity, AdsParamUtils.getUnityInterId(), listener, false);
            isLoading = true;
        } else if (mListener != null) {
            mListener.onLoaded();
        }
    }

    /**
     * Unlike the other wrappers, this does not touch isLoaded; readiness comes from
     * UnityAds.isReady alone.
     */
    public boolean showAds() {
        if (UnityAds.isReady()) {
            MediationMetaData mediationMetaData = new MediationMetaData(mActivity);
            mediationMetaData.setOrdinal(ordinal++);
            mediationMetaData.commit();

            UnityAds.show(mActivity);
            return true;
        }


        return false;
    }

}
