/*
 * Shows the signed-in user's submitted reports from Firestore in a RecyclerView, with a side
 * drawer and a custom action bar that carries a filter button. onCreate sets up Firestore, loads
 * the reports through readMyReports and gathers the user's distinct report addresses for the
 * filter screen. onResume reloads the list with the filter values saved in SharedPreferences and
 * in FilterActivity's static dates whenever FilterActivity.fromFilterScreen is set. In each query,
 * the success listener copies documents into a JSONArray, and the completion listener parses that
 * array with ReportNewJson.fromJson into ReportDataObject rows for ViewAllReportsAdapter. Tapping
 * a row or the new-report button resets shared static report state before the next activity
 * starts, and the profile picture is cached as a PNG that DownloadImage fetches when the cache is
 * missing.
 */
package zenbezo.com.vegmanagement;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreSettings;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.gson.Gson;
import com.pkmmte.view.CircularImageView;
import com.squareup.picasso.Picasso;

import zenbezo.com.vegmanagement.Global.Global;
import zenbezo.com.vegmanagement.Pojo.ReportDataObject;
import zenbezo.com.vegmanagement.Pojo.ReportNewJson;
import zenbezo.com.vegmanagement.Pojo.SelectFilterValues;
import zenbezo.com.vegmanagement.adapters.ViewAllReportsAdapter;
import zenbezo.com.vegmanagement.signup.MyProfile;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles only the drawer buttons through View.OnClickListener; the filter and menu buttons in the
 * action bar get their own anonymous listeners in setActionBar.
 */
public class MyReports extends Activity implements View.OnClickListener {

