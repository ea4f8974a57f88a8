// Stand-in for the AdMob SDK's interstitial (no ad server is reached).
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Answers every load on the main thread, to the listener set at that time: no fill unless a test
 * has called setFill(true).
 */
public class InterstitialAd {
    private static boolean fill = false;

    private AdListener listener;
    private boolean loaded = false;

    public InterstitialAd(Context context) {
    }

    /** Only tests call this: whether loads from now on get an ad. */
    public static void setFill(boolean fill) {
        InterstitialAd.fill = fill;
    }

    /**
     * The id is dropped; the SDK requires one before loadAd.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        final boolean filled = fill;
        new Handler(Looper.getMainLooper()).post(() -> {
            loaded = filled;
            if (listener == null) {
                return;
            }
            if (filled) {
                listener.onAdLoaded();
            } else {
                listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    /** Shows a loaded ad once: opened, then closed. */
    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        // Only callbacks are posted; no ad screen opens as with the SDK.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onAdOpened();
                listener.onAdClosed();
            }
        });
    }
}
