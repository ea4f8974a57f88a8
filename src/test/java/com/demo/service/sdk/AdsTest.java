package com.demo.service.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.unity3d.ads.UnityAds;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private Activity activity;
    private int loaded;
    private int errors;

    private final AdFactoryListener listener = new AdFactoryListener() {
        @Override
        public void onError() {
            errors++;
        }

        @Override
        public void onLoaded() {
            loaded++;
        }
    };

    @Before
    public void setUp() {
        // The wrappers are singletons and the stand-ins' switches static: each test starts anew.
        MasterAds.INSTANCE = null;
        AdmobUtils.INSTANCE = null;
        FacebookUtils.INSTANCE = null;
        UnityUtils.INSTANCE = null;
        com.google.android.gms.ads.InterstitialAd.setFill(false);
        com.google.android.gms.ads.AdView.setFill(false);
        com.facebook.ads.InterstitialAd.setFill(false);
        com.facebook.ads.AdView.setFill(false);
        UnityAds.setFill(false);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void noFillRoundEndsInOneError() {
        MasterAds.getInstance(activity).setAdListener(listener);
        ShadowLooper.idleMainLooper();

        assertEquals(1, errors);
        assertEquals(0, loaded);
        assertFalse(MasterAds.getInstance(activity).showAds());
    }

    @Test
    public void oneFillingNetworkLoadsOnceAndShowsOnceWithinTheTimeRule() {
        UnityAds.setFill(true);
        MasterAds ads = MasterAds.getInstance(activity).setAdListener(listener);
        ShadowLooper.idleMainLooper();
        assertEquals(1, loaded);
        assertEquals(0, errors);
        // A new round while the ad is still ready answers with it at once.
        ads.loadAds();
        ShadowLooper.idleMainLooper();
        assertEquals(2, loaded);
        assertEquals(0, errors);

        assertTrue(ads.showAds());
        ShadowLooper.idleMainLooper();
        ads.loadAds();
        ShadowLooper.idleMainLooper();
        assertEquals(3, loaded);
        assertFalse(ads.showAds());
        ShadowLooper.idleMainLooper(AdsParamUtils.getTimeLastShowAds(), TimeUnit.SECONDS);
        assertTrue(ads.showAds());
    }

    @Test
    public void loadedAdsOutliveTheRoundsThatFollow() {
        com.google.android.gms.ads.InterstitialAd.setFill(true);
        com.facebook.ads.InterstitialAd.setFill(true);
        MasterAds ads = MasterAds.getInstance(activity).setAdListener(listener);
        ShadowLooper.idleMainLooper();

        // Neither network has anything more to give: a new round, and the one that AdMob's close
        // starts, keep both loaded ads, shown AdMob first, then Facebook.
        com.google.android.gms.ads.InterstitialAd.setFill(false);
        com.facebook.ads.InterstitialAd.setFill(false);
        ads.loadAds();
        ShadowLooper.idleMainLooper();
        assertTrue(ads.showAds());
        ShadowLooper.idleMainLooper(AdsParamUtils.getTimeLastShowAds(), TimeUnit.SECONDS);
        ads.showAds();
        assertTrue(ads.showAds());
    }

    @Test
    public void facebookAnsweringFirstIsTheRoundsOneResultAndIsFetchedAnewOnceStale() {
        com.facebook.ads.InterstitialAd.setFill(true);
        MasterAds ads = MasterAds.getInstance(activity).setAdListener(listener);
        ShadowLooper.idleMainLooper();
        // The other two networks' errors after it end no second result.
        assertEquals(1, loaded);
        assertEquals(0, errors);

        ShadowLooper.idleMainLooper(1, TimeUnit.HOURS);
        assertFalse(ads.showAds());
        ads.loadAds();
        ShadowLooper.idleMainLooper();
        assertTrue(ads.showAds());
    }

    @Test
    public void checkerLimitTimeAndCountRulesEachRefuse() {
        Context context = RuntimeEnvironment.getApplication();
        AdChecker checker = new AdChecker(context);
        assertTrue(checker.checkShowAds());

        checker.setShowAds();
        ShadowLooper.idleMainLooper(AdsParamUtils.getTimeLastShowAds() - 1, TimeUnit.SECONDS);
        assertFalse(checker.checkShowAds());
        assertEquals(AdChecker.BREAK_TIME, checker.getBreakPos());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(checker.checkShowAds());

        checker.setShowAds();
        ShadowLooper.idleMainLooper(AdsParamUtils.getTimeLastShowAds(), TimeUnit.SECONDS);
        assertFalse(checker.checkShowAds());
        assertEquals(AdChecker.BREAK_COUNT, checker.getBreakPos());
        assertTrue(checker.checkShowAds());

        for (int shows = 2; shows < AdsParamUtils.getLimitShowAds(); shows++) {
            checker.setShowAds();
        }
        // Past the time and count rules, only the limit is left to refuse, across a restart too.
        ShadowLooper.idleMainLooper(AdsParamUtils.getTimeLastShowAds(), TimeUnit.SECONDS);
        checker.checkShowAds();
        AdChecker restarted = new AdChecker(context);
        assertFalse(restarted.checkShowAds());
        assertEquals(AdChecker.BREAK_LIMIT, restarted.getBreakPos());
    }

    private static String bannerText(BannerAd banner) {
        return ((TextView) ((ViewGroup) banner.getChildAt(0)).getChildAt(0)).getText().toString();
    }

    @Test
    public void bannerStaysGoneWithoutFillThenFallsBackToAdmob() {
        BannerAd empty = new BannerAd(activity);
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, empty.getVisibility());
        assertEquals(0, empty.getChildCount());

        com.google.android.gms.ads.AdView.setFill(true);
        BannerAd banner = new BannerAd(activity);
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(1, banner.getChildCount());
        assertTrue(banner.getChildAt(0) instanceof com.google.android.gms.ads.AdView);
        assertEquals("Ad", bannerText(banner));
    }

    @Test
    public void bannerShowsFacebookOnFill() {
        com.facebook.ads.AdView.setFill(true);
        com.google.android.gms.ads.AdView.setFill(true);
        BannerAd banner = new BannerAd(activity);
        ShadowLooper.idleMainLooper();

        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(1, banner.getChildCount());
        assertTrue(banner.getChildAt(0) instanceof com.facebook.ads.AdView);
        assertEquals("Ad", bannerText(banner));
    }
}
