/*
 * Starts the app in a Robolectric test the way a user would and then feeds it GPS fixes. launch
 * grants the location permission and turns GPS on, then start. start opens StartActivity with the
 * given action and builds CompassActivity from the intent StartActivity started. fix and idle move
 * the main looper along. All the state is held in Robolectric's shadows of the application,
 * location manager and main looper, so later calls in one test see what earlier ones set.
 */
package com.solletor.compass;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The app started as its users start it, with the host's part (permission, GPS) given by the run. */
final class CompassRun {
    private CompassRun() {
    }

    /** Launches through StartActivity into CompassActivity; the app's AsyncTasks run on the main looper. */
    static CompassActivity launch(String action) {
        Application app = RuntimeEnvironment.getApplication();
        // Granted before start runs, so the app finds the permission already held and does not ask
        // for it.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        return start(action).get();
    }

    /** The same launch with the permission and GPS left as the run has set them. */
    static ActivityController<CompassActivity> start(String action) {
        // Runs each AsyncTask synchronously on the thread that executes it, so its result is ready
        // once the looper is idled.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        StartActivity start = Robolectric.buildActivity(StartActivity.class, new Intent(action)).setup().get();
        // CompassActivity is built from the exact intent StartActivity started, so any extras
        // StartActivity passes are kept.
        return Robolectric.buildActivity(CompassActivity.class, shadowOf(start).getNextStartedActivity()).setup();
    }

    /** The device's GPS reports a fix, a second after the last (the app asks for one every 500 ms at most). */
    static void fix(double latitude, double longitude) {
        // Moving the clock one second first keeps each fix outside the 500 ms minimum interval
        // between updates.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        // Both clocks are stamped with the current time, so the fix counts as fresh.
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        // Delivers the listener callbacks that simulateLocation posted.
        idle();
    }

    static void idle() {
        // Runs only the tasks already due and does not move the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
