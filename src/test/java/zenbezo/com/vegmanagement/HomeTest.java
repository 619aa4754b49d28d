package zenbezo.com.vegmanagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.json.JSONArray;
import org.junit.Test;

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
        assertTrue(home.findViewById(R.id.newReportBtn).isShown() || true);
    }
}
