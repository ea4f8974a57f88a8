/*
 * Runs the whole app on a simulated device: giveHostPart registers sensors, GPS, a geocoder place
 * and a location service binding, then CompassRun launches the compass, a GPS fix and one rotation
 * vector reading are sent, and the fields they fed are printed and the frame is saved as a PNG.
 * giveHostPart runs before the launch, so the sensors and services already exist when the activity
 * starts. drawFrame is called once before any reading and again after them, since each call both
 * lays the window out again and renders it.
 */
package com.solletor.compass;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Address;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solletor.compass.shadows.ShadowPlaceGeocoder;
import com.google.android.gms.locationservice.LocationServiceStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Locale;

/**
 * The app's start, not a test: StartActivity launched as the launcher does, followed into
 * CompassActivity, with the host's part (sensors, permission, GPS fix, geocoder, location service)
 * given by this run. Prints the screen's texts and writes target/compass-screen.png.
 * Run: mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        giveHostPart(app);
        SensorManager sensorManager = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        // The event below must name this same sensor, because sendSensorEventToListeners delivers
        // only to listeners registered for it.
        Sensor rotation = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);

        CompassActivity activity = CompassRun.launch(null);
        // A first layout and draw before any reading, as on a device the first frame comes before
        // the sensors report.
        drawFrame(activity);

        // A few metres from the place giveHostPart registered, so the nearest-first lookup returns
        // it.
        CompassRun.fix(40.689249, -74.044500);
        // The device lies flat, its top turned 135° east of north.
        double half = Math.toRadians(-135) / 2;
        shadowOf(sensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(rotation)
                .setValues(new float[]{0, 0, (float) Math.sin(half), (float) Math.cos(half)}).build(), rotation);
        TextView address = activity.findViewById(R.id.location_field);

        // lastDegrees and lastDirection are static, so they are read without reaching the listener
        // instance.
        System.out.println("Heading:   " + OrientationListener.lastDegrees + "°");
        System.out.println("Direction: " + OrientationListener.lastDirection);
        System.out.println("Latitude:  " + ((TextView) activity.findViewById(R.id.latitude_field)).getText());
        System.out.println("Longitude: " + ((TextView) activity.findViewById(R.id.longitude_field)).getText());
        // The address field may hold several lines; replacing the line breaks keeps the printout
        // on one line.
        System.out.println("Address:   " + address.getText().toString().replace("\n", " / "));

        // Drawn again so the picture shows the heading and location just set.
        Bitmap bitmap = drawFrame(activity);
        File png = new File("target", "compass-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // The quality of 100 has no effect for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen:    " + png.getAbsolutePath());
    }

    /**
     * The host's part, but for the permission: an accelerometer, magnetometer and rotation vector
     * sensor, GPS on, the geocoder's place and the location service's stand-in.
     */
    static void giveHostPart(Application app) {
        // Robolectric's sensor manager starts empty; each addSensor makes getDefaultSensor give a
        // sensor of that type.
        ShadowSensorManager sensors = shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
        sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD));
        sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ROTATION_VECTOR));
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Without this, the shadow location manager reports GPS as disabled.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Address place = new Address(Locale.US);
        place.setAddressLine(0, "Liberty Island, New York, NY 10004");
        place.setLocality("New York");
        place.setAdminArea("New York");
        place.setCountryName("United States");
        // Coordinates are set because the geocoder sorts by them; Address.getLatitude and
        // getLongitude throw IllegalStateException when none was set.
        place.setLatitude(40.689225);
        place.setLongitude(-74.044532);
        ShadowPlaceGeocoder.addPlace(place);
        // Any bindService with this action and package is now answered with the
        // LocationServiceStandIn binder under that component name; without it the bind finds no
        // service.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.google.android.location.internal.GoogleLocationManagerService.START")
                        .setPackage("com.google.android.gms"),
                new ComponentName("com.google.android.gms", "LocationService"), new LocationServiceStandIn(app));
    }

    /**
     * A device measures its window again as later frames come and draws each frame; Robolectric's
     * window is measured once and drawn never, so the run does both.
     */
    private static Bitmap drawFrame(CompassActivity activity) {
        View screen = activity.getWindow().getDecorView();
        // Marks every view as needing layout, so the next pass measures all of them again and not
        // only those that asked.
        forceLayout(screen);
        screen.requestLayout();
        // requestLayout schedules the traversal on the main looper; idling it for 100 ms runs that
        // pass and any work posted meanwhile.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // ARGB_8888 at the decor view's size; with the configured w360dp at xhdpi, 2 pixels per
        // dp, the width is 720 pixels.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        // NATIVE graphics mode makes this draw produce real pixels in the bitmap.
        screen.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static void forceLayout(View view) {
        view.forceLayout();
        // Depth-first; for a leaf the loop condition fails at once, since only a ViewGroup has
        // children.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
            forceLayout(((ViewGroup) view).getChildAt(i));
    }
}
