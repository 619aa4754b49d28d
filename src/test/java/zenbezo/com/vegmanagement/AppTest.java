/*
 * Base for Robolectric tests: before each test it writes a full signed-in account into the app's
 * preference file, starts the local REST API server once, clears the geocoder answer and resets
 * FileProvider's cached roots. Helpers start screens, run the main looper until work from other
 * threads lands, click views and the title button, build addresses, write a one-colour profile
 * picture under the files folder's s3 path, and tell pictures apart by their centre pixel.
 */
package zenbezo.com.vegmanagement;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.net.BindException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubs.RestApiServer;
import zenbezo.com.vegmanagement.Global.Global;

/**
 * A signed-in crew member in the preferences, the REST API stand-in up, and the geocoder's
 * answer given as a phone's would be.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppTest.GeocoderAnswer.class)
public abstract class AppTest {
    /**
     * Static, so it survives from test to test while this class stays loaded, and the start is
     * tried only once.
     */
    private static boolean apiUp;
    protected Application app;
    protected SharedPreferences prefs;

    @Before
    public void signIn() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The file name comes from the same string resource MyProfile and the app screens read, so
        // they see signIn's values.
        prefs = app.getSharedPreferences(app.getString(R.string.preference_file_key), Context.MODE_PRIVATE);
        signIn(prefs);
        if (!apiUp) {
            try {
                RestApiServer.start(RestApiServer.DEFAULT_PORT);
            } catch (BindException alreadyUp) {
                // another sandbox of this run serves it
            }
            // Set even after BindException, since the port is already being served.
            apiUp = true;
        }
        // A fresh empty list for each test, so a test that sets no answer gets no addresses.
        GeocoderAnswer.answer = new ArrayList<>();
        // FileProvider keeps the first test's folders; each test has its own.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // sCache is a private static map, so reflection with setAccessible is needed to reach and
        // clear it.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    static void signIn(SharedPreferences prefs) {
        // commit() writes synchronously, so every value is in place before a screen starts;
        // imageURL is built on Global.API_URL so it points at the local server.
        prefs.edit().putString("accountKey", "acme").putString("emailAddress", "crew@example.com")
                .putString("firstName", "Dana").putString("lastName", "Reyes").putString("phoneNumber", "5551234")
                .putString("userID", "42").putString("token", "t0k3n").putString("firestoreCollection", "customers")
                .putString("firestoreUIData", "uiData").putString("firestoreDb", "vmt")
                .putString("s3Bucket", "vmt-reports").putString("profilePicBucket", "vmt-profiles")
                .putString("imageURL", Global.API_URL + "icons/acme_logo.png").commit();
    }

    /**
     * Runs the main thread, and the clock, until the condition holds, for work that comes back
     * from other threads.
     */
    static void waitFor(BooleanSupplier condition) {
        // A ten-second wall-clock limit; each round moves the looper's clock 50 ms forward,
        // checks, then sleeps 20 ms of real time so background threads can post their results.
        long end = System.currentTimeMillis() + 10000;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt fails the test rather than being ignored.
                throw new AssertionError(e);
            }
        } while (System.currentTimeMillis() < end);
        throw new AssertionError("timed out");
    }

    static <T extends Activity> T start(Class<T> screen) {
        // setup() takes the activity through create, start, post-create, resume and visible, so
        // the screen is fully shown when returned.
        return Robolectric.buildActivity(screen).setup().get();
    }

    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The activity the screen started last, or null. */
    static Intent next(Activity screen) {
        // Each call takes the next started intent off the queue, so repeated calls step through
        // them in order.
        return shadowOf(screen).getNextStartedActivity();
    }

    /** The action bar's button (Next, Done, Submit, Reset). */
    static void clickTitleButton(Activity screen) {
        screen.getActionBar().getCustomView().findViewById(R.id.nextBtn).performClick();
        // Runs the work the click posted to the main thread before the test checks results.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Address address(String line, String city, String state, String zip, double lat, double lng) {
        Address a = new Address(Locale.US);
        a.setAddressLine(0, line);
        a.setLocality(city);
        a.setAdminArea(state);
        a.setPostalCode(zip);
        a.setCountryName("United States");
        a.setCountryCode("US");
        a.setLatitude(lat);
        a.setLongitude(lng);
        return a;
    }

    /** The signed-in user's profile picture, one colour, as the S3 stand-in keeps it (none cached). */
    void profilePictureOnS3(int colour) throws IOException {
        // With the values signIn writes, this is s3/vmt-profiles-thumbnails/42.png under the files
        // folder.
        File picture = new File(app.getFilesDir(), "s3/" + prefs.getString("profilePicBucket", "") + "-thumbnails/" + prefs.getString("userID", "") + ".png");
        picture.getParentFile().mkdirs();
        // A 40 by 40 picture in one colour; PNG keeps it exact, so its centre pixel equals colour.
        Bitmap drawn = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        drawn.eraseColor(colour);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            drawn.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** The centre pixel of the picture the view shows (0 for none), to tell pictures apart. */
    static int shown(ImageView view) {
        Drawable picture = view.getDrawable();
        // Any drawable that is not a bitmap, including none, reads as 0.
        if (!(picture instanceof BitmapDrawable)) {
            return 0;
        }
        Bitmap bitmap = ((BitmapDrawable) picture).getBitmap();
        // For a 40 by 40 picture this reads pixel (20, 20).
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    /** The centre pixel of a picture the stand-ins serve under /icons/. */
    static int icon(String name) {
        // Read from the test classpath as /icons/<name>.png.
        Bitmap bitmap = BitmapFactory.decodeStream(AppTest.class.getResourceAsStream("/icons/" + name + ".png"));
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The geocoder's answer, as the phone's location service would give it. */
    @Implements(Geocoder.class)
    public static class GeocoderAnswer {
        /**
         * Static and shared by every Geocoder instance; signIn resets it before each test.
         */
        static List<Address> answer = new ArrayList<>();

        @Implementation
        protected static boolean isPresent() {
            // Reports a geocoder as present, so code that checks first goes on to call the
            // lookups.
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // Coordinates and maxResults are ignored: both lookups return the same list, whole.
            return answer;
        }

        @Implementation
        protected List<Address> getFromLocationName(String locationName, int maxResults) {
            return answer;
        }
    }
}
