/*
 * Robolectric shadow of Geocoder that answers lookups from one static list filled by addPlace,
 * shared by every Geocoder instance. getFromLocation sorts a copy of the whole list by distance
 * and cuts it to maxResults; getFromLocationName filters by substring. reset, marked as a
 * resetter, is run by Robolectric between tests so places never carry over, and isPresent always
 * reports a geocoder.
 */
package com.solletor.compass.shadows;

import android.location.Address;
import android.location.Geocoder;
import android.location.Location;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Host stand-in: the device's geocoding service, answering from the places a run gives it (every
 * Geocoder instance alike, since the app makes its own). Registered in robolectric.properties.
 */
@Implements(Geocoder.class)
public class ShadowPlaceGeocoder {
    /**
     * A copy-on-write list: each add copies the array, and each iteration walks a snapshot.
     */
    private static final List<Address> places = new CopyOnWriteArrayList<>();

    public static void addPlace(Address place) {
        places.add(place);
    }

    @Resetter
    public static void reset() {
        places.clear();
    }

    @Implementation
    protected static boolean isPresent() {
        return true;
    }

    /** The places nearest to the point, nearest first. */
    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        // Sorting a copy keeps the shared list in insertion order.
        List<Address> found = new ArrayList<>(places);
        found.sort(Comparator.comparingDouble(place -> {
            float[] distance = new float[1];
            Location.distanceBetween(latitude, longitude, place.getLatitude(), place.getLongitude(), distance);
            // distanceBetween writes metres into distance[0]; it runs again for every comparison,
            // as nothing is cached.
            return distance[0];
        }));
        // maxResults of 0 gives an empty list; more than the places present gives them all.
        return found.subList(0, Math.min(maxResults, found.size()));
    }

    /** The places whose feature name or locality contains the name, ignoring case. */
    @Implementation
    protected List<Address> getFromLocationName(String name, int maxResults) {
        List<Address> found = new ArrayList<>();
        String wanted = name.toLowerCase(Locale.ROOT);
        for (Address place : places) {
            // Stops adding once maxResults places are found, keeping list order.
            if (found.size() < maxResults && (contains(place.getFeatureName(), wanted) || contains(place.getLocality(), wanted)))
                found.add(place);
        }
        return found;
    }

    private static boolean contains(String text, String wanted) {
        // An empty name matches nothing, although String.contains with an empty string is true for
        // every text.
        return text != null && !wanted.isEmpty() && text.toLowerCase(Locale.ROOT).contains(wanted);
    }
}
