// Stand-in for the AdMob SDK's banner view (no ad server is reached).
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * On fill shows a plain placeholder of the banner's size with the word "Ad"; no fill unless a test
 * has called setFill(true).
 */
public class AdView extends FrameLayout {
    private static boolean fill = false;

    private AdListener listener;
    /**
     * Preset to BANNER, whereas the SDK's AdView refuses loadAd until a size is set.
     */
    private AdSize adSize = AdSize.BANNER;

    public AdView(Context context) {
        super(context);
    }

    /** Only tests call this: whether loads from now on get an ad. */
    public static void setFill(boolean fill) {
        AdView.fill = fill;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    /**
     * The id is dropped; the SDK's AdView requires one before loading.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * The request is ignored.
     */
    public void loadAd(AdRequest request) {
        final boolean filled = fill;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (filled) {
                removeAllViews();
                addView(placeholder(), new LayoutParams(dp(adSize.widthDp), dp(adSize.heightDp)));
            }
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

    public void destroy() {
        listener = null;
        removeAllViews();
    }

    private TextView placeholder() {
        TextView text = new TextView(getContext());
        text.setText("Ad");
        text.setGravity(Gravity.CENTER);
        text.setBackgroundColor(Color.LTGRAY);
        return text;
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
