/*
 * Drives LocationClientImpl under Robolectric through connecting, settings checks, disconnecting
 * and a failed bind, and also checks the adapters that forward deliveries to held listeners. Each
 * client comes from connect(), which can register a service for the bind intent, then connects and
 * idles the main looper so the binding work runs. The shared events list records the connection
 * callbacks and failures in the order they fire. check() drains results one answer at a time, and
 * setGps() flips the shadow GPS provider before a check so both settings answers can be compared.
 */
package com.google.android.gms.locationclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.ApiClient;
import com.google.android.gms.common.api.internal.ListenerHolder;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.locationservice.LocationServiceStandIn;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocationClientImplTest {

    /**
     * Robolectric's application: its shadow answers the bind intent and counts unbound
     * connections.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Both connection callbacks and the failure listener append here, so one assertion checks
     * which callbacks fired and in what order; each test instance starts with an empty list.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * Filled by the callback that check() passes in; check() expects exactly one entry per call
     * and removes it, so it is empty again afterwards.
     */
    private final List<LocationSettingsResult> results = new ArrayList<>();

    private final ApiClient.ConnectionCallbacks callbacks = new ApiClient.ConnectionCallbacks() {
        @Override
        public void onConnected(Bundle connectionHint) {
            events.add("connected");
        }

        @Override
        public void onConnectionSuspended(int cause) {
            events.add("suspended");
        }
    };

    /**
     * With registerService false nothing answers the bind intent, and
     * noServiceBinderReportsTheConnectionFailure relies on that to reach the failure path.
     */
    private LocationClientImpl connect(boolean registerService) {
        if (registerService) {
            // The action and package must match the intent the client binds with, or the shadow
            // would not hand the registered service over.
            Intent bind = new Intent("com.google.android.location.internal.GoogleLocationManagerService.START")
                    .setPackage("com.google.android.gms");
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                    new ComponentName("com.google.android.gms", "LocationService"), new LocationServiceStandIn(app));
        }
        // The failure listener records "failed " followed by the error code, so failures land in
        // events next to "connected" and "suspended".
        LocationClientImpl client = new LocationClientImpl(app, Looper.getMainLooper(), callbacks,
                (ConnectionResult result) -> events.add("failed " + result.getErrorCode()), "test", null);
        client.connect();
        // The binding completes through work posted to the main looper; without idling,
        // isConnected() and events would still show the state before the connection.
        shadowOf(Looper.getMainLooper()).idle();
        return client;
    }

    /**
     * Asks about one high-accuracy request at a 5000 ms interval; the size assertion shows the
     * answer was delivered before checkLocationSettings returned.
     */
    private LocationSettingsResult check(LocationClientImpl client) {
        client.checkLocationSettings(new LocationSettingsRequest.Builder().addLocationRequest(new LocationRequest()
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY).setInterval(5000L)).build(), results::add, null);
        assertEquals(1, results.size());
        return results.remove(0);
    }

    /**
     * Sets the GPS provider's enabled state on the shadow LocationManager, which is the state the
     * next check reports on.
     */
    private void setGps(boolean enabled) {
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, enabled);
    }

    @Test
    public void settingsCheckAnswersSuccessWithGpsOnAndAResolutionWithGpsOff() {
        LocationClientImpl client = connect(true);
        assertEquals(List.of("connected"), events);
        assertTrue(client.isConnected());

        // GPS on gives SUCCESS with no resolution; GPS off gives RESOLUTION_REQUIRED with a
        // pending intent that opens the location source settings.
        setGps(true);
        LocationSettingsResult on = check(client);
        assertEquals(LocationSettingsResult.SUCCESS, on.getStatusCode());
        assertNull(on.getResolution());

        setGps(false);
        LocationSettingsResult off = check(client);
        assertEquals(LocationSettingsResult.RESOLUTION_REQUIRED, off.getStatusCode());
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS,
                shadowOf(off.getResolution()).getSavedIntent().getAction());
    }

    @Test
    public void disconnectUnbindsOnceAndACheckWhileDisconnectedFailsBeforeItsArguments() {
        LocationClientImpl client = connect(true);
        // The second disconnect must change nothing: exactly one unbound connection is counted and
        // no "suspended" event is added.
        client.disconnect();
        client.disconnect();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("connected"), events);
        assertFalse(client.isConnected());
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
        // A null request would fail the argument check; the connection check comes first.
        assertThrows(IllegalStateException.class, () -> client.checkLocationSettings(null, null, null));
    }

    @Test
    public void deliveriesReachTheHeldListenerAndCallback() {
        List<Object> delivered = new ArrayList<>();
        Location location = new Location(LocationManager.GPS_PROVIDER);
        // delivered collects every forwarded value, so the final assertion checks both identity
        // and order: the location, then the result, then the availability.
        new LocationSingleListener(new ListenerHolder<LocationListener>(delivered::add)).deliverLocation(location);
        LocationUpdateAdapter adapter = new LocationUpdateAdapter(new ListenerHolder<LocationCallback>(new LocationCallback() {
            @Override
            public void onLocationAvailability(LocationAvailability availability) {
                delivered.add(availability);
            }

            @Override
            public void onLocationResult(LocationResult result) {
                delivered.add(result);
            }
        }));
        LocationResult result = new LocationResult();
        LocationAvailability availability = new LocationAvailability();
        adapter.onLocationResult(result);
        adapter.onLocationAvailability(availability);
        assertEquals(List.of(location, result, availability), delivered);
    }

    @Test
    public void noServiceBinderReportsTheConnectionFailure() {
        LocationClientImpl client = connect(false);
        // Without a registered service the failure listener gets SERVICE_INVALID, and no
        // "connected" entry comes before it.
        assertEquals(List.of("failed " + ConnectionResult.SERVICE_INVALID), events);
        assertFalse(client.isConnected());
    }
}
