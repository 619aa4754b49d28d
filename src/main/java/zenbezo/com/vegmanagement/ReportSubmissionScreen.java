/*
 * Shows a read-only summary of a report built up by earlier screens and sends it. The data comes
 * from static fields on QuestionsActivity, SelectTreeSpeciesActivity, AddressDetailScreen,
 * EventNumberScreen, DialogActivity and Global, plus saved preferences. onCreate fills the views,
 * and onResume refreshes the photo preview. Submit builds a JSON document, turns it into a map
 * with Gson, and adds it to Firestore. After a successful write, or at once when offline, it opens
 * ReportSubmitted, finishes, and starts S3 uploads through TransferUtility. Each upload is
 * recorded in DatabaseHelper as "NO" and changed to "YES" by its listener when the transfer
 * completes, matched on the stamp field that its upload method set.
 */
package zenbezo.com.vegmanagement;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.regions.Region;
import com.amazonaws.services.s3.AmazonS3;
import com.amazonaws.services.s3.AmazonS3Client;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreSettings;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import info.hoang8f.android.segmented.SegmentedGroup;

import zenbezo.com.vegmanagement.Database.DatabaseHelper;
import zenbezo.com.vegmanagement.Global.Global;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnMapReadyCallback so that the map fragment, asked for its map in onCreate, calls
 * onMapReady later with the map to draw on.
 */
