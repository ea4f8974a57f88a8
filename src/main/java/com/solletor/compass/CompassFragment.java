/*
 * Runs the compass screen. It shows the heading from OrientationListener on CompassView, shows GPS
 * coordinates and a reverse-geocoded address, and can point toward a chosen target with its
 * distance. Preferences are read in onCreateView and refreshed in onSharedPreferenceChanged; they
 * pick the coordinate, address and distance formats and whether magnetic declination is applied. A
 * fix travels from registerLocationUpdates into onLocationChanged, which formats the coordinates,
 * starts a reverse geocode, updates declination and, when a target is set, recomputes bearing and
 * distance. A sensor accuracy below high switches to a calibration view fed by
 * RotationSensorListener until accuracy becomes high again.
 */
package com.solletor.compass;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.hardware.GeomagneticField;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.List;

/**
 * Receives preference changes, GPS updates, permission results, view scale changes, sensor
 * accuracy, orientation and rotation callbacks; the Play services connection callbacks have empty
 * bodies.
 */
public class CompassFragment extends androidx.fragment.app.Fragment implements SharedPreferences.OnSharedPreferenceChangeListener,
        LocationListener,
        ActivityCompat.OnRequestPermissionsResultCallback,
        CompassView.ScaleListener,
        OrientationListener.AccuracyCallback,
        OrientationListener.OrientationCallback,
        RotationSensorListener.RotationCallback,
        com.google.android.gms.common.api.ApiClient.ConnectionCallbacks, com.google.android.gms.common.api.ApiClient.ConnectionFailedListener {

    /**
     * The three format fields hold preference strings "1", "2" or "3" that select the switch cases
     * below; the address, latitude and longitude texts are kept so that the share action can reuse
     * the last values shown.
     */
    private String northLabel, southLabel, eastLabel, westLabel, unitSuffix, coordinateForm, distanceUnit, addressForm,
            addressText = "", latitudeText = "", longitudeText = "";
    private LocationManager locationManager;
    private Vibrator vibrator;
    /**
     * Null until the first fix and again after the provider is disabled; getDeclination,
     * updateBearing and showSaveLocationDialog read it.
     */
    private Location currentLocation;
    /**
     * Only meaningful while targetSet is true; filled by setTarget.
     */
    private double targetLatitude, targetLongitude;
    /**
     * calibrating records whether the calibration view is showing, so lifecycle callbacks can
     * reattach the rotation callback; hasRotationSensor is set in onCreateView.
     */
    private boolean useTrueNorth = false, targetSet = false, calibrating, hasRotationSensor = false;
    /**
     * Built in onCreateView with a high accuracy request; requestLocation checks the device
     * settings against it when GPS is off.
     */
    private com.google.android.gms.location.LocationSettingsRequest.Builder locationSettingsBuilder;
    private TextView distanceField, locationField, latitudeField, longitudeField, calibrationText;
    private CompassView compassView;
    private CompassCalibrationView calibrationView;
    private PlaceStorage locationStore;
    private OrientationListener compassSensor;
    private RotationSensorListener calibrationSensor;

    /**
     * Looks up an address for a fix on a background thread and writes it to locationField in the
     * chosen addressForm. The fragment is passed in and isAdded is checked in both phases because
     * it may detach while the lookup runs.
     */
    private static void reverseGeocode(final CompassFragment f, Location location) {
        AsyncTask<Void, Void, List<Address>> at = new AsyncTask<Void, Void, List<Address>>() {

            @Override
            protected List<Address> doInBackground(Void... params) {
                if (!f.isAdded())
                    return null;
                // With no active network the lookup is skipped and null is returned, which the
                // post step shows as dashes.
                ConnectivityManager cm = (ConnectivityManager) f.getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
                if (cm != null && (cm.getActiveNetworkInfo() != null)) {
                    double latitude = location.getLatitude();
                    double longitude = location.getLongitude();
                    Geocoder geocoder = new Geocoder(f.getActivity());
                    List<Address> addressList = null;
                    try {
                        // Asks for at most one result; an IOException leaves the list null.
                        addressList = geocoder.getFromLocation(latitude, longitude, 1);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    return addressList;
                }
                return null;
            }

            @Override
            protected void onPostExecute(List<Address> addressList) {
                if (!f.isAdded())
                    return;
                if (addressList != null && addressList.size() > 0) {
                    try {
                        // The default case falls into "1". A missing locality, area or country
                        // becomes the text "null" in the concatenation and is then shown as "−",
                        // so "null\nBavaria\nGermany" becomes "−\nBavaria\nGermany".
                        switch (f.addressForm) {
                            default:
                            case "1":
                                f.addressText = addressList.get(0).getLocality() + "\n" +
                                        addressList.get(0).getAdminArea() + "\n" + addressList.get(0).getCountryName();
                                f.addressText = f.addressText.replace("null", "−");
                                break;
                            case "2":
                                // A missing address line gives the text "null", shown as "−".
                                f.addressText = String.valueOf(addressList.get(0).getAddressLine(0));
                                f.addressText = f.addressText.replace("null", "−");
                                break;
                            case "3":
                                // Form "3" hides the address entirely.
                                f.addressText = "";
                                break;
                        }
                        // Any exception while formatting is swallowed, and locationField keeps its
                        // previous text.
                        f.locationField.setText(f.addressText);
                    } catch (Exception ignored) {
                    }
                } else {
                    // With no result, forms "1" and "2" show three dash lines and form "3" stays
                    // empty.
                    switch (f.addressForm) {
                        default:
                        case "2":
                            f.addressText = "−−−\n−−−\n−−−";
                            break;
                        case "1":
                            f.addressText = "−−−\n−−−\n−−−";
                            break;
                        case "3":
                            f.addressText = "";
                            break;
                    }
                    f.locationField.setText(f.addressText);
                }
            }

        };
        at.execute();
    }

    /**
     * Shows a toast whose background is tinted with the theme's primary dark color and whose
     * message text is white.
     */
    private void showToast(String s, int len) {
        Toast toast = Toast.makeText(getActivity(), s, len);
        View view = toast.getView();
        int themeColor = ThemeUtils.getPrimaryDarkColor(getActivity());
        view.getBackground().setColorFilter(themeColor, PorterDuff.Mode.SRC_IN);
        TextView text = view.findViewById(android.R.id.message);
        text.setTextColor(Color.WHITE);
        toast.show();
    }

    /**
     * Without the permission it asks once, guarded by CompassActivity.locationPermissionAsked;
     * request code 10 matches onRequestPermissionsResult. With the permission, GPS that is off
     * leads to a settings check, and GPS that is on leads straight to registerLocationUpdates.
     */
    private void requestLocation() {
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            if (!CompassActivity.locationPermissionAsked) {
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        10);
                CompassActivity.locationPermissionAsked = true;
            }
        } else {
            locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
            if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                // GPS is off, so location settings are checked against locationSettingsBuilder's request.
                // If they are satisfied, updates are registered directly.
                SettingsClient.of(getActivity()).checkLocationSettings(locationSettingsBuilder.build())
                        .addOnCompleteListener(new OnCompleteListener<LocationSettingsResponse>() {
                            @Override
                            public void onComplete(Task<LocationSettingsResponse>
                                                  locationSettingsResponseTask) {
                                try {
                                    // getResult throws ApiException when the location settings are
                                    // not satisfied, which skips registerLocationUpdates.
                                    locationSettingsResponseTask.getResult(ApiException.class);
                                    registerLocationUpdates();
                                } catch (ApiException ex) {
                                    // The settings can be fixed by showing a resolution dialog
                                    if (ex.getStatusCode() == LocationSettingsResult.RESOLUTION_REQUIRED) {
                                        try {
                                            ResolvableApiException resolvableApiException =
                                                    (ResolvableApiException) ex;
                                            // CompassActivity.settingsResolutionAllowed limits the resolution
                                            // dialog to one showing. onProviderDisabled sets it
                                            // back to true. Request code 1 must match the case in
                                            // the result handler below.
                                            if (CompassActivity.settingsResolutionAllowed) {
                                                resolvableApiException.startResolutionForResult(CompassFragment.this.getActivity(), 1);
                                                CompassActivity.settingsResolutionAllowed = false;
                                            }
                                        } catch (IntentSender.SendIntentException | ClassCastException ignored) {
                                        }
                                    }
                                }
                            }
                        });
            } else {
                registerLocationUpdates();
            }
        }
    }

    /**
     * Checks the permission again because it is reached from the asynchronous settings callback as
     * well. A last known GPS fix is sent through onLocationChanged at once, so coordinates appear
     * before the first live update.
     */
    private void registerLocationUpdates() {
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
            Criteria criteria = new Criteria();
            locationManager.getBestProvider(criteria, true);
            Location l = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (l != null) {
                onLocationChanged(l);
            }
            // Updates at least 500 ms apart with no minimum distance, delivered to
            // onLocationChanged.
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 500, 0, this);
        }
    }

    /**
     * Pushes the declination for the current fix to compassSensor; it is skipped while
     * compassSensor has not been created.
     */
    private void updateDeclination() {
        if (compassSensor != null)
            compassSensor.setDeclination(getDeclination());
    }

    /**
     * Declination in degrees from the geomagnetic model at the current fix and the current time; 0
     * with no fix, so the compass then shows magnetic north unchanged.
     */
    private float getDeclination() {
        if (currentLocation != null) {
            return new GeomagneticField((float) currentLocation.getLatitude(),
                    (float) currentLocation.getLongitude(),
                    (float) currentLocation.getAltitude(),
                    System.currentTimeMillis()).getDeclination();
        } else
            return 0.0f;
    }

    /**
     * Sets the compass tilt to the bearing from the current fix to the target. In magnetic mode
     * the declination is subtracted: a true bearing of 90 with declination 3 gives a tilt of 87.
     * currentLocation must be non-null; otherwise a NullPointerException is thrown, which
     * setTarget catches.
     */
    private void updateBearing() {
        Location l = new Location("");
        l.setLatitude(targetLatitude);
        l.setLongitude(targetLongitude);
        float bearing = useTrueNorth ? currentLocation.bearingTo(l) :
                (currentLocation.bearingTo(l) - getDeclination());
        CompassView compassView = getActivity().findViewById(R.id.compass_view);
        compassView.setTilt(bearing);
        // The target counts as reached within 3 m after rounding: 3.4 m rounds to 3 and clears the
        // target with a 150 ms vibration, while 3.5 m rounds to 4 and keeps it.
        if (Math.round(currentLocation.distanceTo(l)) <= 3) {
            resetTarget();
            getActivity().invalidateOptionsMenu();
            vibrator.vibrate(150);
        } else {
            TextView tv = getActivity().findViewById(R.id.distance_field);
            float meters = currentLocation.distanceTo(l);
            long k;
            // "1" is meters, "2" is feet and "3" is yards; 100 m gives 100, 328 or 109. The
            // default case falls into meters.
            switch (distanceUnit) {
                default:
                case "1":
                    k = Math.round(meters);
                    break;
                case "2":
                    k = Math.round(meters * 3.2808399);
                    break;
                case "3":
                    k = Math.round(meters * 1.0936133);
                    break;
            }
            // unitSuffix is set in onResume to match distanceUnit.
            if (targetSet)
                tv.setText(String.valueOf(k) + unitSuffix);
        }
    }

    /**
     * Swaps the compass for the calibration view and hides the location texts; the rotation
     * callback is attached only when a rotation vector sensor exists.
     */
    private void showCalibrating() {
        calibrating = true;
        if (hasRotationSensor)
            calibrationSensor.setRotationCallback(this);
        compassView.setVisibility(View.GONE);
        calibrationView.setVisibility(View.VISIBLE);
        distanceField.setVisibility(View.GONE);
        locationField.setVisibility(View.GONE);
        latitudeField.setVisibility(View.GONE);
        longitudeField.setVisibility(View.GONE);
        calibrationText.setVisibility(View.VISIBLE);
    }

    /**
     * Reverses showCalibrating and clears the marks, so the next calibration starts from an empty
     * view.
     */
    private void hideCalibrating() {
        calibrating = false;
        if (hasRotationSensor)
            calibrationSensor.stopRotation();
        compassView.setVisibility(View.VISIBLE);
        calibrationView.setVisibility(View.GONE);
        calibrationView.clearMarks();
        distanceField.setVisibility(View.VISIBLE);
        locationField.setVisibility(View.VISIBLE);
        latitudeField.setVisibility(View.VISIBLE);
        longitudeField.setVisibility(View.VISIBLE);
        calibrationText.setVisibility(View.GONE);
    }

    /**
     * Looks up coordinates for a place name on a background thread. With setTarget the first
     * result becomes the target; otherwise it opens the save dialog, prefilled with the searched
     * name.
     */
    private static void geocodeName(final CompassFragment f, final String name, final boolean setTarget) {
        AsyncTask<Void, Void, List<Address>> at = new AsyncTask<Void, Void, List<Address>>() {

            // Written in doInBackground and read in onPostExecute to choose between the not found
            // toast and the no network toast.
            boolean hasNetwork = false;

            @Override
            protected List<Address> doInBackground(Void... params) {
                if (!f.isAdded()) {
                    return null;
                }
                ConnectivityManager cm = (ConnectivityManager) f.getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
                hasNetwork = cm != null && (cm.getActiveNetworkInfo() != null);
                if (hasNetwork) {
                    Geocoder geocoder = new Geocoder(f.getActivity());
                    List<Address> addressList = null;
                    try {
                        addressList = geocoder.getFromLocationName(name, 1);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    return addressList;
                }
                return null;
            }

            @Override
            protected void onPostExecute(List<Address> addressList) {
                if (!f.isAdded())
                    return;
                if (addressList != null && addressList.size() > 0) {
                    double latitude = addressList.get(0).getLatitude();
                    double longitude = addressList.get(0).getLongitude();
                    if (setTarget) {
                        f.setTarget(0, latitude, longitude);
                        f.getActivity().invalidateOptionsMenu();
                    } else {
                        f.showSaveLocationDialog(true, latitude, longitude, name);
                    }
                } else if (hasNetwork) {
                    f.showToast(f.getString(R.string.location_not_found), Toast.LENGTH_LONG);
                } else if (addressList == null) {
                    f.showToast(f.getString(R.string.no_network), Toast.LENGTH_LONG);
                }
            }
        };
        at.execute();
    }

    /**
     * Returns true when s has no digit and no upper or lower case letter, so "!!-" and the empty
     * string are true and "a!" is false. Letters that have no case, such as CJK ideographs, are
     * neither upper nor lower case and are therefore treated like symbols here.
     */
    private boolean isSymbolsOnly(String s) {
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (Character.isDigit(c) || Character.isUpperCase(c) || Character.isLowerCase(c)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Builds the view, finds the fields, creates the sensor listeners and the place store, then
     * reads the preferences and registers for their changes. setRetainInstance keeps these fields
     * across recreation, and this method runs again for each new view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TypedValue tv = new TypedValue();
        getActivity().getTheme().resolveAttribute(R.attr.colorPrimaryDark, tv, true);
        int themeColor = tv.data;
        SensorManager sm = (SensorManager)
                getActivity().getSystemService(Context.SENSOR_SERVICE);
        if (sm != null)
            hasRotationSensor = (sm.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR) != null);
        setHasOptionsMenu(true);
        Typeface lightTypeface = ResourcesCompat.getFont(getActivity(),
                R.font.helvetica_neue_light);
        Typeface helvetica = ResourcesCompat.getFont(getActivity(),
                R.font.helvetica);
        ViewGroup v = (ViewGroup) inflater.inflate(R.layout.fragment_compass, container, false);
        v.setBackgroundColor(themeColor);
        calibrationText = v.findViewById(R.id.calibration_field);
        calibrationText.setTypeface(lightTypeface);
        // The same hint choice is made again in onAccuracyChange when calibration ends.
        calibrationText.setText(hasRotationSensor ? getResources().getString(R.string.calibration_first_hint) :
                getResources().getString(R.string.calibration_third_hint));
        distanceField = v.findViewById(R.id.distance_field);
        distanceField.setTypeface(helvetica);
        locationField = v.findViewById(R.id.location_field);
        locationField.setTypeface(lightTypeface);
        latitudeField = v.findViewById(R.id.latitude_field);
        latitudeField.setTypeface(lightTypeface);
        longitudeField = v.findViewById(R.id.longitude_field);
        longitudeField.setTypeface(lightTypeface);
        locationStore = new PlaceStorage(getActivity());
        compassSensor = new OrientationListener(getActivity());
        calibrationSensor = new RotationSensorListener(getActivity());
        compassView = v.findViewById(R.id.compass_view);
        calibrationView = v.findViewById(R.id.compass_calibration_view);
        northLabel = getResources().getString(R.string.north);
        southLabel = getResources().getString(R.string.south);
        eastLabel = getResources().getString(R.string.east);
        westLabel = getResources().getString(R.string.west);
        vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
        // high accuracy priority, 5 s interval
        locationSettingsBuilder = new com.google.android.gms.location.LocationSettingsRequest.Builder().addLocationRequest(new LocationRequest()
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                .setInterval(5000L));
        // Defaults used when the preferences are unset: magnetic north, 45.0 degree sectors,
        // address form "2", coordinate form "1" and meters.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        useTrueNorth = prefs.getBoolean("use_true_north", false);
        compassSensor.setDeclinationEnabled(useTrueNorth);
        if (useTrueNorth) updateDeclination();
        compassSensor.setSectorSize(prefs.getString("compass_directions", "45.0"));
        addressForm = prefs.getString("address_form", "2");
        coordinateForm = prefs.getString("coordinate_form", "1");
        distanceUnit = prefs.getString("unit_of_distance", "1");
        if (prefs.getBoolean("keep_screen_on", false))
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        else
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Paired with the unregister call in onDestroyView.
        PreferenceManager.getDefaultSharedPreferences(getActivity())
                .registerOnSharedPreferenceChangeListener(this);
        // Force the overflow menu button even on devices with a hardware menu key
        try {
            ViewConfiguration config = ViewConfiguration.get(getActivity());
            Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
            if (menuKeyField != null) {
                menuKeyField.setAccessible(true);
                menuKeyField.setBoolean(config, false);
            }
        } catch (Exception ignored) {
        }
        return v;
    }

    @Override
    public void onConnectionSuspended(int i) {
    }

    @Override
    public void onRotation(float pitch, float roll) {
        // The hint changes only when getRollTickCount() equals exactly 180.
        if (calibrationView.getRollTickCount() == 180)
            calibrationText.setText(getResources().getString(R.string.calibration_second_hint));
        // Adds the current pitch and roll to the calibration drawing.
        calibrationView.markAngles(pitch, roll);
    }

    @Override
    public void onScaleChanged(float k) {
        calibrationText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 20 * 3 * k);
        distanceField.setTextSize(TypedValue.COMPLEX_UNIT_PX, 43.0f * k);
        locationField.setTextSize(TypedValue.COMPLEX_UNIT_PX, 74.0f * k);
        latitudeField.setTextSize(TypedValue.COMPLEX_UNIT_PX, 74.0f * k);
        longitudeField.setTextSize(TypedValue.COMPLEX_UNIT_PX, 74.0f * k);
    }

    /**
     * Both branches start the orientation sensor and the scale listener. While calibrating, the
     * rotation callback is also reattached, because onStop stopped it.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (!calibrating) {
            compassSensor.start(this, this);
            compassView.setScaleListener(this);
        } else {
            compassSensor.start(this, this);
            compassView.setScaleListener(this);
            calibrationSensor.setRotationCallback(this);
        }
    }

    /**
     * Stops both sensors and the scale listener. Location updates are removed only when the
     * permission is held and locationManager exists; locationManager is set only by
     * requestLocation or registerLocationUpdates.
     */
    @Override
    public void onStop() {
        super.onStop();
        compassSensor.stop();
        calibrationSensor.stopRotation();
        compassView.clearScaleListener();
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED)
            if (locationManager != null)
                locationManager.removeUpdates(this);
    }

    /**
     * High accuracy while calibrating ends calibration and resets the hint to its first stage. Any
     * accuracy below high enters or stays in calibration. High accuracy outside calibration
     * changes nothing.
     */
    @Override
    public void onAccuracyChange(int accuracy) {
        if (calibrating && accuracy == SensorManager.SENSOR_STATUS_ACCURACY_HIGH) {
            hideCalibrating();
            calibrationText.setText(hasRotationSensor ? getResources().getString(R.string.calibration_first_hint) :
                    getResources().getString(R.string.calibration_third_hint));
        } else if (accuracy != SensorManager.SENSOR_STATUS_ACCURACY_HIGH) {
            showCalibrating();
        }
    }

    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        // compassSensor is created in onCreateView, so it can still be null here.
        if (visible && compassSensor != null) {
            compassSensor.start(this, this);
            if (calibrating)
                calibrationSensor.setRotationCallback(this);
        } else if (!visible && compassSensor != null) {
            compassSensor.stop();
            calibrationSensor.stopRotation();
        }
    }

    /**
     * Formats the fix by coordinateForm, starts a reverse geocode, stores the fix, then updates
     * declination and bearing, both of which read currentLocation.
     */
    @Override
    public void onLocationChanged(Location location) {
        switch (coordinateForm) {
            case "3":
                // Decimal degrees rounded to 5 places: 40.6892249 becomes 40.68922°N. The sign
                // becomes the N/S or E/W suffix.
                double latitude = Math.round(location.getLatitude() * 100000.0) / 100000.0;
                double longitude = Math.round(location.getLongitude() * 100000.0) / 100000.0;
                String lat_suffix = (latitude >= 0) ? northLabel : southLabel;
                String lon_suffix = (longitude >= 0) ? eastLabel : westLabel;
                latitudeText = Math.abs(latitude) + "°" + lat_suffix;
                longitudeText = Math.abs(longitude) + "°" + lon_suffix;
                break;
            case "2":
                // Degrees and decimal minutes from whole arc seconds. For latitude 40.689225 there
                // are 146481 s, so 40 degrees and 2481 s, which is 41.35 minutes: "40°41.35'N".
                // For longitude -74.044532 there are -266560 s; division truncates toward zero to
                // -74, and the remainder's absolute value of 160 s gives 2.667 minutes:
                // "74°2.667'W".
                int arcSeconds = (int) Math.round(location.getLatitude() * 3600);
                int latDegrees = arcSeconds / 3600;
                double latMinutes = (Math.abs(arcSeconds % 3600) / 60.0);
                latMinutes = Math.round(latMinutes * 1000.0) / 1000.0;
                arcSeconds = (int) Math.round(location.getLongitude() * 3600);
                int lonDegrees = arcSeconds / 3600;
                double lonMinutes = (Math.abs(arcSeconds % 3600) / 60.0);
                lonMinutes = Math.round(lonMinutes * 1000.0) / 1000.0;
                // The suffix comes from the raw sign, because the degree part loses its sign
                // through Math.abs and is 0 for values between -1 and 1.
                lat_suffix = (location.getLatitude() >= 0) ? northLabel : southLabel;
                lon_suffix = (location.getLongitude() >= 0) ? eastLabel : westLabel;
                latitudeText = Math.abs(latDegrees) + "°" + latMinutes + "'" + lat_suffix;
                longitudeText = Math.abs(lonDegrees) + "°" + lonMinutes + "'" + lon_suffix;
                break;
            default:
            case "1":
                // Degrees, minutes and seconds from whole arc seconds: 146481 s gives 40 degrees
                // and 2481 s, which is 41 minutes and 21 seconds, so 40°41'21"N.
                int arcSecs = (int) Math.round(location.getLatitude() * 3600);
                int latDeg = arcSecs / 3600;
                int latSec = Math.abs(arcSecs % 3600);
                int latMin = latSec / 60;
                latSec %= 60;
                arcSecs = (int) Math.round(location.getLongitude() * 3600);
                int lonDeg = arcSecs / 3600;
                int lonSec = Math.abs(arcSecs % 3600);
                int lonMin = lonSec / 60;
                lonSec %= 60;
                String lat_suffix3 = (location.getLatitude() >= 0) ? northLabel : southLabel;
                String lon_suffix3 = (location.getLongitude() >= 0) ? eastLabel : westLabel;
                latitudeText = Math.abs(latDeg) + "°" + latMin + "'" + latSec + "\"" + lat_suffix3;
                longitudeText = Math.abs(lonDeg) + "°" + lonMin + "'" + lonSec + "\"" + lon_suffix3;
                break;
        }
        latitudeField.setText(latitudeText);
        longitudeField.setText(longitudeText);
        // Every fix starts a new background geocode.
        reverseGeocode(this, location);
        currentLocation = location;
        if (useTrueNorth) updateDeclination();
        if (targetSet) updateBearing();
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    /**
     * Runs the full location request again, including the permission and settings checks.
     */
    @Override
    public void onProviderEnabled(String provider) {
        requestLocation();
        showToast(getString(R.string.location_on), Toast.LENGTH_SHORT);
    }

    /**
     * Lets the settings resolution dialog show again, drops declination and the target, forgets
     * the fix, and shows dashes in place of the coordinates and address (nothing for address form
     * "3").
     */
    @Override
    public void onProviderDisabled(String provider) {
        CompassActivity.settingsResolutionAllowed = true;
        if (compassSensor != null)
            compassSensor.setDeclination(0);
        resetTarget();
        currentLocation = null;
        latitudeText = "−−−−"; latitudeField.setText(latitudeText);
        longitudeText = "−−−− "; longitudeField.setText(longitudeText);
        addressText = addressForm.equals("3") ? "" : "−−−\n−−−\n−−−";
        locationField.setText(addressText);
        showToast(getString(R.string.location_off), Toast.LENGTH_SHORT);
    }

    @Override
    public void onConnected(Bundle bundle) {
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
    }

    /**
     * Index 0 uses lat and lng directly. Any other index reads the saved place at index - 1 from
     * the freshly loaded history, so index 1 is the first saved place. Without a fix,
     * updateBearing throws and an error toast is shown, but targetSet stays true, so the next fix
     * computes the bearing.
     */
    void setTarget(int index, double lat, double lng) {
        targetSet = true;
        if (index == 0) {
            targetLatitude = lat;
            targetLongitude = lng;
        } else {
            locationStore.load();
            Place place = locationStore.getHistory().getPlaces().get(index - 1);
            targetLatitude = place.getLatitude();
            targetLongitude = place.getLongitude();
        }
        try {
            updateBearing();
        } catch (NullPointerException e) {
            showToast(getString(R.string.error), Toast.LENGTH_SHORT);
        }
    }

    boolean isTargetSet() {
        return targetSet;
    }

    /**
     * Clears the target, refreshes the menu, resets the compass tilt and empties the distance
     * text.
     */
    void resetTarget() {
        targetSet = false;
        getActivity().invalidateOptionsMenu();
        compassView.tilt = 0.0F;
        ((TextView) getActivity().findViewById(R.id.distance_field)).setText("");
    }

    /**
     * Parses "lat,lng" after removing spaces, so "40.689225, -74.044532" splits at the first comma
     * into 40.689225 and -74.044532. With no comma, substring(0, -1) throws an
     * IndexOutOfBoundsException, which ends in the error toast.
     */
    void showEnterCoordinatesDialog(final boolean setTarget) {
        Activity activity = getActivity();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(activity.getString(R.string.enter_coordinates));
        final EditText input = new EditText(activity);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        input.setLayoutParams(lp);
        input.setHint("40.689225, -74.044532");
        builder.setView(input);
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String coordinates = input.getText().toString().replaceAll(" ", "");
                try {
                    double latitude = Double.parseDouble(coordinates.substring(0, coordinates.indexOf(",")));
                    double longitude = Double.parseDouble(coordinates.substring(coordinates.indexOf(",") + 1));
                    // The negated comparisons also reject NaN, since every comparison with NaN is
                    // false.
                    if (!(Math.abs(latitude) <= 90) || !(Math.abs(longitude) <= 180))
                        throw new NumberFormatException();
                    if (setTarget) {
                        CompassFragment.this.setTarget(0, latitude, longitude);
                        CompassFragment.this.getActivity().invalidateOptionsMenu();
                    } else {
                        showSaveLocationDialog(true, latitude, longitude, null);
                    }
                } catch (NumberFormatException | IndexOutOfBoundsException e) {
                    showToast(CompassFragment.this.getString(R.string.coordinates_error), Toast.LENGTH_LONG);
                }
            }
        });
        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * The name is limited to 30 characters and checked on every edit; saving reloads the store,
     * adds the place and writes the store back.
     */
    void showSaveLocationDialog(boolean useGivenCoordinates, double latitude, double longitude, String address) {
        final Activity activity = getActivity();
        double currentLatitude = 0.0, currentLongitude = 0.0;
        // useGivenCoordinates true saves the given coordinates. false saves the current fix and stops with
        // an error toast when there is none.
        if (!useGivenCoordinates) {
            try {
                currentLatitude = currentLocation.getLatitude();
                currentLongitude = currentLocation.getLongitude();
            } catch (NullPointerException e) {
                showToast(getString(R.string.error), Toast.LENGTH_SHORT);
                return;
            }
        }
        final double savedLatitude = useGivenCoordinates ? latitude : currentLatitude;
        final double savedLongitude = useGivenCoordinates ? longitude : currentLongitude;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(activity.getString(R.string.enter_location_name));
        final EditText input = new EditText(activity);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        input.setLayoutParams(lp);
        input.setHint(getString(R.string.location_name_example));
        if (address != null) {
            input.setText(address);
            input.setSelection(address.length());
        }
        input.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(30)
        });
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        input.setSingleLine();
        input.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String name = input.getText().toString();
                if (!name.isEmpty() && !isSymbolsOnly(name)) {
                    if (input.getError() != null)
                        input.setError(null);
                } else {
                    input.setError(getString(R.string.invalid_name));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        builder.setView(input);
        builder.setPositiveButton(R.string.save, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String name = input.getText().toString();
                // An empty or symbols-only name is saved under the invalid_name string instead.
                name = (name.isEmpty() || isSymbolsOnly(name)) ? getString(R.string.invalid_name) : name;
                locationStore.load();
                locationStore.getHistory().addPlace(name, savedLatitude, savedLongitude);
                locationStore.save();
            }
        });
        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Searching hands the typed name to geocodeName, which decides between setting a target and
     * saving.
     */
    void showSearchDialog(final boolean setTarget) {
        final Activity activity = getActivity();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(activity.getString(R.string.search));
        final EditText input = new EditText(activity);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        input.setLayoutParams(lp);
        input.setHint("New York");
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
        input.setSingleLine();
        builder.setView(input);
        builder.setPositiveButton(android.R.string.search_go, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                geocodeName(CompassFragment.this, input.getText().toString(), setTarget);
            }
        });
        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Sharing is ignored while CompassActivity.currentPage is 1. The text has the last heading,
     * the address with dash-only lines dropped and commas between lines ("Munich\n−\nGermany"
     * becomes "Munich, Germany"), and the coordinates.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.share_item:
                if (CompassActivity.currentPage == 1)return false;
                final Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, OrientationListener.lastDegrees + "°"
                        + OrientationListener.lastDirection + '\n'
                        + addressText.replace("\n−", "").replace("\n", ", ") + '\n'
                        + latitudeText + " " + longitudeText);
                startActivity(Intent.createChooser(intent, getString(R.string.share)));
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance, with its target, calibration state and formats, when the activity
        // is recreated.
        setRetainInstance(true);
    }

    @Override
    public void onOrientationChanged(float degrees, String degreesString, String direction, boolean downwards) {
        // Forwards each orientation reading to the compass drawing.
        compassView.setReading(degrees, degreesString, direction, downwards);
    }

    /**
     * Derives unitSuffix from distanceUnit, starts the sensors only while the compass page is
     * shown, resets the address placeholder with a no network toast for forms "1" and "2", and
     * requests location on every resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        unitSuffix = distanceUnit.equals("2") ? "ft" : distanceUnit.equals("3") ? "yd" : "m";
        if (CompassActivity.compassPageShown) {
            if (!calibrating) {
                compassSensor.start(this, this);
            } else {
                compassSensor.start(this, this);
                calibrationSensor.setRotationCallback(this);
            }
        } else {
            compassSensor.stop();
            calibrationSensor.stopRotation();
        }
        switch (addressForm) {
            default:
            case "2":
                locationField.setText("−−−\n−−−\n−−−");
                ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
                if (cm != null && (cm.getActiveNetworkInfo() == null)) {
                    showToast(getString(R.string.no_network), Toast.LENGTH_LONG);
                }
                break;
            case "1":
                locationField.setText("−−−\n−−−\n−−−");
                ConnectivityManager cm1 = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
                if (cm1 != null && (cm1.getActiveNetworkInfo() == null)) {
                    showToast(getString(R.string.no_network), Toast.LENGTH_LONG);
                }
                break;
            case "3":
                locationField.setText("");
                break;
        }
        requestLocation();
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

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Request code 10 matches requestPermissions in requestLocation; a denial sets the asked
        // flag and shows a toast.
        switch (requestCode) {
            case 10: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                } else {
                    CompassActivity.locationPermissionAsked = true;
                    showToast(getString(R.string.location_denied), Toast.LENGTH_LONG);
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 matches startResolutionForResult in requestLocation; a cancelled dialog
        // shows the location off toast.
        switch (requestCode) {
            case 1:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        break;
                    case Activity.RESULT_CANCELED:
                        showToast(getString(R.string.location_off), Toast.LENGTH_SHORT);
                        break;
                }
                break;
        }
    }

    /**
     * Each key updates only its own field. A new format shows with the next fix or the next
     * resume, and keep_screen_on is applied only while the fragment is attached to its activity.
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        if (key.equals("use_true_north")) {
            useTrueNorth = prefs.getBoolean("use_true_north", false);
            compassSensor.setDeclinationEnabled(useTrueNorth);
            if (useTrueNorth) updateDeclination();
        }
        if (key.equals("compass_directions"))
            compassSensor.setSectorSize(prefs.getString("compass_directions", "45.0"));
        if (key.equals("address_form"))
            addressForm = prefs.getString("address_form", "2");
        if (key.equals("coordinate_form"))
            coordinateForm = prefs.getString("coordinate_form", "1");
        if (key.equals("unit_of_distance"))
            distanceUnit = prefs.getString("unit_of_distance", "1");
        if (key.equals("keep_screen_on"))
            if (isAdded()) {
                if (prefs.getBoolean("keep_screen_on", false))
                    getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                else
                    getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
    }
}