    private DrawerLayout mDrawerLayout;
    Button myProfileBtn;
    CircularImageView profileImg;
    ImageView customerLogo;
    TextView appVersion;
    TextView userName;
    Button newReportBtn;
    Button myReportsBtn;
    Typeface typeFace;
    Typeface typeFaceMedium;
    RecyclerView my_recycler_view;
    /**
     * Parsed reports of the latest completed query, kept in the same order as results so the row
     * click handler can index it by adapter position.
     */
    ArrayList<ReportNewJson> reports;
    /**
     * Rows shown by the list; each read method clears it before querying, and the completion
     * listener appends to it while parsing.
     */
    ArrayList results;
    /**
     * Raw documents of the current query, recreated empty by each read method and filled by its
     * success listener.
     */
    JSONArray reportsArray;
    private LinearLayoutManager mLayoutManager;
    private ViewAllReportsAdapter mAdapter;
    SharedPreferences sharedPref;
    SharedPreferences.Editor editor;
    FirebaseFirestore db;
    List<JSONObject> reportsList;
    String firestoreCollection,firestoreUIData;
    /**
     * Folder for the cached profile picture; SaveImage writes into it and loadProfilePicFromServer
     * rebuilds the same path to read from it.
     */
    File storageDirectory;
    TransferUtility transferUtility;
    JSONArray addressArray;
    /**
     * Addresses taken from the user's reports, deduplicated when getAddressList's query completes.
     */
    ArrayList<String> addressList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_reports);
        // Locking to portrait means turning the device does not restart the activity and rerun its
        // queries.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        typeFace =Typeface.createFromAsset(getAssets(), "AvenirLTStd-Book.otf");
        typeFaceMedium = Typeface.createFromAsset(getAssets(), "AvenirLTStd-Medium.otf");
        sharedPref = getSharedPreferences(getString(R.string.preference_file_key), Context.MODE_PRIVATE);
        editor = sharedPref.edit();

        db = FirebaseFirestore.getInstance();
        // Persistence lets queries be answered from the on-device cache when offline; Firestore
        // accepts settings only before the instance is otherwise used, so this precedes the
        // queries below.
        FirebaseFirestoreSettings settings = new FirebaseFirestoreSettings.Builder()
                .setPersistenceEnabled(true)
                .build();
        db.setFirestoreSettings(settings);

        // Name of the top-level collection; every query below reads the path collection /
        // accountKey / reports.
        firestoreCollection = sharedPref.getString("firestoreCollection","");
        firestoreUIData = sharedPref.getString("firestoreUIData","");

        // The list and its adapter must exist before readMyReports runs, because its callbacks add
        // to results and replace the adapter.
        results = new ArrayList<>();
        mLayoutManager = new LinearLayoutManager(this);
        my_recycler_view = (RecyclerView) findViewById(R.id.my_recycler_view);
        my_recycler_view.setLayoutManager(mLayoutManager);
        mAdapter = new ViewAllReportsAdapter(results);
        my_recycler_view.setVisibility(View.VISIBLE);
        my_recycler_view.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
        // Both queries started below stop the progress bar when they complete, so the first one to
        // finish hides it.
        Global.createAndStartProgressBar(this);
        // readMyReports reads FilterActivity's stored dates at the moment it builds its query, so
        // the dates set near the end of onCreate take effect on later reloads.
        readMyReports(this);
        getAddressList();
        // Same folder and file name that loadProfilePicFromServer and SaveImage use.
        storageDirectory = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "VMT");
        if (storageDirectory != null) {
            // mkdirs also returns false when the folder already exists, so this log line does not
            // by itself mean the folder is missing.
            if (!storageDirectory.mkdirs()) {
                Log.i("SAFFFF","Directory not created");
            }
        }
        // With a network, the cached picture is deleted so that loadProfilePicFromServer, called
        // from onResume, downloads a fresh copy; offline, the cached copy stays and is shown.
        String imageName = sharedPref.getString("userID", "") + ".png";
        File f1 = new File(storageDirectory, imageName);
        if (Global.isNetworkAvailable(MyReports.this)) {
            if (f1.exists()) {
                f1.delete();
            }
        }

        Global.credentialsProvider(this);

        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        myProfileBtn = (Button) findViewById(R.id.myProfileBtn);
        profileImg = (CircularImageView) findViewById(R.id.profileImg);
        myProfileBtn.setTypeface(typeFace);
        newReportBtn = (Button) findViewById(R.id.newReportBtn);
        newReportBtn.setTypeface(typeFace);
        myReportsBtn = (Button) findViewById(R.id.myReportsBtn);
        myReportsBtn.setTypeface(typeFace);

        myProfileBtn.setOnClickListener(MyReports.this);
        myReportsBtn.setOnClickListener(MyReports.this);
        newReportBtn.setOnClickListener(MyReports.this);
        appVersion = (TextView) findViewById(R.id.versionNumber);
        customerLogo = (ImageView) findViewById(R.id.customerLogo);
        userName = (TextView) findViewById(R.id.userName);
        userName.setTypeface(typeFace);
        // The customer logo URL comes from preferences; Picasso loads it asynchronously into the
        // view.
        Picasso.with(MyReports.this).load(sharedPref.getString("imageURL","")).into(customerLogo);

        // If the package info cannot be read, the exception is swallowed and the version label
        // keeps its layout text.
        try {
            PackageManager manager = this.getPackageManager();
            PackageInfo info = manager.getPackageInfo(this.getPackageName(),0);
            appVersion.setText("Version: " + info.versionName);
            appVersion.setTypeface(typeFace);
        }catch (Exception e){};

        Log.i("vidisha","comingggggggggg");
        // Both ends of the date filter default to today, stored in two formats: MM/dd/yyyy for
        // display and yyyy-MM-dd for building query bounds.
        FilterActivity.lastStoredFromDateToDisplay= Global.getCurrentDate("MM/dd/yyyy");
        FilterActivity.lastStoredToDateToDisplay= Global.getCurrentDate("MM/dd/yyyy");
        FilterActivity.lastStoredFromDate = Global.getCurrentDate("yyyy-MM-dd");
        FilterActivity.lastStoredToDate = Global.getCurrentDate("yyyy-MM-dd");

        // Runs after the dates are set because setActionBar checks them when choosing the filter
        // icon.
        setActionBar();
    }

    /**
     * Collects userAddress from every report the user submitted under the account, with no other
     * filter applied. When the query completes, the addresses are stored as unselected
     * SelectFilterValues in FilterActivity.addressValues, which the filter screen offers as
     * choices.
     */
    public void getAddressList(){
        addressList = new ArrayList<>();
        Query docRef = db.collection(firestoreCollection)
                .document(sharedPref.getString("accountKey",""))
                .collection("reports")
                .whereEqualTo("submittedBy.email", sharedPref.getString("emailAddress",""))
                .orderBy("dateSubmitted", Query.Direction.DESCENDING);
        // Success collects addresses and failure only logs; completion runs in both cases and
        // builds the filter list.
        docRef.get()
                .addOnSuccessListener(new OnSuccessListener<QuerySnapshot>() {
                    @Override
                    public void onSuccess(QuerySnapshot queryDocumentSnapshots) {
                        if(queryDocumentSnapshots.isEmpty()){
                            Log.i("readMyReportsEventId==","onSuccess: LIST EMPTY");
                        }else{
                            for(DocumentSnapshot d:queryDocumentSnapshots){
                                JSONObject temp;
                                // A document without an address object or a userAddress string
                                // throws JSONException and is skipped, so the remaining documents
                                // are still read.
                                if(d.exists() && !d.getData().isEmpty()) {
                                    String json = new Gson().toJson(d.getData());
                                    Log.i("readMyReportsEventId===",""+json);
                                    try {
                                        temp = new JSONObject(json);
                                        JSONObject addressObj = temp.getJSONObject("address");
                                        String userAddress = addressObj.getString("userAddress");
                                        // Empty addresses are never offered as filter choices.
                                        if(!userAddress.isEmpty()) {
                                            addressList.add(userAddress);
                                        }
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
                        Log.i("readMyReportsEventId==","fail"+e);
                    }
                }).addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
            @Override
            public void onComplete(@NonNull Task<QuerySnapshot> task) {
                // After a failure addressList is still empty, so addressValues ends up as an empty
                // list rather than keeping old choices.
                Global.stopProgressBar();
                FilterActivity.addressValues = new ArrayList<>();
                // Passing through a HashSet removes duplicates but drops the newest-first order of
                // the query, so the filter choices come out in no fixed order.
                Set<String> uniqueAddresses = new HashSet<String>();
                uniqueAddresses.addAll(addressList);
                addressList.clear();
                addressList.addAll(uniqueAddresses);
                if(addressList.size()!=0){
                    for (int i = 0; i < addressList.size(); i++){
                       try {
                           FilterActivity.addressValues.add(new SelectFilterValues(addressList.get(i), "", false, ""));
                       }catch (Exception e){};
                    }
                }
            }
        });
    }

    /**
     * Runs the main list query: the user's reports under the account, newest first, narrowed by
     * each filter that is set. The event, address and location category filters come from
     * SharedPreferences, and the date range comes from FilterActivity's static fields.
     */
    public void readMyReports(final Context context) {
        results.clear();
        reportsArray = new JSONArray();
        reportsList = new ArrayList<>();
        final String selectedEventId = sharedPref.getString("mSelectedEventIdFinal","");
        Query queryReference = db.collection(firestoreCollection)
                .document(sharedPref.getString("accountKey",""))
                .collection("reports")
                .whereEqualTo("submittedBy.email", sharedPref.getString("emailAddress",""));

        // An empty stored value means that filter is off, so each clause is added only when its
        // value is present.
        if(!sharedPref.getString("mSelectedEventIdFinal","").isEmpty()){
            queryReference = queryReference.whereEqualTo("eventNo", selectedEventId);
        }
        // dateSubmitted is compared as a string. A range from day A to day B becomes A +
        // "T00:00:00.000Z" up to B + "T23:59:59.999Z", which spans both whole days for ISO
        // timestamps in UTC. The display strings only decide whether the filter applies; the
        // yyyy-MM-dd values form the bounds.
        if(!FilterActivity.lastStoredFromDateToDisplay.isEmpty() && !FilterActivity.lastStoredToDateToDisplay.isEmpty()){
            queryReference = queryReference.whereLessThanOrEqualTo("dateSubmitted",FilterActivity.lastStoredToDate + "T23:59:59.999Z").
                    whereGreaterThanOrEqualTo("dateSubmitted", FilterActivity.lastStoredFromDate + "T00:00:00.000Z");
        }
        if(!sharedPref.getString("mSelectedAddressFiltersFinal","").isEmpty()){
            queryReference = queryReference.whereEqualTo("address.userAddress", sharedPref.getString("mSelectedAddressFiltersFinal",""));
        }
        // The stored category names a field inside address; for example, a category of "Zone" with
        // value "North" adds address.zone == "North".
        String field = sharedPref.getString("mSelectedLocCategoryFiltersFinal","").toLowerCase();
        if(!sharedPref.getString("mSelectedLocCategoryValuesFiltersFinal","").isEmpty()){
            Log.i("shagunnnnnnnnnnnnnnnn",""+field);
            queryReference = queryReference.whereEqualTo("address."+field.toLowerCase(), sharedPref.getString("mSelectedLocCategoryValuesFiltersFinal",""));
        }
        Log.i("query==","query====" + FilterActivity.lastStoredToDate + "23:59:59.999Z "
                + FilterActivity.lastStoredFromDate +"   "+FilterActivity.lastStoredFromDateToDisplay);
        // The ordering uses the same field as the range filter above, which Firestore requires
        // when a range filter and an orderBy are combined.
        queryReference = queryReference.orderBy("dateSubmitted", Query.Direction.DESCENDING);
        queryReference.get()
                .addOnSuccessListener(new OnSuccessListener<QuerySnapshot>() {
                    @Override
                    public void onSuccess(QuerySnapshot queryDocumentSnapshots) {
                        // When nothing matches, the list is blanked and a toast tells the user;
                        // the completion listener still runs afterwards and finds reportsArray
                        // empty.
                        if(queryDocumentSnapshots.isEmpty()){
                            Log.i("VegManagementchk==","onSuccess: LIST EMPTY");
                            Global.stopProgressBar();
                            results.clear();
                            mAdapter = new ViewAllReportsAdapter(results);
                            my_recycler_view.setAdapter(mAdapter);
                            mAdapter.notifyDataSetChanged();
                            Toast.makeText(MyReports.this,"No Reports found with the selected filters.",Toast.LENGTH_SHORT).show();
                        }else{
                            for(DocumentSnapshot d:queryDocumentSnapshots){
                                JSONObject temp ;
                                // Each document's map goes through Gson to a JSON string and then
                                // to a JSONObject, so that ReportNewJson.fromJson can parse the
                                // whole batch.
                                if(d.exists() && !d.getData().isEmpty()) {
                                    String json = new Gson().toJson(d.getData());
                                    Log.i("VegManagementchk===",""+json);
                                    try {
                                        temp = new JSONObject(json);
                                        reportsList.add(temp);
                                        reportsArray.put(temp);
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
                        Log.i("VegManagementchk==","fail"+e);
                    }
                }).addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
            @Override
            public void onComplete(@NonNull Task<QuerySnapshot> task) {
                // Runs after success or failure and reads reportsArray as the success listener
                // above left it; after a failure it is still the empty array created at the start
                // of this method.
                Global.stopProgressBar();
                reports = ReportNewJson.fromJson(reportsArray);
                for (int i = 0; i< reports.size(); i++) {
                    try {
                        String imgUrl = "";
                        if (!(reports.get(i).questionImgUrl.isEmpty())) {
                            imgUrl = reports.get(i).questionImgUrl;
                        }
                        // Copies the fields a list row needs into a ReportDataObject;
                        // contractorName and truckNo stay on the ReportNewJson and are read from
                        // reports when a row is tapped.
                        ReportDataObject report = new ReportDataObject(reports.get(i).eventNo, reports.get(i).dateSubmitted,
                                reports.get(i).userAddress, imgUrl, reports.get(i).dateArrived,
                                reports.get(i).submitterName, reports.get(i).submitterEmail,
                                reports.get(i).submitterPhone, reports.get(i).latitude, reports.get(i).longitude,
                                reports.get(i).isPrivate, reports.get(i).imagesarray, reports.get(i).questionsArray,
                                reports.get(i).treeSpeciesValue,reports.get(i).treeSpeciesImgUrl);
                        // A new adapter is set after each added report, so the list shows every
                        // row parsed so far; a report whose fields throw is skipped, and later
                        // ones still load.
                        results.add(report);
                        mAdapter = new ViewAllReportsAdapter(results);
                        my_recycler_view.setAdapter(mAdapter);
                        mAdapter.notifyDataSetChanged();
                    }catch (Exception e){}
                }
            }
        });
    }


    /**
     * Filters only by the stored event number, using whereIn with a one-item list, which matches
     * the same documents as equality on eventNo. Unlike readMyReports, an empty result shows no
     * toast.
     */
    public void readMyReportsEventId(final Context context) {
       final String selectedEventId = sharedPref.getString("mSelectedEventIdFinal","");
        Log.i("readMyReportsEventId","ddddddddddddddddddd"+selectedEventId);
        results.clear();
        reportsArray = new JSONArray();
        reportsList = new ArrayList<>();
        Query docRef = db.collection(firestoreCollection)
                .document(sharedPref.getString("accountKey",""))
                .collection("reports")
                .whereEqualTo("submittedBy.email", sharedPref.getString("emailAddress",""))
                .whereIn("eventNo", Arrays.asList(selectedEventId))
                .orderBy("dateSubmitted", Query.Direction.DESCENDING);
        docRef.get()
                .addOnSuccessListener(new OnSuccessListener<QuerySnapshot>() {
                    @Override
                    public void onSuccess(QuerySnapshot queryDocumentSnapshots) {
                        // An empty match only logs; the completion listener then sets an adapter
                        // over the cleared list.
                        if(queryDocumentSnapshots.isEmpty()){
                            Log.i("readMyReportsEventId==","onSuccess: LIST EMPTY");
                        }else{
                            for(DocumentSnapshot d:queryDocumentSnapshots){
                                JSONObject temp ;
                                if(d.exists() && !d.getData().isEmpty()) {
                                    String json = new Gson().toJson(d.getData());
                                    Log.i("readMyReportsEventId===",""+json);
                                    try {
                                        temp = new JSONObject(json);
                                        reportsList.add(temp);
                                        reportsArray.put(temp);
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
                        Log.i("readMyReportsEventId==","fail"+e);
                    }
                }).addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
            @Override
            public void onComplete(@NonNull Task<QuerySnapshot> task) {
                Global.stopProgressBar();
                Log.i("readMyReportsEventId==","completion");
                // When nothing was fetched, an adapter over the already cleared results is set so
                // that the previous rows disappear.
                if(reportsArray.length()!=0) {
                    reports = ReportNewJson.fromJson(reportsArray);
                    for (int i = 0; i < reportsArray.length(); i++) {
                        try {
                            String imgUrl = "";
                            if (!(reports.get(i).questionImgUrl.isEmpty())) {
                                imgUrl = reports.get(i).questionImgUrl;
                            }
                            ReportDataObject report = new ReportDataObject(reports.get(i).eventNo, reports.get(i).dateSubmitted,
                                    reports.get(i).userAddress, imgUrl, reports.get(i).dateArrived,
                                    reports.get(i).submitterName, reports.get(i).submitterEmail,
                                    reports.get(i).submitterPhone, reports.get(i).latitude, reports.get(i).longitude,
                                    reports.get(i).isPrivate, reports.get(i).imagesarray, reports.get(i).questionsArray
                                    ,reports.get(i).treeSpeciesValue,reports.get(i).treeSpeciesImgUrl);
                            results.add(report);
                            mAdapter = new ViewAllReportsAdapter(results);
                            my_recycler_view.setAdapter(mAdapter);
                            mAdapter.notifyDataSetChanged();
                        } catch (Exception e) {
                        }
                    }
                }else{
                    mAdapter = new ViewAllReportsAdapter(results);
                    my_recycler_view.setAdapter(mAdapter);
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Same as readMyReportsEventId, with the dateSubmitted range taken from FilterActivity's
     * yyyy-MM-dd dates added to the query.
     */
    public void readMyReportsEventIdDates(final Context context) {
        final String selectedEventId = sharedPref.getString("mSelectedEventIdFinal","");
        Log.i("readMyReportsEventId","withdatesssssss"+selectedEventId + " "+FilterActivity.lastStoredFromDate+" "+FilterActivity.lastStoredToDate);
        results.clear();
        reportsArray = new JSONArray();
        reportsList = new ArrayList<>();
        // As in readMyReports, both days are included in full.
        Query docRef = db.collection(firestoreCollection)
                .document(sharedPref.getString("accountKey",""))
                .collection("reports")
                .whereEqualTo("submittedBy.email", sharedPref.getString("emailAddress",""))
                .whereIn("eventNo", Arrays.asList(selectedEventId))
                .whereGreaterThanOrEqualTo("dateSubmitted", FilterActivity.lastStoredFromDate + "T00:00:00.000Z")
                .whereLessThanOrEqualTo("dateSubmitted",FilterActivity.lastStoredToDate + "T23:59:59.999Z")
                .orderBy("dateSubmitted", Query.Direction.DESCENDING);
        docRef.get()
                .addOnSuccessListener(new OnSuccessListener<QuerySnapshot>() {
                    @Override
                    public void onSuccess(QuerySnapshot queryDocumentSnapshots) {
                        if(queryDocumentSnapshots.isEmpty()){
                            Log.i("readMyReportsEventId==dates","onSuccess: LIST EMPTY");
                        }else{
                            for(DocumentSnapshot d:queryDocumentSnapshots){
                                JSONObject temp ;
                                if(d.exists() && !d.getData().isEmpty()) {
                                    String json = new Gson().toJson(d.getData());
                                    Log.i("readMyReportsEventId===dates",""+json);
                                    try {
                                        temp = new JSONObject(json);
                                        reportsList.add(temp);
                                        reportsArray.put(temp);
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
                        Log.i("readMyReportsEventId==dates","fail"+e);
                    }
                }).addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
            @Override
            public void onComplete(@NonNull Task<QuerySnapshot> task) {
                Global.stopProgressBar();
                Log.i("readMyReportsEventId==","completion");
                if(reportsArray.length()!=0) {
                    reports = ReportNewJson.fromJson(reportsArray);
                    for (int i = 0; i < reportsArray.length(); i++) {
                        try {
                            String imgUrl = "";
                            if (!(reports.get(i).questionImgUrl.isEmpty())) {
                                imgUrl = reports.get(i).questionImgUrl;
                            }
                            ReportDataObject report = new ReportDataObject(reports.get(i).eventNo, reports.get(i).dateSubmitted,
                                    reports.get(i).userAddress, imgUrl, reports.get(i).dateArrived,
                                    reports.get(i).submitterName, reports.get(i).submitterEmail,
                                    reports.get(i).submitterPhone, reports.get(i).latitude, reports.get(i).longitude,
                                    reports.get(i).isPrivate, reports.get(i).imagesarray, reports.get(i).questionsArray
                                    ,reports.get(i).treeSpeciesValue,reports.get(i).treeSpeciesImgUrl);
                            results.add(report);
                            mAdapter = new ViewAllReportsAdapter(results);
                            my_recycler_view.setAdapter(mAdapter);
                            mAdapter.notifyDataSetChanged();
                        } catch (Exception e) {
                        }
                    }
                }else{
                    // An empty result leaves results cleared, so this adapter blanks the list.
                    mAdapter = new ViewAllReportsAdapter(results);
                    my_recycler_view.setAdapter(mAdapter);
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }


    @Override
    public void onClick(View view) {
        // Covers only the drawer buttons; the action bar buttons are wired in setActionBar.
        switch (view.getId())
        {
            case R.id.myProfileBtn:
                mDrawerLayout.closeDrawer(Gravity.LEFT);
                Intent intent = new Intent();
                intent.setClass(MyReports.this, MyProfile.class);
                startActivity(intent);
                break;
            // Starting a new report clears the report state that other screens keep in static
            // fields, so nothing from an earlier or viewed report carries over to
            // EventNumberScreen.
            case R.id.newReportBtn:
                DialogActivity.commentQ1 = "";
                DialogActivity.commentQ2 = "";
                mDrawerLayout.closeDrawer(Gravity.LEFT);
                Global.create_job_images_array.clear();
                Global.comment_images_array.clear();
                Global.comment_images_array_1.clear();
                Global.fromMyReports = false;
                Global.fromNewReport = false;
                Global.fromReportSubmission = false;
                QuestionsActivity.questionsArray  = new JSONArray();
                QuestionsActivity.quesOneObject = new JSONObject();
                QuestionsActivity.quesTwoObject = new JSONObject();
                QuestionsActivity.quesThreeObject = new JSONObject();
                QuestionsActivity.quesFourObject = new JSONObject();
                Global.mSelectedQuesOneGrid = -20;
                Global.mSelectedQuesTwoGrid = -20;
                Global.mSelectedQuesThreeGrid = -20;
                Global.mSelectedTreeSpeciesGrid = -20;
                // The arrival time starts as the current UTC instant in Joda's ISO text form.
                AddressDetailScreen.arrivedTime = DateTime.now(DateTimeZone.UTC).toString();
                AddressDetailScreen.changedLatitude = 0.0;
                AddressDetailScreen.changedLongitude = 0.0;
                Global.useraddressString = "";
                Intent intent1 = new Intent();
                intent1.setClass(MyReports.this, EventNumberScreen.class);
                startActivity(intent1);
                break;
            // This screen is already showing, so the button only closes the drawer.
            case R.id.myReportsBtn:
                mDrawerLayout.closeDrawer(Gravity.LEFT);
                break;
        }
    }


    /**
     * Inflates the custom title bar, picks the filter icon, and wires the filter and menu buttons.
     * onCreate calls it, and onResume calls it again after a visit to the filter screen so the
     * icon matches the latest filters.
     */
    public void setActionBar(){
        ActionBar mActionBar;
        View mCustomView;
        LayoutInflater mInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mCustomView = mInflater.inflate(R.layout.custom_titlebar_filter, null);
        mActionBar = this.getActionBar();
        TextView  mTitleTextView = (TextView) mCustomView.findViewById(R.id.title);
        mTitleTextView.setText("My Reports");
        mTitleTextView.setTextColor(Color.parseColor("#363636"));
        mTitleTextView.setTypeface(typeFace);
        ImageView image = (ImageView) mCustomView.findViewById(R.id.filterBtn);
        // The active icon appears only after a visit to the filter screen, and only when at least
        // one of the event, address, location category or date values is non-empty.
        if(FilterActivity.fromFilterScreen){
            if(sharedPref.getString("mSelectedEventIdFinal","").isEmpty() &&
                    sharedPref.getString("mSelectedAddressFiltersFinal","").isEmpty() &&
                    sharedPref.getString("mSelectedLocCategoryValuesFiltersFinal","").isEmpty() &&
                            FilterActivity.lastStoredFromDateToDisplay.isEmpty() &&
                                FilterActivity.lastStoredToDateToDisplay.isEmpty()){
                image.setImageResource(R.mipmap.filter);
            }
            else{
                image.setImageResource(R.mipmap.filter_active);
            }
        }else{
            image.setImageResource(R.mipmap.filter);
        }
        // FilterActivity saves its choices to SharedPreferences and to its static fields; on
        // return, onResume rebuilds this bar and reloads the list.
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(MyReports.this, FilterActivity.class);
                startActivity(intent);
            }
        });
        ImageView menuBtn = (ImageView) mCustomView.findViewById(R.id.menuBtn);
        menuBtn.setVisibility(View.VISIBLE);
        menuBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles the left drawer: closes it when open, opens it otherwise.
                if (mDrawerLayout.isDrawerOpen(Gravity.LEFT))
                    mDrawerLayout.closeDrawer(Gravity.LEFT);
                else
                    mDrawerLayout.openDrawer(Gravity.LEFT);
            }
        });
        // The default home icon and title are hidden so that only the custom view shows.
        mActionBar.setDisplayHomeAsUpEnabled(false);
        mActionBar.setDisplayShowHomeEnabled(false);
        mActionBar.setDisplayShowCustomEnabled(true);
        mActionBar.setDisplayShowTitleEnabled(false);
        mActionBar.setCustomView(mCustomView);
    }



    @Override
    protected void onResume() {
        super.onResume();
        // Reloads only after a visit to the filter screen; the flag is not cleared in this class,
        // so later resumes also reload while it stays set.
        if(FilterActivity.fromFilterScreen){
            setActionBar();
            readMyReports(this);
        }
        // Shows the cached picture, or starts a download when onCreate removed the cache.
        loadProfilePicFromServer();
        // The drawer header shows first and last name joined by a space; if both are missing it
        // shows a single space.
        userName.setText(sharedPref.getString("firstName","") + " " + sharedPref.getString("lastName",""));

        // Tapping a row resets the same shared report state as starting a new report, then opens
        // ReportDetailsScreen with that report's fields as extras.
        mAdapter.setOnItemClickListener(new ViewAllReportsAdapter.MyClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                Global.create_job_images_array.clear();
                Global.comment_images_array.clear();
                Global.comment_images_array_1.clear();
                Global.fromNewReport = false;
                Global.fromMyReports = false;
                Global.fromReportSubmission = false;
                DialogActivity.commentQ1 = "";
                DialogActivity.commentQ2 = "";
                QuestionsActivity.questionsArray  = new JSONArray();
                QuestionsActivity.quesOneObject = new JSONObject();
                QuestionsActivity.quesTwoObject = new JSONObject();
                QuestionsActivity.quesThreeObject = new JSONObject();
                QuestionsActivity.quesFourObject = new JSONObject();
                Global.mSelectedQuesOneGrid = -20;
                Global.mSelectedQuesTwoGrid = -20;
                Global.mSelectedQuesThreeGrid = -20;
                Global.mSelectedTreeSpeciesGrid = -20;
                AddressDetailScreen.arrivedTime = DateTime.now(DateTimeZone.UTC).toString();
                AddressDetailScreen.changedLatitude = 0.0;
                AddressDetailScreen.changedLongitude = 0.0;
                Global.useraddressString = "";
                Intent intent = new Intent();
                intent.setClass(MyReports.this, ReportDetailsScreen.class);
                // position indexes reports, which was parsed in the same order in which rows were
                // added to results.
                intent.putExtra("eventNo",reports.get(position).eventNo);
                intent.putExtra("latitude",reports.get(position).latitude);
                intent.putExtra("longitude",reports.get(position).longitude);
                intent.putExtra("userAddress",reports.get(position).userAddress);
                intent.putExtra("dateArrived",reports.get(position).dateArrived);
                intent.putExtra("dateSubmitted",reports.get(position).dateSubmitted);
                intent.putExtra("isPrivate",reports.get(position).isPrivate);
                intent.putExtra("name",reports.get(position).submitterName);
                intent.putExtra("email",reports.get(position).submitterEmail);
                intent.putExtra("phone",reports.get(position).submitterPhone);
                intent.putExtra("contractorName",reports.get(position).contractorName);
                intent.putExtra("truckNo",reports.get(position).truckNo);
                intent.putExtra("treeSpeciesValue",reports.get(position).treeSpeciesValue);
                intent.putExtra("treeSpeciesImg",reports.get(position).treeSpeciesImgUrl);
                // Image and question arrays are passed as JSON strings, and only when non-empty,
                // so ReportDetailsScreen receives no extra for an empty array.
                if(reports.get(position).imagesarray.length()!=0){
                    intent.putExtra("reportImages", reports.get(position).imagesarray.toString());
                }
                if(reports.get(position).questionsArray.length()!=0){
                    intent.putExtra("questionsArray", reports.get(position).questionsArray.toString());
                }
                startActivity(intent);
            }
        });
    }

    /**
     * Shows the profile picture from the cached userID + ".png" file. If that file is missing and
     * a network is available, it starts DownloadImage for the thumbnail instead; for a bucket
     * "pics" and user "42" the URL is Global.AWS_URL + "pics-thumbnails/42.png". Offline with no
     * cached file, the view keeps its current image.
     */
    private void loadProfilePicFromServer() {
        try {
            File f = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "VMT");
            if (!f.mkdirs()) {
                Log.i("SAFFFF","Directory not created");
            }
            String imageName = sharedPref.getString("userID", "") + ".png";
            File f1 = new File(f, imageName);
            if(!f1.exists()) {
                if (Global.isNetworkAvailable(MyReports.this)) {
                    new DownloadImage().execute(Global.AWS_URL  + sharedPref.getString("profilePicBucket", "") + "-thumbnails/" + sharedPref.getString("userID", "") + ".png");
                }
            }else{
                // The cached file is read and decoded on the main thread.
                FileInputStream input = new FileInputStream(f1);
                Bitmap bitmap = BitmapFactory.decodeStream(input);
                input.close();
                profileImg.setImageBitmap(bitmap);
                profileImg.setEnabled(true);
            }
        }catch(IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * Writes the bitmap as a PNG into storageDirectory, where loadProfilePicFromServer finds it on
     * its next call. PNG is lossless, so the quality value of 90 has no effect. Errors are only
     * printed.
     */
    private void SaveImage(Bitmap finalBitmap,String imageName) {
        File file = new File (storageDirectory, imageName);
        try {
            FileOutputStream out = new FileOutputStream(file);
            finalBitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Downloads and decodes one image off the main thread; on success it shows the image and
     * caches it through SaveImage.
     */
    private class DownloadImage extends AsyncTask<String, Void, Bitmap> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Only the first URL is used, and any failure while opening or decoding leaves the result
         * null.
         */
        protected Bitmap doInBackground(String... URL) {
            String imageURL = URL[0];
            Bitmap bitmap = null;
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

        @Override
        protected void onPostExecute(Bitmap result) {
            // A null result leaves the image view and the cache untouched, so the next
            // loadProfilePicFromServer call tries the download again.
            if(result!=null) {
                profileImg.setImageBitmap(result);
                profileImg.setEnabled(true);
                SaveImage(result,sharedPref.getString("userID", "") + ".png");
            }
        }
    }
}
