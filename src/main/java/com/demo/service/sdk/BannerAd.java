/*
 * A layout that shows a banner only after one has loaded. It starts hidden and requests a Facebook
 * banner from its constructor; on a Facebook error it requests an AdMob banner instead. Whichever
 * banner loads replaces any child views and makes the layout visible, while an AdMob failure
 * leaves it hidden. destroyAds releases whichever banner views were created.
 */
package com.demo.service.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class BannerAd extends RelativeLayout {
    private Context mContext;
    private AdView admobBanner;
    private com.facebook.ads.AdView fbBanner;
    private boolean isReloadFB = false;

    public BannerAd(Context context) {
        super(context);
        this.setVisibility(View.GONE);

        mContext = context;
        showFBBanner();

        // Full width and wrap-content height, centered when the parent is a LinearLayout.
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        linearParams.gravity = Gravity.CENTER;

        setLayoutParams(linearParams);
    }

    public BannerAd(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setVisibility(View.GONE);

        mContext = context;
        // The XML constructor starts the same Facebook-first load as the code constructor.
        showFBBanner();

        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        linearParams.gravity = Gravity.CENTER;

        setLayoutParams(linearParams);
    }

    private void showAdmobBanner() {
        // Builds a new AdView on each call; its only caller is the Facebook error callback.
        admobBanner = new AdView(mContext);
        admobBanner.setAdSize(AdSize.BANNER);
        admobBanner.setAdUnitId("YOUR_ADMOB_AD_UNIT_ID");

        AdRequest adRequest = new AdRequest.Builder().build();
        admobBanner.loadAd(adRequest);

        admobBanner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // removeAllViews drops any banner shown before, so only this banner remains a
                // child.
                removeAllViews();
                addView(admobBanner);
                setVisibility(View.VISIBLE);
            }

            // An AdMob failure is not handled, so the layout stays GONE when both networks fail.
            @Override
            public void onAdFailedToLoad(int errorCode) {
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdClosed() {
            }
        });
    }

    private void showFBBanner() {
        // The placement id and the BANNER_HEIGHT_50 size are fixed here; loading starts only with
        // loadAd at the end, after the listener is attached.
        fbBanner = new com.facebook.ads.AdView(mContext, "YOUR_FACEBOOK_BANNER_PLACEMENT_ID", com.facebook.ads.AdSize.BANNER_HEIGHT_50);
        fbBanner.setAdListener(new com.facebook.ads.AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // Fall back to AdMob when the Facebook banner fails
                showAdmobBanner();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                removeAllViews();
                addView(fbBanner);
                setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });

        fbBanner.loadAd();
    }

    /**
     * Releases the Facebook banner and the AdMob banner, each if one was created.
     */
    public void destroyAds() {
        if (fbBanner != null) {
            fbBanner.destroy();
        }
        if (admobBanner != null) {
            admobBanner.destroy();
        }
    }

    /**
     * Looks up a view id resource by name in the app's package; Resources.getIdentifier returns 0
     * when no such id exists.
     */
    public static int getIdFromName(Context context, String idName) {
        int id = context.getResources().getIdentifier(idName, "id", context.getPackageName());
        return id;
    }
}
