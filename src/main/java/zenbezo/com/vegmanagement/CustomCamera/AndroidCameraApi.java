package zenbezo.com.vegmanagement.CustomCamera;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import zenbezo.com.vegmanagement.ViewAllImagesActivity;

/**
 * Takes a report photo through the phone's camera app into a file of the app's and hands it to
 * FingerPaint. Cancelling returns to the photo grid.
 */
public class AndroidCameraApi extends Activity {
    public static boolean fromGallery;
    private static final int REQUEST_CAPTURE = 1;
    private File photo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null && savedInstanceState.getString("photo") != null) {
            photo = new File(savedInstanceState.getString("photo"));
        } else {
            photo = capture(this, REQUEST_CAPTURE);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("photo", photo.getAbsolutePath());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CAPTURE && resultCode == RESULT_OK && photo.length() > 0) {
            Intent paint = new Intent(this, FingerPaint.class);
            paint.putExtra("path", photo.getAbsolutePath());
            startActivity(paint);
        } else {
            photo.delete();
            // the grid closed when the camera opened: a new one shows the photos taken so far
            startActivity(new Intent(this, ViewAllImagesActivity.class));
        }
        finish();
    }

    /** Asks the camera app for a photo into a new file under the app's pictures, and returns it. */
    public static File capture(Activity activity, int requestCode) {
        File dir = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "VMT");
        dir.mkdirs();
        File file = new File(dir, "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date()) + ".jpg");
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
        Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        camera.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        camera.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(camera, requestCode);
        return file;
    }
}
