/*
 * Tests navigation, saving and deleting places through the app's own menu, sheets and dialogs. A
 * menu item opens a bottom sheet found by its fragment tag. Rows in the sheet's RecyclerView are
 * tapped or swiped, and a tapped row opens an AlertDialog that answer fills in and confirms.
 * Results are read from CompassFragment's target state, the distance field, the needle's tilt,
 * toasts and a new PlaceStorage that reloads what the app saved. ShadowPlaceGeocoder supplies the
 * places a search can find, and savePlaces stores places before the app is launched.
 */
package com.solletor.compass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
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
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** Navigation, saving and deleting places (jobs 8 to 10) from the running app's menu, sheets and dialogs. */
@RunWith(RobolectricTestRunner.class)
public class PlaceJobsTest {

    /** Opens a sheet from the menu and gives its list. */
    private static RecyclerView openSheet(CompassActivity activity, int item, String tag) {
        shadowOf(activity).clickMenuItem(item);
        // The sheet's fragment transaction is committed on the looper, so the fragment cannot be
        // found by its tag until the looper is idled.
        CompassRun.idle();
        DialogFragment sheet = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        return sheet.getDialog().findViewById(R.id.recycler_view);
    }

    private static void tapRow(RecyclerView list, int position) {
        // Idling afterwards lets the dialog the tap opens be shown before answer looks for it.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        CompassRun.idle();
    }

