package zenbezo.com.vegmanagement.Global;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3;
import com.amazonaws.services.s3.AmazonS3Client;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import zenbezo.com.vegmanagement.Pojo.Images;

/**
 * State shared by the report screens for the report being written, the lookup maps loaded on the
 * home screen, the filter values, and the service settings.
 */
public class Global {
    /** The REST API's base URL: a setting, pointing at this machine unless vmt.api is given. */
    public static final String API_URL = System.getProperty("vmt.api", "http://localhost:8089/");
    public static String userTruckDetails = API_URL + "userTruckDetails";
    public static String getLocationCategory = API_URL + "locationCategory/";
    /** S3's public URL: a setting, vmt.aws, as the REST API's is. */
    public static String AWS_URL = System.getProperty("vmt.aws", "https://s3.amazonaws.com/");
    public static String S3_URL = "/";
    public static String COGNITO_POOL_ID = "us-east-1:vmt-crew-pool";
    public static Regions COGNITO_REGION = Regions.US_EAST_1;
    public static Regions BUCKET_REGION = Regions.US_EAST_1;
    public static AmazonS3 s3;

    public static ArrayList<Images> create_job_images_array = new ArrayList<>();
    public static ArrayList<File> comment_images_array = new ArrayList<>();
    public static ArrayList<File> comment_images_array_1 = new ArrayList<>();
    public static Bitmap bitmapCreateJobs;
    public static boolean fromMyReports, fromNewReport, fromReportSubmission, mImageCeateNewJob;
    /** The picked tile of each grid; -20 means none. */
    public static int mSelectedQuesOneGrid = -20, mSelectedQuesTwoGrid = -20, mSelectedQuesThreeGrid = -20,
            mSelectedTreeSpeciesGrid = -20;

    public static Location currentLocation;
    public static String useraddressString = "", addressString = "", city = "", country = "", countryAbbr = "",
            state = "", stateAbbr = "", zipCode = "";

    /** responseValue to text, responseValue to selected image, selected image to unselected one. */
    public static HashMap<String, String> keyValue = new HashMap<>(), nameImage = new HashMap<>(),
            nameUnSelectedImage = new HashMap<>();

    public static String mSelectedAddressFilters = "", mSelectedAddressFiltersFinal = "",
            mSelectedLocCategoryFilters = "", mSelectedLocCategoryFiltersFinal = "",
            mSelectedLocCategoryValuesFilters = "", mSelectedLocCategoryValuesFiltersFinal = "";

    private static ProgressDialog progressDialog;

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Builds s3 over Cognito credentials. */
    public static void credentialsProvider(Context context) {
        CognitoCachingCredentialsProvider credentials = new CognitoCachingCredentialsProvider(context, COGNITO_POOL_ID, COGNITO_REGION);
        s3 = new AmazonS3Client(credentials);
        s3.setRegion(Region.getRegion(BUCKET_REGION));
    }

    public static String getCurrentDate(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }

    /** An ISO-8601 time as local date and time for display, e.g. "11/02/2026 08:04 AM". */
    public static String formatedDate(String iso) {
        if (iso == null || iso.isEmpty()) {
            return "";
        }
        try {
            return new DateTime(iso).toString(DateTimeFormat.forPattern("MM/dd/yyyy hh:mm a"));
        } catch (IllegalArgumentException e) {
            return iso;
        }
    }

    public static void createAndStartProgressBar(Context context) {
        stopProgressBar();
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Loading...");
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public static void stopProgressBar() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }

    /** Decodes a drawable scaled down by a power of two to about reqWidth by reqHeight. */
    public static Bitmap decodeSampledBitmapFromResource(Resources res, int resId, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);
        int sample = 1;
        while (options.outHeight / (sample * 2) >= reqHeight && options.outWidth / (sample * 2) >= reqWidth) {
            sample *= 2;
        }
        options.inSampleSize = sample;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(res, resId, options);
    }
}
