package com.solletor.compass;

import android.content.Context;
import android.preference.PreferenceManager;

import androidx.core.content.ContextCompat;

/**
 * Themes are stored by resource entry name rather than numeric ID, since IDs are regenerated
 * between builds; getIdentifier turns the names back into IDs.
 */
class ThemeUtils {
    /**
     * Get selected splash screen theme
     *
     * @param context context
     * @return selected theme
     */
    static int getStartTheme(Context context) {
        int theme = context.getResources().getIdentifier(PreferenceManager.getDefaultSharedPreferences(context)
                .getString("STARTTHEME", context.getResources().getResourceEntryName(R.style.StartTheme_Charcoal)),
                "style", context.getPackageName());
        // getIdentifier returns 0 for an unknown name, so a stored value naming a style that no
        // longer exists falls back to Charcoal.
        if (theme <= 0) theme = R.style.StartTheme_Charcoal;
        return theme;
    }

    /**
     * Convert theme name to a preference value
     *
     * @param theme current theme name
     * @return converted theme
     */
    static String themeToCompassColor(String theme) {
        // Matches entry names written with dots, the form behind R fields such as
        // R.style.Theme_Grey. Both main and settings names are accepted; any other name, including
        // start themes, gives "1".
        switch (theme) {
            case "Theme.Grey":
            case "SettingsTheme.Grey":
                return "2";
            case "Theme.Black":
            case "SettingsTheme.Black":
                return "3";
            default:
                return "1";
        }
    }

    /**
     * Save selected splash theme
     *
     * @param context context
     * @param theme   theme to save
     */
    static void setStartTheme(Context context, int theme) {
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putString("STARTTHEME", context.getResources().getResourceEntryName(theme))
                .apply();
    }

    /**
     * Get name of selected splash theme
     *
     * @param context context
     * @return name of selected splash theme
     */
    static String getStartThemeName(Context context) {
        // Returns the stored name without checking that the style still exists.
        return PreferenceManager.getDefaultSharedPreferences(context).getString("STARTTHEME",
                context.getResources().getResourceEntryName(R.style.StartTheme_Charcoal));
    }

    /**
     * Save selected main theme
     *
     * @param context context
     * @param theme   theme to save
     */
    static void setThemeName(Context context, int theme) {
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putString("THEME", context.getResources().getResourceEntryName(theme))
                .apply();
    }

    /**
     * Get selected main theme
     *
     * @param context context
     * @return selected theme ID
     */
    static int getTheme(Context context) {
        int theme = context.getResources().getIdentifier(PreferenceManager.getDefaultSharedPreferences(context)
                .getString("THEME", context.getResources().getResourceEntryName(R.style.Theme_Charcoal)),
                "style", context.getPackageName());
        if (theme <= 0) theme = R.style.Theme_Charcoal;
        return theme;
    }

    /**
     * Save selected theme for settings
     *
     * @param context context
     * @param theme   theme to set
     */
    static void setSettingsTheme(Context context, int theme) {
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putString("SETTINGSTHEME", context.getResources().getResourceEntryName(theme))
                .apply();
    }

    /**
     * Get selected main theme name
     *
     * @param context context
     * @return name
     */
    static String getThemeName(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString("THEME", context.getResources().getResourceEntryName(R.style.Theme_Charcoal));
    }

    /**
     * Get selected theme for settings
     *
     * @param context context
     * @return theme ID
     */
    static int getSettingsTheme(Context context) {
        int theme = context.getResources().getIdentifier(PreferenceManager.getDefaultSharedPreferences(context)
                .getString("SETTINGSTHEME", context.getResources().getResourceEntryName(R.style.SettingsTheme_Charcoal)),
                "style", context.getPackageName());
        if (theme <= 0) theme = R.style.SettingsTheme_Charcoal;
        return theme;
    }

    /**
     * Get primary UI color depending on selected theme
     *
     * @param context context
     * @return primary theme color
     */
    static int getPrimaryColor(Context context) {
        int color;

        // Only main theme names are matched; any other name gives the charcoal color.
        switch (getThemeName(context)) {
            case "Theme.Grey":
                color = R.color.colorPrimary_grey;
                break;
            case "Theme.Black":
                color = R.color.colorPrimary_black;
                break;
            default:
                color = R.color.colorPrimary_charcoal;
                break;
        }

        return ContextCompat.getColor(context, color);
    }

    /**
     * Get primary dark UI color depending on selected theme
     *
     * @param context context
     * @return primary dark theme color
     */
    static int getPrimaryDarkColor(Context context) {
        int color;

        switch (getThemeName(context)) {
            case "Theme.Grey":
                color = R.color.colorPrimaryDark_grey;
                break;
            case "Theme.Black":
                color = R.color.colorPrimaryDark_black;
                break;
            default:
                color = R.color.colorPrimaryDark_charcoal;
                break;
        }

        return ContextCompat.getColor(context, color);
    }
}
