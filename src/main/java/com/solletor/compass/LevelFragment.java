/*
 * Shows the device's tilt. Rotation-sensor updates arrive in onInclination, which passes raw pitch
 * and roll to the level view and keeps rounded copies for the share menu item. The sensor callback
 * is attached and detached from onStart/onStop, onResume and visibility hints, and the latest of
 * these calls decides whether updates flow. The "accuracy" and "keep_screen_on" preferences are
 * read when the view is created. They are then tracked by a change listener that is registered in
 * onCreateView and unregistered in onDestroyView.
 */
package com.solletor.compass;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;

import java.lang.reflect.Field;

public class LevelFragment extends Fragment implements SharedPreferences.OnSharedPreferenceChangeListener, RotationSensorListener.InclinationCallback {
    private RotationSensorListener sensor;
    private LevelView attitudeView; // Link to the inclination view in ui
    /**
     * pitch and roll hold whole degrees from the latest onInclination call and stay zero until the
     * first update arrives.
     */
    private int pitch;
    private int roll;
    /**
     * Read in onCreateView, refreshed by onSharedPreferenceChanged, and passed along with every
     * angle update.
     */
    private boolean accuracyEnabled = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        ViewGroup fragmentView = (ViewGroup) inflater.inflate(R.layout.fragment_level, container, false);
        // The sensor listener is created only here, so it is null until the view exists;
        // setUserVisibleHint guards against that.
        sensor = new RotationSensorListener(getActivity());
        attitudeView = fragmentView.findViewById(R.id.attitude_indicator);

        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        accuracyEnabled = sharedPrefs.getBoolean("accuracy", false);
        boolean keep_screen_on = sharedPrefs.getBoolean("keep_screen_on", false);
        // Reapplied on each view creation because changes made while the listener was unregistered
        // are not seen by onSharedPreferenceChanged.
        if (keep_screen_on)
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        else
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        PreferenceManager.getDefaultSharedPreferences(getActivity()).registerOnSharedPreferenceChangeListener(this);

        // Pretend there is no hardware menu key so the overflow menu button is shown
        try {
            // If the field cannot be found or set, the exception is swallowed and the device's own
            // menu-key setting stays in effect.
            ViewConfiguration config = ViewConfiguration.get(getActivity());
            Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
            if(menuKeyField != null) {
                menuKeyField.setAccessible(true);
                menuKeyField.setBoolean(config, false);
            }
        }
        catch (Exception ignored) { }
        return fragmentView;
    }

    /*************************************************************************
	 * INCLINATION CALLBACK
	 *************************************************************************/

    @Override
    public void onInclination(float pitch, float roll) {
        //Keep rounded values for sharing and pass the raw values to the inclination view
        this.pitch = Math.round(pitch);
        // Math.round rounds halves upward, so 12.5 becomes 13 and -12.5 becomes -12.
        this.roll = Math.round(roll);
        attitudeView.setAngles(pitch, roll, accuracyEnabled);
    }

    /*************************************************************************
     * OVERRIDING PARENT METHODS
     *************************************************************************/

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action buttons
        switch(item.getItemId()) {
            case R.id.share_item:
                // Shares only while the activity's currentPage is 1; otherwise it returns false so
                // the item is left unconsumed for other handlers.
                if(CompassActivity.currentPage == 1) {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    // Pitch is shared as -(90 - |pitch|): a stored pitch of 30 or -30 gives -60,
                    // and 90 gives 0.
                    shareIntent.putExtra(Intent.EXTRA_TEXT, "Roll: " + roll + "°\nPitch: " + -((90 - Math.abs(pitch))) + "°");
                    startActivity(Intent.createChooser(shareIntent, getString(R.string.share)));
                    return true;
                }
                return false;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onStart() {
        //Start using rotation senser
        super.onStart();
        // Paired with stopInclination in onStop.
        sensor.setInclinationCallback(this);
    }

    @Override
    public void onStop() {
        //Stop using rotation sensor
        super.onStop();
        sensor.stopInclination();
    }

    @Override
    public void setUserVisibleHint(boolean visible) {
        //Start sensor when becomes visible, stop it when hidden
        super.setUserVisibleHint(visible);
        // Visibility hints can arrive before onCreateView creates the sensor listener, hence the
        // null checks.
        if(visible && sensor!= null)
            sensor.setInclinationCallback(this);
        else if (!(visible) && sensor != null)
            sensor.stopInclination();
    }

    /**
     * Called only while registered, that is, between onCreateView and onDestroyView; a new
     * accuracy value takes effect on the next onInclination call.
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        //On settings change, change settings
        if (key.equals("accuracy"))
            accuracyEnabled = sharedPreferences.getBoolean("accuracy", false);

        if(key.equals("keep_screen_on")) {
            boolean keep_screen_on = sharedPreferences.getBoolean("keep_screen_on", false);
            // The window flag is changed only while isAdded() is true; otherwise the new preference
            // value is not applied here.
            if(isAdded()) {
                if(keep_screen_on)
                    getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                else
                    getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        }
    }

    /**
     * onResume runs after onStart, so this check overrides onStart: while compassPageShown is true
     * the sensor stays stopped until a later visibility hint attaches it.
     */
    @Override
    public void onResume() {
        super.onResume();
        //Start or stop the sensor depending on the activity's current page
        if(!CompassActivity.compassPageShown) {
            sensor.setInclinationCallback(this);
        } else {
            sensor.stopInclination();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Registered in onCreateView, so a new view registers again.
        PreferenceManager.getDefaultSharedPreferences(getActivity()).unregisterOnSharedPreferenceChangeListener(this);
    }
}
