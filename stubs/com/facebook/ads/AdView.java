// Stand-in for the Facebook Audience Network SDK's banner view (no ad server is reached).
package com.facebook.ads;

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
public class AdView extends FrameLayout implements Ad {
    private static boolean fill = false;

    private final AdSize adSize;
    private AdListener listener;

    /**
     * placementId is ignored here; the SDK sends it with each ad request.
     */
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.adSize = adSize;
    }

    /** Only tests call this: whether loads from now on get an ad. */
    public static void setFill(boolean fill) {
        AdView.fill = fill;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * Nothing is fetched: the answer comes from the fill flag read now, posted to the main thread.
     */
    public void loadAd() {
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
                listener.onAdLoaded(this);
            } else {
                listener.onError(this, AdError.NO_FILL);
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

    /** Negative sizes (match parent) pass through unchanged. */
    private int dp(int value) {
        if (value < 0) {
            return value;
        }
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
