/*
 * Turns accelerometer readings, plus either the rotation vector or (when that sensor is absent)
 * the magnetometer, into a compass heading in whole degrees and a direction label, and passes each
 * result to an OrientationCallback. start registers the sensors; stop unregisters them and clears
 * both callbacks. setSectorSize must run before readings arrive, because it builds the label table
 * that directionFor indexes. On each event the listener re-reads the display rotation, picks remap
 * axes from the raw gravity values, derives the azimuth, applies the optional declination and
 * normalises the result. The latest heading and label are also kept in static fields shared by all
 * instances.
 */
package com.solletor.compass;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.Display;
import android.view.Surface;

/**
 * A class that reads data from sensors and calculates results
 * to return to {@link OrientationCallback}
 */
class OrientationListener implements SensorEventListener {
    /*
     * Store sensor data
     */
    private final float[] smoothedAccel = new float[3];
    /**
     * Not final: in rotation vector mode onSensorChanged replaces it with the event's rotation
     * vector instead of a smoothed magnetic reading.
     */
    private float[] smoothedMag = new float[3];
    /**
     * Latest raw accelerometer values, used in both modes to pick the remap axes and the face-down
     * flag; it starts at zero, so events that come before any accelerometer reading take the flat,
     * face-up branch.
     */
    private float[] accelValues = new float[]{0, 0, 0};
    /**
     * Magnetic field sensor
     */
    private final Sensor magSensor;
    /**
     * Accelerometer sensor
     */
    private final Sensor accelSensor;
    /**
     * Rotation vector sensor
     */
    private final Sensor rotationVectorSensor;
    /**
     * Object with display properties
     */
    private Display display;
    /**
     * System sensor manager
     */
    private final SensorManager sensorManager;
    /**
     * Rotation callback
     */
    private OrientationCallback orientationCallback;
    /**
     * Device rotation
     */
    private int rotation;
    /**
     * Latest compass heading in degrees
     */
    static int lastDegrees;
    /**
     * Latest compass heading formatted as a direction string
     */
    static String lastDirection;
    /**
     * Is {@link #rotationVectorSensor} supported
     */
    private boolean hasRotationVector;
    /**
     * Available compass directions
     */
    private String[] directions;
    /**
     * Size of sectors (45, 90 or 22.5 degrees)
     */
    private float sectorSize = 45;
    /**
     * Stores interface that handles compass accuracy change
     */
    private AccuracyCallback accuracyCallback;
    /**
     * Is magnetic declination correction enabled
     */
    private boolean declinationEnabled = false;
    /**
     * Magnetic declination
     */
    private float declination;

    /*
     * Names of available directions
     */
    private final String northLabel;
    private final String southLabel;
    private final String eastLabel;
    private final String westLabel;
    private final String northEastLabel;
    private final String northWestLabel;
    private final String southEastLabel;
    private final String southWestLabel;
    private final String northNorthEastLabel;
    private final String northNorthWestLabel;
    private final String eastNorthEastLabel;
    private final String eastSouthEastLabel;
    private final String southSouthEastLabel;
    private final String southSouthWestLabel;
    private final String westSouthWestLabel;
    private final String westNorthWestLabel;

    /**
     * Reads the current display rotation, looks up the three sensors and loads all sixteen
     * direction labels from string resources; any sensor the device lacks stays null.
     */
    OrientationListener(Activity activity) {
        display = activity.getWindow().getWindowManager().getDefaultDisplay();
        rotation = display.getRotation();
        sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);

        accelSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        rotationVectorSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
        // Fixes the path for the whole life of the object: with a rotation vector sensor the
        // magnetometer is never registered and the accelerometer and magnetometer smoothing is
        // skipped.
        hasRotationVector = rotationVectorSensor != null;
        magSensor = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);

        northLabel = activity.getResources().getString(R.string.north);
        southLabel = activity.getResources().getString(R.string.south);
        eastLabel = activity.getResources().getString(R.string.east);
        westLabel = activity.getResources().getString(R.string.west);
        northEastLabel = activity.getResources().getString(R.string.north_east);
        northWestLabel = activity.getResources().getString(R.string.north_west);
        southEastLabel = activity.getResources().getString(R.string.south_east);
        southWestLabel = activity.getResources().getString(R.string.south_west);
        northNorthEastLabel = activity.getResources().getString(R.string.north_north_east);
        northNorthWestLabel = activity.getResources().getString(R.string.north_north_west);
        eastNorthEastLabel = activity.getResources().getString(R.string.east_north_east);
        eastSouthEastLabel = activity.getResources().getString(R.string.east_south_east);
        southSouthEastLabel = activity.getResources().getString(R.string.south_south_east);
        southSouthWestLabel = activity.getResources().getString(R.string.south_south_west);
        westSouthWestLabel = activity.getResources().getString(R.string.west_south_west);
        westNorthWestLabel = activity.getResources().getString(R.string.west_north_west);
    }

    /**
     * Convert degrees to an integer and round it
     *
     * @param degrees degrees to round
     * @return rounded degrees value
     */
    private static int roundDegrees(float degrees) {
        int rounded = Math.round(degrees);
        // Values from 359.5 up round to 360, which is folded to 0 so the result stays in 0 to 359;
        // for example 359.6 gives 0 and 12.4 gives 12.
        if (rounded == 360) rounded = 0;
        return rounded;
    }

    /**
     * Format degrees to the direction string (e.g. "South")
     *
     * @param degrees degrees to convert
     * @return formatted direction string
     */
    private String directionFor(float degrees) {
        float direction = degrees % 360;
        // Dividing by the sector size and rounding picks the nearest label, and each table repeats
        // north at its end so rounding up near 360 stays in range: with 45-degree sectors, 350
        // gives 7.78, rounded to 8, the second north entry, while 20 gives 0.44, rounded to 0,
        // north.
        int sector = Math.round(direction / sectorSize);
        return directions[sector];
    }

    /**
     * Unregisters this listener from every sensor and drops both callbacks, so the next start call
     * registers again even with the same callbacks.
     */
    void stop() {
        sensorManager.unregisterListener(this);
        orientationCallback = null;
        accuracyCallback = null;
    }

    /**
     * Stored in degrees and used only while declination is enabled; it is added to the heading, or
     * subtracted when the device faces down.
     */
    void setDeclination(float magneticDeclination) {
        declination = magneticDeclination;
    }

    /**
     * Register sensor listeners and set orientation callback
     *
     * @param callback callback to set
     */
    void start(OrientationCallback callback, AccuracyCallback accuracyCallback) {
        // Repeating start with the same two callbacks returns at once and registers nothing again.
        if (orientationCallback == callback && this.accuracyCallback == accuracyCallback) return;
        orientationCallback = callback;
        this.accuracyCallback = accuracyCallback;
        // Without a magnetometer no sensor is registered, though the callbacks are kept, so a
        // repeat call with them stops at the check above.
        if (magSensor == null) return;
        // The accelerometer is registered in both modes because its raw values choose the remap
        // axes.
        sensorManager.registerListener(this, accelSensor, SensorManager.SENSOR_DELAY_GAME);
        if (hasRotationVector) {
            sensorManager.registerListener(this, rotationVectorSensor, SensorManager.SENSOR_DELAY_GAME);
        } else {
            // Fallback path: magnetometer readings at the fastest rate feed the smoothing in
            // onSensorChanged.
            sensorManager.registerListener(this, magSensor, SensorManager.SENSOR_DELAY_FASTEST);
        }
    }

    /**
     * Set size of sectors of a compass depending on an enabled mode
     *
     * @param size size of sectors in degrees
     */
    void setSectorSize(String size) {
        // Float.parseFloat throws NumberFormatException for text that is not a number. The tables
        // list labels clockwise from north with north again at the end, so each has 360 / size + 1
        // entries: 5, 17 or 9.
        sectorSize = Float.parseFloat(size);
        if (sectorSize == 90) {
            directions = new String[]{northLabel, eastLabel, southLabel, westLabel, northLabel};
        } else if (sectorSize == 22.5f) {
            directions = new String[]{northLabel, northNorthEastLabel, northEastLabel, eastNorthEastLabel,
                    eastLabel, eastSouthEastLabel, southEastLabel, southSouthEastLabel, southLabel,
                    southSouthWestLabel, southWestLabel, westSouthWestLabel, westLabel, westNorthWestLabel,
                    northWestLabel, northNorthWestLabel, northLabel};
        } else {
            // Any value other than 90 or 22.5, 45 included, selects the eight-direction table.
            directions = new String[]{northLabel, northEastLabel, eastLabel, southEastLabel, southLabel,
                    southWestLabel, westLabel, northWestLabel, northLabel};
        }
    }

    void setDeclinationEnabled(boolean enabled) {
        this.declinationEnabled = enabled;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        // Accelerometer accuracy changes are ignored; only the sensor that supplies the heading
        // reference is reported.
        if (sensor == rotationVectorSensor || sensor == magSensor) {
            accuracyCallback.onAccuracyChange(accuracy);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // The display rotation is refreshed on every event, even with no callback set, so the axis
        // choice follows screen turns.
        rotation = display.getRotation();
        if (orientationCallback == null) return;
        // Field updates and the whole computation run under the instance lock.
        synchronized (this) {
            float[] R = new float[9], I = new float[9];

            if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                accelValues = event.values;
                if (!hasRotationVector) {
                    // Each step adds the new reading and scales by 0.979, giving a decaying
                    // running sum: for a constant input v it settles near 0.979 / 0.021, about
                    // 46.6 times v. The rotation matrix depends on the directions of the two
                    // vectors, so the scale leaves the heading unchanged while older readings fade
                    // out.
                    smoothedAccel[0] = (smoothedAccel[0] + event.values[0]) * 0.979f;
                    smoothedAccel[1] = (smoothedAccel[1] + event.values[1]) * 0.979f;
                    smoothedAccel[2] = (smoothedAccel[2] + event.values[2]) * 0.979f;
                }
            }

            if (!hasRotationVector && event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
                smoothedMag[0] = (smoothedMag[0] + event.values[0]) * 0.979f;
                smoothedMag[1] = (smoothedMag[1] + event.values[1]) * 0.979f;
                smoothedMag[2] = (smoothedMag[2] + event.values[2]) * 0.979f;
            }

            boolean success = false;

            if (!hasRotationVector) {
                // Returns false when the two smoothed vectors give no usable orientation, and then
                // this event produces no output.
                success = SensorManager.getRotationMatrix(R, I, smoothedAccel, smoothedMag);
            }

            // In rotation vector mode only rotation vector events produce a heading, and
            // accelerometer events there just refresh accelValues. In fallback mode an event from
            // either sensor produces one once the matrix succeeds.
            if (event.sensor.getType() == Sensor.TYPE_ROTATION_VECTOR || success) {
                boolean downwards = false;
                if (hasRotationVector) {
                    // Reuses smoothedMag to hold the rotation vector; no smoothing is applied on
                    // this path.
                    smoothedMag = event.values;
                    SensorManager.getRotationMatrixFromVector(R, smoothedMag);
                }

                int axisX;
                int axisY;

                // Raw gravity picks the remap. A component beyond 6 m/s² along the axis that is
                // vertical on screen means the device stands upright, and that axis is remapped to
                // Z or minus Z. A small component there with negative Z means the screen faces
                // down. Portrait example: flat and face up, (0, 0, 9.8), keeps X and Y; upright,
                // (0, 9.8, 0), maps to X and Z; face down, (0, 0, -9.8), sets downwards and uses
                // minus X with Y.
                switch (rotation) {
                    // In the landscape rotations the device X axis is the on-screen vertical, so
                    // the tests read accelValues[0]; the two cases differ only in Y versus minus Y
                    // for the X axis.
                    case Surface.ROTATION_90:
                        if (Math.abs(accelValues[0]) < 6f && accelValues[2] < 0) downwards = true;
                        axisX = Math.abs(accelValues[0]) > 6f ? (accelValues[0] < -6f ? SensorManager.AXIS_MINUS_Z : SensorManager.AXIS_Z) : SensorManager.AXIS_Y;
                        axisY = accelValues[0] < 6f && accelValues[2] < 0 || accelValues[0] < -6f && accelValues[2] > 0 ? SensorManager.AXIS_X : SensorManager.AXIS_MINUS_X;
                        break;
                    case Surface.ROTATION_270:
                        if (Math.abs(accelValues[0]) < 6f && accelValues[2] < 0) downwards = true;
                        axisX = Math.abs(accelValues[0]) > 6f ? (accelValues[0] < -6f ? SensorManager.AXIS_MINUS_Z : SensorManager.AXIS_Z) : SensorManager.AXIS_MINUS_Y;
                        axisY = accelValues[0] < 6f && accelValues[2] < 0 || accelValues[0] < -6f && accelValues[2] > 0 ? SensorManager.AXIS_X : SensorManager.AXIS_MINUS_X;
                        break;
                    case Surface.ROTATION_180:
                        if (Math.abs(accelValues[1]) < 6f && accelValues[2] < 0) downwards = true;
                        axisX = accelValues[1] < 6f && accelValues[2] < 0 || accelValues[1] < -6f && accelValues[2] > 0 ? SensorManager.AXIS_MINUS_X : SensorManager.AXIS_X;
                        axisY = Math.abs(accelValues[1]) > 6f ? (accelValues[1] < -6f ? SensorManager.AXIS_MINUS_Z : SensorManager.AXIS_Z) : SensorManager.AXIS_MINUS_Y;
                        break;
                    // Covers ROTATION_0 and any other rotation value.
                    default:
                        if (Math.abs(accelValues[1]) < 6f && accelValues[2] < 0) downwards = true;
                        axisX = accelValues[1] < 6f && accelValues[2] < 0 || accelValues[1] < -6f && accelValues[2] > 0 ? SensorManager.AXIS_MINUS_X : SensorManager.AXIS_X;
                        axisY = Math.abs(accelValues[1]) > 6f ? (accelValues[1] < -6f ? SensorManager.AXIS_MINUS_Z : SensorManager.AXIS_Z) : SensorManager.AXIS_Y;
                        break;
                }

                float R2[] = new float[9];
                SensorManager.remapCoordinateSystem(R, axisX, axisY, R2);

                float[] results = new float[3];
                // getOrientation puts the azimuth in results[0], in radians from minus pi to pi.
                SensorManager.getOrientation(R2, results);
                float degrees;
                if (declinationEnabled) {
                    if (!downwards) {
                        degrees = (float) Math.toDegrees(results[0]) + declination;
                    } else {
                        // Face down, the azimuth is mirrored, so its sign flips and the
                        // declination is subtracted instead of added.
                        degrees = (float) Math.toDegrees(-results[0]) - declination;
                    }
                } else {
                    if (!downwards) {
                        degrees = (float) Math.toDegrees(results[0]);
                    } else {
                        degrees = (float) Math.toDegrees(-results[0]);
                    }
                }
                // Adding 360 before the modulo maps negative headings into 0 to 360: minus 90
                // becomes 270, and 100 stays 100.
                degrees = (degrees + 360) % 360;

                // Static, so the latest rounded heading and its label stay readable from the class
                // between events.
                lastDegrees = roundDegrees(degrees);
                lastDirection = directionFor(lastDegrees);

                // The float heading keeps its fraction, while the string and label use the rounded
                // value, so 359.6 is passed together with "0°" and the north label.
                orientationCallback.onOrientationChanged(degrees, lastDegrees + "°", lastDirection, downwards);
            }
        }
    }

    /**
     * A callback that returns changed orientation
     */
    interface OrientationCallback {
        /**
         * degrees runs from 0 to just under 360; downwards is true while the screen faces the
         * ground.
         */
        void onOrientationChanged(float degrees, String degreesString, String direction, boolean downwards);
    }

    /**
     * A callback that handles compass accuracy change
     */
    interface AccuracyCallback {
        /**
         * Receives the SensorManager accuracy value reported for the heading sensor.
         */
        void onAccuracyChange(int accuracy);
    }
}
