/*
 * Starts EventNumberScreen, waits until the preferences hold a truck number and the
 * treeSpeciesArrayOthers key and shown() is non-zero for both image views, then prints one report.
 * The report holds the action-bar title, every non-empty text in the drawer, entry counts of five
 * JSON arrays from the preferences, the truck and contractor, both shown() values in hex, and
 * whether the picture is cached.
 */
package zenbezo.com.vegmanagement;

import android.graphics.Color;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.json.JSONArray;
import org.junit.Test;

import java.io.File;

/**
 * The program's start (README): the launcher screen under Robolectric, the host, with a signed-in
 * user, the stand-ins up and the user's picture on the S3 stand-in; prints what the home screen
 * shows. Left out of the test run.
 */
public class StartHome extends AppTest {

    @Test
    public void start() throws Exception {
        profilePictureOnS3(Color.rgb(255, 160, 0));
        EventNumberScreen home = start(EventNumberScreen.class);
        waitFor(() -> !prefs.getString("truckNo", "").isEmpty() && prefs.contains("treeSpeciesArrayOthers")
                && shown(home.findViewById(R.id.profileImg)) != 0 && shown(home.findViewById(R.id.customerLogo)) != 0);
        StringBuilder out = new StringBuilder("\n== " + ((TextView) home.getActionBar().getCustomView().findViewById(R.id.title)).getText() + " ==\n");
        texts(home.findViewById(R.id.drawer_layout), out);
        out.append("-- loaded from the stand-ins --\n");
        for (String key : new String[]{"questionsOneArray", "questionsTwoArray", "questionsThreeArray", "treeSpeciesArray", "treeSpeciesArrayOthers"}) {
            // A missing key reads as "[]" and counts 0; a value that isn't a JSON array makes
            // JSONArray throw and fails the run.
            out.append(key).append(": ").append(new JSONArray(prefs.getString(key, "[]")).length()).append(" entries\n");
        }
        out.append("questionFour: ").append(prefs.getString("questionFour", "")).append('\n');
        out.append("truck: ").append(prefs.getString("truckNo", "")).append(", ").append(prefs.getString("contractorName", "")).append('\n');
        out.append("customer logo shown: #").append(Integer.toHexString(shown(home.findViewById(R.id.customerLogo)))).append('\n');
        out.append("profile picture shown: #").append(Integer.toHexString(shown(home.findViewById(R.id.profileImg))))
                .append(", cached: ").append(new File(home.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "VMT/" + prefs.getString("userID", "") + ".png").isFile()).append('\n');
        System.out.println(out);
    }

    /**
     * Depth first: a TextView with text is printed, an empty one is skipped, and a group's
     * children are visited in child order.
     */
    private static void texts(View view, StringBuilder out) {
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
