/*
 * Drives the compass app end to end under Robolectric. StartActivity forwards the launch intent to
 * CompassActivity, and the tests feed shadow sensor events and read back what the views draw or
 * show. A sensor exists only if a test adds it to the shadow SensorManager before launching, so
 * each test chooses which readings the app can use. Rotation vectors are built as quaternions by
 * upright() and flat() and sent to every listener of that sensor. Results are checked through
 * drawn text, view visibility, pager position and CompassActivity's static page fields.
 */
package com.solletor.compass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's jobs through StartActivity and CompassActivity, with the device's sensors given by the
 * run.
 */
@RunWith(RobolectricTestRunner.class)
public class CompassActivityTest {
    /**
     * Shadow of the application's SensorManager, fetched again before each test; sensors and
     * listeners are added to and read from it.
     */
    private ShadowSensorManager sensors;

    @Before
    public void setUp() {
        sensors = shadowOf((SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE));
    }

    /**
     * Every test calls this before launch, so the sensors are already present when the activity
     * sets up.
     */
    private Sensor addSensor(int type) {
        Sensor sensor = ShadowSensor.newInstance(type);
        sensors.addSensor(sensor);
        return sensor;
    }

    /** Launches StartActivity as a shortcut or the launcher does, and follows it into CompassActivity. */
    private CompassActivity launch(String action) {
        // setup() runs create, start and resume. StartActivity must have started CompassActivity
        // and be finishing, and the forwarded intent builds CompassActivity so that the action
        // carries over.
        StartActivity start = Robolectric.buildActivity(StartActivity.class, new Intent(action)).setup().get();
        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(CompassActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(start.isFinishing());
        return Robolectric.buildActivity(CompassActivity.class, next).setup().get();
    }

    private void send(Sensor sensor, float... values) {
        // Sends one event to every listener registered for this sensor, with values in the order
        // given.
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(sensor).setValues(values).build(), sensor);
    }

    /**
     * Rotation vector of a device held upright (turned 90° about the world's east axis), then turned
     * by the given degrees about its screen's normal.
     */
    private static float[] upright(float degrees) {
        // Quaternion (x, y, z, w) of a 90° turn about X (half angle a = 45°) composed with a turn
        // by degrees about the device's Z axis (half angle b). For degrees 0 it is (sin 45°, 0, 0,
        // cos 45°) ≈ (0.707, 0, 0, 0.707).
        double a = Math.toRadians(45), b = Math.toRadians(degrees) / 2;
        return new float[]{(float) (Math.sin(a) * Math.cos(b)), (float) (-Math.sin(a) * Math.sin(b)),
                (float) (Math.cos(a) * Math.sin(b)), (float) (Math.cos(a) * Math.cos(b))};
    }

    /** Rotation vector of a device lying flat, then tilted the given degrees about its X axis. */
    private static float[] flat(float degrees) {
        double b = Math.toRadians(degrees) / 2;
        // Half-angle quaternion about X: flat(0) is (0, 0, 0, 1), the identity, and flat(2) is
        // about (0.01745, 0, 0, 0.99985).
        return new float[]{(float) Math.sin(b), 0, 0, (float) Math.cos(b)};
    }

