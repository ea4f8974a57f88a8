// Stand-in for the Facebook Audience Network SDK's interstitial (no ad server is reached).
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * Answers every load on the main thread, to the listener set at that time: no fill unless a test
 * has called setFill(true). A loaded ad goes stale (invalidated) an hour after it loaded.
 */
public class InterstitialAd implements Ad {
    private static final long VALID_MILLIS = 60 * 60 * 1000;
    private static boolean fill = false;

    private InterstitialAdListener listener;
    private boolean loaded = false;
    private long loadedAt;

    /**
     * Context and placementId are ignored; the SDK uses them to request ads.
     */
    public InterstitialAd(Context context, String placementId) {
    }

    /** Only tests call this: whether loads from now on get an ad. */
    public static void setFill(boolean fill) {
        InterstitialAd.fill = fill;
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        final boolean filled = fill;
        new Handler(Looper.getMainLooper()).post(() -> {
            loaded = filled;
            loadedAt = SystemClock.elapsedRealtime();
            if (listener == null) {
                return;
            }
            if (filled) {
                listener.onAdLoaded(this);
            } else {
                listener.onError(this, AdError.NO_FILL);
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public boolean isAdInvalidated() {
        return loaded && SystemClock.elapsedRealtime() - loadedAt >= VALID_MILLIS;
    }

    /** Shows a loaded ad once: displayed, then dismissed. */
    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        // Only the two callbacks are posted; no full-screen ad activity starts as with the SDK's
        // show.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onInterstitialDisplayed(this);
                listener.onInterstitialDismissed(this);
            }
        });
    }
}
