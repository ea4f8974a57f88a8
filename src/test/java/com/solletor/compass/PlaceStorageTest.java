/*
 * Checks the place history and its storage under Robolectric: the list's cap of five and its
 * reordering, a byte round trip through write and the stream constructor, and a save and load
 * through a file in the application's files directory. names flattens a history to its place names
 * in list order, so each test can compare the whole order with one assertEquals.
 */
package com.solletor.compass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PlaceStorageTest {

    private static List<String> names(PlaceHistory history) {
        List<String> names = new ArrayList<>();
        for (Place place : history.getPlaces()) {
            names.add(place.getName());
        }
        return names;
    }

    @Test
    public void historyKeepsFiveAndMovesAnEqualNameToTheEnd() {
        PlaceHistory history = new PlaceHistory();
        // Six adds go into a history that holds five, so the oldest, A, is dropped and the rest
        // keep insertion order.
        for (String name : new String[] {"A", "B", "C", "D", "E", "F"}) {
            history.addPlace(name, 1, 2);
        }
        assertEquals(List.of("B", "C", "D", "E", "F"), names(history));

        // Index 0 is the oldest entry, so removing it drops B.
        history.removePlace(0);
        assertEquals(List.of("C", "D", "E", "F"), names(history));

        // D is already present, so it is taken out of the middle and appended with the new
        // coordinates rather than added twice.
        history.addPlace("D", 3, 4);
        assertEquals(List.of("C", "E", "F", "D"), names(history));
        // Latitude 3, not the old 1, shows the moved D carries the values of the latest add.
        assertEquals(3, history.getPlaces().get(3).getLatitude(), 0);

        // Full again, an equal name moves to the end and no other place is dropped.
        history.addPlace("G", 5, 6);
        history.addPlace("E", 7, 8);
        // After G the list is full (C, E, F, D, G); E is moved to the end rather than added, so C,
        // the oldest, stays.
        assertEquals(List.of("C", "F", "D", "G", "E"), names(history));
    }

    @Test
    public void writeThenReadGivesTheSamePlacesAndLastIndex() throws IOException {
        PlaceHistory history = new PlaceHistory();
        history.addPlace("Home", 48.5, -2.25);
        history.addPlace("Work", -33.9, 151.2);
        // write serialises into memory so the bytes can be fed straight back to the reading
        // constructor.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        history.write(new DataOutputStream(bytes));

        PlaceHistory read = new PlaceHistory(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())));
        assertEquals(List.of("Home", "Work"), names(read));
        assertEquals(151.2, read.getPlaces().get(1).getLongitude(), 0);
        // Negative and fractional coordinates must come back exactly, hence a delta of 0.
        assertEquals(-2.25, read.getPlaces().get(0).getLongitude(), 0);

        ByteArrayOutputStream again = new ByteArrayOutputStream();
        read.write(new DataOutputStream(again));
        // Writing the read copy must give identical bytes, so the format loses and reorders
        // nothing.
        assertTrue(java.util.Arrays.equals(bytes.toByteArray(), again.toByteArray()));
    }

    @Test
    public void storageSavesAndLoadsCompassData() {
        Context context = RuntimeEnvironment.getApplication();
        PlaceStorage empty = new PlaceStorage(context);
        empty.load();
        // A load before any save must leave an empty history rather than fail.
        assertTrue(empty.getHistory().getPlaces().isEmpty());

        PlaceStorage storage = new PlaceStorage(context);
        storage.getHistory().addPlace("Harbour", 10.5, 20.25);
        storage.save();
        // getFileStreamPath resolves compass.data inside the application's files directory.
        assertTrue(context.getFileStreamPath("compass.data").exists());

        // A third instance shows the place comes from the file, not from memory shared with
        // storage.
        PlaceStorage loaded = new PlaceStorage(context);
        loaded.load();
        assertEquals(List.of("Harbour"), names(loaded.getHistory()));
        assertEquals(20.25, loaded.getHistory().getPlaces().get(0).getLongitude(), 0);
    }
}