public class ReportSubmissionScreen extends Activity implements OnMapReadyCallback {
    TextView arrivedLabel,eventIdLabel,addressLabel,arrivedLabelValue,latLongLabel,latLongValue,isPrivateLabel;
    TextView questionOneText,questionOneValue,questionTwoText,questionTwoValue;
    TextView questionThreeText,questionThreeValue,questionFourtext,questionFourValue;
    TextView userNameLabel,userEmailLabel,userPhoneLabel,submitterinfoLabel;
    TextView userName,userEmail,userPhone,imageCount,truckNoValue,truckNoLabel,contNameLabel,contNameValue;
    TextView noteOneTextLabel,noteTwoTextLabel;
    TextView noteOneText,noteTwoText,questionFiveValue,questionFivetext;
    ImageView reportImage,ansOneImage,noteOneImage,ansTwoImage,noteTwoImage,ansThreeImage,ansFiveImage;
    LinearLayout questionOneLayout,questionTwoLayout,questionThreeLayout,questionFourLayout,questionFiveLayout;
    View viewOne,viewTwo,viewThree,viewFour,viewFive,viewSix;
    SeekBar sBar;
    RadioButton yesBtn,noBtn;
    /**
     * Starts false and changes only through the segmented group's listener. Submit sends it as
     * privateProperty.
     */
    boolean isPrivateProperty=false;
    SegmentedGroup segmentedGroup;
    Typeface typeFace,typeFaceMedium;
    private GoogleMap mGoogleMap;
    static String urlImage;
    SharedPreferences sharedPref;
    SharedPreferences.Editor editor;
    static MapFragment mapFragment;
    /**
     * Both are built by amazonS3Setup during onCreate. transferUtility wraps s3, so s3 has to
     * exist first, and both have to exist before any setFileToUpload method runs.
     */
    AmazonS3 s3;
    TransferUtility transferUtility;
    DatabaseHelper myDb;
    /**
     * Each stamp is set by its upload method just before that upload starts. The matching listener
     * reads it when a transfer completes, so the "YES" update targets the row that the insert
     * created.
     */
    String mainImageStamp,oneImageStamp,secondImageStamp;
    FirebaseFirestore db;
    /**
     * Read from preferences with an empty default. firestoreCollection names the top-level
     * collection that Submit writes under.
     */
    String firestoreDb,firestoreCollection;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_submission_screen);
        // Locks the screen to portrait, so rotation does not recreate the activity in the middle
        // of a submit.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Both fonts are loaded from assets before setActionBar and setTypeface run, because both
        // of those methods apply typeFace.
        typeFace=Typeface.createFromAsset(getAssets(), "AvenirLTStd-Book.otf");
        typeFaceMedium=Typeface.createFromAsset(getAssets(), "AvenirLTStd-Medium.otf");
        sharedPref = getSharedPreferences(getString(R.string.preference_file_key), Context.MODE_PRIVATE);
        editor = sharedPref.edit();

        // Runs early so that transferUtility is ready by the time a successful submit starts the
        // uploads.
        amazonS3Setup(ReportSubmissionScreen.this);

        firestoreDb=sharedPref.getString("firestoreDb", "");
        firestoreCollection=sharedPref.getString("firestoreCollection", "");
        myDb=new DatabaseHelper(ReportSubmissionScreen.this);
        // Persistence is turned on so that a report added while offline is stored locally and sent
        // later. The offline branch of Submit depends on this. Firestore accepts settings only
        // before the instance is first used.
        db = FirebaseFirestore.getInstance();
        FirebaseFirestoreSettings settings = new FirebaseFirestoreSettings.Builder()
                .setPersistenceEnabled(true)
                .build();
        db.setFirestoreSettings(settings);

        mapFragment = (MapFragment) this.getFragmentManager().findFragmentById(R.id.map);
        // Asynchronous; onMapReady runs later on the main thread once the map is loaded.
        mapFragment.getMapAsync(this);

        segmentedGroup = (SegmentedGroup) findViewById(R.id.isPrivateSegment);
        questionOneLayout =(LinearLayout)findViewById(R.id.questionOneLayout);
        viewOne=findViewById(R.id.view3);
        ansOneImage=(ImageView)findViewById(R.id.ansOneImage);
        noteOneImage=(ImageView)findViewById(R.id.noteOneImage);
        noteOneText=(TextView)findViewById(R.id.noteOneText);
        questionOneValue=(TextView)findViewById(R.id.questionOneValue);
        noteOneTextLabel=(TextView)findViewById(R.id.noteOneTextLabel);
        questionOneText=(TextView)findViewById(R.id.questionOneText);


        questionTwoLayout =(LinearLayout)findViewById(R.id.questionTwoLayout);
        viewTwo=findViewById(R.id.view4);
        ansTwoImage=(ImageView)findViewById(R.id.ansTwoImage);
        noteTwoImage=(ImageView)findViewById(R.id.noteTwoImage);
        noteTwoText=(TextView)findViewById(R.id.noteTwoText);
        questionTwoValue=(TextView)findViewById(R.id.questionTwoValue);
        noteTwoTextLabel=(TextView)findViewById(R.id.noteTwoTextLabel);
        questionTwoText=(TextView)findViewById(R.id.questionTwoText);


        questionThreeLayout =(LinearLayout)findViewById(R.id.questionThreeLayout);
        viewThree=findViewById(R.id.view5);
        ansThreeImage=(ImageView)findViewById(R.id.ansThreeImage);
        questionThreeValue=(TextView)findViewById(R.id.questionThreeValue);
        questionThreeText=(TextView)findViewById(R.id.questionThreeText);

        questionFourLayout =(LinearLayout)findViewById(R.id.questionFourLayout);
        viewFour=findViewById(R.id.view6);
        sBar = (SeekBar)findViewById(R.id.simpleSeekBar);
        // Disabled so the seek bar only shows the answer to question four and cannot be dragged.
        sBar.setEnabled(false);
        questionFourValue=(TextView)findViewById(R.id.seekBarValue);
        questionFourtext=(TextView)findViewById(R.id.questionFour);

        questionFiveLayout=(LinearLayout)findViewById(R.id.questionFiveLayout);
        viewFive=findViewById(R.id.view7);
        ansFiveImage=(ImageView)findViewById(R.id.ansFiveImage);
        questionFivetext=(TextView)findViewById(R.id.questionFiveText);
        questionFiveValue=(TextView)findViewById(R.id.questionFiveValue);
        reportImage=(ImageView)findViewById(R.id.reportImage);
        eventIdLabel=(TextView)findViewById(R.id.eventIdLabel);
        addressLabel=(TextView)findViewById(R.id.addressLabel);

        latLongLabel=(TextView)findViewById(R.id.latLongLabel);
        latLongValue=(TextView)findViewById(R.id.latLongValue);
        imageCount=(TextView)findViewById(R.id.imageCount);
        isPrivateLabel=(TextView)findViewById(R.id.isPrivateLabel);
        arrivedLabel=(TextView)findViewById(R.id.arrivedLabel);
        arrivedLabelValue=(TextView)findViewById(R.id.arrivedLabelValue);
        truckNoLabel=(TextView)findViewById(R.id.truckNoLabel);
        truckNoValue=(TextView)findViewById(R.id.truckNoValue);
        contNameLabel=(TextView)findViewById(R.id.contNameLabel);
        contNameValue=(TextView)findViewById(R.id.contNameValue);
        submitterinfoLabel=(TextView)findViewById(R.id.submitterinfoLabel);

        userNameLabel=(TextView)findViewById(R.id.userNameLabel);
        userName=(TextView)findViewById(R.id.userName);
        userEmailLabel=(TextView)findViewById(R.id.userEmailLabel);
        userEmail=(TextView)findViewById(R.id.userEmail);
        userPhoneLabel=(TextView)findViewById(R.id.userPhoneLabel);
        userPhone=(TextView)findViewById(R.id.userPhone);

        // These values come from static fields set on earlier screens and from saved preferences.
        // When both name parts are missing, the name shows as a single space.
        truckNoValue.setText(AddressDetailScreen.truckNo);
        contNameValue.setText(AddressDetailScreen.contractorName);
        userName.setText(sharedPref.getString("firstName", "")+" "+sharedPref.getString("lastName", ""));
        userEmail.setText(sharedPref.getString("emailAddress", ""));
        userPhone.setText(sharedPref.getString("phoneNumber", ""));

        //question section.
        if(QuestionsActivity.quesOneObject.length() != 0){
            try {
                questionOneLayout.setVisibility(View.VISIBLE);
                viewOne.setVisibility(View.VISIBLE);
                Picasso.with(ReportSubmissionScreen.this).load(Global.nameImage.get(QuestionsActivity.quesOneObject.getString("responseValue"))).noFade().into(ansOneImage);
                questionOneValue.setText(Global.keyValue.get(QuestionsActivity.quesOneObject.getString("responseValue")));
                questionOneText.setText(QuestionsActivity.quesOneObject.getString("qText"));
                // When a "notes" object exists, the first photo of Global.comment_images_array is
                // shown (if there is one) along with the comment text. Otherwise the label, text
                // and image for notes are hidden.
                if(QuestionsActivity.quesOneObject.has("notes")){
                    if(Global.comment_images_array.size() != 0){
                        Picasso.with(ReportSubmissionScreen.this).load("file://"+Global.comment_images_array.get(0).toString()).noFade().into(noteOneImage);
                    }
                    noteOneText.setText(QuestionsActivity.quesOneObject.getJSONObject("notes").getString("comments"));
                }else {
                    noteOneTextLabel.setVisibility(View.GONE);
                    noteOneText.setVisibility(View.GONE);
                    noteOneImage.setVisibility(View.GONE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else{
            questionOneLayout.setVisibility(View.GONE);
            viewOne.setVisibility(View.GONE);
        }
        // Same handling as question one, but its note photo comes from
        // Global.comment_images_array_1.
        if(QuestionsActivity.quesTwoObject.length() != 0){
            try {
                questionTwoLayout.setVisibility(View.VISIBLE);
                viewTwo.setVisibility(View.VISIBLE);
                Picasso.with(ReportSubmissionScreen.this).load(Global.nameImage.get(QuestionsActivity.quesTwoObject.getString("responseValue"))).noFade().into(ansTwoImage);
                questionTwoValue.setText(Global.keyValue.get(QuestionsActivity.quesTwoObject.getString("responseValue")));
                questionTwoText.setText(QuestionsActivity.quesTwoObject.getString("qText"));
                if(QuestionsActivity.quesTwoObject.has("notes")){
                    if(Global.comment_images_array_1.size() != 0){
                        Picasso.with(ReportSubmissionScreen.this).load("file://"+Global.comment_images_array_1.get(0).toString()).noFade().into(noteTwoImage);
                    }
                    noteTwoText.setText(QuestionsActivity.quesTwoObject.getJSONObject("notes").getString("comments"));
                }else {
                    noteTwoTextLabel.setVisibility(View.GONE);
                    noteTwoText.setVisibility(View.GONE);
                    noteTwoImage.setVisibility(View.GONE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else{
            questionTwoLayout.setVisibility(View.GONE);
            viewTwo.setVisibility(View.GONE);
        }
        // Question three has no notes, so only the answer icon, label and question text are
        // filled.
        if(QuestionsActivity.quesThreeObject.length() != 0){
            try {
                questionThreeLayout.setVisibility(View.VISIBLE);
                viewThree.setVisibility(View.VISIBLE);
                Picasso.with(ReportSubmissionScreen.this).load(Global.nameImage.get(QuestionsActivity.quesThreeObject.getString("responseValue"))).noFade().into(ansThreeImage);
                questionThreeValue.setText(Global.keyValue.get(QuestionsActivity.quesThreeObject.getString("responseValue")));
                questionThreeText.setText(QuestionsActivity.quesThreeObject.getString("qText"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else{
            questionThreeLayout.setVisibility(View.GONE);
            viewThree.setVisibility(View.GONE);
        }
        if(QuestionsActivity.quesFourObject.length() != 0){
            try {
                questionFourLayout.setVisibility(View.VISIBLE);
                viewFour.setVisibility(View.VISIBLE);
                // "20" is shown as the open-ended top value, "20' or more". Any other value gets a
                // foot mark, so "12" shows as "12'".
                if(QuestionsActivity.quesFourObject.getString("responseValue").equalsIgnoreCase("20")){
                    questionFourValue.setText(QuestionsActivity.quesFourObject.getString("responseValue")+"' or more");
                }else{
                    questionFourValue.setText(QuestionsActivity.quesFourObject.getString("responseValue")+"'");
                }

                questionFourtext.setText(QuestionsActivity.quesFourObject.getString("qText"));
                // The seek bar position uses the same response string, parsed as an integer.
                sBar.setProgress(Integer.valueOf(QuestionsActivity.quesFourObject.getString("responseValue")));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else{
            questionFourLayout.setVisibility(View.GONE);
            viewFour.setVisibility(View.GONE);
        }
        // selectedTreeSpecies is the text shown on screen. The icon lookup uses
        // selectedTreeSpeciesDisplayName as the key into Global.nameImage. When that key is
        // missing, a fixed fallback icon URL is loaded.
        if(!SelectTreeSpeciesActivity.selectedTreeSpecies.isEmpty()){
            questionFiveLayout.setVisibility(View.VISIBLE);
            viewFive.setVisibility(View.VISIBLE);
            questionFivetext.setText("Tree Species");
            questionFiveValue.setText(SelectTreeSpeciesActivity.selectedTreeSpecies);

            Log.i("devlog","dccccccccccccccccccccc"+Global.nameImage+" "+SelectTreeSpeciesActivity.selectedTreeSpecies);

            if(Global.nameImage.containsKey(SelectTreeSpeciesActivity.selectedTreeSpeciesDisplayName)){
                Picasso.with(ReportSubmissionScreen.this).load(Global.nameImage.get(SelectTreeSpeciesActivity.selectedTreeSpeciesDisplayName)).noFade().into(ansFiveImage);
            }else{
                Picasso.with(ReportSubmissionScreen.this).load("https://icons.example/VM-Icons/other_mark.png").noFade().into(ansFiveImage);
            }
        }else{
            questionFiveLayout.setVisibility(View.GONE);
            viewFive.setVisibility(View.GONE);
        }
        //top section
        if(Global.useraddressString!=null) {

            if (!Global.useraddressString.isEmpty()) {
                addressLabel.setText(Global.useraddressString);
                String latitude = String.valueOf(AddressDetailScreen.changedLatitude);
                // The value is cut to its first eight characters, so "37.774929" shows as
                // "37.77492" and "-122.419416" as "-122.419". A shorter one is shown whole.
                latitude = latitude.substring(0, Math.min(8, latitude.length()));
                String longitude = String.valueOf(AddressDetailScreen.changedLongitude);
                longitude = longitude.substring(0, Math.min(8, longitude.length()));
                latLongValue.setText(latitude + "," + longitude);
            }else if (Global.currentLocation!=null) {

                    String latitude = String.valueOf(Global.currentLocation.getLatitude());
                    latitude = latitude.substring(0, Math.min(8, latitude.length()));
                    String longitude = String.valueOf(Global.currentLocation.getLongitude());
                    longitude = longitude.substring(0, Math.min(8, longitude.length()));
                    latLongValue.setText(latitude + "," + longitude);
                    addressLabel.setText( Global.addressString);
                }

        }else if (Global.currentLocation!=null) {

                String latitude = String.valueOf(Global.currentLocation.getLatitude());
                latitude = latitude.substring(0, Math.min(8, latitude.length()));
                String longitude = String.valueOf(Global.currentLocation.getLongitude());
                longitude = longitude.substring(0, Math.min(8, longitude.length()));
                latLongValue.setText(latitude + "," + longitude);
                addressLabel.setText( Global.addressString);

            }



        // The event label keeps its layout text unless an event number was entered.
        if(!EventNumberScreen.eventNumber.isEmpty()){
            eventIdLabel.setText("Event #: "+ EventNumberScreen.eventNumber);
        }
        // arrivedTime is shown through Global.formatedDate, while Submit sends it unformatted as
        // dateArrived.
        arrivedLabelValue.setText(Global.formatedDate(AddressDetailScreen.arrivedTime));

        setActionBar();
        setTypeface();


        // Maps the two segment ids to the private-property flag. Any other id leaves the flag as
        // it was.
        segmentedGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {

                // get selected radio button from radioGroup
                switch (checkedId){
                    case R.id.noBtn:
                        isPrivateProperty=false;
                        break;
                    case R.id.yesBtn:
                        isPrivateProperty=true;
                        break;
                }
            }
        });

        // Opens the photo list in edit mode and sets the Global flags that mark the caller as this
        // screen. onResume redraws the preview and count when the user comes back.
        reportImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(ReportSubmissionScreen.this, ViewAllImagesActivity.class);
                intent.putExtra("isEditActive", true);
                Global.mImageCeateNewJob= true;
                Global.fromNewReport= false;
                Global.fromReportSubmission=true;
                startActivity(intent);

            }
        });
    }

    /**
     * Applies the regular font to every label and value. Question titles and the submitter heading
     * get the bold style.
     */
    private void setTypeface(){
        eventIdLabel.setTypeface(typeFace);
        addressLabel.setTypeface(typeFace);
        latLongLabel.setTypeface(typeFace);
        latLongValue.setTypeface(typeFace);
        isPrivateLabel.setTypeface(typeFace);
        arrivedLabel.setTypeface(typeFace);
        arrivedLabelValue.setTypeface(typeFace);
        noteOneTextLabel.setTypeface(typeFace);
        noteOneText.setTypeface(typeFace);
        questionOneText.setTypeface(typeFace, Typeface.BOLD);
        questionOneValue.setTypeface(typeFace);
        noteTwoTextLabel.setTypeface(typeFace);
        noteTwoText.setTypeface(typeFace);
        questionTwoText.setTypeface(typeFace, Typeface.BOLD);
        questionTwoValue.setTypeface(typeFace);
        questionFourtext.setTypeface(typeFace, Typeface.BOLD);
        questionThreeText.setTypeface(typeFace, Typeface.BOLD);
        questionThreeValue.setTypeface(typeFace);
        questionFourValue.setTypeface(typeFace);
        questionFivetext.setTypeface(typeFace, Typeface.BOLD);
        questionFiveValue.setTypeface(typeFace);
        submitterinfoLabel.setTypeface(typeFace, Typeface.BOLD);
        userNameLabel.setTypeface(typeFace);
        userName.setTypeface(typeFace);
        userEmailLabel.setTypeface(typeFace);
        userEmail.setTypeface(typeFace);
        userPhoneLabel.setTypeface(typeFace);
        userPhone.setTypeface(typeFace);
        truckNoLabel.setTypeface(typeFace);
        truckNoValue.setTypeface(typeFace);
        contNameLabel.setTypeface(typeFace);
        contNameValue.setTypeface(typeFace);
    }



    @Override
    public void onResume(){
        super.onResume();
        if (Global.create_job_images_array.size() != 0) {
            urlImage = "file://" + Global.create_job_images_array.get(0).getImageUrl();
            Picasso.with(ReportSubmissionScreen.this).load("file://" + Global.create_job_images_array.get(0).getImageUrl()).skipMemoryCache().memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                    .networkPolicy(NetworkPolicy.NO_CACHE, NetworkPolicy.NO_STORE, NetworkPolicy.OFFLINE).noFade().into(reportImage);
        }else{

            Log.i("devlog","heeeeeeeeeeeeeeeeeeeeeeeeeeeeee");
            Picasso.with(ReportSubmissionScreen.this).load(R.mipmap.camera).into(reportImage);
        }
        // The count is not pluralized by size: 0 gives "0 Photos" and 1 gives "1 Photos".
        imageCount.setText(Global.create_job_images_array.size()+ " Photos");
    }
    /**
     * Replaces the action bar with an inflated custom view that holds the title and a Submit
     * button. The button's handler builds and sends the report.
     */
    public void setActionBar(){
        LayoutInflater inflator = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflator.inflate(R.layout.custom_titlebar_s, null);
        v.setBackgroundColor(Color.WHITE);

        ActionBar actionBar = getActionBar();
        TextView textview = (TextView)v.findViewById(R.id.title);
        textview.setText("TreeAction");
        textview.setTextColor(Color.parseColor("#363636"));
        textview.setTypeface(typeFace);
        Button mNextBtn = (Button) v.findViewById(R.id.nextBtn);
        mNextBtn.setTextSize(19f);
        mNextBtn.setTextColor(Color.parseColor("#26a69a"));
        mNextBtn.setVisibility(View.VISIBLE);
        mNextBtn.setTypeface(typeFace);
        mNextBtn.setText("Submit");
        mNextBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                try {
                    // Submit needs at least one photo; with none, only the toast at the end of
                    // this branch runs.
                    if (Global.create_job_images_array.size() != 0) {

                        //preparing the report document
                        JSONObject reportObject = new JSONObject();
                        reportObject.put("eventNo", EventNumberScreen.eventNumber);
                        reportObject.put("privateProperty", isPrivateProperty);
                        JSONObject treeSpeciesObj = new JSONObject();
                        // value takes selectedTreeSpeciesDisplayName, the same key used for the
                        // icon lookup, and displayName takes the text shown on screen. imageUrl
                        // follows the same fallback as the on-screen icon.
                        treeSpeciesObj.put("value", SelectTreeSpeciesActivity.selectedTreeSpeciesDisplayName);
                        treeSpeciesObj.put("displayName", SelectTreeSpeciesActivity.selectedTreeSpecies);
                        if(Global.nameImage.containsKey(SelectTreeSpeciesActivity.selectedTreeSpeciesDisplayName)){
                            treeSpeciesObj.put("imageUrl", Global.nameImage.get(SelectTreeSpeciesActivity.selectedTreeSpeciesDisplayName));
                        }else{
                            treeSpeciesObj.put("imageUrl", "https://icons.example/VM-Icons/other_mark.png");
                        }

                        reportObject.put("treeSpecies", treeSpeciesObj);
                        reportObject.put("truckNo", AddressDetailScreen.truckNo);
                        reportObject.put("contractorName", AddressDetailScreen.contractorName);
                        // The clock is read three times, so these three ISO-8601 UTC strings can
                        // differ by a few milliseconds.
                        reportObject.put("dateCreated", DateTime.now(DateTimeZone.UTC).toString());
                        reportObject.put("dateModified", DateTime.now(DateTimeZone.UTC).toString());
                        reportObject.put("dateSubmitted", DateTime.now(DateTimeZone.UTC).toString());
                        reportObject.put("dateArrived", AddressDetailScreen.arrivedTime);
                        JSONObject addressObject = new JSONObject();
                        addressObject.put("city", Global.city);
                        addressObject.put("country", Global.country);
                        addressObject.put("countryShortName", Global.countryAbbr);
                        addressObject.put("county", "");
                        addressObject.put("resolvedAddress", Global.addressString);
                        addressObject.put("division", "");
                        // userAddress is chosen the same way as on screen: a non-empty user
                        // address wins, otherwise the resolved Global.addressString is used.
                        if(Global.useraddressString!=null) {

                            if (!Global.useraddressString.isEmpty()) {

                                addressObject.put("userAddress", Global.useraddressString);

                            }else{
                                addressObject.put("userAddress", Global.addressString);
                            }

                        }else{
                            addressObject.put("userAddress", Global.addressString);
                        }

                        addressObject.put("state", Global.state);
                        addressObject.put("stateShortName", Global.stateAbbr);
                        addressObject.put("subLocality", Global.city);
                        addressObject.put("zipcode", Global.zipCode);

                        reportObject.put("address", addressObject);
                        JSONObject locationObj = new JSONObject();
                        locationObj.put("type", "Point");
                        JSONArray coordinates = new JSONArray();
                        // Coordinates go in longitude, latitude order. With a changed latitude of
                        // 37.77 and longitude of -122.41, the array is [-122.41, 37.77]. A changed
                        // latitude of 0 counts as unset, which falls back to the current location,
                        // or to [0, 0] when there is none.
                        if(AddressDetailScreen.changedLatitude == 0){
                            if(Global.currentLocation !=null){
                                coordinates.put(0, Global.currentLocation.getLongitude());
                                coordinates.put(1,Global.currentLocation.getLatitude());
                            }else{
                                coordinates.put(0, 0);
                                coordinates.put(1,0);
                            }
                        }else{
                            coordinates.put(0, AddressDetailScreen.changedLongitude);
                            coordinates.put(1, AddressDetailScreen.changedLatitude);
                        }

                        locationObj.put("coordinates", coordinates);
                        reportObject.put("loc", locationObj);
                        reportObject.put("triggerGCFEvents", true);
                        JSONObject submittedbyObj = new JSONObject();
                        submittedbyObj.put("email", sharedPref.getString("emailAddress", ""));
                        submittedbyObj.put("name", sharedPref.getString("firstName", "")+" "+sharedPref.getString("lastName", ""));
                        submittedbyObj.put("phone", sharedPref.getString("phoneNumber", ""));
                        submittedbyObj.put("role", "Crew");
                        submittedbyObj.put("source", "ANDROID");
                        // userID must be a numeric string. An empty or non-numeric value throws
                        // here, and the outer catch tells the user the report was not sent.
                        submittedbyObj.put("userId", Integer.valueOf(sharedPref.getString("userID", "")));

                        reportObject.put("submittedBy", submittedbyObj);
                        // The answers are sent exactly as QuestionsActivity collected them in
                        // quesMainObject.
                        reportObject.put("questionResponse", QuestionsActivity.quesMainObject);

                        // One entry per photo, in list order. A null comment becomes a single
                        // space. original and thumbnail are built from Global.AWS_URL, the bucket
                        // (with "-thumbnails/" for thumbnails), Global.S3_URL, the account key and
                        // the file name after the last "/". For example, ".../DCIM/abc.jpg" gives
                        // "abc.jpg".
                        JSONArray reportImagesArray = new JSONArray();
                        for(int i = 0; i< Global.create_job_images_array.size();i++){
                            JSONObject images = new JSONObject();
                            String temp = Global.create_job_images_array.get(i).getImageUrl();

                            if(Global.create_job_images_array.get(i).getComments()!=null) {
                                images.put("comments", Global.create_job_images_array.get(i).getComments());
                            }else{
                                images.put("comments", " ");
                            }
                                images.put("original", Global.AWS_URL+sharedPref.getString("s3Bucket", "")+Global.S3_URL+sharedPref.getString("accountKey", "")+"/"+temp.substring(temp.lastIndexOf("/")+1));

                                images.put("thumbnail",Global.AWS_URL+sharedPref.getString("s3Bucket", "")+"-thumbnails/"+Global.S3_URL+sharedPref.getString("accountKey", "")+"/"+temp.substring(temp.lastIndexOf("/")+1));
                            images.put("dateUploaded", Global.create_job_images_array.get(i).getDate());
                            reportImagesArray.put(i, images);
                        }
                        reportObject.put("reportImages", reportImagesArray);
                        reportObject.put("isActive", true);
                        Log.i("devlog", "rporrrrrrrrrrrr" + reportObject);

                        // Firestore's add() takes a Map, so the JSON text is parsed back into a
                        // HashMap. Nested objects become maps and arrays become lists. Gson reads
                        // untyped numbers as Double, so userId 42 is stored as 42.0.
                        Gson gson = new Gson();
                        final Map<String, Object> jobMap = gson.fromJson(reportObject.toString(),
                                new TypeToken<HashMap<String, Object>>() {
                                }.getType());

                        // add() gives each report an automatic document ID under
                        // <firestoreCollection>/<accountKey>/reports. Submit stays disabled until
                        // the write fails, so a second tap cannot send the report twice.
                        mNextBtn.setEnabled(false);
                        db.collection(firestoreCollection).document(sharedPref.getString("accountKey", "")).collection("reports")
                                .add(jobMap)
                                .addOnSuccessListener(new OnSuccessListener<DocumentReference>() {
                                    @Override
                                    public void onSuccess(DocumentReference documentReference) {
                                        Log.i("addingggggg", "DocumentSnapshot written with ID: " + documentReference.getId());
                                        // Offline, the block below has already moved on and
                                        // started the uploads before the write is acknowledged.
                                        if (isFinishing()) {
                                            return;
                                        }
                                        // Clearing the task leaves ReportSubmitted as the only
                                        // screen, so Back cannot return to this report.
                                        Intent i = new Intent();
                                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        i.setClass(ReportSubmissionScreen.this, ReportSubmitted.class);
                                        startActivity(i);
                                        finish();
                                        // finish() only asks for the activity to close, so these
                                        // calls still run. The main photos are always uploaded.
                                        // The two dialog photos are uploaded only when their paths
                                        // are set.
                                        setFileToUpload();
                                        if(DialogActivity.imgOneUrl!=null && !DialogActivity.imgOneUrl.isEmpty()){
                                            setFileToUpload1();
                                        }
                                        if(DialogActivity.imgTwoUrl!=null && !DialogActivity.imgTwoUrl.isEmpty()){
                                            setFileToUpload2();
                                        }

                                    }
                                })
                                .addOnFailureListener(new OnFailureListener() {
                                    @Override
                                    public void onFailure(Exception e) {
                                        Log.i("addingggggg", "Error adding document", e);
                                        mNextBtn.setEnabled(true);
                                        Toast.makeText(ReportSubmissionScreen.this, "Report could not be submitted.", Toast.LENGTH_LONG).show();
                                    }
                                });

                        // offline: the write is queued locally, so continue right away
                        if (!Global.isNetworkAvailable(ReportSubmissionScreen.this)) {
                            Intent i = new Intent();
                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            i.setClass(ReportSubmissionScreen.this, ReportSubmitted.class);
                            startActivity(i);
                            finish();
                            setFileToUpload();
                            if(DialogActivity.imgOneUrl!=null && !DialogActivity.imgOneUrl.isEmpty()){
                                setFileToUpload1();
                            }
                            if(DialogActivity.imgTwoUrl!=null && !DialogActivity.imgTwoUrl.isEmpty()){
                                setFileToUpload2();
                            }
                        }
                    }else{
                        // Reached when the photo list is empty. Nothing is sent.
                        Toast.makeText(ReportSubmissionScreen.this, "Atleast one image should be present.",Toast.LENGTH_LONG).show();
                    }
                }catch (Exception e){
                    Toast.makeText(ReportSubmissionScreen.this, "Report could not be submitted.", Toast.LENGTH_LONG).show();
                }
            }

        });
        // Hides the home icon, the up arrow and the default title, so only the custom view shows.
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setCustomView(v);

    }

    @Override
    public void onMapReady(final GoogleMap googleMap) {
        mGoogleMap = googleMap;
        mGoogleMap.clear();

        Bitmap bmp = Global.decodeSampledBitmapFromResource(getResources(), R.drawable.pin_red, 20, 20);
        LatLng userLocation = null;
        if (Global.currentLocation != null && Global.currentLocation.getLatitude() != 0) {
            if(Global.useraddressString!=null) {

                if (!Global.useraddressString.isEmpty()) {

                    userLocation = new LatLng(AddressDetailScreen.changedLatitude, AddressDetailScreen.changedLongitude);
                }else{
                    userLocation = new LatLng(Global.currentLocation.getLatitude(),  Global.currentLocation.getLongitude());
                }
            }else{
                userLocation = new LatLng(Global.currentLocation.getLatitude(),  Global.currentLocation.getLongitude());
            }
                    mGoogleMap.addMarker(new MarkerOptions()
                    .position(userLocation)
                    .icon(BitmapDescriptorFactory.fromBitmap(bmp)));
        }
        if (userLocation != null) {
            mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(userLocation, 18));
        }
    }

    /**
     * The order matters: credentialsProvider creates the s3 client, and setTransferUtility then
     * wraps it.
     */
    public void amazonS3Setup(Context context) {
        credentialsProvider(context);
        setTransferUtility(context);
    }

    /**
     * Builds a caching Cognito credentials provider from the pool id and region constants in
     * Global, then passes it on to create the S3 client.
     */
    public void credentialsProvider(Context context) {
        CognitoCachingCredentialsProvider credentialsProvider = new CognitoCachingCredentialsProvider(
                context,
                Global.COGNITO_POOL_ID,
                Global.COGNITO_REGION
        );
        setAmazonS3Client(credentialsProvider);
    }

    //Create AmazonS3Client constructor and pass CognitoCachingCredentialsProvider.
    public void setAmazonS3Client(CognitoCachingCredentialsProvider credentialsProvider) {
        // Create an S3 client
        s3 = new AmazonS3Client(credentialsProvider);
        // Set the region of your S3 bucket
        s3.setRegion(Region.getRegion(Global.BUCKET_REGION));
    }
    public void setTransferUtility(Context context) {
        // Binds the transfer utility to the s3 client created just before. All uploads on this
        // screen go through it.
        transferUtility = new TransferUtility(s3, context);
    }



    /**
     * One stamp, the phone number plus the local HHmmss time, is shared by every photo in this
     * call. Phone "5551234" at 14:03:09 gives "5551234_140309". Only photos whose type is "new"
     * are uploaded. Each one goes into bucket/accountKey under its image name, gets a local row
     * marked "NO", and then gets a listener.
     */
    public void setFileToUpload(){

        String name;

        SimpleDateFormat formatter = new SimpleDateFormat("HHmmss");
        String dateString = formatter.format(new Date());

        mainImageStamp=sharedPref.getString("phoneNumber", "")+"_"+dateString;

        if(Global.create_job_images_array!=null) {

            for (int i = 0; i < Global.create_job_images_array.size(); i++) {

                if(Global.create_job_images_array.get(i).getType().equalsIgnoreCase("new")) {
                    TransferObserver observer = transferUtility.upload(sharedPref.getString("s3Bucket", "") + "/" + sharedPref.getString("accountKey", ""), Global.create_job_images_array.get(i).getImageName(), new File(Global.create_job_images_array.get(i).getImageUrl()));
                    name=Global.create_job_images_array.get(i).getImageName();
                    myDb.insertData(mainImageStamp,name,new File(Global.create_job_images_array.get(i).getImageUrl()).toString(),"NO");
                    transferObserverListener(observer);
                }

            }


        }

    }

    /**
     * When a transfer reaches COMPLETED, the listener sets the matching row to "YES", keyed by
     * mainImageStamp, the object key (the image name) and the file path. Errors and other states
     * are only logged, so that row stays "NO".
     */
    public void transferObserverListener(final TransferObserver  transferObserver){
        transferObserver.setTransferListener(new TransferListener() {

            @Override
            public void onStateChanged(int id, TransferState state) {
                Log.e("state", "" + state+id);
                Log.i("amazT_QAManagerAndroid", "state==" + state);
                Log.i("amazT_QAManagerAndroid", "total==" + transferObserver.getBytesTotal());
                Log.i("Image Uploading main", "transfered==" + transferObserver.getBytesTransferred());
                if (state.equals(TransferState.COMPLETED)) {
                    myDb.updateData(mainImageStamp,transferObserver.getKey(),transferObserver.getAbsoluteFilePath(),"YES");
                }

            }

            @Override
            public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {

                // Progress is logged as a whole percentage. 512 of 2048 bytes logs 25. A total of
                // 0 logs 0 rather than dividing by zero.
                double percentage = bytesTotal > 0 ? (bytesCurrent * 100.0 / bytesTotal) : 0;
                Log.e("amazT_percent_pole_top",""+(int)percentage);
            }

            @Override
            public void onError(int id, Exception ex) {
                Log.e("error", "error");
            }

        });
    }

    /**
     * Same pattern for the single photo DialogActivity stores as imgOneName/imgOneUrl. The caller
     * checks that the path is non-empty. It keeps its own stamp so its listener's update matches
     * its own row.
     */
    public void setFileToUpload1(){

        String name;

        SimpleDateFormat formatter = new SimpleDateFormat("HHmmss");
        String dateString = formatter.format(new Date());

        oneImageStamp=sharedPref.getString("phoneNumber", "")+"_"+dateString;


            TransferObserver observer = transferUtility.upload(sharedPref.getString("s3Bucket", "") + "/" + sharedPref.getString("accountKey", ""), DialogActivity.imgOneName, new File(DialogActivity.imgOneUrl));
            name=DialogActivity.imgOneName;

        myDb.insertData(oneImageStamp,name,new File(DialogActivity.imgOneUrl).toString(),"NO");

            transferObserverListener1(observer);



    }

    /**
     * Same as the main listener, but it updates the row stamped with oneImageStamp.
     */
    public void transferObserverListener1(final TransferObserver  transferObserver1){
        transferObserver1.setTransferListener(new TransferListener() {

            @Override
            public void onStateChanged(int id, TransferState state) {
                Log.e("state", "" + state+id);
                Log.i("Image Uploading one", "transfered==" + transferObserver1.getBytesTransferred());
                if (state.equals(TransferState.COMPLETED)) {
                    myDb.updateData(oneImageStamp,transferObserver1.getKey(),transferObserver1.getAbsoluteFilePath(),"YES");
                }

            }

            @Override
            public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
                double percentage = bytesTotal > 0 ? (bytesCurrent * 100.0 / bytesTotal) : 0;
                Log.e("amazT_percent_pole_top",""+(int)percentage);
            }

            @Override
            public void onError(int id, Exception ex) {
                Log.e("error", "error");
            }

        });
    }

    /**
     * Same pattern for the second dialog photo, imgTwoName/imgTwoUrl, called only when that path
     * is non-empty. Its stamp goes into secondImageStamp.
     */
    public void setFileToUpload2(){

        String name;

        SimpleDateFormat formatter = new SimpleDateFormat("HHmmss");
        String dateString = formatter.format(new Date());

        secondImageStamp=sharedPref.getString("phoneNumber", "")+"_"+dateString;


        TransferObserver observer = transferUtility.upload(sharedPref.getString("s3Bucket", "") + "/" + sharedPref.getString("accountKey", ""), DialogActivity.imgTwoName, new File(DialogActivity.imgTwoUrl));
        name=DialogActivity.imgTwoName;

        myDb.insertData(secondImageStamp,name,new File(DialogActivity.imgTwoUrl).toString(),"NO");

        transferObserverListener2(observer);



    }

    /**
     * Same as the main listener, but it updates the row stamped with secondImageStamp.
     */
    public void transferObserverListener2(final TransferObserver  transferObserver2){
        transferObserver2.setTransferListener(new TransferListener() {

            @Override
            public void onStateChanged(int id, TransferState state) {
                Log.e("state", "" + state+id);
                Log.i("Image Uploading two", "transfered==" + transferObserver2.getBytesTransferred());
                if (state.equals(TransferState.COMPLETED)) {
                    myDb.updateData(secondImageStamp,transferObserver2.getKey(),transferObserver2.getAbsoluteFilePath(),"YES");

                }

            }

            @Override
            public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
                double percentage = bytesTotal > 0 ? (bytesCurrent * 100.0 / bytesTotal) : 0;
                Log.e("amazT_percent_pole_top",""+(int)percentage);
            }

            @Override
            public void onError(int id, Exception ex) {
                Log.e("error", "error");
            }

        });
    }
}
