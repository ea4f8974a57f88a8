package com.solletor.compass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.solletor.compass.shadows.ShadowPlaceGeocoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Locale;

/** Navigation, saving and deleting places (jobs 8 to 10) from the running app's menu, sheets and dialogs. */
@RunWith(RobolectricTestRunner.class)
public class PlaceJobsTest {

    /** Opens a sheet from the menu and gives its list. */
    private static RecyclerView openSheet(CompassActivity activity, int item, String tag) {
        shadowOf(activity).clickMenuItem(item);
        CompassRun.idle();
        DialogFragment sheet = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        return sheet.getDialog().findViewById(R.id.recycler_view);
    }

    private static void tapRow(RecyclerView list, int position) {
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        CompassRun.idle();
    }

    /** Types into the dialog shown last and presses its positive button. */
    private static EditText answer(String text) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        EditText input = (EditText) shadowOf(dialog).getView();
        input.setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        CompassRun.idle();
        return input;
    }

    private static Location at(double latitude, double longitude) {
        Location location = new Location("");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        return location;
    }

    private static void savePlaces(String... names) {
        PlaceStorage storage = new PlaceStorage(RuntimeEnvironment.getApplication());
        for (int i = 0; i < names.length; i++) storage.getHistory().addPlace(names[i], 40.7 + i / 100.0, -74.05);
        storage.save();
    }

    @Test
    public void navigationTargetsASearchedTypedOrSavedPlaceAndClearsFromTheMenu() {
        Address island = new Address(Locale.US);
        island.setLocality("Liberty Island");
        island.setLatitude(40.689225);
        island.setLongitude(-74.044532);
        ShadowPlaceGeocoder.addPlace(island);
        savePlaces("Pier", "Ferry");
        // True north, so that the needle turns to the very bearing.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("use_true_north", true).commit();
        CompassActivity activity = CompassRun.launch(Intent.ACTION_MAIN);
        CompassFragment compass = (CompassFragment) activity.getSupportFragmentManager().findFragmentById(R.id.compass_fragment);
        CompassView needle = activity.findViewById(R.id.compass_view);
        TextView distance = activity.findViewById(R.id.distance_field);
        Location here = at(40.7, -74.05);
        CompassRun.fix(40.7, -74.05);

        tapRow(openSheet(activity, R.id.start_navigation_item, "navigation"), 0);
        answer("liberty");
        assertTrue(compass.isTargetSet());
        Location target = at(40.689225, -74.044532);
        assertEquals(Math.round(here.distanceTo(target)) + "m", distance.getText().toString());
        assertEquals(here.bearingTo(target), needle.tilt, 0.01);

        tapRow(openSheet(activity, R.id.start_navigation_item, "navigation"), 1);
        answer("40.69, -74.06");
        assertEquals(Math.round(here.distanceTo(at(40.69, -74.06))) + "m", distance.getText().toString());

        // The saved places follow search and coordinates: row 3 is the second place.
        tapRow(openSheet(activity, R.id.start_navigation_item, "navigation"), 3);
        assertEquals(Math.round(here.distanceTo(at(40.71, -74.05))) + "m", distance.getText().toString());
        assertEquals(0, needle.tilt, 0.01);

        shadowOf(activity).clickMenuItem(R.id.clear_target_item);
        assertFalse(compass.isTargetSet());
        assertEquals("", distance.getText().toString());
        assertEquals(0, needle.tilt, 0);
    }
}
