package zenbezo.com.vegmanagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.TextView;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.nio.file.Files;

import zenbezo.com.vegmanagement.Database.DatabaseHelper;
import zenbezo.com.vegmanagement.Global.Global;
import zenbezo.com.vegmanagement.signup.MyProfile;

public class HomeTest extends AppTest {

    @Test
    public void homeLoadsQuestionsSpeciesAndTruck() throws Exception {
        EventNumberScreen home = start(EventNumberScreen.class);
        waitFor(() -> "TR-104".equals(prefs.getString("truckNo", "")));

        assertEquals("Dana Reyes", ((TextView) home.findViewById(R.id.userName)).getText().toString());
        assertEquals("Version: 1.0", ((TextView) home.findViewById(R.id.versionNumber)).getText().toString());
        assertEquals("Northwood Tree Care", AddressDetailScreen.contractorName);
        // stored in displayOrder order: the heading, then Yes, No, Notes
        JSONArray groupOne = new JSONArray(prefs.getString("questionsOneArray", ""));
        assertEquals(4, groupOne.length());
        assertEquals("", groupOne.getJSONObject(0).getString("subGrpId"));
        assertEquals("contact_yes", groupOne.getJSONObject(1).getString("responseValue"));
        assertEquals("Notes", groupOne.getJSONObject(3).getString("responseValue"));
        assertEquals("Distance from the line", prefs.getString("questionFour", ""));
        assertEquals("Oak", new JSONArray(prefs.getString("treeSpeciesArray", "")).getJSONObject(0).getString("speciesDisplayName"));
        assertEquals(3, new JSONArray(prefs.getString("treeSpeciesArrayOthers", "")).length());
        assertEquals("Dead", Global.keyValue.get("dead"));
        assertEquals("Maple", Global.keyValue.get("maple"));

        click(home.findViewById(R.id.myProfileBtn));
        assertEquals(MyProfile.class.getName(), next(home).getComponent().getClassName());
        click(home.findViewById(R.id.myReportsBtn));
        assertEquals(MyReports.class.getName(), next(home).getComponent().getClassName());
    }

    @Test
    public void homeRetriesUploadsLeftNoWhenOnline() throws Exception {
        File photo = new File(app.getFilesDir(), "IMG_left.jpg");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        DatabaseHelper db = new DatabaseHelper(app);
        db.insertData("5551234_101010", "IMG_left.jpg", photo.getAbsolutePath(), "NO");
        File stored = new File(app.getFilesDir(), "s3/vmt-reports/acme/IMG_left.jpg");

        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        start(EventNumberScreen.class);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("NO", marks(db));
        assertFalse(stored.exists());

        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        start(EventNumberScreen.class);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("YES", marks(db));
        assertTrue(stored.isFile());
    }

    private static String marks(DatabaseHelper db) {
        try (Cursor rows = db.getAllData()) {
            rows.moveToFirst();
            return rows.getString(3);
        }
    }
}
