/*
 * Fills the profile screen from the shared preference file: the full name as first and last name
 * joined by a space, then email and phone, each "" when absent. The picture is read from
 * VMT/<userID>.png under the app's external Pictures folder and is shown only if that file exists;
 * otherwise the layout's default stays.
 */
package zenbezo.com.vegmanagement.signup;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.widget.TextView;

import com.pkmmte.view.CircularImageView;

import java.io.File;

import zenbezo.com.vegmanagement.R;

/** The signed-in user's name, email, phone and profile picture (as the home screen cached it). */
public class MyProfile extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_profile);
        // The same preference file that sign-in writes these keys into.
        SharedPreferences sharedPref = getSharedPreferences(getString(R.string.preference_file_key), Context.MODE_PRIVATE);
        ((TextView) findViewById(R.id.profileName)).setText(sharedPref.getString("firstName", "") + " " + sharedPref.getString("lastName", ""));
        ((TextView) findViewById(R.id.profileEmail)).setText(sharedPref.getString("emailAddress", ""));
        ((TextView) findViewById(R.id.profilePhone)).setText(sharedPref.getString("phoneNumber", ""));
        File picture = new File(new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "VMT"), sharedPref.getString("userID", "") + ".png");
        // decodeFile gives null for a file it cannot decode, which leaves the view with no
        // picture.
        if (picture.exists()) {
            ((CircularImageView) findViewById(R.id.profileImg)).setImageBitmap(BitmapFactory.decodeFile(picture.getAbsolutePath()));
        }
    }
}
