/*
 * Robolectric tests of the saved-report side. My Reports lists the user's reports newest first and
 * opens one in ReportDetailsScreen. The details screen shows answers, notes and photos from a
 * stored document. FilterActivity stores filter choices that My Reports applies when it resumes.
 * savedReport seeds report EV-3300 from the SAVED JSON into the customer's Firestore reports
 * collection and writes its thumbnails under the app's s3 files folder. It also clears every
 * filter kept in statics and preferences, so tests start unfiltered. Filter tests keep MyReports
 * in an ActivityController, so pause and resume can make it reload after FilterActivity finishes.
 */
package zenbezo.com.vegmanagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.HashMap;

import com.google.firebase.firestore.FirebaseFirestore;

import zenbezo.com.vegmanagement.Global.Global;
import zenbezo.com.vegmanagement.signup.MyProfile;

public class ReportsTest extends AppTest {
    /**
     * A stored report document: it answers groups g1, g2 and g4, has notes with a photo on g1,
     * holds one report photo, and gives coordinates longitude first.
     */
    private static final String SAVED = "{\"eventNo\":\"EV-3300\",\"privateProperty\":true,"
            + "\"treeSpecies\":{\"value\":\"pine\",\"displayName\":\"Pine\",\"imageUrl\":\"http://localhost:8089/icons/pine_on.png\"},"
            + "\"truckNo\":\"TR-9\",\"contractorName\":\"Bay Arborists\",\"dateSubmitted\":\"2026-12-01T18:30:00.000Z\","
            + "\"dateArrived\":\"2026-12-01T18:00:00.000Z\",\"address\":{\"userAddress\":\"500 Broadway, Oakland, CA 94607\",\"city\":\"Oakland\"},"
            + "\"loc\":{\"type\":\"Point\",\"coordinates\":[-122.2745,37.7983]},"
            + "\"submittedBy\":{\"email\":\"crew@example.com\",\"name\":\"Dana Reyes\",\"phone\":\"5551234\",\"userId\":42},"
            + "\"questionResponse\":{\"g1\":{\"grpId\":\"g1\",\"qText\":\"Is the tree in contact with the line?\",\"responseValue\":\"contact_yes\","
            + "\"notes\":{\"comments\":\"Sparks\",\"original\":\"https://s3.amazonaws.com/vmt-reports/acme/IMG_note.jpg\"}},"
            + "\"g2\":{\"grpId\":\"g2\",\"qText\":\"What is the tree's condition?\",\"responseValue\":\"dead\"},"
            + "\"g4\":{\"grpId\":\"g4\",\"qText\":\"Distance from the line\",\"responseValue\":\"20\"}},"
            + "\"reportImages\":[{\"comments\":\"Crown\",\"original\":\"https://s3.amazonaws.com/vmt-reports/acme/IMG_saved.jpg\","
            + "\"thumbnail\":\"https://s3.amazonaws.com/vmt-reports-thumbnails//acme/IMG_saved.jpg\"}]}";

    /** The saved report EV-3300 in the Firestore stand-in, its photos in the S3 stand-in. */
    @SuppressWarnings("unchecked")
    private void savedReport() throws Exception {
        com.google.firebase.firestore.CollectionReference stored = FirebaseFirestore.getInstance()
                .collection("customers").document("acme").collection("reports");
        // EV-3300 is added only when the query finds none, so calling this twice in one run leaves
        // a single document.
        if (stored.whereEqualTo("eventNo", "EV-3300").get().getResult().isEmpty()) {
            stored.add(new Gson().fromJson(SAVED, HashMap.class));
        }
        for (String name : new String[]{"IMG_saved.jpg", "IMG_note.jpg"}) {
            File file = new File(app.getFilesDir(), "s3/vmt-reports-thumbnails/acme/" + name);
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                // A 32x32 bitmap gives a known width; the note photo test waits for exactly 32.
                Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        }
        // Filter values live both in statics and in preferences, and both are cleared so no
        // earlier test's filter hides EV-3300.
        FilterActivity.lastStoredFromDateToDisplay = "";
        FilterActivity.lastStoredToDateToDisplay = "";
        FilterActivity.fromFilterScreen = false;
        Global.mSelectedAddressFiltersFinal = "";
        Global.mSelectedLocCategoryFiltersFinal = "";
        Global.mSelectedLocCategoryValuesFiltersFinal = "";
        prefs.edit().remove("mSelectedEventIdFinal").remove("mSelectedAddressFiltersFinal")
                .remove("mSelectedLocCategoryFiltersFinal").remove("mSelectedLocCategoryValuesFiltersFinal").commit();
    }

