/*
 * Shows one submitted report as a read-only screen: its fields come from the launching Intent's
 * extras, question answers are parsed from a JSON string, and photos are fetched from S3 through
 * presigned URLs. onCreate binds the views, fills the header, the private-property choice and the
 * submitter details, then maps up to four parsed question entries onto fixed layouts, and finally
 * starts background downloads for note and report thumbnails. The parsed questions are written
 * into static fields shared with QuestionsActivity. Image URLs are kept in static lists on Global,
 * which the click handlers later read to open the image viewers. The map marker is placed
 * separately, once the map arrives through the asynchronous onMapReady callback.
 */
package zenbezo.com.vegmanagement;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.firebase.firestore.FirebaseFirestore;
import com.squareup.picasso.Picasso;

import info.hoang8f.android.segmented.SegmentedGroup;

import zenbezo.com.vegmanagement.Database.DatabaseHelper;
import zenbezo.com.vegmanagement.Global.Global;
import zenbezo.com.vegmanagement.Pojo.Images;
import zenbezo.com.vegmanagement.customUI.ImageConverter;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static zenbezo.com.vegmanagement.QuestionsActivity.quesFourObject;
import static zenbezo.com.vegmanagement.QuestionsActivity.quesMainObject;
import static zenbezo.com.vegmanagement.QuestionsActivity.quesOneObject;
import static zenbezo.com.vegmanagement.QuestionsActivity.quesThreeObject;
import static zenbezo.com.vegmanagement.QuestionsActivity.quesTwoObject;
import static zenbezo.com.vegmanagement.QuestionsActivity.questionsArray;

/**
 * Implements OnMapReadyCallback so the map fragment can hand its map back to onMapReady after
 * onCreate asks for it with getMapAsync.
 */
public class ReportDetailsScreen extends Activity implements OnMapReadyCallback {

    /**
     * Latest presigned URLs for an original image and its thumbnail. Every note and photo step in
     * onCreate overwrites both, so they only ever hold the most recently generated pair.
     */
    URL url, thumbnailUrl;
    TextView eventIdLabel, addressLabel, latLongLabel, latLongValue, imageCount, isPrivateLabel, arrivedLabel, arrivedLabelValue, submittedLabel, submittedLabelValue,
            submitterinfoLabel, noteOneTextLabel, noteOneText, questionOneText, questionOneValue, noteTwoTextLabel, noteTwoText, questionTwoText, questionTwoValue, questionFourtext,
            questionThreeText, questionThreeValue, questionFourValue, questionFivetext, questionFiveValue, truckNoLabel, truckNoValue, contNameLabel, contNameValue, userNameLabel, userName,
            userEmailLabel, userEmail, userPhoneLabel, userPhone;
    Typeface typeFace, typeFaceMedium;
    LinearLayout questionOneLayout, questionTwoLayout, questionThreeLayout, questionFourLayout, questionFiveLayout;
    ImageView ansOneImage, ansTwoImage, ansThreeImage, noteOneImage, noteTwoImage, reportImage, ansFiveImage;
    View viewOne, viewTwo, viewThree, viewFour, viewFive, viewSix;
    SeekBar sBar;
    RadioButton yesBtn, noBtn;
    SegmentedGroup segmentedGroup;
    boolean isPrivateProperty = true;
    /**
     * Parsed from the reportImages extra. Each entry is read for its original, thumbnail and
     * comments fields.
     */
    JSONArray imagesArray;
    String oneImageStamp, mainImageStamp, secondImageStamp, firestoreCollection, firestoreDb;
    private GoogleMap mGoogleMap;
    /**
     * Because this field is static, it refers to the fragment of whichever instance of this screen
     * was created last.
     */
    static MapFragment mapFragment;