    /** The texts that a view draws, in order. */
    private static List<String> drawnTexts(View view) {
        // The legacy canvas shadow records each drawText call, so drawing onto a bare Canvas
        // yields the texts in draw order.
        Canvas canvas = new Canvas();
        view.draw(canvas);
        ShadowLegacyCanvas shadow = Shadow.extract(canvas);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < shadow.getTextHistoryCount(); i++) texts.add(shadow.getDrawnTextEvent(i).text);
        return texts;
    }

    /**
     * Classes of the listeners registered right now; used to tell which page has which listener
     * registered.
     */
    private List<Class<?>> listenerClasses() {
        List<Class<?>> classes = new ArrayList<>();
        for (SensorEventListener listener : sensors.getListeners()) classes.add(listener.getClass());
        return classes;
    }

    @Test
    public void launchPassesEachShortcutActionOn() {
        // A plain launch opens page 0 with no navigation sheet.
        CompassActivity plain = launch(Intent.ACTION_MAIN);
        assertEquals(0, ((ViewPager) plain.findViewById(R.id.view_pager)).getCurrentItem());
        assertEquals(null, plain.getSupportFragmentManager().findFragmentByTag("navigation"));

        CompassActivity navigation = launch("com.solletor.compass.navigation");
        Fragment sheet = navigation.getSupportFragmentManager().findFragmentByTag("navigation");
        // The navigation action must open a StartNavigationSheet under the tag "navigation", with
        // its dialog showing.
        assertTrue(sheet instanceof StartNavigationSheet && ((StartNavigationSheet) sheet).getDialog().isShowing());

        CompassActivity level = launch("com.solletor.compass.level");
        assertEquals(1, ((ViewPager) level.findViewById(R.id.view_pager)).getCurrentItem());
        // The level action opens page 1, and the static fields record that the compass page is not
        // shown.
        assertEquals(1, CompassActivity.currentPage);
        assertFalse(CompassActivity.compassPageShown);
    }

    @Test
    public void accelerometerAndMagnetometerTurnIntoHeadingAndDirection() {
        Sensor accelerometer = addSensor(Sensor.TYPE_ACCELEROMETER);
        Sensor magnetometer = addSensor(Sensor.TYPE_MAGNETIC_FIELD);
        CompassActivity activity = launch(Intent.ACTION_MAIN);
        // Lying flat with its top to the east: magnetic north is on the device's left.
        send(accelerometer, 0, 0, 9.81f);
        // Gravity along +Z means the device lies flat. The field (−20, 0, −40) has its horizontal
        // part along −X, the device's left, so the top points east: "E" is drawn first, then
        // "90°".
        send(magnetometer, -20, 0, -40);
        List<String> texts = drawnTexts(activity.findViewById(R.id.compass_view));
        assertEquals("E", texts.get(0));
        assertEquals("90°", texts.get(1));
    }

    @Test
    public void lowAccuracyShowsCalibrationUntilHigh() {
        addSensor(Sensor.TYPE_ACCELEROMETER);
        addSensor(Sensor.TYPE_MAGNETIC_FIELD);
        Sensor rotation = addSensor(Sensor.TYPE_ROTATION_VECTOR);
        CompassActivity activity = launch(Intent.ACTION_MAIN);
        CompassCalibrationView calibrationView = activity.findViewById(R.id.compass_calibration_view);
        TextView hint = activity.findViewById(R.id.calibration_field);

        // Iterates over a copy, so the loop stays valid if a callback changes the registrations.
        for (SensorEventListener listener : new ArrayList<>(sensors.getListeners()))
            listener.onAccuracyChanged(rotation, SensorManager.SENSOR_STATUS_ACCURACY_LOW);
        // Low accuracy swaps the compass view for the calibration view and shows the first hint.
        assertEquals(View.VISIBLE, calibrationView.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.compass_view).getVisibility());
        assertEquals(activity.getString(R.string.calibration_first_hint), hint.getText().toString());

        // Held upright and turned a full circle about the screen's normal in 1° steps: the whole
        // second ring is marked, and the next reading switches the hint.
        for (int degrees = 0; degrees <= 361; degrees++) send(rotation, upright(degrees));
        assertEquals(180, calibrationView.getRollTickCount());
        assertEquals(activity.getString(R.string.calibration_second_hint), hint.getText().toString());

        for (SensorEventListener listener : new ArrayList<>(sensors.getListeners()))
            listener.onAccuracyChanged(rotation, SensorManager.SENSOR_STATUS_ACCURACY_HIGH);
        // High accuracy reverses the swap and resets the tick count and the hint, so a later drop
        // in accuracy starts calibration over.
        assertEquals(View.GONE, calibrationView.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.compass_view).getVisibility());
        assertEquals(0, calibrationView.getRollTickCount());
        assertEquals(activity.getString(R.string.calibration_first_hint), hint.getText().toString());
    }

    @Test
    public void levelShowsRollFromRotationVectorWithDecimalsOnlyWithAccuracy() {
        Sensor rotation = addSensor(Sensor.TYPE_ROTATION_VECTOR);
        CompassActivity activity = launch("com.solletor.compass.level");
        View level = activity.findViewById(R.id.attitude_indicator);
        send(rotation, upright(30.3f));
        // Rolling 30.3° shows as −30°, with no decimals by default; the expected minus is U+2212,
        // so a hyphen-minus would not match.
        assertTrue(drawnTexts(level).contains("−30°"));

        // commit() writes synchronously, so the preference is already stored when the next reading
        // arrives.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("accuracy", true).commit();
        send(rotation, upright(30.3f));
        // After a fresh reading with the "accuracy" preference on, the same roll shows one
        // decimal.
        assertTrue(drawnTexts(level).contains("−30.3°"));
    }

    @Test
    public void levelEasesToVerticalOnlyWhileTheReadingsStayThere() {
        Sensor rotation = addSensor(Sensor.TYPE_ROTATION_VECTOR);
        View level = launch("com.solletor.compass.level").findViewById(R.id.attitude_indicator);
        // Flat, then at once 2° off: the ease toward vertical yields to the reading.
        send(rotation, flat(0));
        send(rotation, flat(2));
        // Runs the main looper's scheduled work for one second, letting any easing in progress
        // finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The first drawn text is checked: it must follow the latest reading, not the ease toward
        // vertical.
        assertEquals("−2°", drawnTexts(level).get(0));

        // Flat again after the flash was cut short: the pitch eases to vertical once more.
        send(rotation, flat(0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("0°", drawnTexts(level).get(0));
    }

    @Test
    public void rotationCallbackSetAgainAfterAStopRegistersAgain() {
        addSensor(Sensor.TYPE_ROTATION_VECTOR);
        // The listener is built directly on the launched activity. Setting the callback again
        // after stopInclination() must register the same listener with the SensorManager again.
        RotationSensorListener listener = new RotationSensorListener(launch(Intent.ACTION_MAIN));
        RotationSensorListener.RotationCallback callback = (pitch, roll) -> { };
        listener.setRotationCallback(callback);
        listener.stopInclination();
        listener.setRotationCallback(callback);
        assertTrue(sensors.getListeners().contains(listener));
    }

    @Test
    public void eachPageRunsItsSensorsOnlyWhileShown() {
        addSensor(Sensor.TYPE_ACCELEROMETER);
        addSensor(Sensor.TYPE_MAGNETIC_FIELD);
        addSensor(Sensor.TYPE_ROTATION_VECTOR);
        CompassActivity activity = launch(Intent.ACTION_MAIN);
        ViewPager pager = activity.findViewById(R.id.view_pager);
        assertTrue(listenerClasses().contains(OrientationListener.class));
        assertFalse(listenerClasses().contains(RotationSensorListener.class));

        // Switching pages moves the registrations: page 1 holds only RotationSensorListener, and
        // page 0 only OrientationListener.
        pager.setCurrentItem(1);
        assertEquals(1, CompassActivity.currentPage);
        assertFalse(listenerClasses().contains(OrientationListener.class));
        assertTrue(listenerClasses().contains(RotationSensorListener.class));

        pager.setCurrentItem(0);
        assertTrue(CompassActivity.compassPageShown);
        assertTrue(listenerClasses().contains(OrientationListener.class));
        assertFalse(listenerClasses().contains(RotationSensorListener.class));
    }
}