    private static void cancel(Dialog dialog) {
        dialog.cancel();
        // Cancel listeners run through the main looper, so idling it makes the dialog's choice
        // reach the filter screen before the test reads it.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static RecyclerView list(MyReports reports) {
        RecyclerView list = reports.findViewById(R.id.my_recycler_view);
        // An unattached RecyclerView creates no view holders until measured and laid out;
        // 1080x4000 is tall enough that findViewHolderForAdapterPosition returns a holder for
        // every row used here.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    private static String eventOfRow(RecyclerView list, int row) {
        // It reads the row's eventNo label, which has the form Event #: followed by the number.
        return ((TextView) list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.eventNo)).getText().toString();
    }

    /** Opens the report from My Reports as a tap on its row does. */
    private Intent openFromMyReports(String eventNo) {
        MyReports reports = start(MyReports.class);
        RecyclerView list = list(reports);
        // The row is found by its label, not by position, because other reports share the list.
        for (int row = 0; row < list.getAdapter().getItemCount(); row++) {
            if (eventOfRow(list, row).equals("Event #: " + eventNo)) {
                list.findViewHolderForAdapterPosition(row).itemView.performClick();
                return next(reports);
            }
        }
        // An unlisted report fails the test here instead of with a null later.
        throw new AssertionError(eventNo + " not listed");
    }

    @Test
    public void myReportsListsTheUsersReportsNewestFirst() throws Exception {
        savedReport();
        MyReports reports = start(MyReports.class);
        RecyclerView list = list(reports);
        int saved = -1, earlier = -1;
        for (int row = 0; row < list.getAdapter().getItemCount(); row++) {
            saved = eventOfRow(list, row).equals("Event #: EV-3300") ? row : saved;
            earlier = eventOfRow(list, row).equals("Event #: EV-1001") ? row : earlier;
        }
        // EV-1001 must sit below EV-3300, which is how newest-first order is checked.
        assertTrue(saved >= 0 && earlier > saved);
        ImageView answer = list.findViewHolderForAdapterPosition(earlier).itemView.findViewById(R.id.questionImage);
        // A row also shows its question answer as an image, so the older row's icon must turn to
        // contact_yes_on.
        waitFor(() -> shown(answer) == icon("contact_yes_on"));
        list.findViewHolderForAdapterPosition(saved).itemView.performClick();
        Intent details = next(reports);
        assertEquals(ReportDetailsScreen.class.getName(), details.getComponent().getClassName());
        // privateProperty true reaches the details screen as the string Yes.
        assertEquals("Yes", details.getStringExtra("isPrivate"));
        // The latitude extra is the second coordinate, 37.7983, since the document stores
        // longitude first.
        assertEquals(37.7983, details.getDoubleExtra("latitude", 0), 1e-9);
        assertEquals("Bay Arborists", details.getStringExtra("contractorName"));

        click(reports.findViewById(R.id.myProfileBtn));
        MyProfile profile = start(MyProfile.class, next(reports));
        assertEquals("Dana Reyes", ((TextView) profile.findViewById(R.id.profileName)).getText().toString());
        assertEquals("crew@example.com", ((TextView) profile.findViewById(R.id.profileEmail)).getText().toString());
        assertEquals("5551234", ((TextView) profile.findViewById(R.id.profilePhone)).getText().toString());
    }

    @Test
    public void reportDetailsShowTheAnswersNotesAndPhotos() throws Exception {
        start(EventNumberScreen.class);
        // Home is started first and the test waits until keyValue maps dead, so details can turn
        // the stored value into the label Dead.
        waitFor(() -> "Dead".equals(Global.keyValue.get("dead")));
        savedReport();
        ReportDetailsScreen details = start(ReportDetailsScreen.class, openFromMyReports("EV-3300"));
        assertEquals("Event #: EV-3300", ((TextView) details.findViewById(R.id.eventIdLabel)).getText().toString());
        assertEquals("Yes", ((TextView) details.findViewById(R.id.questionOneValue)).getText().toString());
        assertEquals("Dead", ((TextView) details.findViewById(R.id.questionTwoValue)).getText().toString());
        // The stored distance value 20 is shown as 20' or more.
        assertEquals("20' or more", ((TextView) details.findViewById(R.id.seekBarValue)).getText().toString());
        assertEquals("Sparks", ((TextView) details.findViewById(R.id.noteOneText)).getText().toString());
        assertEquals("1 Photos", ((TextView) details.findViewById(R.id.imageCount)).getText().toString());
        // The summary shortens the longitude: -122.2745 appears as -122.274, while the latitude
        // 37.7983 is shown whole.
        assertEquals("37.7983,-122.274", ((TextView) details.findViewById(R.id.latLongValue)).getText().toString());
        waitFor(() -> shown(details.findViewById(R.id.ansTwoImage)) == icon("dead_on")
                && shown(details.findViewById(R.id.ansFiveImage)) == icon("pine_on"));
        ImageView photo = details.findViewById(R.id.reportImage);
        // The photo counts as loaded only when its drawable is set and the progress view is gone.
        waitFor(() -> photo.getDrawable() != null && details.findViewById(R.id.progress).getVisibility() == View.GONE);

        click(photo);
        ViewAllImagesActivity photos = start(ViewAllImagesActivity.class, next(details));
        assertEquals(1, ((android.widget.GridView) photos.findViewById(R.id.grid)).getAdapter().getCount());
        // For a saved report the grid hides its add button, so no photos can be added.
        assertEquals(View.GONE, photos.findViewById(R.id.add).getVisibility());
        click(details.findViewById(R.id.noteOneImage));
        Intent note = next(details);
        assertEquals(MultipleImagesActivity.class.getName(), note.getComponent().getClassName());
        // The notes photo opens its thumbnail URL, not the original.
        assertTrue(note.getStringExtra("url").endsWith("vmt-reports-thumbnails/acme/IMG_note.jpg"));
        ImageView notePhoto = start(MultipleImagesActivity.class, note).findViewById(R.id.zoomImage);
        // A width of 32 proves the zoom view shows the thumbnail written by savedReport.
        waitFor(() -> notePhoto.getDrawable().getIntrinsicWidth() == 32);
    }

    /** The filter screen, opened from My Reports' title bar. */
    private static FilterActivity openFilter(ActivityController<MyReports> reports) {
        // The filter button sits in the action bar's custom view, not in the layout.
        reports.get().getActionBar().getCustomView().findViewById(R.id.filterBtn).performClick();
        // The controller keeps the same MyReports alive, so tests can pause and resume it after
        // the filter closes.
        return start(FilterActivity.class, next(reports.get()));
    }

    /** The date picker's Clear button. */
    private static void clearDate(FilterActivity filter, int date) {
        click(filter.findViewById(date));
        // The date picker's neutral button is its Clear action.
        click(((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_NEUTRAL));
    }

    @Test
    public void filterStoresItsValuesAndMyReportsReloads() throws Exception {
        savedReport();
        ActivityController<MyReports> reports = Robolectric.buildActivity(MyReports.class).setup();
        FilterActivity filter = openFilter(reports);
        clickTitleButton(filter);
        // After the title button the from date is empty.
        assertEquals("", ((TextView) filter.findViewById(R.id.fromDate)).getText().toString());
        ((EditText) filter.findViewById(R.id.eventIdValue)).setText("EV-3300");
        click(filter.findViewById(R.id.addressLayout));
        Dialog addresses = ShadowDialog.getLatestDialog();
        ListView rows = addresses.findViewById(R.id.list);
        for (int row = 0; row < rows.getAdapter().getCount(); row++) {
            if (rows.getAdapter().getItem(row).toString() != null
                    && ((zenbezo.com.vegmanagement.Pojo.SelectFilterValues) rows.getAdapter().getItem(row)).getName().startsWith("500 Broadway")) {
                rows.performItemClick(null, row, row);
            }
        }
        // The choice is applied when the dialog is cancelled, so the address label is only read
        // after cancel has run.
        cancel(addresses);
        assertEquals("500 Broadway, Oakland, CA 94607", ((TextView) filter.findViewById(R.id.addressValue)).getText().toString());
        // Applying the filter finishes the screen and writes the event id and address to
        // preferences.
        click(filter.findViewById(R.id.filetrBtn));
        assertTrue(filter.isFinishing());
        assertEquals("EV-3300", prefs.getString("mSelectedEventIdFinal", ""));
        assertEquals("500 Broadway, Oakland, CA 94607", prefs.getString("mSelectedAddressFiltersFinal", ""));

        // Pause and resume make MyReports reload with the stored filter, which leaves only
        // EV-3300.
        reports.pause().resume();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        RecyclerView list = list(reports.get());
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Event #: EV-3300", eventOfRow(list, 0));
        ImageView badge = reports.get().getActionBar().getCustomView().findViewById(R.id.filterBtn);
        // An active filter swaps the title icon to filter_active.
        assertEquals(R.mipmap.filter_active, shadowOf(badge.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void filterRefusesOneDateAloneAndFromAfterTo() {
        FilterActivity filter = start(FilterActivity.class);
        TextView from = filter.findViewById(R.id.fromDate), to = filter.findViewById(R.id.toDate);
        // Three invalid pairs are tried in turn: only a from date, only a to date, and a from date
        // later than the to date.
        from.setText("12/10/2026");
        to.setText("");
        click(filter.findViewById(R.id.filetrBtn));
        assertEquals("Please select a To Date", ShadowToast.getTextOfLatestToast());
        from.setText("");
        to.setText("12/10/2026");
        click(filter.findViewById(R.id.filetrBtn));
        assertEquals("Please select a From Date", ShadowToast.getTextOfLatestToast());
        from.setText("12/10/2026");
        to.setText("12/01/2026");
        click(filter.findViewById(R.id.filetrBtn));
        assertEquals("From Date can not be greater than To Date.", ShadowToast.getTextOfLatestToast());
        // None of them may close the screen.
        assertTrue(!filter.isFinishing());
    }

    @Test
    public void clearedDatesStayClearedAndLeaveMyReportsAndTheFilterWorking() throws Exception {
        savedReport();
        ActivityController<MyReports> reports = Robolectric.buildActivity(MyReports.class).setup();
        // A first pass with the default dates succeeds and is stored.
        click(openFilter(reports).findViewById(R.id.filetrBtn));
        reports.pause().resume();
        clearDate(openFilter(reports), R.id.toDate);
        reports.pause().resume();
        FilterActivity filter = openFilter(reports);
        // With only the to date cleared the filter refuses, which shows the from date was kept.
        click(filter.findViewById(R.id.filetrBtn));
        assertEquals("Please select a To Date", ShadowToast.getTextOfLatestToast());
        clearDate(filter, R.id.fromDate);
        click(filter.findViewById(R.id.filetrBtn));
        // Once both dates are cleared the filter is accepted.
        assertTrue(filter.isFinishing());
        reports.pause().resume();
        // The from date stays empty on the next open and is not refilled.
        assertEquals("", ((TextView) openFilter(reports).findViewById(R.id.fromDate)).getText().toString());
    }

    /** Division picked in the category dialog, then its values' dialog, filled from the API. */
    private static Dialog divisionValues(FilterActivity filter) {
        click(filter.findViewById(R.id.locationCategoryLayout));
        Dialog categories = ShadowDialog.getLatestDialog();
        ((ListView) categories.findViewById(R.id.list)).performItemClick(null, 4, 4);
        cancel(categories);
        click(filter.findViewById(R.id.categoryValueLayout));
        // The values dialog opens only after its rows load, so the test waits for a dialog other
        // than the categories one.
        waitFor(() -> ShadowDialog.getLatestDialog() != categories);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void resetInTheLocationDialogsClearsTheirChoiceAndKeepsTheRowsUsable() {
        Global.mSelectedLocCategoryValuesFiltersFinal = "";
        FilterActivity filter = start(FilterActivity.class);
        Dialog values = divisionValues(filter);
        ((ListView) values.findViewById(R.id.list)).performItemClick(null, 0, 0);
        // Reset clears the chosen value, and the dialog that opens next shows the rows can still
        // be used.
        click(values.findViewById(R.id.resetBtn));
        click(filter.findViewById(R.id.categoryValueLayout));
        waitFor(() -> ShadowDialog.getLatestDialog() != values);
        cancel(ShadowDialog.getLatestDialog());

        click(filter.findViewById(R.id.locationCategoryLayout));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.resetBtn));
        // Resetting the category also clears the value label under it.
        assertEquals("", ((TextView) filter.findViewById(R.id.locCategoryValue)).getText().toString());
        assertEquals("", ((TextView) filter.findViewById(R.id.categoryValue)).getText().toString());
        click(filter.findViewById(R.id.filetrBtn));
        // The default ? tells a missing key from one stored as an empty string, so the key must be
        // saved empty.
        assertEquals("", prefs.getString("mSelectedLocCategoryValuesFiltersFinal", "?"));
    }

    @Test
    public void locationValuesComeFromTheApiAndTheMap() {
        Global.mSelectedLocCategoryValuesFiltersFinal = "";
        Global.mSelectedLocCategoryValuesFilters = "";
        ActivityController<FilterActivity> screen = Robolectric.buildActivity(FilterActivity.class).setup();
        FilterActivity filter = screen.get();
        Dialog values = divisionValues(filter);
        ListView rows = values.findViewById(R.id.list);
        // The loaded Division values give two rows; row 0 is North.
        assertEquals(2, rows.getAdapter().getCount());
        rows.performItemClick(null, 0, 0);
        cancel(values);
        assertEquals("North", ((TextView) filter.findViewById(R.id.categoryValue)).getText().toString());

        click(filter.findViewById(R.id.locationCategoryLayout));
        Dialog again = ShadowDialog.getLatestDialog();
        // A new dialog object is shown each time, not the earlier values dialog.
        assertNotSame(values, again);
        ((ListView) again.findViewById(R.id.list)).performItemClick(null, 1, 1);
        cancel(again);
        click(filter.findViewById(R.id.categoryValueLayout));
        Intent map = next(filter);
        assertEquals("City", map.getStringExtra("searchType"));

        Global.currentLocation = new Location("gps");
        Global.currentLocation.setLatitude(37.8044);
        Global.currentLocation.setLongitude(-122.2711);
        // The current location and its geocoder result decide which city the map click returns.
        GeocoderAnswer.answer = Arrays.asList(address("1 Grand Ave, Oakland, CA 94612", "Oakland", "California", "94612", 37.8044, -122.2711));
        MapsActivity maps = start(MapsActivity.class, map);
        // A click on the map's view picks the geocoded city and finishes MapsActivity.
        click(maps.getFragmentManager().findFragmentById(R.id.map).getView());
        assertTrue(maps.isFinishing());
        screen.pause().resume();
        // After resume, the filter's value label shows the city the map returned.
        assertEquals("Oakland", ((TextView) filter.findViewById(R.id.categoryValue)).getText().toString());
    }
}