    /**
     * Supplies the s3Bucket and accountKey values from which every presigned URL's bucket path is
     * built.
     */
    SharedPreferences sharedPref;
    SharedPreferences.Editor editor;
    FirebaseFirestore db;
    TransferUtility transferUtility;
    DatabaseHelper myDb;
    /**
     * Shown while report photos download; each report download hides it again when it ends.
     */
    ProgressBar pBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_details_screen);

        typeFace = Typeface.createFromAsset(getAssets(), "AvenirLTStd-Book.otf");
        typeFaceMedium = Typeface.createFromAsset(getAssets(), "AvenirLTStd-Medium.otf");

        // The same preference file supplies the bucket settings read later in onCreate.
        sharedPref = getSharedPreferences(getString(R.string.preference_file_key), Context.MODE_PRIVATE);
        editor = sharedPref.edit();

        // Sets a main-thread policy that detects nothing, so no disk or network work on this
        // thread is flagged. The version test keeps the call off devices older than API 9, where
        // StrictMode does not exist.
        if (android.os.Build.VERSION.SDK_INT > 8) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                    .permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        // The map loads asynchronously and arrives later in onMapReady, so the marker cannot be
        // placed here in onCreate.
        mapFragment = (MapFragment) getFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);

        eventIdLabel = findViewById(R.id.eventIdLabel);
        pBar = findViewById(R.id.progress);
        reportImage = findViewById(R.id.reportImage);
        questionOneLayout = findViewById(R.id.questionOneLayout);
        viewOne = findViewById(R.id.view3);
        ansOneImage = findViewById(R.id.ansOneImage);
        noteOneImage = findViewById(R.id.noteOneImage);
        noteOneText = findViewById(R.id.noteOneText);
        questionOneValue = findViewById(R.id.questionOneValue);
        noteOneTextLabel = findViewById(R.id.noteOneTextLabel);
        questionOneText = findViewById(R.id.questionOneText);
        questionTwoLayout = findViewById(R.id.questionTwoLayout);
        viewTwo = findViewById(R.id.view4);
        ansTwoImage = findViewById(R.id.ansTwoImage);
        noteTwoImage = findViewById(R.id.noteTwoImage);
        noteTwoText = findViewById(R.id.noteTwoText);
        questionTwoValue = findViewById(R.id.questionTwoValue);
        noteTwoTextLabel = findViewById(R.id.noteTwoTextLabel);
        questionTwoText = findViewById(R.id.questionTwoText);
        questionThreeLayout = findViewById(R.id.questionThreeLayout);
        viewThree = findViewById(R.id.view5);
        ansThreeImage = findViewById(R.id.ansThreeImage);
        questionThreeValue = findViewById(R.id.questionThreeValue);
        questionThreeText = findViewById(R.id.questionThreeText);
        questionFourLayout = findViewById(R.id.questionFourLayout);
        viewFour = findViewById(R.id.view6);
        sBar = findViewById(R.id.simpleSeekBar);
        // Disabled so the seek bar only displays the stored answer and cannot be dragged.
        sBar.setEnabled(false);
        questionFourValue = findViewById(R.id.seekBarValue);
        questionFourtext = findViewById(R.id.questionFour);
        questionFiveLayout = findViewById(R.id.questionFiveLayout);
        viewFive = findViewById(R.id.view7);
        ansFiveImage = findViewById(R.id.ansFiveImage);
        questionFivetext = findViewById(R.id.questionFiveText);
        questionFiveValue = findViewById(R.id.questionFiveValue);
        truckNoLabel = findViewById(R.id.truckNoLabel);
        truckNoValue = findViewById(R.id.truckNoValue);
        contNameLabel = findViewById(R.id.contNameLabel);
        contNameValue = findViewById(R.id.contNameValue);
        addressLabel = findViewById(R.id.addressLabel);
        latLongLabel = findViewById(R.id.latLongLabel);
        latLongValue = findViewById(R.id.latLongValue);
        imageCount = findViewById(R.id.imageCount);
        isPrivateLabel = findViewById(R.id.isPrivateLabel);
        arrivedLabel = findViewById(R.id.arrivedLabel);
        arrivedLabelValue = findViewById(R.id.arrivedLabelValue);
        submittedLabel = findViewById(R.id.submittedLabel);
        submittedLabelValue = findViewById(R.id.submittedLabelValue);
        segmentedGroup = findViewById(R.id.isPrivateSegment);
        yesBtn = findViewById(R.id.yesBtn);
        noBtn = findViewById(R.id.noBtn);
        submitterinfoLabel = findViewById(R.id.submitterinfoLabel);
        userNameLabel = findViewById(R.id.userNameLabel);
        userName = findViewById(R.id.userName);
        userEmailLabel = findViewById(R.id.userEmailLabel);
        userEmail = findViewById(R.id.userEmail);
        userPhoneLabel = findViewById(R.id.userPhoneLabel);
        userPhone = findViewById(R.id.userPhone);

        // The header, address and the rest of the text below come straight from Intent extras,
        // with no parsing.
        eventIdLabel.setText("Event #: " + getIntent().getStringExtra("eventNo"));
        addressLabel.setText(getIntent().getStringExtra("userAddress"));

        // A latitude of exactly 0.0 counts as absent, so the coordinate label is then left unset;
        // the longitude is not tested. Each value is cut to its first 8 characters, sign and
        // decimal point included. For example, 45.1234567 becomes 45.12345 and -122.4194155
        // becomes -122.419.
        if (getIntent().getDoubleExtra("latitude", 0.0) != 0.0) {
            String latValue = String.valueOf(getIntent().getDoubleExtra("latitude", 0.0));
            latValue = latValue.substring(0, Math.min(8, latValue.length()));
            String lngValue = String.valueOf(getIntent().getDoubleExtra("longitude", 0.0));
            lngValue = lngValue.substring(0, Math.min(8, lngValue.length()));

            latLongValue.setText(latValue + "," + lngValue);
        }

        // Both dates are passed as the raw extra strings to Global.formatedDate, and its result is
        // shown.
        arrivedLabelValue.setText(Global.formatedDate(getIntent().getStringExtra("dateArrived")));
        submittedLabelValue.setText(Global.formatedDate(getIntent().getStringExtra("dateSubmitted")));

        // Yes in any letter case checks the Yes button; any other value checks No. The extra has
        // to be present, because equalsIgnoreCase is called on it directly.
        if (getIntent().getStringExtra("isPrivate").equalsIgnoreCase("Yes")) {
            yesBtn.setChecked(true);
        } else {
            noBtn.setChecked(true);
        }

        // Removing the listener and disabling the group and both buttons leaves the pre-set choice
        // read-only.
        segmentedGroup.setOnCheckedChangeListener(null);
        segmentedGroup.setEnabled(false);
        yesBtn.setEnabled(false);
        noBtn.setEnabled(false);

        // Emptying the shared list here means the photo loop below adds its entries at indexes 0,
        // 1, 2 in order. That is what lets the loop read entry i back straight after adding it, as
        // long as every pass adds one.
        Global.create_job_images_array.clear();

        // Runs before any presigned URL is generated through Global.s3 further down.
        Global.credentialsProvider(ReportDetailsScreen.this);

        contNameValue.setText(getIntent().getStringExtra("contractorName"));
        truckNoValue.setText(getIntent().getStringExtra("truckNo"));

        userName.setText(getIntent().getStringExtra("name"));
        userEmail.setText(getIntent().getStringExtra("email"));
        userPhone.setText(getIntent().getStringExtra("phone"));

        // The questions extra is a JSON object whose values, in the parsed object's key iteration
        // order, become positional entries. The first value becomes question one, the second
        // question two, and so on.
        if (getIntent().getStringExtra("questionsArray") != null) {
            try {
                quesMainObject = new JSONObject(getIntent().getStringExtra("questionsArray"));

                Iterator iterator = quesMainObject.keys();
                while (iterator.hasNext()) {
                    String key = (String) iterator.next();
                    // put appends to the end of the shared static array, after any entries it
                    // already holds.
                    questionsArray.put(quesMainObject.get(key));
                }

                Log.i("ReportDetailsScreen", "fffffffffffffffffff" + questionsArray);

                // Once the array is non-empty, entries 0 and 1 are both read unconditionally. With
                // only one entry, getJSONObject(1) throws and the outer catch ends all question
                // parsing at that point.
                if (questionsArray.length() != 0) {

                    quesOneObject = questionsArray.getJSONObject(0);

                    // An empty object hides question one's layout and its divider instead of
                    // filling them.
                    if (quesOneObject.length() != 0) {
                        Log.i("questionOne==", "ques" + quesOneObject);

                        try {
                            questionOneLayout.setVisibility(View.VISIBLE);
                            viewOne.setVisibility(View.VISIBLE);

                            // The answer icon URL and the answer label are both looked up by
                            // responseValue, in Global.nameImage and Global.keyValue. The plus
                            // drawable shows until Picasso finishes loading.
                            Picasso.with(ReportDetailsScreen.this).load(Global.nameImage.get(quesOneObject.getString("responseValue"))).placeholder(R.drawable.icn_plus)
                                    .noFade().into(ansOneImage);

                            questionOneValue.setText(Global.keyValue.get(quesOneObject.getString("responseValue")));
                            questionOneText.setText(quesOneObject.getString("qText"));

                            // When notes exist, their comments text is shown, and a thumbnail is
                            // also fetched if an original path is stored and the device is online.
                            // Without notes, the note label, text and image are all hidden.
                            if (quesOneObject.has("notes")) {
                                if (quesOneObject.getJSONObject("notes").has("original")) {

                                    Date expiration = null;
                                    String key = "";
                                    try {
                                        Calendar c = Calendar.getInstance();
                                        // Presigned URLs are made to expire 24 hours from now.
                                        c.add(Calendar.HOUR, 24);
                                        expiration = c.getTime();

                                        if (Global.isNetworkAvailable(ReportDetailsScreen.this)) {

                                            // The S3 key is the text after the last slash of the
                                            // stored path, so reports/a/photo1.jpg gives
                                            // photo1.jpg. With no slash, lastIndexOf returns -1,
                                            // the substring starts at 0, and the whole string is
                                            // kept.
                                            key = quesOneObject.getJSONObject("notes").getString("original").substring(quesOneObject.getJSONObject("notes").getString("original").lastIndexOf("/") + 1);

                                            try {
                                                // Originals are addressed under the path
                                                // s3Bucket/accountKey. A failure here is only
                                                // logged, and url keeps whatever value it held
                                                // before.
                                                url = Global.s3.generatePresignedUrl(sharedPref.getString("s3Bucket", "") + "/" + sharedPref.getString("accountKey", ""), key, expiration);
                                            } catch (Exception e) {
                                                Log.i("ReportDetailsScreen", "imagekey==" + e.toString());
                                            }

                                            Log.i("ReportDetailsScreen", "imagekey==" + url);

                                            // The thumbnail uses the same key under the bucket
                                            // name with -thumbnails appended. It sits outside the
                                            // inner try, so a failure here lands in the outer
                                            // empty catch, and no thumbnail is stored or
                                            // downloaded.
                                            thumbnailUrl = Global.s3.generatePresignedUrl(sharedPref.getString("s3Bucket", "") + "-thumbnails" + "/" + sharedPref.getString("accountKey", ""), key, expiration);
                                            // The noteOneImage click handler later reads entry 0
                                            // of this list.
                                            Global.comment_images_array.add(new File(thumbnailUrl.toString()));

                                            // Downloads in the background; DownloadImageOne then
                                            // puts the rounded result into noteOneImage.
                                            new DownloadImageOne().execute(thumbnailUrl.toString());
                                        }
                                    } catch (Exception e) {

                                    }
                                }

                                // notes must contain comments. Otherwise getString throws, and the
                                // JSONException catch below skips the rest of question one.
                                noteOneText.setText(quesOneObject.getJSONObject("notes").getString("comments"));
                            } else {
                                noteOneTextLabel.setVisibility(View.GONE);
                                noteOneText.setVisibility(View.GONE);
                                noteOneImage.setVisibility(View.GONE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        questionOneLayout.setVisibility(View.GONE);
                        viewOne.setVisibility(View.GONE);
                    }

                    // Question two follows the same steps as question one, except that it has no
                    // placeholder image and stores its thumbnail in comment_images_array_1.
                    quesTwoObject = questionsArray.getJSONObject(1);

                    if (quesTwoObject.length() != 0) {

                        try {
                            questionTwoLayout.setVisibility(View.VISIBLE);
                            viewTwo.setVisibility(View.VISIBLE);

                            // With no placeholder, the answer image keeps its layout default until
                            // Picasso finishes loading.
                            Picasso.with(ReportDetailsScreen.this).load(Global.nameImage.get(quesTwoObject.getString("responseValue"))).noFade().into(ansTwoImage);

                            questionTwoValue.setText(Global.keyValue.get(quesTwoObject.getString("responseValue")));
                            questionTwoText.setText(quesTwoObject.getString("qText"));

                            if (quesTwoObject.has("notes")) {
                                JSONObject notesObj = quesTwoObject.getJSONObject("notes");

                                if (notesObj.has("original")) {
                                    Date expiration = null;
                                    String key = "";
                                    try {
                                        Calendar c = Calendar.getInstance();
                                        c.add(Calendar.HOUR, 24);
                                        expiration = c.getTime();

                                        if (Global.isNetworkAvailable(ReportDetailsScreen.this)) {

                                            key = quesTwoObject.getJSONObject("notes").getString("original").substring(quesTwoObject.getJSONObject("notes").getString("original").lastIndexOf("/") + 1);

                                            try {
                                                url = Global.s3.generatePresignedUrl(sharedPref.getString("s3Bucket", "") + "/" + sharedPref.getString("accountKey", ""), key, expiration);
                                            } catch (Exception e) {
                                                Log.i("ReportDetailsScreen", "imagekey==" + e.toString());
                                            }
                                            Log.i("ReportDetailsScreen", "imagekey==" + url);


                                            thumbnailUrl = Global.s3.generatePresignedUrl(sharedPref.getString("s3Bucket", "") + "-thumbnails" + "/" + sharedPref.getString("accountKey", ""), key, expiration);
                                            // The noteTwoImage click handler later reads entry 0
                                            // of this second list.
                                            Global.comment_images_array_1.add(new File(thumbnailUrl.toString()));

                                            new DownloadImageTwo().execute(thumbnailUrl.toString());
                                        }
                                    } catch (Exception e) {

                                    }
                                }

                                noteTwoText.setText(quesTwoObject.getJSONObject("notes").getString("comments"));
                            } else {
                                noteTwoTextLabel.setVisibility(View.GONE);
                                noteTwoText.setVisibility(View.GONE);
                                noteTwoImage.setVisibility(View.GONE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        questionTwoLayout.setVisibility(View.GONE);
                        viewTwo.setVisibility(View.GONE);
                    }

                    // A third entry is optional; with two or fewer, the else branch hides both the
                    // third and fourth layouts.
                    if (questionsArray.length() > 2) {
                        quesThreeObject = questionsArray.getJSONObject(2);

                        if (quesThreeObject.length() != 0) {

                            // An entry whose grpId is g4, in any letter case, holds a numeric
                            // answer shown in the seek-bar layout, and the image layout is hidden.
                            // Any other group uses question three's image layout and hides the
                            // seek bar.
                            if (quesThreeObject.getString("grpId").equalsIgnoreCase("g4")) {
                                questionThreeLayout.setVisibility(View.GONE);
                                viewThree.setVisibility(View.GONE);

                                try {
                                    questionFourLayout.setVisibility(View.VISIBLE);
                                    viewFour.setVisibility(View.VISIBLE);

                                    // A value of 20 is shown as 20' or more. Any other value just
                                    // gets a trailing apostrophe, so 12 shows 12'.
                                    if (quesThreeObject.getString("responseValue").equalsIgnoreCase("20")) {
                                        questionFourValue.setText(quesThreeObject.getString("responseValue") + "' or more");
                                    } else {
                                        questionFourValue.setText(quesThreeObject.getString("responseValue") + "'");
                                    }

                                    questionFourtext.setText(quesThreeObject.getString("qText"));

                                    // responseValue must parse as an integer string for the seek
                                    // bar position.
                                    sBar.setProgress(Integer.valueOf(quesThreeObject.getString("responseValue")));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                try {
                                    questionThreeLayout.setVisibility(View.VISIBLE);
                                    viewThree.setVisibility(View.VISIBLE);

                                    questionFourLayout.setVisibility(View.GONE);
                                    viewFour.setVisibility(View.GONE);

                                    Picasso.with(ReportDetailsScreen.this).load(Global.nameImage.get(quesThreeObject.getString("responseValue"))).noFade()
                                            .into(ansThreeImage);

                                    questionThreeValue.setText(Global.keyValue.get(quesThreeObject.getString("responseValue")));
                                    questionThreeText.setText(quesThreeObject.getString("qText"));

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            questionThreeLayout.setVisibility(View.GONE);
                            viewThree.setVisibility(View.GONE);
                        }

                        // A fourth entry, when present, writes the same seek-bar views again and
                        // so replaces what a g4 third entry put there. An empty fourth entry hides
                        // that layout, even if the third entry had just shown it.
                        if (questionsArray.length() > 3) {
                            quesFourObject = questionsArray.getJSONObject(3);

                            if (quesFourObject.length() != 0) {

                                try {
                                    questionFourLayout.setVisibility(View.VISIBLE);
                                    viewFour.setVisibility(View.VISIBLE);

                                    if (quesFourObject.getString("responseValue").equalsIgnoreCase("20")) {
                                        questionFourValue.setText(quesFourObject.getString("responseValue") + "' or more");
                                    } else {
                                        questionFourValue.setText(quesFourObject.getString("responseValue") + "'");
                                    }

                                    questionFourtext.setText(quesFourObject.getString("qText"));

                                    sBar.setProgress(Integer.valueOf(quesFourObject.getString("responseValue")));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                questionFourLayout.setVisibility(View.GONE);
                                viewFour.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        questionThreeLayout.setVisibility(View.GONE);
                        viewThree.setVisibility(View.GONE);

                        questionFourLayout.setVisibility(View.GONE);
                        viewFour.setVisibility(View.GONE);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // The treeSpeciesValue extra must be present; an empty string hides the fifth row.
        // Otherwise the row's label comes from Global.keyValue, and its image URL comes directly
        // from the treeSpeciesImg extra.
        if (!getIntent().getStringExtra("treeSpeciesValue").isEmpty()) {
            questionFiveLayout.setVisibility(View.VISIBLE);
            viewFive.setVisibility(View.VISIBLE);

            questionFivetext.setText("Tree Species");
            Log.i("ReportDetailsScreen", "dddddddddddddddddddd" + Global.nameImage);
            questionFiveValue.setText(Global.keyValue.get(getIntent().getStringExtra("treeSpeciesValue")));
            Picasso.with(ReportDetailsScreen.this).load(getIntent().getStringExtra("treeSpeciesImg")).noFade().into(ansFiveImage);
        } else {
            questionFiveLayout.setVisibility(View.GONE);
            viewFive.setVisibility(View.GONE);
        }

        // Only isEditActive travels in the Intent. The two Global flags are set just before
        // startActivity, so they are already in place when the gallery screen runs.
        reportImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(ReportDetailsScreen.this, ViewAllImagesActivity.class);
                intent.putExtra("isEditActive", true);
                Global.mImageCeateNewJob = true;
                Global.fromMyReports = true;
                startActivity(intent);
            }
        });

        // Opens the first URL stored for question one's note. The list only receives that entry
        // when the note's thumbnail URL was built in onCreate.
        noteOneImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ReportDetailsScreen.this, MultipleImagesActivity.class);
                intent.putExtra("url", Global.comment_images_array.get(0).toString());
                startActivity(intent);
            }
        });

        // Same as the note one handler, but reads the list filled for question two's note.
        noteTwoImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ReportDetailsScreen.this, MultipleImagesActivity.class);
                intent.putExtra("url", Global.comment_images_array_1.get(0).toString());
                startActivity(intent);
            }
        });

        // Report photos arrive as a JSON array string; the string is trimmed before parsing, and
        // any failure in this block is silently dropped.
        if (getIntent().getStringExtra("reportImages") != null) {
            try {
                imagesArray = new JSONArray(getIntent().getStringExtra("reportImages").trim());

                if (imagesArray.length() != 0) {
                    for (int i = 0; i < imagesArray.length(); i++) {

                        Date expiration = null;
                        Calendar c = Calendar.getInstance();
                        c.add(Calendar.HOUR, 24);
                        expiration = c.getTime();

                        // The count label shows the total number of entries, for example 3 Photos.
                        // It is rewritten with the same text on every pass where the device is
                        // online.
                        if (Global.isNetworkAvailable(ReportDetailsScreen.this)) {
                            imageCount.setVisibility(View.VISIBLE);
                            imageCount.setText(imagesArray.length() + " Photos");

                            String key = imagesArray.getJSONObject(i).getString("original").substring(imagesArray.getJSONObject(i).getString("original").lastIndexOf("/") + 1);
                            String thumbnailKey = imagesArray.getJSONObject(i).getString("thumbnail").substring(imagesArray.getJSONObject(i).getString("thumbnail").lastIndexOf("/") + 1);

                            try {
                                url = Global.s3.generatePresignedUrl(sharedPref.getString("s3Bucket", "") + "/" + sharedPref.getString("accountKey", ""), key, expiration);
                            } catch (Exception e) {
                                Log.i("ReportDetailsScreen", "imagekey==" + e.toString());
                            }

                            Log.i("ReportDetailsScreen", "imagekey==" + url);
                            // As with notes, the thumbnail URL reuses the original image's key
                            // under the -thumbnails bucket.
                            thumbnailUrl = Global.s3.generatePresignedUrl(sharedPref.getString("s3Bucket", "") + "-thumbnails" + "/" + sharedPref.getString("accountKey", ""), key, expiration);

                            pBar.setVisibility(View.VISIBLE);

                            // Each Images entry receives the key, the stored original path, the
                            // thumbnail URL and the comments, in that order.
                            Global.create_job_images_array.add(new Images(key, imagesArray.getJSONObject(i).getString("original"),
                                    thumbnailUrl.toString(), imagesArray.getJSONObject(i).getString("comments")));
                            // Entry i is the one just added, because the list was cleared earlier
                            // in onCreate. Each download replaces reportImage's bitmap, so the
                            // view ends up showing whichever download finishes last.
                            new DownloadImage().execute(Global.create_job_images_array.get(i).getImagePresignedUrl());
                        }
                    }
                }
            } catch (Exception e) {
            }
        }

        // Runs after every view is bound, since both methods use the view fields set above.
        setActionBar();
        setTypeface();
    }

    /**
     * Fetches question one's note thumbnail off the main thread and shows it, rounded, in
     * noteOneImage.
     */
    private class DownloadImageOne extends AsyncTask<String, Void, Bitmap> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Bitmap doInBackground(String... arg0) {
            Bitmap bitmap = null;

            try {
                // Any failure, from a malformed URL to a network error, is printed and yields
                // null. decodeStream also returns null for data it cannot decode.
                URL url = new URL(arg0[0]);
                InputStream input = url.openStream();
                bitmap = BitmapFactory.decodeStream(input);
                input.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            // The view is enabled in both branches, so a failed download still leaves it
            // clickable, showing its previous image.
            if (result != null) {
                ImageConverter converter = new ImageConverter();

                // The bitmap and the value 50 go to ImageConverter.getRoundedCornerBitmap, and its
                // result replaces the note image.
                Bitmap cornered_bitmap = converter.getRoundedCornerBitmap(result, 50);
                noteOneImage.setImageBitmap(cornered_bitmap);
                noteOneImage.setEnabled(true);
            } else {
                noteOneImage.setEnabled(true);
            }
        }
    }

    /**
     * Same as DownloadImageOne, but writes into noteTwoImage for question two's note.
     */
    private class DownloadImageTwo extends AsyncTask<String, Void, Bitmap> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Bitmap doInBackground(String... arg0) {
            Bitmap bitmap = null;

            try {
                URL url = new URL(arg0[0]);
                InputStream input = url.openStream();
                bitmap = BitmapFactory.decodeStream(input);
                input.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            if (result != null) {
                ImageConverter converter = new ImageConverter();

                Bitmap cornered_bitmap = converter.getRoundedCornerBitmap(result, 50);
                noteTwoImage.setImageBitmap(cornered_bitmap);
                noteTwoImage.setEnabled(true);
            } else {
                noteTwoImage.setEnabled(true);
            }
        }
    }

    /**
     * Fetches one report photo and shows it in reportImage. Several of these can be started from
     * one onCreate, and each one overwrites the same view.
     */
    private class DownloadImage extends AsyncTask<String, Void, Bitmap> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Bitmap doInBackground(String... arg0) {
            Bitmap bitmap = null;

            try {
                URL url = new URL(arg0[0]);
                InputStream input = url.openStream();
                bitmap = BitmapFactory.decodeStream(input);
                input.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            // Both branches hide the progress bar and re-enable the image, so the screen does not
            // stay in a loading state after a failed download.
            if (result != null) {
                ImageConverter converter = new ImageConverter();

                Bitmap cornered_bitmap = converter.getRoundedCornerBitmap(result, 50);
                reportImage.setImageBitmap(cornered_bitmap);
                pBar.setVisibility(View.GONE);
                reportImage.setEnabled(true);
            } else {
                reportImage.setEnabled(true);
                pBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Applies the book typeface to every label and value. Question titles and the submitter
     * heading also get the bold style on top of it.
     */
    private void setTypeface() {
        eventIdLabel.setTypeface(typeFace);
        addressLabel.setTypeface(typeFace);
        latLongLabel.setTypeface(typeFace);
        latLongValue.setTypeface(typeFace);
        isPrivateLabel.setTypeface(typeFace);
        arrivedLabel.setTypeface(typeFace);
        arrivedLabelValue.setTypeface(typeFace);
        submittedLabel.setTypeface(typeFace);
        submittedLabelValue.setTypeface(typeFace);
        imageCount.setTypeface(typeFace);
        submitterinfoLabel.setTypeface(typeFace, Typeface.BOLD);
        userNameLabel.setTypeface(typeFace);
        userName.setTypeface(typeFace);
        userEmailLabel.setTypeface(typeFace);
        userEmail.setTypeface(typeFace);
        userPhoneLabel.setTypeface(typeFace);
        userPhone.setTypeface(typeFace);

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

        truckNoLabel.setTypeface(typeFace);
        truckNoValue.setTypeface(typeFace);

        contNameLabel.setTypeface(typeFace);
        contNameValue.setTypeface(typeFace);
    }

    /**
     * Replaces the action bar contents with the inflated custom_titlebar layout, leaving only the
     * Report Details title visible. The submit and menu controls are set up but made INVISIBLE, so
     * they still take up their space in the layout.
     */
    public void setActionBar() {

        LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View mCustomView = mInflater.inflate(R.layout.custom_titlebar, null);
        mCustomView.setBackgroundColor(Color.WHITE);

        ActionBar mActionBar = getActionBar();
        TextView title = (TextView) mCustomView.findViewById(R.id.title);
        title.setText("Report Details");
        title.setTextColor(Color.parseColor("#363636"));
        title.setTypeface(typeFace);

        Button submitBtn = mCustomView.findViewById(R.id.nextBtn);
        submitBtn.setTextSize(19.0f);
        submitBtn.setTextColor(Color.parseColor("#26a69a"));
        submitBtn.setVisibility(View.INVISIBLE);
        submitBtn.setTypeface(typeFace);
        submitBtn.setText("Submit");

        ImageView menuBtn = (ImageView) mCustomView.findViewById(R.id.menuBtn);
        menuBtn.setVisibility(View.INVISIBLE);

        // Turning off the home icon, the up arrow and the default title makes the custom view the
        // only content of the action bar.
        mActionBar.setDisplayHomeAsUpEnabled(false);
        mActionBar.setDisplayShowHomeEnabled(false);
        mActionBar.setDisplayShowCustomEnabled(true);
        mActionBar.setDisplayShowTitleEnabled(false);

        // getActionBar must be non-null here, because its result is used without a check.
        mActionBar.setCustomView(mCustomView);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mGoogleMap = googleMap;

        LatLng position = null;
        mGoogleMap.clear();

        BitmapDescriptor image = null;
        // The pin drawable is decoded through Global.decodeSampledBitmapFromResource, passing 20
        // and 20.
        Bitmap b = Global.decodeSampledBitmapFromResource(this.getResources(), R.drawable.pin_red, 20, 20);

        // The marker is only added, and the camera only moved, for a non-zero latitude, the same
        // test used for the coordinate label.
        if (getIntent().getDoubleExtra("latitude", 0.0) != 0) {
            // The longitude is read with a 0.0 default; only the latitude decides whether a marker
            // is shown.
            position = new LatLng(getIntent().getDoubleExtra("latitude", 0.0), getIntent().getDoubleExtra("longitude", 0.0));

            image = BitmapDescriptorFactory.fromBitmap(b);
            MarkerOptions options = new MarkerOptions()
                    .position(position)
                    .icon(image);
            mGoogleMap.addMarker(options);

            // moveCamera changes the view immediately, with no animation, so the map opens already
            // centred on the pin.
            mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(position, 18));
        }
    }
}
