package com.solletor.compass;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

/**
 * A sensor class that reads data from the rotation vector sensor
 * and calculates results to return to callbacks
 */
class RotationSensorListener implements SensorEventListener {
    /**
     * Rotation vector sensor
     */
    private final Sensor rotationSensor;
    /**
     * Window manager class
     */
    private final WindowManager windowManager;
    /**
     * System sensor manager
     */
    private final SensorManager sensorManager;
    /**
     * Rotation callback
     */
    private RotationCallback rotationCallback;
    /**
     * Inclination callback
     */
    private InclinationCallback inclinationCallback;
    /**
     * Is rotation displayed or inclination
     */
    private boolean usingRotationCallback = false;
    /**
     * A state of accuracy of the rotation vector sensor
     */
    private int accuracy = SensorManager.SENSOR_STATUS_ACCURACY_HIGH;

    /**
     * Both modes share one registration; usingRotationCallback decides which callback receives
     * each event.
     */
    RotationSensorListener(Activity activity) {
        windowManager = activity.getWindow().getWindowManager();
        sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        rotationSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
    }

    /**
     * Stop inclination callback and unregister rotation vector sensor
     *
     * @see #stopRotation()
     */
    void stopInclination() {
        // Unregisters the whole listener, so rotation events stop as well, and both callbacks are
        // cleared so that setting either again registers anew.
        sensorManager.unregisterListener(this);
        inclinationCallback = null;
        rotationCallback = null;
    }

    /**
     * Set callback for rotation based on a device rotation
     *
     * @param callback callback to set
     */
    void setRotationCallback(RotationCallback callback) {
        // The mode flag switches even when the same callback is passed again, so the next event
        // goes to that mode.
        usingRotationCallback = true;
        if (rotationCallback == callback) return;
        rotationCallback = callback;
        // Without a rotation vector sensor the callback is stored but never called.
        if (rotationSensor == null) return;
        sensorManager.registerListener(this, rotationSensor, SensorManager.SENSOR_DELAY_GAME);
    }

    /**
     * Set callback for rotation based on a device inclination
     *
     * @param callback callback to set
     */
    void setInclinationCallback(InclinationCallback callback) {
        usingRotationCallback = false;
        if (inclinationCallback == callback) return;
        inclinationCallback = callback;
        if (rotationSensor == null) return;
        sensorManager.registerListener(this, rotationSensor, SensorManager.SENSOR_DELAY_GAME);
    }

    /**
     * Stop rotation callback and unregister rotation vector sensor
     *
     * @see #stopInclination()
     */
    void stopRotation() {
        sensorManager.unregisterListener(this);
        rotationCallback = null;
        inclinationCallback = null;
    }

    /**
     * Accuracy starts at HIGH, so events are handled before the first report; an UNRELIABLE report
     * blocks them until a different accuracy arrives.
     */
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        if (this.accuracy != accuracy) this.accuracy = accuracy;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Drops events when the active mode has no callback, e.g. after stopRotation while the
        // flag still selects rotation.
        if ((!usingRotationCallback && inclinationCallback == null) ||
                (usingRotationCallback && rotationCallback == null)) return;
        if (accuracy == SensorManager.SENSOR_STATUS_UNRELIABLE) return;

        float[] values = event.values;
        float[] R = new float[9];
        SensorManager.getRotationMatrixFromVector(R, values);
        Display display = windowManager.getDefaultDisplay();
        int rotation = display.getRotation();

        // The default mapping of X and Z measures pitch and roll for a device held upright rather
        // than lying flat.
        int axisX = SensorManager.AXIS_X;
        int axisY = SensorManager.AXIS_Z;

        switch (rotation) {
            case Surface.ROTATION_90:
                axisX = SensorManager.AXIS_Z;
                axisY = SensorManager.AXIS_MINUS_X;
                break;
            case Surface.ROTATION_270:
                axisX = SensorManager.AXIS_MINUS_Z;
                axisY = SensorManager.AXIS_X;
                break;
            case Surface.ROTATION_180:
                axisX = SensorManager.AXIS_MINUS_X;
                axisY = SensorManager.AXIS_MINUS_Z;
                break;
        }

        float R2[] = new float[9];
        SensorManager.remapCoordinateSystem(R, axisX, axisY, R2);
        float[] results = new float[3];
        SensorManager.getOrientation(R2, results);

        float degreesPitch = (float) Math.toDegrees(results[1]);
        float degreesRoll = (float) Math.toDegrees(results[2]);

        if (!usingRotationCallback) {
            inclinationCallback.onInclination(degreesPitch, degreesRoll);
        } else {
            // Rotation mode reports the negated angles of inclination mode.
            rotationCallback.onRotation(-degreesPitch, -degreesRoll);
        }
    }

    /**
     * A callback that returns device rotation values
     */
    interface RotationCallback {
        void onRotation(float degreesPitch, float degreesRoll);
    }

    /**
     * A callback that returns values of device inclination
     */
    interface InclinationCallback {
        void onInclination(float degreesPitch, float degreesRoll);
    }
}
