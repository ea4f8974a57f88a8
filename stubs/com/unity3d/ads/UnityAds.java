// Stand-in for the Unity Ads SDK (no ad server is reached).
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Answers initialize on the main thread, to the listener it was given: no fill (the error callback,
 * isReady stays false) unless a test has called setFill(true).
 */
public class UnityAds {
    private static final String PLACEMENT_ID = "interstitial";

    private static boolean fill = false;
    private static boolean ready = false;
    private static IUnityAdsListener listener;

    public enum FinishState {
        COMPLETED
    }

    public enum UnityAdsError {
        INITIALIZE_FAILED
    }

    /** Only tests call this: whether initialize from now on gets an ad; an ad ready before is dropped. */
    public static void setFill(boolean fill) {
        UnityAds.fill = fill;
        ready = false;
    }

    public static void initialize(Activity activity, String gameId, IUnityAdsListener listener,
                                  boolean testMode) {
        UnityAds.listener = listener;
        final boolean filled = fill;
        new Handler(Looper.getMainLooper()).post(() -> {
            ready = filled;
            if (filled) {
                listener.onUnityAdsReady(PLACEMENT_ID);
            } else {
                listener.onUnityAdsError(UnityAdsError.INITIALIZE_FAILED, "No fill");
            }
        });
    }

    public static boolean isReady() {
        return ready;
    }

    /** Shows the ready ad once: start, then finish. */
    public static void show(Activity activity) {
        if (!ready) {
            return;
        }
        ready = false;
        final IUnityAdsListener shown = listener;
        new Handler(Looper.getMainLooper()).post(() -> {
            shown.onUnityAdsStart(PLACEMENT_ID);
            // Finish follows straight after start and is always COMPLETED here, whereas the SDK
            // finishes only when the ad ends and can report SKIPPED or ERROR.
            shown.onUnityAdsFinish(PLACEMENT_ID, FinishState.COMPLETED);
        });
    }
}
