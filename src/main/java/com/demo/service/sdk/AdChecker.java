package com.demo.service.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.format.DateUtils;

/**
 * Decides whether an interstitial may show now, from AdsParamUtils' figures: at most
 * getLimitShowAds shows in all, then after each show at least getTimeLastShowAds seconds and more
 * than getCountShowAds show calls before the next. The state lives in the default
 * SharedPreferences, so it holds across starts.
 */
public class AdChecker {
    public static final int BREAK_NONE = 0;
    public static final int BREAK_LIMIT = 1;
    public static final int BREAK_TIME = 2;
    public static final int BREAK_COUNT = 3;

    private static final String KEY_SHOW_COUNT = "ads_show_count";
    private static final String KEY_LAST_SHOW_TIME = "ads_last_show_time";
    private static final String KEY_CALLS_SINCE_SHOW = "ads_calls_since_show";

    private final SharedPreferences preferences;
    private int breakPos = BREAK_NONE;

    public AdChecker(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Every call counts as a show call; the rules are checked in the order limit, time, count, and
     * the first that refuses is kept for getBreakPos.
     */
    public boolean checkShowAds() {
        int shows = preferences.getInt(KEY_SHOW_COUNT, 0);
        int calls = preferences.getInt(KEY_CALLS_SINCE_SHOW, 0) + 1;
        preferences.edit().putInt(KEY_CALLS_SINCE_SHOW, calls).apply();

        // The time since boot; a last show time above it is from before a restart and has passed.
        long now = SystemClock.elapsedRealtime();
        long lastShow = preferences.getLong(KEY_LAST_SHOW_TIME, 0);

        if (shows >= AdsParamUtils.getLimitShowAds()) {
            breakPos = BREAK_LIMIT;
        } else if (shows > 0 && now >= lastShow
                && now - lastShow < AdsParamUtils.getTimeLastShowAds() * DateUtils.SECOND_IN_MILLIS) {
            breakPos = BREAK_TIME;
        } else if (shows > 0 && calls <= AdsParamUtils.getCountShowAds()) {
            breakPos = BREAK_COUNT;
        } else {
            breakPos = BREAK_NONE;
        }

        return breakPos == BREAK_NONE;
    }

    /**
     * The rule that refused the last checkShowAds, or BREAK_NONE when it allowed the show.
     */
    public int getBreakPos() {
        return breakPos;
    }

    /**
     * Records a show: one more towards the limit, and the time and count rules start again.
     */
    public void setShowAds() {
        preferences.edit()
                .putInt(KEY_SHOW_COUNT, preferences.getInt(KEY_SHOW_COUNT, 0) + 1)
                .putLong(KEY_LAST_SHOW_TIME, SystemClock.elapsedRealtime())
                .putInt(KEY_CALLS_SINCE_SHOW, 0)
                .apply();
    }
}
