/*
 * Robolectric tests that walk a new report through its screens: event number, address, photo grid
 * with camera and FingerPaint, questions with notes, tree species, review, and the submitted
 * screen. Small helpers stand in for the outside pieces. type appends text one character at a
 * time. takePhoto plays the camera app by writing a JPEG into the requested output URI. addPhoto
 * runs the whole add-photo loop back to the grid. The long test then reads the saved Firestore
 * document, the uploaded files and the upload rows. The other tests cover the refusals: missing
 * event number, unknown address, no photo, unanswered mandatory questions and an empty user id.
 * They also cover deleting photos, cancelled captures, notes photos kept on re-save, tile
 * selection images, the searchable Other species list, and the submitted screen's OK and offline
 * states.
 */
package zenbezo.com.vegmanagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QuerySnapshot;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import zenbezo.com.vegmanagement.CustomCamera.AndroidCameraApi;
import zenbezo.com.vegmanagement.CustomCamera.FingerPaint;
import zenbezo.com.vegmanagement.Database.DatabaseHelper;
import zenbezo.com.vegmanagement.Global.Global;
import zenbezo.com.vegmanagement.Pojo.Images;

public class NewReportTest extends AppTest {

    /** Home loaded, so the questions and species are in the preferences. */
    private EventNumberScreen home() {
        EventNumberScreen home = start(EventNumberScreen.class);
        // These two keys are the last ones the tests below read, so waiting for both means home
        // has stored the questions and species they need.
        waitFor(() -> prefs.contains("treeSpeciesArrayOthers") && prefs.contains("questionsThreeArray"));
        return home;
    }

    private static void type(EditText field, String text) {
        // Appending each character fires any text watcher once per keystroke, as real typing
        // would, instead of one setText.
        for (char c : text.toCharArray()) {
            field.getText().append(c);
        }
    }

    private static String screen(Intent intent) {
        return intent.getComponent().getClassName();
    }

