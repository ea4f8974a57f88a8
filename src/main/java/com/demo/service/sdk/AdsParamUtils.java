/*
 * Fixed ad settings: the three interstitial ids that the network wrappers read, plus three numeric
 * values. Every getter returns the same literal on each call.
 */
package com.demo.service.sdk;

public class AdsParamUtils {

    public static int getLimitShowAds() {
        int result = 50;

        return result;
    }

    public static long getTimeLastShowAds() {
        long result = 40;

        return result;
    }

    public static int getCountShowAds() {
        int result = 1;

        return result;
    }

    /**
     * If this returned an empty string, AdmobUtils would report onError without creating an ad.
     */
    public static String getAdmobInterId() {
        String result = "YOUR_ADMOB_AD_UNIT_ID";

        return result;
    }

    public static String getFacebookInterId() {
        String result = "YOUR_FACEBOOK_INTERSTITIAL_PLACEMENT_ID";

        return result;
    }

    public static String getUnityInterId() {
        String result = "YOUR_UNITY_GAME_ID";

        return result;
    }
}
