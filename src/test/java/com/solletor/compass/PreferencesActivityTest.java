/*
 * Drives PreferencesActivity under Robolectric and checks three settings: the compass colour list,
 * which stores a settings theme name and shows the chosen colour as its summary; the accuracy
 * entry, which is there only when a rotation vector sensor exists; and the keep-screen-on box,
 * which sets and clears the window flag. open builds a fresh activity on each call and keeps it in
 * the activity field, so later checks on the window or theme always refer to the latest opening.
 */
package com.solletor.compass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class PreferencesActivityTest {

    private PreferencesActivity activity;

    private PreferenceFragment open() {
        // setup runs create, start and resume, so the preference fragment has been added by the
        // time it is looked up.
        activity = Robolectric.buildActivity(PreferencesActivity.class).setup().get();
        // The fragment is found by android.R.id.content, so the activity must place it in the
        // content view.
        return (PreferenceFragment) activity.getFragmentManager().findFragmentById(android.R.id.content);
    }

    @Test
    public void colourChoiceStoresTheSettingsThemeAndShowsItsSummary() {
        Context context = RuntimeEnvironment.getApplication();
        PreferenceFragment fragment = open();
        ListPreference color = (ListPreference) fragment.findPreference("compass_color");
        // With no colour stored yet, the summary shows charcoal.
        assertEquals(context.getString(R.string.charcoal), color.getSummary());

        // Value 3 is the black entry; choosing it must store the matching settings theme under
        // SETTINGSTHEME.
        color.setValue("3");
        assertEquals("SettingsTheme.Black", PreferenceManager.getDefaultSharedPreferences(context)
                .getString("SETTINGSTHEME", null));

        // The main theme follows the choice (CompassActivity's part); the next opening is black.
        ThemeUtils.setThemeName(context, R.style.Theme_Black);
        // Reopening applies the stored themes, so both the summary and the resolved colorPrimary
        // must now be black.
        fragment = open();
        assertEquals(context.getString(R.string.black), fragment.findPreference("compass_color").getSummary());
        TypedValue value = new TypedValue();
        activity.getTheme().resolveAttribute(R.attr.colorPrimary, value, true);
        assertEquals(ContextCompat.getColor(context, R.color.colorPrimary_black), value.data);
    }

    @Test
    public void accuracySwitchNeedsARotationVectorSensor() {
        // With no rotation vector sensor registered, the accuracy entry is absent.
        assertNull(open().findPreference("accuracy"));

        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ROTATION_VECTOR));
        // A new activity is opened so the sensor list is consulted again after the sensor was
        // added.
        assertNotNull(open().findPreference("accuracy"));
    }

    @Test
    public void keepScreenOnSetsAndClearsTheWindowFlag() {
        CheckBoxPreference keep = (CheckBoxPreference) open().findPreference("keep_screen_on");
        int flag = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;

        // Checking the box must change the flag at once, without reopening the screen.
        keep.setChecked(true);
        assertTrue((activity.getWindow().getAttributes().flags & flag) != 0);
        keep.setChecked(false);
        assertEquals(0, activity.getWindow().getAttributes().flags & flag);
    }
}
