package zenbezo.com.vegmanagement.signup;

import android.app.Activity;

/** Base screen of the home screen. */
public class SyncActivity extends Activity {
}
