/*
 * Robolectric tests of the home screen, EventNumberScreen. The first test starts it and checks
 * what it stores: the user labels, the question groups and tree species in shared preferences, and
 * the key-to-label map in Global. It also checks that the profile and reports buttons open their
 * screens. A second test checks that the profile picture is downloaded, saved under external
 * pictures storage and shown on two more screens. A third submits a report with no network, then
 * checks that its upload rows stay marked NO until home starts again with the network back.
 */
package zenbezo.com.vegmanagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import org.json.JSONArray;
import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import zenbezo.com.vegmanagement.Database.DatabaseHelper;
import zenbezo.com.vegmanagement.Global.Global;
import zenbezo.com.vegmanagement.Pojo.Images;
import zenbezo.com.vegmanagement.signup.MyProfile;

public class HomeTest extends AppTest {

    @Test
    public void homeLoadsQuestionsSpeciesAndTruck() throws Exception {
        EventNumberScreen home = start(EventNumberScreen.class);
        // Loading does not finish when start returns, so the test polls until the truck number
        // reaches the preferences before asserting anything else.
        waitFor(() -> "TR-104".equals(prefs.getString("truckNo", "")));

        assertEquals("Dana Reyes", ((TextView) home.findViewById(R.id.userName)).getText().toString());
        assertEquals("Version: 1.0", ((TextView) home.findViewById(R.id.versionNumber)).getText().toString());
        assertEquals("Northwood Tree Care", AddressDetailScreen.contractorName);
        // stored in displayOrder order: the heading, then Yes, No, Notes
        JSONArray groupOne = new JSONArray(prefs.getString("questionsOneArray", ""));
        assertEquals(4, groupOne.length());
        // Only the heading entry is checked for an empty subGrpId; the answer entries are told
        // apart by responseValue.
        assertEquals("", groupOne.getJSONObject(0).getString("subGrpId"));
        assertEquals("contact_yes", groupOne.getJSONObject(1).getString("responseValue"));
        assertEquals("Notes", groupOne.getJSONObject(3).getString("responseValue"));
        assertEquals("Distance from the line", prefs.getString("questionFour", ""));
        assertEquals("Oak", new JSONArray(prefs.getString("treeSpeciesArray", "")).getJSONObject(0).getString("speciesDisplayName"));
        // This list is kept apart from treeSpeciesArray; its three entries are the rows the Other
        // species dialog offers in NewReportTest.
        assertEquals(3, new JSONArray(prefs.getString("treeSpeciesArrayOthers", "")).length());
        // Global.keyValue maps a stored responseValue to its display label; report details rely on
        // it to turn dead into Dead.
        assertEquals("Dead", Global.keyValue.get("dead"));
        assertEquals("Maple", Global.keyValue.get("maple"));
        waitFor(() -> shown(home.findViewById(R.id.customerLogo)) == icon("acme_logo"));

        click(home.findViewById(R.id.myProfileBtn));
        // next(home) is the intent the click started, so the test checks only the target class and
        // never runs MyProfile.
        assertEquals(MyProfile.class.getName(), next(home).getComponent().getClassName());
        click(home.findViewById(R.id.myReportsBtn));
        assertEquals(MyReports.class.getName(), next(home).getComponent().getClassName());
    }

    @Test
    public void profilePictureComesFromTheS3StandInAndIsCached() throws Exception {
        // A solid magenta picture makes the shown pixel colour prove which image was loaded.
        profilePictureOnS3(Color.MAGENTA);
        EventNumberScreen home = start(EventNumberScreen.class);
        waitFor(() -> shown(home.findViewById(R.id.profileImg)) == Color.MAGENTA);
        // The download is cached as VMT/42.png, named by the user id, under the app's external
        // pictures directory.
        assertTrue(new File(app.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "VMT/42.png").isFile());
        MyReports reports = start(MyReports.class);
        waitFor(() -> shown(reports.findViewById(R.id.profileImg)) == Color.MAGENTA);
        // MyProfile is asserted without waiting, so it must show the picture as soon as it starts.
        assertEquals(Color.MAGENTA, shown(start(MyProfile.class).findViewById(R.id.profileImg)));
    }

    @Test
    public void uploadsOfAReportSubmittedOfflineWaitForHomeOnline() throws Exception {
        File photo = new File(app.getFilesDir(), "IMG_left.jpg");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        Global.create_job_images_array.clear();
        // Type new marks the photo as one taken for this report, so the submission has one image
        // to upload.
        Global.create_job_images_array.add(new Images(photo.getName(), photo.getAbsolutePath(), "file://" + photo.getAbsolutePath(), "", "new", ""));
        DialogActivity.imgOneUrl = "";
        DialogActivity.imgTwoUrl = "";
        EventNumberScreen.eventNumber = "EV-OFFLINE";
        // No current location is set, so the report is submitted without a fix.
        Global.currentLocation = null;
        DatabaseHelper db = new DatabaseHelper(app);
        File stored = new File(app.getFilesDir(), "s3/vmt-reports/acme/IMG_left.jpg");
        ConnectivityManager network = app.getSystemService(ConnectivityManager.class);
        // The live network info is kept so the same object can be restored in the online half of
        // the test.
        NetworkInfo online = network.getActiveNetworkInfo();

        // A null active network is how the app sees being offline during submission and the next
        // home start.
        shadowOf(network).setActiveNetworkInfo(null);
        clickTitleButton(start(ReportSubmissionScreen.class));
        start(EventNumberScreen.class);
        // Idling the main looper runs work posted by the submission and the home start before the
        // upload rows are read.
        shadowOf(Looper.getMainLooper()).idle();
        // One upload row exists and stays NO, and nothing was stored under the report folder, so
        // the upload was deferred.
        assertEquals("[NO]", marks(db));
        assertFalse(stored.exists());

        shadowOf(network).setActiveNetworkInfo(online);
        start(EventNumberScreen.class);
        shadowOf(Looper.getMainLooper()).idle();
        // Only after home starts online does the same row turn YES and the file appear in storage.
        assertEquals("[YES]", marks(db));
        assertTrue(stored.isFile());
    }

    /** The marks of all upload rows. */
    private static String marks(DatabaseHelper db) {
        List<String> marks = new ArrayList<>();
        // Column 3 of each row holds the upload mark; try-with-resources closes the cursor even
        // when an assertion fails.
        try (Cursor rows = db.getAllData()) {
            while (rows.moveToNext()) {
                marks.add(rows.getString(3));
            }
        }
        return marks.toString();
    }
}