    /** Types into the dialog shown last and presses its positive button. */
    private static EditText answer(String text) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        EditText input = (EditText) shadowOf(dialog).getView();
        input.setText(text);
        // Pressing the positive button runs the dialog's handler the same way a user tap would;
        // the idle afterwards runs any work it posted.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        CompassRun.idle();
        // The field is returned so a test can read any error the dialog set on it.
        return input;
    }

    private static Location at(double latitude, double longitude) {
        Location location = new Location("");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        // These points are used only as Location.distanceTo and bearingTo end points to compute
        // the expected values.
        return location;
    }

    /** The geocoder knows Liberty Island. */
    private static void addIsland() {
        Address island = new Address(Locale.US);
        // Only the locality is set, so a search for "liberty" finds it by that name.
        island.setLocality("Liberty Island");
        island.setLatitude(40.689225);
        island.setLongitude(-74.044532);
        ShadowPlaceGeocoder.addPlace(island);
    }

    private static CompassFragment compass(CompassActivity activity) {
        return (CompassFragment) activity.getSupportFragmentManager().findFragmentById(R.id.compass_fragment);
    }

    private static List<Place> saved() {
        // A new instance that loads from storage shows only what the app has written, not anything
        // held in its memory.
        PlaceStorage storage = new PlaceStorage(RuntimeEnvironment.getApplication());
        storage.load();
        return storage.getHistory().getPlaces();
    }

    private static List<String> savedNames() {
        List<String> names = new ArrayList<>();
        for (Place place : saved()) names.add(place.getName());
        return names;
    }

    private static void savePlaces(String... names) {
        PlaceStorage storage = new PlaceStorage(RuntimeEnvironment.getApplication());
        // Place i is stored at latitude 40.7 + i/100 and longitude −74.05. In this test Pier is at
        // 40.70 and Ferry at 40.71.
        for (int i = 0; i < names.length; i++) storage.getHistory().addPlace(names[i], 40.7 + i / 100.0, -74.05);
        storage.save();
    }

    @Test
    public void navigationTargetsASearchedTypedOrSavedPlaceAndClearsFromTheMenu() {
        addIsland();
        savePlaces("Pier", "Ferry");
        // True north, so that the needle turns to the very bearing.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("use_true_north", true).commit();
        CompassActivity activity = CompassRun.launch(Intent.ACTION_MAIN);
        CompassFragment fragment = compass(activity);
        CompassView needle = activity.findViewById(R.id.compass_view);
        TextView distance = activity.findViewById(R.id.distance_field);
        Location here = at(40.7, -74.05);
        // The fix is at Pier itself, so Ferry lies 0.01° due north.
        CompassRun.fix(40.7, -74.05);

        // Row 0 of the navigation sheet is search. A name the geocoder does not know sets no
        // target and toasts location_not_found.
        tapRow(openSheet(activity, R.id.start_navigation_item, "navigation"), 0);
        answer("Atlantis");
        assertFalse(fragment.isTargetSet());
        assertEquals(activity.getString(R.string.location_not_found), ShadowToast.getTextOfLatestToast());
        tapRow(openSheet(activity, R.id.start_navigation_item, "navigation"), 0);
        answer("liberty");
        assertTrue(fragment.isTargetSet());
        Location target = at(40.689225, -74.044532);
        assertEquals(Math.round(here.distanceTo(target)) + "m", distance.getText().toString());
        // The needle's tilt is expected to equal Location.bearingTo because true north is on.
        assertEquals(here.bearingTo(target), needle.tilt, 0.01);

        // Row 1 opens the dialog for typed coordinates, entered as latitude, comma, longitude.
        tapRow(openSheet(activity, R.id.start_navigation_item, "navigation"), 1);
        answer("40.69, -74.06");
        assertEquals(Math.round(here.distanceTo(at(40.69, -74.06))) + "m", distance.getText().toString());

        // The saved places follow search and coordinates: row 3 is the second place.
        tapRow(openSheet(activity, R.id.start_navigation_item, "navigation"), 3);
        // Ferry is 0.01° of latitude north, about 1.1 km, and its bearing is 0.
        assertEquals(Math.round(here.distanceTo(at(40.71, -74.05))) + "m", distance.getText().toString());
        assertEquals(0, needle.tilt, 0.01);

        shadowOf(activity).clickMenuItem(R.id.clear_target_item);
        assertFalse(fragment.isTargetSet());
        assertEquals("", distance.getText().toString());
        // Clearing the target empties the distance field and turns the needle back to exactly 0.
        assertEquals(0, needle.tilt, 0);
    }

    @Test
    public void saveSheetSavesTheCurrentFixASearchedPlaceAndTypedCoordinates() {
        addIsland();
        CompassActivity activity = CompassRun.launch(Intent.ACTION_MAIN);
        CompassRun.fix(40.7, -74.05);

        // In the save sheet, row 0 is search, row 1 typed coordinates and row 2 the current fix.
        // Each choice then opens a dialog for the name.
        tapRow(openSheet(activity, R.id.save_location_item, "save"), 2);
        answer("Home");
        tapRow(openSheet(activity, R.id.save_location_item, "save"), 0);
        answer("liberty");
        // The searched name is offered in the name dialog.
        assertEquals("liberty", ((EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).getText().toString());
        answer("Statue");
        tapRow(openSheet(activity, R.id.save_location_item, "save"), 1);
        answer("-33.85, 151.2");
        answer("Opera");

        assertEquals(List.of("Home", "Statue", "Opera"), savedNames());
        List<Place> places = saved();
        // Places are kept in the order they were saved; Home keeps the fix's longitude.
        assertEquals(-74.05, places.get(0).getLongitude(), 0);
        assertEquals(40.689225, places.get(1).getLatitude(), 0);
        assertEquals(151.2, places.get(2).getLongitude(), 0);
    }

    /** A finger drags the row to the left across most of the list and lets go. */
    private static void swipe(RecyclerView list, int position) {
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        // The drag starts at 90% of the list's width, halfway down the row.
        float y = row.getTop() + row.getHeight() / 2f, x = list.getWidth() * 0.9f;
        long time = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        // Eight moves, 20 ms apart, each one a tenth of x to the left, end at 0.2x. At 0.9 of the
        // width, that is 0.18 of the width.
        for (int i = 1; i <= 8; i++)
            list.dispatchTouchEvent(MotionEvent.obtain(time, time + 20 * i, MotionEvent.ACTION_MOVE, x - i * x / 10, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 200, MotionEvent.ACTION_UP, x / 5, y, 0));
        // Gives the swipe's settle animation 500 ms on the looper clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private static String rowText(RecyclerView list, int position) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.title_text_view)).getText().toString();
    }

    @Test
    public void swipedPlaceCanBeUndoneWithinThreeSecondsThenIsRemovedAndSaved() {
        // These take rows 2 to 4 after the two fixed rows, five rows in all.
        savePlaces("Pier", "Ferry", "Dock");
        CompassActivity activity = CompassRun.launch(Intent.ACTION_MAIN);
        RecyclerView list = openSheet(activity, R.id.start_navigation_item, "navigation");

        swipe(list, 3);
        View undo = list.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.undo_button);
        assertEquals(View.VISIBLE, undo.getVisibility());
        undo.performClick();
        // Four seconds is past the three-second window, so a row still being there shows undo
        // cancelled the removal.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(5, list.getAdapter().getItemCount());
        assertEquals("Ferry", rowText(list, 3));

        swipe(list, 3);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        // Two seconds after the swipe the row is still there, waiting to be removed.
        assertEquals(5, list.getAdapter().getItemCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // At three seconds the removal happens: Ferry's row goes and Dock moves up to row 3.
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals("Dock", rowText(list, 3));
        // The removal is written to storage as well as removed from the list.
        assertEquals(List.of("Pier", "Dock"), savedNames());

        // Closing the sheet applies a pending removal at once.
        swipe(list, 2);
        ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("navigation")).dismiss();
        CompassRun.idle();
        // Pier was pending at row 2. Dismissing the sheet removed and saved it without waiting out
        // the three seconds.
        assertEquals(List.of("Dock"), savedNames());
    }

    @Test
    public void distanceShowsInFeetOrYardsAndArrivalWithinThreeMetresClearsTheTargetAndVibrates() {
        // The target is 0.0005° of latitude north of here, about 55.6 m.
        Location here = at(40.7, -74.05), target = at(40.7005, -74.05);
        CompassActivity activity = null;
        // Unit 2 is feet and unit 3 is yards. Each pass launches a new activity that reads the
        // unit set just before it.
        for (String unit : new String[]{"2", "3"}) {
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("unit_of_distance", unit).commit();
            activity = CompassRun.launch(Intent.ACTION_MAIN);
            CompassRun.fix(40.7, -74.05);
            tapRow(openSheet(activity, R.id.start_navigation_item, "navigation"), 1);
            answer("40.7005, -74.05");
            // The expected value uses the same metre-to-foot and metre-to-yard factors, rounded to
            // whole units.
            String expected = unit.equals("2") ? Math.round(here.distanceTo(target) * 3.2808399) + "ft"
                    : Math.round(here.distanceTo(target) * 1.0936133) + "yd";
            assertEquals(expected, ((TextView) activity.findViewById(R.id.distance_field)).getText().toString());
        }
        CompassFragment fragment = compass(activity);
        TextView distance = activity.findViewById(R.id.distance_field);
        // 3.9 m away rounds to 4 and keeps the target; 3.3 m rounds to 3 and is arrival.
        CompassRun.fix(40.700465, -74.05);
        // 3.9 m × 1.0936 = 4.3, shown as 4yd.
        assertEquals("4yd", distance.getText().toString());
        // 0.00003° short of the target, about 3.3 m, which counts as arrival.
        CompassRun.fix(40.70047, -74.05);
        assertFalse(fragment.isTargetSet());
        assertEquals("", distance.getText().toString());
        // Arrival vibrates the device for 150 ms.
        assertEquals(150, shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
    }

    @Test
    public void coordinatesDialogRefusesTextWithoutACommaAndValuesOutOfRange() {
        CompassActivity activity = CompassRun.launch(Intent.ACTION_MAIN);
        CompassFragment fragment = compass(activity);
        CompassRun.fix(40.7, -74.05);
        // Each text fails in its own way: no comma, latitude above 90, longitude below −180, NaN,
        // and a word instead of a number.
        for (String text : new String[]{"40.7 -74.05", "90.5, 0", "0, -181", "NaN, 0", "north, 0"}) {
            tapRow(openSheet(activity, R.id.start_navigation_item, "navigation"), 1);
            answer(text);
            assertFalse(text, fragment.isTargetSet());
            assertEquals(activity.getString(R.string.coordinates_error), ShadowToast.getTextOfLatestToast());
        }
        tapRow(openSheet(activity, R.id.start_navigation_item, "navigation"), 1);
        // The limits themselves are accepted, so the range check is inclusive at −90 and 180.
        answer("-90, 180");
        assertTrue(fragment.isTargetSet());
    }

    @Test
    public void nameDialogMarksAndReplacesInvalidNamesAndKeepsTheLastFivePlaces() {
        CompassActivity activity = CompassRun.launch(Intent.ACTION_MAIN);
        CompassRun.fix(40.7, -74.05);
        // Only the empty name and the name starting with "!" are refused. The long name is cut to
        // its first 30 characters. After "!? -" the list is Pier, Ferry, Dock, Invalid name. Gate
        // makes five places, and the long name pushes out Pier.
        for (String name : new String[]{"Pier", "", "Ferry", "Dock", "!? -", "Gate", "A name longer than thirty characters"}) {
            tapRow(openSheet(activity, R.id.save_location_item, "save"), 2);
            EditText input = answer(name);
            // An invalid name sets invalid_name as the error on the field and is still saved under
            // a fixed name. A valid name leaves the error null.
            assertEquals(name.isEmpty() || name.startsWith("!") ? activity.getString(R.string.invalid_name) : null, input.getError());
        }
        // The second invalid name replaced the first and moved to the end; the oldest place went.
        assertEquals(List.of("Ferry", "Dock", "Invalid name", "Gate", "A name longer than thirty char"), savedNames());
    }
}
