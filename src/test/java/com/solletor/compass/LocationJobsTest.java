/*
 * Tests the compass's location behaviour from a fresh app start. setUp resets the activity's
 * static flags and the host setup, and each test then starts the app through CompassRun, with the
 * permission granted or left as it is. The tests push GPS fixes through CompassRun.fix and
 * rotation-vector events through the sensor shadow. They read the results from views, toasts,
 * started intents and OrientationListener.lastDegrees. Default shared preferences are written
 * directly between steps to change forms, units and the north reference. The share text is read
 * from the intent wrapped inside the chooser.
 */
package com.solletor.compass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.GeomagneticField;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Address;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.solletor.compass.shadows.ShadowPlaceGeocoder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

/**
 * Jobs 3, 5, 6, 7, 11 and 14 from the started app, with the host's part (sensors, permission, GPS,
 * geocoder, location service) given by the run as StartApp gives it.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The app reads its settings from this same default store, so a commit here changes what the
     * running compass does.
     */
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
    private ShadowSensorManager sensors;
    private ShadowLocationManager gps;
    /**
     * Looked up only after StartApp.giveHostPart has run in setUp; every call to turn and send
     * targets this sensor.
     */
    private Sensor rotation;

    @Before
    public void setUp() {
        // The app's process-wide flags, as a new process has them.
        CompassActivity.locationPermissionAsked = false;
        // Both flags are static and survive across tests, so each test resets them here or it
        // would inherit the last test's state.
        CompassActivity.settingsResolutionAllowed = true;
        StartApp.giveHostPart(app);
        SensorManager sensorManager = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        sensors = shadowOf(sensorManager);
        rotation = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
        gps = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
    }

    private ActivityController<CompassActivity> start(boolean permitted) {
        // When permitted is false nothing is revoked, so the permission stays as the run has left
        // it, which is not granted in a new run.
        if (permitted) shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        return CompassRun.start(null);
    }

    /** Lying flat, its top turned the given degrees east of magnetic north. */
    private void turn(float degrees) {
        // For turn(135), half is −67.5° (−1.178 rad) and the values sent are (0, 0, −0.924,
        // 0.383). That is a unit quaternion about the screen's normal, which the app reads as a
        // heading of 135.
        double half = Math.toRadians(-degrees) / 2;
        send(0, 0, (float) Math.sin(half), (float) Math.cos(half));
    }

    private void send(float... values) {
        // Values go in rotation-vector order x, y, z, w, and only to the listeners registered for
        // the rotation sensor.
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(rotation).setValues(values).build(), rotation);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String shared(Activity activity) {
        // clickMenuItem returns false when the activity does not handle the item, so the assertion
        // catches a missing share entry.
        assertTrue(shadowOf(activity).clickMenuItem(R.id.share_item));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The share menu starts a chooser, so the text is inside the intent carried as the
        // chooser's EXTRA_INTENT.
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    @Test
    public void trueNorthAddsTheDeclinationAtTheFix() {
        start(true);
        // A fix comes first because the declination depends on where the device is.
        CompassRun.fix(40.689249, -74.0445);
        turn(135);
        assertEquals(135, OrientationListener.lastDegrees);

        // commit is synchronous, so the next sensor event already sees true north.
        prefs.edit().putBoolean("use_true_north", true).commit();
        turn(135);
        // The expected value uses the same position at altitude 0 and the current time; the sum is
        // rounded because lastDegrees holds whole degrees.
        float declination = new GeomagneticField(40.689249f, -74.0445f, 0, System.currentTimeMillis()).getDeclination();
        assertEquals(Math.round(135 + declination), OrientationListener.lastDegrees);
    }

    @Test
    public void fixShowsCoordinatesAndAddressAndPlaceholdersWithout() {
        Activity activity = start(true).get();
        // With no fix yet, the address shows three placeholder lines made of minus signs (U+2212),
        // not hyphens.
        assertEquals("−−−\n−−−\n−−−", text(activity, R.id.location_field));
        CompassRun.fix(40.689249, -74.0445);
        // 40.689249° gives 40°, then 0.689249 × 60 = 41.355′ gives 41′, then 0.355 × 60 = 21.3″
        // gives 21″. The longitude works the same way: 0.0445 × 60 = 2.67′, and 0.67 × 60 = 40.2″.
        assertEquals("40°41'21\"N", text(activity, R.id.latitude_field));
        assertEquals("74°2'40\"W", text(activity, R.id.longitude_field));
        assertEquals("Liberty Island, New York, NY 10004", text(activity, R.id.location_field));

        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        // The provider change is delivered by the looper; without this idle, neither the
        // placeholders nor the toast would show yet.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("−−−−", text(activity, R.id.latitude_field));
        assertEquals("−−−\n−−−\n−−−", text(activity, R.id.location_field));
        assertEquals(app.getString(R.string.location_off), ShadowToast.getTextOfLatestToast());
        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.location_on), ShadowToast.getTextOfLatestToast());

        // With no active network, a new start toasts no_network, and even after a fix the address
        // keeps its placeholders.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        activity = start(true).get();
        assertEquals(app.getString(R.string.no_network), ShadowToast.getTextOfLatestToast());
        CompassRun.fix(40.689249, -74.0445);
        assertEquals("−−−\n−−−\n−−−", text(activity, R.id.location_field));
    }

    @Test
    public void coordinateAndAddressFormsOfASouthernAndWesternFix() {
        // Each row holds the value written to both form keys, then the expected latitude,
        // longitude and address. In form 3 the address field is empty.
        String[][] forms = {{"2", "33°26.933'S", "70°40.15'W", "Av. Libertador 1, Santiago"},
                {"3", "33.44889°S", "70.66927°W", ""},
                {"1", "33°26'56\"S", "70°40'9\"W", "Santiago\n−\nChile"}};
        Address place = new Address(Locale.US);
        place.setAddressLine(0, "Av. Libertador 1, Santiago");
        place.setLocality("Santiago");
        place.setCountryName("Chile");
        place.setLatitude(-33.44889);
        place.setLongitude(-70.66927);
        // Registered before the start, so it is the place the geocoder returns for the fix below.
        ShadowPlaceGeocoder.addPlace(place);
        Activity activity = start(true).get();
        for (String[] form : forms) {
            prefs.edit().putString("coordinate_form", form[0]).putString("address_form", form[0]).commit();
            // Form 1 traced: 33.44889° gives 26.9334′, so 26′ and 56″. 70.669268° gives 40.156′,
            // so 40′ and 9.4″, shown as 9″.
            CompassRun.fix(-33.44889, -70.669268);
            assertEquals(form[1], text(activity, R.id.latitude_field));
            assertEquals(form[2], text(activity, R.id.longitude_field));
            assertEquals(form[3], text(activity, R.id.location_field));
        }
        // The share text drops the address's placeholder lines.
        assertTrue(shared(activity).endsWith("\nSantiago, Chile\n33°26'56\"S 70°40'9\"W"));

        // A place without an address line, in form 2, shows and shares as "−".
        Address unlined = new Address(Locale.US);
        unlined.setLatitude(-33.5);
        unlined.setLongitude(-70.7);
        ShadowPlaceGeocoder.addPlace(unlined);
        prefs.edit().putString("address_form", "2").commit();
        CompassRun.fix(-33.5, -70.7);
        // A place with no address line cannot fill form 2, so the field shows a single minus sign.
        assertEquals("−", text(activity, R.id.location_field));
        assertTrue(shared(activity).contains("\n−\n"));
    }

    @Test
    public void locationPermissionIsAskedOnceAndItsDenialToasted() {
        CompassActivity activity = start(false).get();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // 10 is the request code the app uses when it asks for the location permission.
        assertEquals(10, request.requestCode);
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, request.requestedPermissions[0]);

        // Stands in for the user's answer. The test calls the callback directly because the shadow
        // does not show a system dialog.
        activity.onRequestPermissionsResult(10, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(app.getString(R.string.location_denied), ShadowToast.getTextOfLatestToast());
        // The second start in the same process does not ask again, which is why setUp clears
        // locationPermissionAsked.
        assertNull(shadowOf(start(false).get()).getLastRequestedPermission());
    }

    @Test
    public void gpsOffStartsOneResolutionAndItsCancelToastsLocationOff() {
        // Switched off before the start, so the app's check for a location setting fails when it
        // first runs.
        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        ActivityController<CompassActivity> controller = start(true);
        // Idling lets the settings check finish and start the resolution with request code 1.
        CompassRun.idle();
        ShadowActivity shadow = shadowOf(controller.get());
        ShadowActivity.IntentSenderRequest resolution = shadow.getLastIntentSenderRequest();
        assertEquals(1, resolution.requestCode);
        // Sending the resolution's intent opens the system location settings, as the user's tap
        // would.
        resolution.send();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadow.getNextStartedActivity().getAction());

        controller.pause().resume();
        CompassRun.idle();
        // Compared by reference: after the pause and resume, the last request is still the same
        // object, so no second resolution was started. settingsResolutionAllowed is what setUp
        // resets for this.
        assertTrue(resolution == shadow.getLastIntentSenderRequest());
        // The user backing out of settings arrives as RESULT_CANCELED for request code 1.
        shadow.callOnActivityResult(1, Activity.RESULT_CANCELED, null);
        assertEquals(app.getString(R.string.location_off), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareTextsOfTheCompassAndLevelPages() {
        CompassActivity activity = start(true).get();
        CompassRun.fix(40.689249, -74.0445);
        turn(135);
        // The lines are the heading with its compass point, then the address on one line, then
        // latitude and longitude in form 1 separated by a space.
        assertEquals("135°SE\nLiberty Island, New York, NY 10004\n40°41'21\"N 74°2'40\"W", shared(activity));

        ((ViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(1);
        // With a = 45° and b = 10°, the four values below square and sum to sin²a + cos²a = 1, so
        // they form a valid rotation vector.
        double a = Math.toRadians(45), b = Math.toRadians(20) / 2;
        // Held upright, turned 20° about the screen's normal.
        send((float) (Math.sin(a) * Math.cos(b)), (float) (-Math.sin(a) * Math.sin(b)),
                (float) (Math.cos(a) * Math.sin(b)), (float) (Math.cos(a) * Math.cos(b)));
        // On the level page the share text reports roll and pitch instead of the heading.
        assertEquals("Roll: -20°\nPitch: -90°", shared(activity));
    }

    @Test
    public void settingsApplyToTheRunningCompass() {
        ActivityController<CompassActivity> controller = start(true);
        CompassActivity activity = controller.get();
        CompassRun.fix(40.689249, -74.0445);
        ((CompassFragment) activity.getSupportFragmentManager().findFragmentById(R.id.compass_fragment))
                .setTarget(0, 40.69, -74.0445);
        // The target is 0.000751° north of the fix, about 83.5 m, which shows as 83m.
        assertEquals("83m", text(activity, R.id.distance_field));

        assertTrue(shadowOf(activity).clickMenuItem(R.id.settings_item));
        PreferencesActivity settings = Robolectric.buildActivity(PreferencesActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        // The compass goes to the background as it would under the settings screen, so the changes
        // below reach a stopped activity.
        controller.pause().stop();
        PreferenceFragment list = (PreferenceFragment) settings.getFragmentManager().findFragmentById(android.R.id.content);
        ((CheckBoxPreference) list.findPreference("keep_screen_on")).setChecked(true);
        // The keep-screen-on flag is already set on the stopped compass's window as soon as the
        // checkbox changes.
        assertTrue((controller.get().getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        ((ListPreference) list.findPreference("coordinate_form")).setValue("3");
        ((ListPreference) list.findPreference("unit_of_distance")).setValue("3");
        ((ListPreference) list.findPreference("compass_color")).setValue("3");
        // Choosing colour 3 also stores the theme names for the settings, main and start screens.
        assertEquals("SettingsTheme.Black", prefs.getString("SETTINGSTHEME", null));
        assertEquals("Theme.Black", ThemeUtils.getThemeName(app));
        assertEquals("StartTheme.Black", ThemeUtils.getStartThemeName(app));

        settings.finish();
        shadowOf(Looper.getMainLooper()).idle();
        // When the compass comes back, it uses the Black theme and coordinate form 3.
        activity = controller.restart().start().resume().get();
        TypedValue color = new TypedValue();
        activity.getTheme().resolveAttribute(R.attr.colorPrimary, color, true);
        // colorPrimary resolving to the black palette's colour shows the new theme is in use.
        assertEquals(ContextCompat.getColor(app, R.color.colorPrimary_black), color.data);
        assertEquals("40.68925°N", text(activity, R.id.latitude_field));
        // 83.5 m × 1.0936 = 91.3, shown as 91yd.
        assertEquals("91yd", text(activity, R.id.distance_field));

        // With the colour kept, the running compass takes the next changes itself, at the next fix.
        controller.pause();
        // Written while paused, with no settings screen and no colour change, so nothing in the
        // activity is recreated.
        prefs.edit().putString("coordinate_form", "2").putString("unit_of_distance", "2").commit();
        controller.resume();
        // The fix is what redraws the fields; until it arrives the old forms stay on screen.
        CompassRun.fix(40.689249, -74.0445);
        assertEquals("40°41.35'N", text(activity, R.id.latitude_field));
        // 83.5 m × 3.2808 = 273.8, shown as 274ft.
        assertEquals("274ft", text(activity, R.id.distance_field));
    }
}
