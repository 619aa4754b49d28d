/*
 * Serves as the home screen of the report workflow. onCreate clears the static report state that
 * other screens share. Then, in the background, it loads question groups and tree species from
 * Firestore into SharedPreferences and the Global lookup maps, uploads local files still marked
 * unsynced to S3, and fetches the user's truck details. The user types an event number in a bottom
 * sheet. Tapping Done stores it in the static eventNumber and opens AddressDetailScreen. The
 * drawer buttons open the profile or the report list, or start a new report with the state cleared
 * again, and onResume refreshes the user's name and profile picture.
 */
package zenbezo.com.vegmanagement;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.drawerlayout.widget.DrawerLayout;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreSettings;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;
import com.pkmmte.view.CircularImageView;
import com.squareup.picasso.Picasso;

import cz.msebera.android.httpclient.Header;

import zenbezo.com.vegmanagement.Database.DatabaseHelper;
import zenbezo.com.vegmanagement.Global.Global;
import zenbezo.com.vegmanagement.signup.MyProfile;
import zenbezo.com.vegmanagement.signup.SyncActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventNumberScreen extends SyncActivity implements View.OnClickListener{
    ImageView customerLogo;
    TextView newReportLabel,appVersion,userName;
    ImageView newReportImage;
    Button newReportBtn,myReportsBtn;
    LinearLayout reportLayout;
    SharedPreferences sharedPref;
    SharedPreferences.Editor editor;
    /**
     * Holds the last non-empty text entered in an Event # sheet. It is public and static, so it
     * outlives this activity instance. Each Done press with text overwrites it just before
     * AddressDetailScreen starts.
     */
    public static String eventNumber ="";
    Typeface typeFace;
    CircularImageView profileImg;
    Button myProfileBtn;
    private DrawerLayout mDrawerLayout;
    DatabaseHelper myDb;
    TransferUtility transferUtility;
    /**
     * Root collection names read from preferences in onCreate. The read* methods need them set
     * first, which is why those calls come at the end of onCreate.
     */
    String firestoreCollection,firestoreUIData;
    FirebaseFirestore db;
    /**
     * Each group fills an array and a list side by side in its success listener. The list gets
     * sorted, and the array's length bounds the copy of the sorted list.
     */
    JSONArray questionsOneArray,questionsTwoArray,questionsThreeArray;
    List<JSONObject> questionsOneJsonList,questionsTwoJsonList,questionsThreeJsonList;
    JSONArray treeSpeciesArray,treeSpeciesArrayOthers;
    List<JSONObject> treeSpeciesJsonList,treeSpeciesJsonListOthers;
    /**
     * Order matters here: Firestore settings, preference reads, view lookups, and only then the
     * Firestore reads that depend on the stored collection names and account key.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_number_screen);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        typeFace = Typeface.createFromAsset(getAssets(),"AvenirLTStd-Book.otf");
        sharedPref = getSharedPreferences(getString(R.string.preference_file_key), Context.MODE_PRIVATE);
        editor = sharedPref.edit();
        db = FirebaseFirestore.getInstance();
        // Firestore accepts new settings only before any other use of the instance, so this must
        // come before the first collection() call in the read* methods.
        FirebaseFirestoreSettings settings = new FirebaseFirestoreSettings.Builder()
                .setPersistenceEnabled(true)
                .build();
        db.setFirestoreSettings(settings);

        myDb = new DatabaseHelper(this);

        // The truck lookup runs only when a network is available; otherwise the previously stored
        // truckNo and contractorName in preferences stay as they are.
        if (Global.isNetworkAvailable(EventNumberScreen.this)) {
            Log.i("devlog","trucklog");
            getUserTruckNumber();
        }
        // setTransferUtility has to run before viewAll, because setFileToUpload calls upload on
        // transferUtility, which stays null until set here.
        if (Global.isNetworkAvailable(this)) {
            Global.credentialsProvider(this);
            setTransferUtility();
            viewAll();
        }

        // Clears report state held in statics on other classes, so a report begun earlier does not
        // leak into the next one. The newReportBtn branch of onClick repeats this block, so keep
        // the two in step.
        Global.create_job_images_array.clear();
        Global.comment_images_array.clear();
        Global.comment_images_array_1.clear();
        Global.fromMyReports =false;
        Global.fromNewReport = false;
        Global.fromReportSubmission = false;
        DialogActivity.commentQ1 = "";
        DialogActivity.commentQ2 = "";

        QuestionsActivity.questionsArray            = new JSONArray();
        QuestionsActivity.quesOneObject             = new JSONObject();
        QuestionsActivity.quesTwoObject             = new JSONObject();
        QuestionsActivity.quesThreeObject           = new JSONObject();
        QuestionsActivity.quesFourObject            = new JSONObject();
        // The same value goes to all four grid selections; the newReportBtn branch assigns it
        // again.
        Global.mSelectedQuesOneGrid                 =-20;
        Global.mSelectedQuesTwoGrid                 =-20;
        Global.mSelectedQuesThreeGrid               =-20;
        Global.mSelectedTreeSpeciesGrid             =-20;

        // Joda's DateTime.toString gives an ISO-8601 text, so the arrival time starts as the
        // moment this screen was created, in UTC.
        AddressDetailScreen.arrivedTime = DateTime.now(DateTimeZone.UTC).toString();
        AddressDetailScreen.changedLatitude         =0.0;
        AddressDetailScreen.changedLongitude        =0.0;
        Global.useraddressString="";
        firestoreCollection = sharedPref.getString("firestoreCollection","");
        firestoreUIData     = sharedPref.getString("firestoreUIData","");

        customerLogo        = findViewById(R.id.customerLogo);
        newReportImage      = findViewById(R.id.newReportImage);
        reportLayout        = findViewById(R.id.reportLayout);
        newReportLabel      = findViewById(R.id.newReportLabel);
        newReportLabel.setTypeface(typeFace);
        mDrawerLayout       = findViewById(R.id.drawer_layout);
        myProfileBtn        = findViewById(R.id.myProfileBtn);
        profileImg          = findViewById(R.id.profileImg);
        myProfileBtn.setTypeface(typeFace);
        newReportBtn        = findViewById(R.id.newReportBtn);
        newReportBtn.setTypeface(typeFace);
        myReportsBtn        = findViewById(R.id.myReportsBtn);
        myReportsBtn.setTypeface(typeFace);
        myProfileBtn.setOnClickListener(this);
        myReportsBtn.setOnClickListener(this);
        newReportBtn.setOnClickListener(this);

        appVersion          = findViewById(R.id.versionNumber);
        userName            = findViewById(R.id.userName);
        userName.setTypeface(typeFace);
        // If the package lookup throws, the exception is swallowed and the version label keeps
        // whatever text the layout gives it.
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String version = pInfo.versionName;
            appVersion.setText("Version: "+version);
            appVersion.setTypeface(typeFace);
        }catch (Exception e){

        }
        setActionBar();
        // Tapping the label opens a bottom sheet for the event number. The image listener below
        // and the newReportBtn branch of onClick build the same sheet.
        newReportLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The label reads "Enter Event #" while the sheet is open, and the dismiss
                // listener puts back "New Report".
                newReportLabel.setText("Enter Event #");
                BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(EventNumberScreen.this);
                @SuppressLint("InflateParams") View sheetView = LayoutInflater.from(EventNumberScreen.this).inflate(R.layout.comment_dialog, null);
                mBottomSheetDialog.setContentView(sheetView);
                final EditText dialog_comment = sheetView.findViewById(R.id.comments_editText);

                // SHOW_FORCED opens the keyboard straight away, so the user can type into the
                // sheet without tapping the field first.
                final InputMethodManager mgr = (InputMethodManager) EventNumberScreen.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (mgr != null) {
                    mgr.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
                }
                dialog_comment.requestFocus();

                // The first filter runs before the 20-character length filter. When an edit ends
                // at position 0, it drops a leading space and keeps only the first character, so
                // pasting "AB" into an empty field yields "A". Elsewhere, any space in the
                // inserted text is rejected if the current text already ends with a space. For
                // example, typing a space after "A " does nothing. Returning null keeps the input
                // unchanged.
                dialog_comment.setFilters(new InputFilter[]{new InputFilter() {

                    @Override
                    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                        for (int i = start; i < end; i++) {
                            if(dend == 0) {
                                if (Character.isSpaceChar(source.charAt(i))) {
                                    return "";
                                }else {
                                    return String.valueOf(source.charAt(i));
                                }
                            }
                            if (Character.isSpaceChar(source.charAt(i)) && String.valueOf(dest).endsWith(" ")) {
                                return "";
                            }
                        }
                        return null;
                    }
                }, new InputFilter.LengthFilter(20)});

                Button done = sheetView.findViewById(R.id.done);
                done.setTypeface(typeFace);
                done.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Only an empty field is refused. The filter already stops a leading
                        // space, so the text starts with a non-space character.
                        if (!dialog_comment.getText().toString().isEmpty()) {
                            // eventNumber is set before AddressDetailScreen starts, so that screen
                            // reads the value just typed.
                            eventNumber = dialog_comment.getText().toString();
                            mgr.hideSoftInputFromWindow(view.getWindowToken(), 0);
                            Intent detailScreenIntent = new Intent();
                            detailScreenIntent.setClass(EventNumberScreen.this, AddressDetailScreen.class);
                            startActivity(detailScreenIntent);
                        } else {
                            Toast.makeText(EventNumberScreen.this, "Please enter Event #", Toast.LENGTH_LONG).show();
                        }
                    }
                });
                // ADJUST_PAN shifts the sheet above the keyboard, and ALWAYS_VISIBLE keeps the
                // keyboard up while the sheet has focus.
                mBottomSheetDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                mBottomSheetDialog.show();
                // Here view is the tapped label, not the Done button, so its window token is used
                // to hide the keyboard when the sheet closes for any reason.
                mBottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        mgr.hideSoftInputFromWindow(view.getWindowToken(), 0);
                        newReportLabel.setText("New Report");
                    }
                });
            }
        });

        // Tapping the image opens the same event-number sheet, with the same filter, Done handling
        // and dismiss behaviour as the label.
        newReportImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                newReportLabel.setText("Enter Event #");
                BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(EventNumberScreen.this);
                @SuppressLint("InflateParams") View sheetView = LayoutInflater.from(EventNumberScreen.this).inflate(R.layout.comment_dialog, null);
                mBottomSheetDialog.setContentView(sheetView);
                final EditText dialog_comment = sheetView.findViewById(R.id.comments_editText);

                final InputMethodManager mgr = (InputMethodManager) EventNumberScreen.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (mgr != null) {
                    mgr.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
                }
                dialog_comment.requestFocus();

                // Same input filter as the label's sheet: no leading space, no second space after
                // a trailing one, at most 20 characters.
                dialog_comment.setFilters(new InputFilter[]{new InputFilter() {

                    @Override
                    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                        for (int i = start; i < end; i++) {
                            if(dend == 0) {
                                if (Character.isSpaceChar(source.charAt(i))) {
                                    return "";
                                }else {
                                    return String.valueOf(source.charAt(i));
                                }
                            }
                            if (Character.isSpaceChar(source.charAt(i)) && String.valueOf(dest).endsWith(" ")) {
                                return "";
                            }
                        }
                        return null;
                    }
                }, new InputFilter.LengthFilter(20)});

                Button done = sheetView.findViewById(R.id.done);
                done.setTypeface(typeFace);
                done.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!dialog_comment.getText().toString().isEmpty()) {
                            eventNumber = dialog_comment.getText().toString();
                            mgr.hideSoftInputFromWindow(view.getWindowToken(), 0);
                            Intent detailScreenIntent = new Intent();
                            detailScreenIntent.setClass(EventNumberScreen.this, AddressDetailScreen.class);
                            startActivity(detailScreenIntent);
                        } else {
                            Toast.makeText(EventNumberScreen.this, "Please enter Event #", Toast.LENGTH_LONG).show();
                        }
                    }
                });
                // The keyboard stays visible and the sheet pans above it, as in the label's sheet.
                mBottomSheetDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                mBottomSheetDialog.show();
                mBottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        mgr.hideSoftInputFromWindow(view.getWindowToken(), 0);
                        newReportLabel.setText("New Report");
                    }
                });
            }
        });

        // These six calls only start Firestore queries and return at once. Each result lands later
        // in a listener that writes preferences and the Global maps, in no set order between
        // groups.
        readQ1(EventNumberScreen.this);
        readQ2(EventNumberScreen.this);
        readQ3(EventNumberScreen.this);
        readQ4(EventNumberScreen.this);
        readTreeSpeciesStandard(EventNumberScreen.this);
        readTreeSpeciesOthers(EventNumberScreen.this);
        // The customer logo comes from the URL stored under imageURL in preferences.
        Picasso.with(this).load(sharedPref.getString("imageURL","")).into(customerLogo);
    }
    /**
     * Reads question group "g1" from the questions subcollection under the account document. The
     * success listener turns each document into a JSONObject. The complete listener sorts by
     * displayOrder, fills the Global lookup maps and saves the sorted JSON text under
     * questionsOneArray.
     */
    public void readQ1(Context context){
        questionsOneArray    = new JSONArray();
        questionsOneJsonList = new ArrayList<JSONObject>();
        final String DEBUG = "VegManagement==";
        // The account document id comes from accountKey in preferences, so the questions are per
        // account.
        CollectionReference docRef = db.collection(firestoreCollection).document(sharedPref.getString("accountKey",""))
                .collection("questions");
        Query queryRef  = docRef.whereEqualTo("grpId","g1");
        queryRef.get()
                .addOnSuccessListener(new OnSuccessListener<QuerySnapshot>() {
                    @Override
                    public void onSuccess(QuerySnapshot queryDocumentSnapshots) {
                        // If the task is successful but we get nothing from the query snapshot
                        if (queryDocumentSnapshots.isEmpty()) {
                            Log.i(DEBUG, "onSuccess: LIST EMPTY");
                            return;
                        }else {
                            for (DocumentSnapshot document: queryDocumentSnapshots
                                 ) {
                                // Documents with no fields are skipped, so the list and the array
                                // hold only usable rows.
                                if (document.exists() && !document.getData().isEmpty()) {

                                    // Converting the Firestore map to JSON with Gson and then
                                    // parsing it with JSONObject turns whole numbers into Integer
                                    // when they fit an int. For example, displayOrder 3 comes back
                                    // as Integer 3, which the (Integer) cast in the comparator
                                    // needs.
                                    Gson gson = new Gson();
                                    String json = gson.toJson(document.getData());
                                    try {
                                        JSONObject questionObject = new JSONObject(json);
                                        questionsOneJsonList.add(questionObject);
                                        questionsOneArray.put(questionObject);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        Log.i(DEBUG, "fail"+e);
                    }
                }).addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
            @Override
            public void onComplete(@NonNull Task<QuerySnapshot> task) {
                // The sort and copy run when the task completes, whether it failed or not. They
                // assume the success listener, registered earlier on this task, has already filled
                // the list. On failure the list is empty and "[]" is saved.
                Collections.sort(questionsOneJsonList, new Comparator<JSONObject>() {
                    @Override
                    public int compare(JSONObject jsonObject1, JSONObject jsonObject2)
                    {
                        // Sorts ascending by displayOrder. For example, rows with orders 3, 1, 2
                        // end up as 1, 2, 3.
                        Integer displayOrder1= null ,displayOrder2= null;
                        try {
                            displayOrder1= (Integer) jsonObject1.get("displayOrder");
                            displayOrder2= (Integer) jsonObject2.get("displayOrder");
                        } catch (JSONException e) {
                            // do nothing
                        }
                        return displayOrder1.compareTo(displayOrder2);
                    }
                });
                // The array and the list were filled together, so the array's length equals the
                // list's size and bounds the copy of the sorted list.
                JSONArray tempArray = new JSONArray();
                for(int j = 0;j<questionsOneArray.length();j++){
                    tempArray.put(questionsOneJsonList.get(j));
                }
                try {
                    for (int y = 0; y <tempArray.length(); y++) {

                        // Only rows with a non-empty subGrpId go into the Global maps. getString
                        // throws when a key is missing, which ends the loop for the remaining
                        // rows; the array is still saved below.
                        if(!tempArray.getJSONObject(y).getString("subGrpId").isEmpty()){
                            // keyValue maps responseValue to the display text, and nameImage maps
                            // responseValue to the selected-image URL. nameUnSelectedImage is
                            // keyed by that selected URL, so the unselected image is found through
                            // it.
                            Global.keyValue.put(tempArray.getJSONObject(y).getString("responseValue"), tempArray.getJSONObject(y).getString("qText"));
                            Global.nameImage.put(tempArray.getJSONObject(y).getString("responseValue"),tempArray.getJSONObject(y).getString("qImageSelected"));
                            Global.nameUnSelectedImage.put(tempArray.getJSONObject(y).getString("qImageSelected"),tempArray.getJSONObject(y).getString("qImageUnselected"));
                            // Picasso's fetch downloads both images into its cache with no target
                            // view, so the question screens can show them later without waiting.
                            Picasso.with(EventNumberScreen.this).load(tempArray.getJSONObject(y).getString("qImageSelected")).fetch();
                            Picasso.with(EventNumberScreen.this).load(tempArray.getJSONObject(y).getString("qImageUnselected")).fetch();
                        }
                    }
                }catch (Exception e){

                }

                // commit writes to disk at once, on this listener's thread, before the method
                // returns.
                editor.putString("questionsOneArray", tempArray.toString());
                editor.commit();
            }
        });

        // A second query on reports submitted by this user's email, newest first by dateSubmitted,
        // runs alongside the g1 query.
        db.collection(firestoreCollection).document(sharedPref.getString("accountKey",""))
                .collection("reports")
                .whereEqualTo("submittedBy.email",sharedPref.getString("emailAddress",""))
                .orderBy("dateSubmitted", Query.Direction.DESCENDING)
                .get()
                .addOnSuccessListener(new OnSuccessListener<QuerySnapshot>() {
                    @Override
                    public void onSuccess(QuerySnapshot documentSnapshots) {
                    }
                });
    }
    // Inspection questions group 2
    public void readQ2(Context context){
        // Fresh containers on each call, so a repeat call does not add rows onto the previous
        // load.
        questionsTwoArray    = new JSONArray();
        questionsTwoJsonList = new ArrayList<JSONObject>();
        final String DEBUG = "VegManagement==";
        CollectionReference docRef = db.collection(firestoreCollection).document(sharedPref.getString("accountKey",""))
                .collection("questions");
        // Same pipeline as readQ1, for group "g2", saved under questionsTwoArray and merged into
        // the same Global maps.
        Query queryRef  = docRef.whereEqualTo("grpId","g2");
        queryRef.get()
                .addOnSuccessListener(new OnSuccessListener<QuerySnapshot>() {
                    @Override
                    public void onSuccess(QuerySnapshot queryDocumentSnapshots) {
                        // If the task is successful but we get nothing from the query snapshot
                        if (queryDocumentSnapshots.isEmpty()) {
                            Log.i(DEBUG, "onSuccess: LIST EMPTY");
                            return;
                        }else {
                            for (DocumentSnapshot document: queryDocumentSnapshots
                            ) {

                                if (document.exists()&& !document.getData().isEmpty()) {

                                    Gson gson = new Gson();
                                    String json = gson.toJson(document.getData());
                                    try {
                                        JSONObject questionObject = new JSONObject(json);
                                        questionsTwoJsonList.add(questionObject);
                                        questionsTwoArray.put(questionObject);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        Log.i(DEBUG, "fail"+e);
                    }
                }).addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
            @Override
            public void onComplete(@NonNull Task<QuerySnapshot> task) {
                // Same ascending displayOrder sort as group 1, run once the task completes.
                Collections.sort(questionsTwoJsonList, new Comparator<JSONObject>() {
                    @Override
                    public int compare(JSONObject jsonObject1, JSONObject jsonObject2)
                    {
                        Integer displayOrder1= null ,displayOrder2= null;
                        try {
                            displayOrder1= (Integer) jsonObject1.get("displayOrder");
                            displayOrder2= (Integer) jsonObject2.get("displayOrder");
                        } catch (JSONException e) {
                            // do nothing
                        }
                        return displayOrder1.compareTo(displayOrder2);
                    }
                });
                JSONArray tempArray = new JSONArray();
                for(int j = 0;j<questionsTwoArray.length();j++){
                    tempArray.put(questionsTwoJsonList.get(j));
                }
                try {
                    for (int y = 0; y <tempArray.length(); y++) {

                        // Rows without a subGrpId stay only in the saved array and do not go into
                        // the Global maps.
                        if(!tempArray.getJSONObject(y).getString("subGrpId").isEmpty()){
                            Global.keyValue.put(tempArray.getJSONObject(y).getString("responseValue"), tempArray.getJSONObject(y).getString("qText"));
                            Global.nameImage.put(tempArray.getJSONObject(y).getString("responseValue"),tempArray.getJSONObject(y).getString("qImageSelected"));
                            Global.nameUnSelectedImage.put(tempArray.getJSONObject(y).getString("qImageSelected"),tempArray.getJSONObject(y).getString("qImageUnselected"));
                            Picasso.with(EventNumberScreen.this).load(tempArray.getJSONObject(y).getString("qImageSelected")).fetch();
                            Picasso.with(EventNumberScreen.this).load(tempArray.getJSONObject(y).getString("qImageUnselected")).fetch();
                        }
                    }
                }catch (Exception e){

                }
                // The sorted group 2 rows are stored as JSON text for other screens to read from
                // preferences.
                editor.putString("questionsTwoArray", tempArray.toString());
                editor.commit();
            }
        });
    }

    // Inspection questions group 3
    public void readQ3(Context context){
        // Fresh containers on each call, so a repeat call does not add rows onto the previous
        // load.
        questionsThreeArray    = new JSONArray();
        questionsThreeJsonList = new ArrayList<JSONObject>();
        final String DEBUG = "VegManagement==";
        CollectionReference docRef = db.collection(firestoreCollection).document(sharedPref.getString("accountKey",""))
                .collection("questions");
        // Same pipeline as readQ1, for group "g3", saved under questionsThreeArray.
        Query queryRef  = docRef.whereEqualTo("grpId","g3");
        queryRef.get()
                .addOnSuccessListener(new OnSuccessListener<QuerySnapshot>() {
                    @Override
                    public void onSuccess(QuerySnapshot queryDocumentSnapshots) {
                        // If the task is successful but we get nothing from the query snapshot
                        if (queryDocumentSnapshots.isEmpty()) {
                            Log.i(DEBUG, "onSuccess: LIST EMPTY");
                            return;
                        }else {
                            for (DocumentSnapshot document: queryDocumentSnapshots
                            ) {

                                if (document.exists() && !document.getData().isEmpty()) {

                                    Gson gson = new Gson();
                                    String json = gson.toJson(document.getData());
                                    try {
                                        JSONObject questionObject = new JSONObject(json);
                                        questionsThreeJsonList.add(questionObject);
                                        questionsThreeArray.put(questionObject);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        Log.i(DEBUG, "fail"+e);
                    }
                }).addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
            @Override
            public void onComplete(@NonNull Task<QuerySnapshot> task) {
                // Same ascending displayOrder sort as groups 1 and 2.
                Collections.sort(questionsThreeJsonList, new Comparator<JSONObject>() {
                    @Override
                    public int compare(JSONObject jsonObject1, JSONObject jsonObject2)
                    {
                        Integer displayOrder1= null ,displayOrder2= null;
                        try {
                            displayOrder1= (Integer) jsonObject1.get("displayOrder");
                            displayOrder2= (Integer) jsonObject2.get("displayOrder");
                        } catch (JSONException e) {
                            // do nothing
                        }
                        return displayOrder1.compareTo(displayOrder2);
                    }
                });
                JSONArray tempArray = new JSONArray();
                for(int j = 0;j<questionsThreeArray.length();j++){
                    tempArray.put(questionsThreeJsonList.get(j));
                }
                try {
                    for (int y = 0; y <tempArray.length(); y++) {

                        // Only rows with a non-empty subGrpId go into the Global lookup maps, as
                        // in the other question groups.
                        if(!tempArray.getJSONObject(y).getString("subGrpId").isEmpty()){
                            Global.keyValue.put(tempArray.getJSONObject(y).getString("responseValue"), tempArray.getJSONObject(y).getString("qText"));
                            Global.nameImage.put(tempArray.getJSONObject(y).getString("responseValue"),tempArray.getJSONObject(y).getString("qImageSelected"));
                            Global.nameUnSelectedImage.put(tempArray.getJSONObject(y).getString("qImageSelected"),tempArray.getJSONObject(y).getString("qImageUnselected"));
                            Picasso.with(EventNumberScreen.this).load(tempArray.getJSONObject(y).getString("qImageSelected")).fetch();
                            Picasso.with(EventNumberScreen.this).load(tempArray.getJSONObject(y).getString("qImageUnselected")).fetch();
                        }
                    }
                }catch (Exception e){

                }
                // The sorted group 3 rows are stored as JSON text under questionsThreeArray.
                editor.putString("questionsThreeArray", tempArray.toString());
                editor.commit();
            }
        });
    }

    // Inspection questions group 4
    public void readQ4(Context context){
        // Group "g4" is not sorted or kept in a list. Only the qText of each document is saved,
        // under questionFour.
        final String DEBUG = "VegManagement==";
        CollectionReference docRef = db.collection(firestoreCollection).document(sharedPref.getString("accountKey",""))
                .collection("questions");
        Query queryRef  = docRef.whereEqualTo("grpId","g4");
        queryRef.get()
                .addOnSuccessListener(new OnSuccessListener<QuerySnapshot>() {
                    @Override
                    public void onSuccess(QuerySnapshot queryDocumentSnapshots) {
                        // If the task is successful but we get nothing from the query snapshot
                        if (queryDocumentSnapshots.isEmpty()) {
                            Log.i(DEBUG, "onSuccess: LIST EMPTY");
                            return;
                        }else {
                            for (DocumentSnapshot document: queryDocumentSnapshots
                            ) {

                                // Each matching document overwrites questionFour, so with several
                                // g4 documents the last one iterated wins.
                                if (document.exists() && !document.getData().isEmpty()) {

                                    Gson gson = new Gson();
                                    String json = gson.toJson(document.getData());
                                    try {
                                        JSONObject questionObject = new JSONObject(json);
                                        // A document without qText throws here; that document is
                                        // skipped and the others still run.
                                        editor.putString("questionFour", questionObject.getString("qText"));
                                        editor.commit();
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        Log.i(DEBUG, "fail"+e);
                    }
                });
    }

    // Tree Species Standard
    public void readTreeSpeciesStandard(Context context){
        // Reads the standard tree species, those with grpId 1, from the treeSpecies subcollection
        // of the treeSpecies document under the firestoreUIData root. The sorted list is saved
        // under treeSpeciesArray and added to the Global maps.
        final String DEBUG = "VegManagement==";
        Log.i(DEBUG, "firestoreUIData=="+firestoreUIData);
        treeSpeciesArray    = new JSONArray();
        treeSpeciesJsonList = new ArrayList<JSONObject>();
        CollectionReference docRef = db.collection(firestoreUIData).document("treeSpecies")
                .collection("treeSpecies");
        // grpId is matched as the number 1 here, unlike the question groups, which match text such
        // as "g1".
        Query queryRef  = docRef.whereEqualTo("grpId",1);
        queryRef.get()
                .addOnSuccessListener(new OnSuccessListener<QuerySnapshot>() {
                    @Override
                    public void onSuccess(QuerySnapshot queryDocumentSnapshots) {
                        // If the task is successful but we get nothing from the query snapshot
                        if (queryDocumentSnapshots.isEmpty()) {
                            return;
                        }else {
                            for (DocumentSnapshot document: queryDocumentSnapshots
                            ) {
                                if (document.exists() && !document.getData().isEmpty()) {

                                    Gson gson = new Gson();
                                    String json = gson.toJson(document.getData());
                                    Log.i(DEBUG, "inspectionGroups: LIST EMPTY"+json);
                                    try {
                                        JSONObject treeSpeciesObject = new JSONObject(json);
                                        treeSpeciesJsonList.add(treeSpeciesObject);
                                        treeSpeciesArray.put(treeSpeciesObject);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        Log.i(DEBUG, "fail"+e);
                    }
                }).addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
            @Override
            public void onComplete(@NonNull Task<QuerySnapshot> task) {
                // Same ascending displayOrder sort as the question groups, run once the task
                // completes.
                Collections.sort(treeSpeciesJsonList, new Comparator<JSONObject>() {
                    @Override
                    public int compare(JSONObject jsonObject1, JSONObject jsonObject2)
                    {
                        Integer displayOrder1= null ,displayOrder2= null;
                        try {
                            displayOrder1= (Integer) jsonObject1.get("displayOrder");
                            displayOrder2= (Integer) jsonObject2.get("displayOrder");
                        } catch (JSONException e) {
                            // do nothing
                        }
                        return displayOrder1.compareTo(displayOrder2);
                    }
                });
                JSONArray tempArray = new JSONArray();
                for(int j = 0;j<treeSpeciesArray.length();j++){
                    tempArray.put(treeSpeciesJsonList.get(j));
                }
                try {
                    // Every species row goes into the maps, with no subGrpId check. keyValue maps
                    // speciesValue to speciesDisplayName, nameImage maps speciesValue to the
                    // selected image, and nameUnSelectedImage maps the selected image to the
                    // deselected one.
                    for (int y = 0; y <tempArray.length(); y++) {

                        Global.keyValue.put(tempArray.getJSONObject(y).getString("speciesValue"), tempArray.getJSONObject(y).getString("speciesDisplayName"));
                        Global.nameImage.put(tempArray.getJSONObject(y).getString("speciesValue"),tempArray.getJSONObject(y).getString("imageSelected"));
                        Global.nameUnSelectedImage.put(tempArray.getJSONObject(y).getString("imageSelected"),tempArray.getJSONObject(y).getString("imageDeselected"));
                        // Caches both species images in Picasso ahead of use, as the question
                        // groups do.
                        Picasso.with(EventNumberScreen.this).load(tempArray.getJSONObject(y).getString("imageSelected")).fetch();
                        Picasso.with(EventNumberScreen.this).load(tempArray.getJSONObject(y).getString("imageDeselected")).fetch();
                        }

                }catch (Exception e){

                }
                // Saved even when empty, so a failed query leaves "[]" under treeSpeciesArray.
                editor.putString("treeSpeciesArray", tempArray.toString());
                editor.commit();
            }
        });
    }

    // Tree Species others
    public void readTreeSpeciesOthers(Context context){
        // Reads the other tree species, those with grpId 2, from the same subcollection. Only the
        // display names go into keyValue, and the sorted rows are saved under
        // treeSpeciesArrayOthers.
        final String DEBUG = "VegManagement==";
        treeSpeciesArrayOthers    = new JSONArray();
        treeSpeciesJsonListOthers = new ArrayList<JSONObject>();
        CollectionReference docRef = db.collection(firestoreUIData).document("treeSpecies")
                .collection("treeSpecies");
        // The numeric grpId 2 separates these rows from the standard species loaded by
        // readTreeSpeciesStandard.
        Query queryRef  = docRef.whereEqualTo("grpId",2);
        queryRef.get()
                .addOnSuccessListener(new OnSuccessListener<QuerySnapshot>() {
                    @Override
                    public void onSuccess(QuerySnapshot queryDocumentSnapshots) {
                        // If the task is successful but we get nothing from the query snapshot
                        if (queryDocumentSnapshots.isEmpty()) {
                            Log.i(DEBUG, "onSuccess: LIST EMPTY");
                            return;
                        }else {
                            for (DocumentSnapshot document: queryDocumentSnapshots
                            ) {

                                if (document.exists() && !document.getData().isEmpty()) {

                                    Gson gson = new Gson();
                                    String json = gson.toJson(document.getData());
                                    try {
                                        JSONObject treeSpeciesObject = new JSONObject(json);
                                        treeSpeciesJsonListOthers.add(treeSpeciesObject);
                                        treeSpeciesArrayOthers.put(treeSpeciesObject);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        Log.i(DEBUG, "fail"+e);
                    }
                }).addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
            @Override
            public void onComplete(@NonNull Task<QuerySnapshot> task) {
                // Same ascending displayOrder sort as the standard species.
                Collections.sort(treeSpeciesJsonListOthers, new Comparator<JSONObject>() {
                    @Override
                    public int compare(JSONObject jsonObject1, JSONObject jsonObject2)
                    {
                        Integer displayOrder1= null ,displayOrder2= null;
                        try {
                            displayOrder1= (Integer) jsonObject1.get("displayOrder");
                            displayOrder2= (Integer) jsonObject2.get("displayOrder");
                        } catch (JSONException e) {
                            // do nothing
                        }
                        return displayOrder1.compareTo(displayOrder2);
                    }
                });
                JSONArray tempArray = new JSONArray();
                for(int j = 0;j<treeSpeciesArrayOthers.length();j++){
                    tempArray.put(treeSpeciesJsonListOthers.get(j));
                }
                try {
                    for (int y = 0; y <tempArray.length(); y++) {
                        // Only keyValue is filled for these rows. The two fixed icons are fetched
                        // into Picasso's cache, the same pair on each pass through the loop.
                        Global.keyValue.put(tempArray.getJSONObject(y).getString("speciesValue"), tempArray.getJSONObject(y).getString("speciesDisplayName"));
                        Picasso.with(EventNumberScreen.this).load("https://cdn.example/VM-Icons/other.png").fetch();
                        Picasso.with(EventNumberScreen.this).load("https://cdn.example/VM-Icons/other_mark.png").fetch();

                    }
                }catch (Exception e){

                }
                // The sorted other-species rows are stored as JSON text under
                // treeSpeciesArrayOthers.
                editor.putString("treeSpeciesArrayOthers", tempArray.toString());
                editor.commit();
            }
        });
    }
    /**
     * Swaps the platform action bar's title for a custom view with a fixed title, a hidden next
     * button and a menu button that opens or closes the left drawer.
     */
    @SuppressLint({"NewApi", "LongLogTag"})
    public void setActionBar(){
        LayoutInflater inflator = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflator.inflate(R.layout.custom_titlebar, null);
        v.setBackgroundColor(Color.WHITE);
        ActionBar mActionBar = getActionBar();
        TextView titleTxtView = (TextView) v.findViewById(R.id.title);
        titleTxtView.setText("TreeAction");
        titleTxtView.setTextColor(Color.parseColor("#363636"));
        titleTxtView.setTypeface(typeFace);

        Button nextBtn  = (Button) v.findViewById(R.id.nextBtn);
        // INVISIBLE keeps the button's space in the layout, unlike GONE, so the title stays where
        // the shared layout puts it.
        nextBtn.setVisibility(View.INVISIBLE);
        nextBtn.setTypeface(typeFace);

        ImageView menuBtn  = (ImageView) v.findViewById(R.id.menuBtn);
        menuBtn.setVisibility(View.VISIBLE);
        menuBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The menu button toggles the drawer: it closes the left drawer if open, otherwise
                // opens it.
                if (mDrawerLayout.isDrawerOpen(Gravity.LEFT)) {
                    mDrawerLayout.closeDrawer(Gravity.LEFT);
                } else {
                    mDrawerLayout.openDrawer(Gravity.LEFT);
                }
            }
        });
        // With the title, home and up icons turned off, the bar shows only the custom view set
        // below.
        mActionBar.setDisplayHomeAsUpEnabled(false);
        mActionBar.setDisplayShowHomeEnabled(false);
        mActionBar.setDisplayShowCustomEnabled(true);
        mActionBar.setDisplayShowTitleEnabled(false);
        mActionBar.setCustomView(v);
    }
    /**
     * Walks every row of the local table and starts an upload for each row whose fourth column is
     * "NO", in any letter case. The first three columns are passed as id, object name and file
     * path. Uploads run in the background, so the loop does not wait for them.
     */
    public void viewAll() {
        Cursor res = myDb.getAllData();
        // An empty cursor is closed and the method returns before any row is read.
        if (res.getCount() == 0) {
            res.close();
            return;
        }
        while (res.moveToNext()) {
            Log.i("devlog","unsynched==="+res.getString(3));
            if(res.getString(3).equalsIgnoreCase("NO")){
                setFileToUpload(res.getString(0), res.getString(1),res.getString(2),res.getString(3) );
            }
        }
        res.close();
    }

    /**
     * Builds the upload helper from the S3 client held in Global and the application context, so
     * it does not hold on to this activity.
     */
    public void setTransferUtility(){
        transferUtility = new TransferUtility(Global.s3, getApplicationContext());
    }

    /**
     * The bucket argument joins s3Bucket and accountKey with a slash. name is the object key.
     */
    public void setFileToUpload(String id, String name,String filePath, String uploaded) {

        // Joins the stored bucket and the account key with a slash, so bucket "b" and key "k" give
        // "b/k". The object name is the row's name column.
        TransferObserver observer = transferUtility.upload(
                sharedPref.getString("s3Bucket","") +"/"+sharedPref.getString("accountKey",""),       /* The bucket to upload to */
                name,      /* The key for the uploaded object */
                new File(filePath)        /* The file where the data to upload exists */
        );
        // The listener needs the row's columns so it can mark that same row once the upload
        // finishes.
        transferObserverListener(observer,id, name,filePath,uploaded);

    }

    /**
     * Marks the local row "YES" once its upload reaches COMPLETED, so viewAll skips it next time.
     * Errors and progress are ignored, so a failed row stays "NO" and is tried again on the next
     * onCreate with a network.
     */
    public void transferObserverListener(TransferObserver transferObserver, final String id, final String name, final String filePath, final String uploaded) {

        transferObserver.setTransferListener(new TransferListener() {
            @Override
            public void onStateChanged(int i, TransferState state) {
                Log.e("state", "" + state + i);
                if(state == TransferState.COMPLETED){
                    // The update keeps id, name and path and changes only the sync flag to "YES".
                    myDb.updateData(id,name, filePath, "YES");
                }

            }

            @Override
            public void onError(int i, Exception e) {
            }

            @Override
            public void onProgressChanged(int i, long l, long l1) {
            }
        });
    }

    /**
     * Handles the three drawer buttons registered in onCreate. Profile and reports close the
     * drawer and open their screens. New report clears the shared report state and opens the
     * event-number sheet.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.myProfileBtn:
                mDrawerLayout.closeDrawer(Gravity.LEFT);
                Intent myProfileIntent = new Intent();
                myProfileIntent.setClass(EventNumberScreen.this, MyProfile.class);
                startActivity(myProfileIntent);
                break;
            case R.id.myReportsBtn:
                mDrawerLayout.closeDrawer(Gravity.LEFT);
                Intent myReportsIntent = new Intent();
                myReportsIntent.setClass(EventNumberScreen.this, MyReports.class);
                startActivity(myReportsIntent);
                break;
            case R.id.newReportBtn:
                // onCreate clears this state only when the activity is created, so a new report
                // started from the drawer clears it again here.
                Global.create_job_images_array.clear();
                Global.comment_images_array.clear();
                Global.comment_images_array_1.clear();
                Global.fromMyReports =false;
                Global.fromNewReport = false;
                Global.fromReportSubmission = false;
                DialogActivity.commentQ1 = "";
                DialogActivity.commentQ2 = "";
                QuestionsActivity.questionsArray            = new JSONArray();
                QuestionsActivity.quesOneObject             = new JSONObject();
                QuestionsActivity.quesTwoObject             = new JSONObject();
                QuestionsActivity.quesThreeObject           = new JSONObject();
                QuestionsActivity.quesFourObject            = new JSONObject();
                Global.mSelectedQuesOneGrid                 =-20;
                Global.mSelectedQuesTwoGrid                 =-20;
                Global.mSelectedQuesThreeGrid               =-20;
                Global.mSelectedTreeSpeciesGrid             =-20;
                // The arrival time is taken again, so a new report started from the drawer records
                // when it was begun, not when the screen opened.
                AddressDetailScreen.arrivedTime = DateTime.now(DateTimeZone.UTC).toString();
                AddressDetailScreen.changedLatitude         =0.0;
                AddressDetailScreen.changedLongitude        =0.0;
                Global.useraddressString="";
                // The drawer closes before the sheet opens, so the sheet is not covered by the
                // drawer.
                mDrawerLayout.closeDrawer(Gravity.LEFT);
                newReportLabel.setText("Enter Event #");
                BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(EventNumberScreen.this);
                @SuppressLint("InflateParams") View sheetView = LayoutInflater.from(EventNumberScreen.this).inflate(R.layout.comment_dialog, null);
                mBottomSheetDialog.setContentView(sheetView);
                final EditText dialog_comment = sheetView.findViewById(R.id.comments_editText);

                final InputMethodManager mgr = (InputMethodManager) EventNumberScreen.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (mgr != null) {
                    mgr.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
                }
                dialog_comment.requestFocus();

                // Same input filter as the other two sheets: no leading space, no second space
                // after a trailing one, at most 20 characters.
                dialog_comment.setFilters(new InputFilter[]{new InputFilter() {

                    @Override
                    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                        for (int i = start; i < end; i++) {
                            if(dend == 0) {
                                if (Character.isSpaceChar(source.charAt(i))) {
                                    return "";
                                }else {
                                    return String.valueOf(source.charAt(i));
                                }
                            }
                            if (Character.isSpaceChar(source.charAt(i)) && String.valueOf(dest).endsWith(" ")) {
                                return "";
                            }
                        }
                        return null;
                    }
                }, new InputFilter.LengthFilter(20)});
                Button done = sheetView.findViewById(R.id.done);
                done.setTypeface(typeFace);
                done.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // As in the other sheets, only empty text is refused, with a toast, and
                        // the sheet stays open.
                        if (!dialog_comment.getText().toString().isEmpty()) {
                            eventNumber = dialog_comment.getText().toString();
                            mgr.hideSoftInputFromWindow(view.getWindowToken(), 0);
                            Intent detailScreenIntent = new Intent();
                            detailScreenIntent.setClass(EventNumberScreen.this, AddressDetailScreen.class);
                            startActivity(detailScreenIntent);
                        } else {
                            Toast.makeText(EventNumberScreen.this, "Please enter Event #", Toast.LENGTH_LONG).show();
                        }
                    }
                });
                mBottomSheetDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                mBottomSheetDialog.show();
                mBottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        // The view here is the newReportBtn that was tapped, and its window token
                        // is used to hide the keyboard on dismiss.
                        mgr.hideSoftInputFromWindow(view.getWindowToken(), 0);
                        newReportLabel.setText("New Report");
                    }
                });

                break;
        }
    }
    /**
     * Runs each time the screen comes to the front, so the name and picture reflect the current
     * preference values. The name is firstName and lastName joined by one space.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadProfilePicFromServer();
        userName.setText(sharedPref.getString("firstName","")+" "+sharedPref.getString("lastName",""));
    }

    /**
     * Uses a cached copy at VMT/<userID>.png in the app's external pictures folder if one exists.
     * Otherwise, with a network, it downloads the thumbnail in the background. For bucket "p" and
     * user "u1" the path after Global.AWS_URL is "p-thumbnails/u1.png". Once cached, the file is
     * reused and not downloaded again here.
     */
    private void loadProfilePicFromServer(){
        try{
            File directory = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "VMT");
            // mkdirs returns false when the folder already exists as well as when it cannot be
            // made, so this log also appears on every run after the first.
            if(!directory.mkdirs())
                Log.i("SAFFFF","Directory not created");
            final File sDir = new File(directory, sharedPref.getString("userID","") + ".png");
            if(!sDir.exists()) {
                Log.i("ddddddddddddddddd","if");
                if(Global.isNetworkAvailable(EventNumberScreen.this)){
                    new DownloadImage().execute(Global.AWS_URL+sharedPref.getString("profilePicBucket","")+"-thumbnails/"+sharedPref.getString("userID","") + ".png");
                }
            }else {
                Log.i("ddddddddddddddddd","e;se");
                // Decodes the cached file on the main thread and enables the image view once a
                // picture is shown.
                FileInputStream input = new FileInputStream(sDir);
                Bitmap b = BitmapFactory.decodeStream(input);
                input.close();
                profileImg.setImageBitmap(b);
                profileImg.setEnabled(true);
            }
        }catch (IOException e) {
            e.printStackTrace();
        }
    }
    /**
     * Writes the bitmap as PNG into the same VMT folder that loadProfilePicFromServer reads. PNG
     * is lossless, so the quality value 90 has no effect. Write errors are only printed.
     */
    private void SaveImage(Bitmap finalBitmap, String fileName) {
        File directory = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "VMT");
        if(!directory.mkdirs())
            Log.i("SAFFFF","Directory not created");

        final File myFile = new File(directory,fileName);
        try {
            FileOutputStream out = new FileOutputStream(myFile);
            finalBitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    ///////// AsycTask To Download Image////////////////

    private class DownloadImage extends AsyncTask<String, Void, Bitmap> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Runs off the main thread and uses only the first argument. Any failure in opening or
         * decoding leaves the result null.
         */
        @Override
        protected Bitmap doInBackground(String... URL) {
            String imageURL = URL[0];
            Bitmap bitmap = null;
            Log.i("devlog", "iiiiiiiiiiiiiiiidddddddddddd" + imageURL);
            try {
                // Download Image from URL
                InputStream input = new java.net.URL(imageURL).openStream();
                // Decode Bitmap
                bitmap = BitmapFactory.decodeStream(input);
                input.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        /**
         * Runs on the main thread. Only a decoded picture is shown and written to the cache, so
         * the next onResume reads the local file instead of downloading.
         */
        @Override
        protected void onPostExecute(Bitmap result) {
            // Set the bitmap into ImageView
            if(result != null){
                profileImg.setImageBitmap(result);
                profileImg.setEnabled(true);
                SaveImage(result,sharedPref.getString("userID","") + ".png");
            }
        }
    }
    /**
     * Fetches the user's truck details with account, user and token headers taken from
     * preferences. Uri.encode escapes the email for the query, so "@" becomes "%40". Only the
     * first element of responseData is used. A failed request is only logged.
     */
    @SuppressLint("LongLogTag")
    public void getUserTruckNumber(){
        final AsyncHttpClient client = new AsyncHttpClient();
        client.addHeader("x-account-key", sharedPref.getString("accountKey",""));
        client.addHeader("x-owner", sharedPref.getString("accountKey",""));
        client.addHeader("x-application","VMT");
        client.addHeader("x-user",sharedPref.getString("phoneNumber",""));
        client.addHeader("x-access-token",sharedPref.getString("token",""));
        client.get(Global.userTruckDetails+"/?emailAddress="+Uri.encode(sharedPref.getString("emailAddress","")),new TextHttpResponseHandler() {
            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {

                Log.i("trucklog", "ffffffffffff fail"+s);
            }

            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                try {
                    Log.i("trucklog", "ffffffffffff success"+s);
                    if (s != null) {
                        JSONObject responseObj = new JSONObject(s);
                        JSONArray truckArray = responseObj.getJSONArray("responseData");
                        // An empty responseData makes getJSONObject(0) throw, and the catch below
                        // swallows it, so nothing is stored.
                        if(truckArray.getJSONObject(0).has("truckNo")) {
                            String truckNumber = truckArray.getJSONObject(0).getString("truckNo");
                            String contractorName= truckArray.getJSONObject(0).getString("contractorName");
                            // The values go both to AddressDetailScreen's statics for this session
                            // and to preferences, so they are still there when the app starts
                            // again without a network.
                            AddressDetailScreen.truckNo = truckNumber;
                            AddressDetailScreen.contractorName = contractorName;
                            editor.putString("truckNo", truckNumber);
                            editor.putString("contractorName", contractorName);
                            editor.putInt("id", truckArray.getJSONObject(0).getInt("id"));
                            // commit writes truckNo, contractorName and id together, and only when
                            // truckNo is present.
                            editor.commit();
                        }
                    }

                }catch (Exception e){

                }
            }
        });
    }
}
