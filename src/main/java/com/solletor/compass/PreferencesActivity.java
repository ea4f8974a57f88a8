/*
 * Shows the app settings in the theme chosen for settings, and keeps that theme and the
 * keep-screen-on window flag in step with the shared preferences. onCreate applies the stored
 * settings theme before super.onCreate, sets the recent-apps entry, loads PreferencesFragment and
 * registers for preference changes, which onDestroy undoes. When compass_color changes, the
 * matching settings theme is saved. onResume first aligns compass_color with the main theme and
 * recreates the activity when they differ, so the new theme is read on the next onCreate.
 */
package com.solletor.compass;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.SwitchPreference;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

public class PreferencesActivity extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before super.onCreate so the stored settings theme is in effect when the
        // window and fragment are built.
        setTheme(ThemeUtils.getSettingsTheme(this));

        TypedValue typedValue = new TypedValue();
        // The same TypedValue is reused: colorPrimary is read as a color value, and the icon
        // attribute as a resource id.
        getTheme().resolveAttribute(R.attr.colorPrimary, typedValue, true);
        int colorPrimary = typedValue.data;

        getTheme().resolveAttribute(R.attr.icon, typedValue, true);
        int resId = typedValue.resourceId;

        // TaskDescription needs API 21; it gives the recent-apps entry the app name, the themed
        // icon drawn to a bitmap, and the primary color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ActivityManager.TaskDescription taskDescription = new ActivityManager.TaskDescription(
                    getString(R.string.app_name), drawableToBitmap(ContextCompat.getDrawable(this, resId)), colorPrimary);
            setTaskDescription(taskDescription);
        }

        super.onCreate(savedInstanceState);

        getFragmentManager().beginTransaction()
                .replace(android.R.id.content, new PreferencesFragment())
                .commit();

        if (getActionBar() != null) {
            getActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // Only Samsung devices from API 23 get the status bar set to the theme's colorPrimaryDark.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.MANUFACTURER.equals("samsung")) {
            getWindow().setStatusBarColor(getPrimaryDarkColor());
        }

        // Applied here and again in onSharedPreferenceChanged, so the flag matches the setting
        // both at start and after a toggle.
        if (PreferenceManager.getDefaultSharedPreferences(this)
                .getBoolean("keep_screen_on", false)) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        // Registered for the activity's whole life and removed in onDestroy.
        PreferenceManager.getDefaultSharedPreferences(this)
                .registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    protected void onDestroy() {
        PreferenceManager.getDefaultSharedPreferences(this).unregisterOnSharedPreferenceChangeListener(this);
        super.onDestroy();
    }

    private int getPrimaryDarkColor() {
        TypedValue typedValue = new TypedValue();
        getTheme().resolveAttribute(R.attr.colorPrimaryDark, typedValue, true);
        return typedValue.data;
    }

    /**
     * Draws the drawable at its intrinsic size into a new ARGB_8888 bitmap of the same size.
     */
    private static Bitmap drawableToBitmap(Drawable drawable) {
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.draw(canvas);
        return bitmap;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action-bar up arrow enabled in onCreate closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);

        // Example: a main theme named Theme.Grey maps to "2". If compass_color holds "1", "2" is
        // written, the listener below stores the grey settings theme, and recreate rebuilds the
        // activity with it. On the next pass the values match and nothing happens, which stops
        // recreate from repeating.
        String theme = ThemeUtils.themeToCompassColor(ThemeUtils.getThemeName(this));
        if (!theme.equals(preferences.getString("compass_color", "1"))) {
            preferences.edit()
                    .putString("compass_color", theme)
                    .apply();

            recreate();
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if (key.equals("compass_color")) {
            // Values other than "1" to "3", and a missing key, fall back to the charcoal theme.
            switch (sharedPreferences.getString("compass_color", "1")) {
                case "1":
                    applyTheme(1);
                    break;
                case "2":
                    applyTheme(2);
                    break;
                case "3":
                    applyTheme(3);
                    break;
                default:
                    applyTheme(1);
                    break;
            }
        }

        if (key.equals("keep_screen_on")) {
            if (sharedPreferences.getBoolean("keep_screen_on", false)) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            } else {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        }
    }

    /**
     * Only saves the settings theme; getSettingsTheme reads it when onCreate next runs.
     */
    private void applyTheme(int color) {
        int theme;
        switch (color) {
            case 1:
                theme = R.style.SettingsTheme_Charcoal;
                break;
            case 2:
                theme = R.style.SettingsTheme_Grey;
                break;
            case 3:
                theme = R.style.SettingsTheme_Black;
                break;
            default:
                theme = R.style.SettingsTheme_Charcoal;
                break;
        }

        ThemeUtils.setSettingsTheme(this, theme);
    }

    public static class PreferencesFragment extends PreferenceFragment {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Fills the screen from the preferences XML, then shows the stored color as the
            // summary of compass_color, with charcoal for unknown values.
            addPreferencesFromResource(R.xml.preferences);

            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());

            Preference colorPreference = findPreference("compass_color");

            TypedValue typedValue = new TypedValue();
            getActivity().getTheme().resolveAttribute(R.attr.colorPrimaryDark, typedValue, true);

            switch (preferences.getString("compass_color", "1")) {
                case "1":
                    colorPreference.setSummary(getString(R.string.charcoal));
                    break;
                case "2":
                    colorPreference.setSummary(getString(R.string.grey));
                    break;
                case "3":
                    colorPreference.setSummary(getString(R.string.black));
                    break;
                default:
                    colorPreference.setSummary(getString(R.string.charcoal));
                    break;
            }

            // Without a rotation vector sensor, the accuracy switch is removed from the data
            // category so it is not shown.
            if (((SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE)).getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR) == null) {
                SwitchPreference accuracyPreference = (SwitchPreference) findPreference("accuracy");
                PreferenceCategory dataCategory = (PreferenceCategory) findPreference("data");
                dataCategory.removePreference(accuracyPreference);
            }
        }
    }
}