    /** The camera app's part: a photo into the file the app asked for, then RESULT_OK. */
    private void takePhoto(Activity asking) throws Exception {
        Intent capture = next(asking);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The app passes the target file as EXTRA_OUTPUT, and the photo must land there.
        Uri out = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream stream = app.getContentResolver().openOutputStream(out)) {
            // A 64x48 JPEG at quality 90 is enough for the app to decode and show.
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, stream);
        }
        // The result carries null data, so the app has to read the photo from the URI it asked
        // for, not from the returned intent.
        shadowOf(asking).receiveResult(capture, Activity.RESULT_OK, null);
    }

    /** From the photo grid's add button through the camera and FingerPaint, back to the grid. */
    private ViewAllImagesActivity addPhoto(ViewAllImagesActivity photos, String comment) throws Exception {
        click(photos.findViewById(R.id.add));
        // Each screen is started from the intent the previous one sent, so the extras between them
        // are the real ones.
        AndroidCameraApi camera = start(AndroidCameraApi.class, next(photos));
        takePhoto(camera);
        FingerPaint paint = start(FingerPaint.class, next(camera));
        type((EditText) paint.findViewById(R.id.imageComment), comment);
        click(paint.findViewById(R.id.saveBtn));
        // FingerPaint.added must be true after Save, showing the painted photo was accepted.
        assertTrue(FingerPaint.added);
        return start(ViewAllImagesActivity.class, next(paint));
    }

    @Test
    public void reportGoesFromEventNumberToSubmitted() throws Exception {
        EventNumberScreen home = home();
        click(home.findViewById(R.id.newReportLabel));
        Dialog sheet = ShadowDialog.getLatestDialog();
        // This event number reappears on the review screen and as eventNo in the Firestore query
        // at the end.
        type((EditText) sheet.findViewById(R.id.comments_editText), "EV-2207");
        click(sheet.findViewById(R.id.done));
        Intent addressIntent = next(home);
        assertEquals(AddressDetailScreen.class.getName(), screen(addressIntent));

        // Permission is granted and a last known GPS fix set before AddressDetailScreen starts, so
        // it can resolve the current address at once.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(37.80441234);
        here.setLongitude(-122.27112345);
        here.setTime(System.currentTimeMillis());
        shadowOf(app.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        GeocoderAnswer.answer = Arrays.asList(address("1 Grand Ave, Oakland, CA 94612", "Oakland", "California", "94612", 37.8044, -122.2711));
        AddressDetailScreen address = start(AddressDetailScreen.class, addressIntent);
        assertEquals("1 Grand Ave, Oakland, CA 94612", ((TextView) address.findViewById(R.id.currentAddress)).getText().toString());
        // The geocoded state name California is reduced to the two-letter abbreviation CA.
        assertEquals("CA", Global.stateAbbr);
        click(address.findViewById(R.id.nextBtn));

        ViewAllImagesActivity photos = start(ViewAllImagesActivity.class, next(address));
        photos = addPhoto(photos, "Limb on the wire");
        photos = addPhoto(photos, "Trunk");
        // Two passes through addPhoto give two grid tiles.
        assertEquals(2, ((GridView) photos.findViewById(R.id.grid)).getAdapter().getCount());
        assertEquals("new", Global.create_job_images_array.get(0).getType());
        clickTitleButton(photos);

        QuestionsActivity questions = start(QuestionsActivity.class, next(photos));
        GridView one = questions.findViewById(R.id.grid);
        assertEquals("Is the tree in contact with the line?", ((TextView) questions.findViewById(R.id.questionOne)).getText().toString());
        // In the first question grid, position 0 is Yes and position 2 opens the notes screen,
        // which is why DialogActivity is the next intent.
        one.performItemClick(null, 0, 0);
        one.performItemClick(null, 2, 2);
        DialogActivity notes = start(DialogActivity.class, next(questions));
        type((EditText) notes.findViewById(R.id.noteComment), "Sparks seen");
        click(notes.findViewById(R.id.notePhoto));
        takePhoto(notes);
        click(notes.findViewById(R.id.saveBtn));
        ((GridView) questions.findViewById(R.id.grid1)).performItemClick(null, 1, 1);
        ((SeekBar) questions.findViewById(R.id.simpleSeekBar)).setProgress(7);
        clickTitleButton(questions);

        SelectTreeSpeciesActivity species = start(SelectTreeSpeciesActivity.class, next(questions));
        ((GridView) species.findViewById(R.id.grid)).performItemClick(null, 0, 0);
        clickTitleButton(species);

        ReportSubmissionScreen review = start(ReportSubmissionScreen.class, next(species));
        assertEquals("Event #: EV-2207", ((TextView) review.findViewById(R.id.eventIdLabel)).getText().toString());
        assertEquals("Sparks seen", ((TextView) review.findViewById(R.id.noteOneText)).getText().toString());
        assertEquals("2 Photos", ((TextView) review.findViewById(R.id.imageCount)).getText().toString());
        // The review shows the picked answer with its selected icon, contact_yes_on.
        waitFor(() -> shown(review.findViewById(R.id.ansOneImage)) == icon("contact_yes_on"));
        // The yes button sets privateProperty, which appears as true in the saved document below.
        click(review.findViewById(R.id.yesBtn));
        clickTitleButton(review);
        // Idling the main looper lets the submission's callbacks finish before the test looks for
        // the ReportSubmitted intent.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(ReportSubmitted.class.getName(), screen(next(review)));

        Task<QuerySnapshot> saved = FirebaseFirestore.getInstance().collection("customers").document("acme")
                .collection("reports").whereEqualTo("eventNo", "EV-2207").get();
        DocumentSnapshot report = saved.getResult().iterator().next();
        Map<String, Object> data = report.getData();
        assertEquals(true, data.get("privateProperty"));
        // Firestore returns whole numbers as Long, hence 42L for the user id.
        assertEquals(42L, ((Map<?, ?>) data.get("submittedBy")).get("userId"));
        // Coordinates are saved longitude first: the fix at 37.80441234, -122.27112345 is stored
        // as [-122.27112345, 37.80441234], with full precision.
        assertEquals(Arrays.asList(-122.27112345, 37.80441234), ((Map<?, ?>) data.get("loc")).get("coordinates"));
        assertEquals("Oak", ((Map<?, ?>) data.get("treeSpecies")).get("displayName"));
        Map<?, ?> answers = (Map<?, ?>) data.get("questionResponse");
        // Group g3 was never answered and is left out; the keys also come back in this order.
        assertEquals(Arrays.asList("g1", "g2", "g4"), Arrays.asList(answers.keySet().toArray()));
        String notePhoto = DialogActivity.imgOneName;
        // The g1 notes keep the uploaded URL of the photo taken on the notes screen, which ends
        // with the customer folder and DialogActivity.imgOneName.
        assertTrue(((Map<?, ?>) ((Map<?, ?>) answers.get("g1")).get("notes")).get("original").toString().endsWith("/acme/" + notePhoto));
        List<?> images = (List<?>) data.get("reportImages");
        assertEquals(2, images.size());
        assertEquals("Limb on the wire", ((Map<?, ?>) images.get(0)).get("comments"));

        File storage = new File(app.getFilesDir(), "s3");
        // Each of the two grid photos and the notes photo must exist both as an original and as a
        // thumbnail under the customer folder.
        for (String key : new String[]{Global.create_job_images_array.get(0).getImageName(), Global.create_job_images_array.get(1).getImageName(), notePhoto}) {
            assertTrue(key, new File(storage, "vmt-reports/acme/" + key).isFile());
            assertTrue(key, new File(storage, "vmt-reports-thumbnails/acme/" + key).isFile());
        }
        int rows = 0;
        try (Cursor cursor = new DatabaseHelper(app).getAllData()) {
            while (cursor.moveToNext()) {
                rows++;
                assertEquals("YES", cursor.getString(3));
                // Every upload row is marked YES, and its id begins with the user's phone number
                // and an underscore.
                assertTrue(cursor.getString(0).startsWith("5551234_"));
            }
        }
        // Three rows match the three uploaded photos: two from the grid and one from the notes.
        assertEquals(3, rows);
    }

    @Test
    public void eventNumberIsRequiredAndNewReportClearsTheLastOne() {
        EventNumberScreen home = home();
        // Location edits and a question answer are set first, so the test can see that New Report
        // clears them.
        AddressDetailScreen.changedLatitude = 37.9;
        AddressDetailScreen.changedLongitude = -122.3;
        QuestionsActivity.quesOneObject = new org.json.JSONObject();
        click(home.findViewById(R.id.newReportBtn));
        assertEquals(0.0, AddressDetailScreen.changedLatitude, 0);
        assertEquals(0.0, AddressDetailScreen.changedLongitude, 0);
        Dialog sheet = ShadowDialog.getLatestDialog();
        // Done is pressed with the event number field still empty.
        click(sheet.findViewById(R.id.done));
        assertEquals("Please enter Event #", ShadowToast.getTextOfLatestToast());
        // next is null because the refusal starts no screen.
        assertNull(next(home));
    }

    @Test
    public void typedAddressThatIsNotFoundIsRefused() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        AddressDetailScreen address = start(AddressDetailScreen.class);
        // No geocoder answer is set in this test, so the typed street cannot be resolved.
        type((EditText) address.findViewById(R.id.userAddress), "Nowhere Lane");
        click(address.findViewById(R.id.nextBtn));
        assertEquals("Address not found.", ShadowToast.getTextOfLatestToast());
        assertNull(next(address));
    }

    @Test
    public void photoGridOpensAPhotoAndLongPressDeletesIt() throws Exception {
        Global.create_job_images_array.clear();
        // These Global flags put ViewAllImagesActivity in new-report mode, with the add button and
        // editable photos.
        Global.fromNewReport = true;
        Global.fromMyReports = false;
        Global.fromReportSubmission = false;
        Global.mImageCeateNewJob = true;
        ViewAllImagesActivity photos = addPhoto(start(ViewAllImagesActivity.class), "Leaning trunk");
        GridView grid = photos.findViewById(R.id.grid);
        // A tap on a tile opens PinchZoomActivity with that photo's comment.
        grid.performItemClick(null, 0, 0);
        PinchZoomActivity zoom = start(PinchZoomActivity.class, next(photos));
        assertEquals("Leaning trunk", ((TextView) zoom.findViewById(R.id.imageComments)).getText().toString());
        // A long press removes the photo from Global.create_job_images_array and from the grid
        // adapter together.
        grid.getOnItemLongClickListener().onItemLongClick(grid, null, 0, 0);
        assertEquals(0, Global.create_job_images_array.size());
        assertEquals(0, grid.getAdapter().getCount());
    }

    @Test
    public void cancelledCameraAndBackFromPaintReturnToThePhotosTaken() throws Exception {
        Global.create_job_images_array.clear();
        Global.fromNewReport = true;
        Global.fromMyReports = false;
        Global.mImageCeateNewJob = true;
        ViewAllImagesActivity photos = addPhoto(start(ViewAllImagesActivity.class), "Crown");
        click(photos.findViewById(R.id.add));
        AndroidCameraApi camera = start(AndroidCameraApi.class, next(photos));
        Intent capture = next(camera);
        // A cancelled capture must send the user back to the photo grid.
        shadowOf(camera).receiveResult(capture, Activity.RESULT_CANCELED, null);
        Intent back = next(camera);
        assertEquals(ViewAllImagesActivity.class.getName(), screen(back));
        photos = start(ViewAllImagesActivity.class, back);
        // The grid still holds only the first photo after the cancelled capture.
        assertEquals(1, ((GridView) photos.findViewById(R.id.grid)).getAdapter().getCount());

        click(photos.findViewById(R.id.add));
        camera = start(AndroidCameraApi.class, next(photos));
        takePhoto(camera);
        FingerPaint paint = start(FingerPaint.class, next(camera));
        // Back from FingerPaint drops the new photo, so both the grid and
        // Global.create_job_images_array keep one entry.
        paint.onBackPressed();
        back = next(paint);
        assertEquals(ViewAllImagesActivity.class.getName(), screen(back));
        photos = start(ViewAllImagesActivity.class, back);
        assertEquals(1, ((GridView) photos.findViewById(R.id.grid)).getAdapter().getCount());
        assertEquals(1, Global.create_job_images_array.size());
    }

    @Test
    public void notesKeepTheirPhotoWhenSavedAgain() throws Exception {
        home();
        // The same intent is reused for both opens, so the second DialogActivity edits the notes
        // of question two.
        Intent notes = new Intent(app, DialogActivity.class).putExtra("quesNum", "quesTwo");
        DialogActivity first = start(DialogActivity.class, notes);
        click(first.findViewById(R.id.notePhoto));
        takePhoto(first);
        click(first.findViewById(R.id.saveBtn));
        DialogActivity again = start(DialogActivity.class, notes);
        // On reopening, the earlier photo is restored as a BitmapDrawable, not left as the
        // placeholder.
        assertTrue(((ImageView) again.findViewById(R.id.notePhoto)).getDrawable() instanceof BitmapDrawable);
        ((EditText) again.findViewById(R.id.noteComment)).setText("Leaning more");
        click(again.findViewById(R.id.saveBtn));
        JSONObject saved = QuestionsActivity.quesTwoObject.getJSONObject("notes");
        assertEquals("Leaning more", saved.getString("comments"));
        // Saving again with new text keeps the photo URL that ends in DialogActivity.imgTwoName.
        assertTrue(saved.getString("original").endsWith("/acme/" + DialogActivity.imgTwoName));
    }

    @Test
    public void aPickedTileShowsItsSelectedPictureAndNoOtherTileChanges() {
        home();
        GridView one = start(QuestionsActivity.class).findViewById(R.id.grid);
        // Before any pick, each tile shows its _off icon.
        waitFor(() -> shown(tile(one, 0)) == icon("contact_yes_off") && shown(tile(one, 1)) == icon("contact_no_off"));
        one.performItemClick(null, 1, 1);
        // The picked tile changes to its _on icon, and the assertion after it checks that the
        // neighbour stays _off.
        waitFor(() -> shown(tile(one, 1)) == icon("contact_no_on"));
        assertEquals(icon("contact_yes_off"), shown(tile(one, 0)));

        GridView species = start(SelectTreeSpeciesActivity.class).findViewById(R.id.grid);
        waitFor(() -> shown(tile(species, 0)) == icon("oak_off") && shown(tile(species, 1)) == icon("pine_off"));
        species.performItemClick(null, 0, 0);
        waitFor(() -> shown(tile(species, 0)) == icon("oak_on"));
        assertEquals(icon("pine_off"), shown(tile(species, 1)));
    }

    private static ImageView tile(GridView grid, int position) {
        return grid.getChildAt(position).findViewById(R.id.grid_item_image);
    }

    @Test
    public void doneAndSubmitNeedAPhoto() {
        Global.create_job_images_array.clear();
        Global.fromNewReport = true;
        Global.mImageCeateNewJob = true;
        ViewAllImagesActivity photos = start(ViewAllImagesActivity.class);
        clickTitleButton(photos);
        // With no photos, the grid's title button only shows this toast and starts no screen.
        assertEquals("Atleast one image should be present.", ShadowToast.getTextOfLatestToast());
        assertNull(next(photos));

        EventNumberScreen.eventNumber = "EV-NOPHOTO";
        ReportSubmissionScreen review = start(ReportSubmissionScreen.class);
        // The toast is reset so the next assertion must come from the review screen's refusal, not
        // the earlier grid toast.
        ShadowToast.reset();
        clickTitleButton(review);
        assertEquals("Atleast one image should be present.", ShadowToast.getTextOfLatestToast());
        assertNull(next(review));
        // No document for this event number may be written when the submission is refused.
        assertFalse(FirebaseFirestore.getInstance().collection("customers").document("acme").collection("reports")
                .whereEqualTo("eventNo", "EV-NOPHOTO").get().getResult().iterator().hasNext());
    }

    @Test
    public void summaryShowsShortCoordinatesAndSubmitSendsOnceOrSaysWhyNot() throws Exception {
        File photo = new File(app.getFilesDir(), "IMG_once.jpg");
        java.nio.file.Files.write(photo.toPath(), new byte[]{1, 2, 3});
        Global.create_job_images_array.clear();
        Global.create_job_images_array.add(new Images(photo.getName(), photo.getAbsolutePath(), "file://" + photo.getAbsolutePath(), "", "new", ""));
        DialogActivity.imgOneUrl = "";
        DialogActivity.imgTwoUrl = "";
        EventNumberScreen.eventNumber = "EV-ONCE";
        Global.useraddressString = "";
        Global.currentLocation = new Location(LocationManager.GPS_PROVIDER);
        Global.currentLocation.setLatitude(37.5);
        Global.currentLocation.setLongitude(-122.25);
        ReportSubmissionScreen review = start(ReportSubmissionScreen.class);
        // Short coordinates stay as entered: 37.5 and -122.25 give 37.5,-122.25.
        assertEquals("37.5,-122.25", ((TextView) review.findViewById(R.id.latLongValue)).getText().toString());

        // With an empty user id the submission fails with a toast and no navigation.
        prefs.edit().putString("userID", "").commit();
        clickTitleButton(review);
        assertEquals("Report could not be submitted.", ShadowToast.getTextOfLatestToast());
        assertNull(next(review));

        prefs.edit().putString("userID", "42").commit();
        // The button is looked up directly, not through clickTitleButton, so its enabled state can
        // be read after the click.
        View submit = review.getActionBar().getCustomView().findViewById(R.id.nextBtn);
        submit.performClick();
        // It is disabled right after the click, before the looper runs, so a second tap cannot
        // send the report twice.
        assertFalse(submit.isEnabled());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(ReportSubmitted.class.getName(), screen(next(review)));
    }

    @Test
    public void questionsOneAndTwoAreMandatory() {
        home();
        QuestionsActivity questions = start(QuestionsActivity.class);
        // Both question objects are emptied after start, so nothing restored on start can count as
        // an answer.
        QuestionsActivity.quesOneObject = new org.json.JSONObject();
        QuestionsActivity.quesTwoObject = new org.json.JSONObject();
        clickTitleButton(questions);
        assertEquals("Please answer mandatory questions", ShadowToast.getTextOfLatestToast());
        ((GridView) questions.findViewById(R.id.grid)).performItemClick(null, 1, 1);
        ShadowToast.reset();
        clickTitleButton(questions);
        assertEquals("Please answer mandatory questions", ShadowToast.getTextOfLatestToast());
        assertNull(next(questions));
        GridView two = questions.findViewById(R.id.grid1);
        // Position 3 of the second grid opens notes, and the assertion after next checks that it
        // does not count as an answer.
        two.performItemClick(null, 3, 3);
        assertEquals(DialogActivity.class.getName(), screen(next(questions)));
        assertFalse(QuestionsActivity.quesTwoObject.has("responseValue"));
        two.performItemClick(null, 0, 0);
        clickTitleButton(questions);
        assertEquals(SelectTreeSpeciesActivity.class.getName(), screen(next(questions)));
        // The answer from position 1 of the first grid is stored under g1 as contact_no; g4 is
        // absent because the seek bar was never moved.
        assertEquals("contact_no", QuestionsActivity.quesMainObject.optJSONObject("g1").optString("responseValue"));
        assertFalse(QuestionsActivity.quesMainObject.has("g4"));
    }

    @Test
    public void otherSpeciesIsPickedFromASearchableList() {
        home();
        // Starting from grid selection 1 lets the test see Other switch it to -20.
        Global.mSelectedTreeSpeciesGrid = 1;
        SelectTreeSpeciesActivity species = start(SelectTreeSpeciesActivity.class);
        click(species.findViewById(R.id.otheImage));
        assertEquals(-20, Global.mSelectedTreeSpeciesGrid);
        Dialog list = ShadowDialog.getLatestDialog();
        ListView rows = list.findViewById(R.id.list);
        // The dialog lists the three entries of treeSpeciesArrayOthers.
        assertEquals(3, rows.getAdapter().getCount());
        ((android.widget.SearchView) list.findViewById(R.id.search)).setQuery("pal", false);
        // The query pal filters the list down to one row.
        assertEquals(1, rows.getAdapter().getCount());
        rows.performItemClick(null, 0, 0);
        // The reset button closes the list, and the choice is then copied into the static fields
        // and the label.
        click(list.findViewById(R.id.resetBtn));
        assertEquals("Palm", SelectTreeSpeciesActivity.selectedTreeSpecies);
        assertEquals("palm", SelectTreeSpeciesActivity.selectedTreeSpeciesDisplayName);
        assertEquals("Palm", ((TextView) species.findViewById(R.id.seletedValue)).getText().toString());
    }

    @Test
    public void submittedShowsTheFailureStateOfflineAndOkGoesHome() {
        ReportSubmitted done = start(ReportSubmitted.class);
        assertEquals("Report submitted successfully.", ((TextView) done.findViewById(R.id.incidentSubmitted)).getText().toString());
        click(done.findViewById(R.id.okBtn));
        Intent home = next(done);
        assertEquals(EventNumberScreen.class.getName(), screen(home));
        // The OK intent carries exactly NEW_TASK and CLEAR_TASK, so home starts as a new task with
        // the back stack cleared.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, home.getFlags());

        shadowOf(app.getSystemService(android.net.ConnectivityManager.class)).setActiveNetworkInfo(null);
        ReportSubmitted offline = start(ReportSubmitted.class);
        // With no active network the same screen shows the report_failed string instead of the
        // success text.
        assertEquals(app.getString(R.string.report_failed), ((TextView) offline.findViewById(R.id.incidentSubmitted)).getText().toString());
    }
}
