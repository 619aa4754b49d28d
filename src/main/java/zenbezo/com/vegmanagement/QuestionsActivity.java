/*
 * Shows a questionnaire and gathers the answers as JSON. Question texts and answer options come
 * from shared preferences. Questions one to three are image grids and question four is a seek bar.
 * Each grid tap writes the picked option into that question's public static object; options valued
 * Notes in grids one and two open DialogActivity instead. The Next button in the custom action bar
 * merges the answered objects under keys g1 to g4 into quesMainObject, then opens
 * SelectTreeSpeciesActivity.
 */
package zenbezo.com.vegmanagement;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.firebase.firestore.FirebaseFirestore;

import zenbezo.com.vegmanagement.Global.Global;
import zenbezo.com.vegmanagement.Pojo.GridItemQuestions;
import zenbezo.com.vegmanagement.adapters.GridViewAdapterQuestions;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuestionsActivity extends Activity {

    /**
     * Loaded once from assets in onCreate and applied to every heading, the seek bar label and the
     * action bar views.
     */
    Typeface typeFace;
    private GridView mGridView,mGridViewTwo, mGridViewThree;
    private GridViewAdapterQuestions mGridAdapter, mGridAdapterTwo,mGridAdapterThree;

    //Data to populate GridView
    View mView;
    /**
     * Backing lists of the three grid adapters, filled by readQ1, readQ2 and readQ3 with one item
     * per option row.
     */
    private ArrayList<GridItemQuestions> mGridData, mGridDataTwo, mGridDataThree;

    TextView questionOne, questionTwo, questionThree,questionFour, seekBarValue, questionThreeOptional, questionFourOptional;
    List<JSONObject> questionsOneJsonList, questionsTwoJsonList, questionsThreeJsonList;
    ImageView photo;
    SeekBar sBar;

    // Data to populate quesAns into JSON Object
    public static JSONObject quesOneObject = new JSONObject(), quesTwoObject = new JSONObject(), quesThreeObject = new JSONObject(), quesFourObject = new JSONObject();
    public static JSONArray questionsArray = new JSONArray(); // Array of all questions
    /**
     * Current seek bar reading kept as text; "0" is the starting value and makes the Next handler
     * treat question four as unanswered.
     */
    String value = "0";
    /**
     * Rebuilt on every Next tap from the per-question objects; the intent that follows carries no
     * extras, so the collected answers are left in this public static field.
     */
    public static JSONObject quesMainObject= new JSONObject();
    SharedPreferences sharedPref;
    SharedPreferences.Editor editor;

    /**
     * Parsed from preferences; each element either has an empty subGrpId and supplies the heading
     * text, or describes one selectable option.
     */
    JSONArray questionsOneArray, questionsTwoArray, questionsThreeArray;

    String selectedQuestion, selectedQuestionValue;
    BottomSheetDialog dialog;
    FirebaseFirestore db;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activityquestions);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        typeFace = Typeface.createFromAsset(getAssets(), "AvenirLTStd-Book.otf");
        // The question arrays and the question four heading are all read from this preferences
        // file.
        sharedPref = getSharedPreferences(getString(R.string.preference_file_key), Context.MODE_PRIVATE);
        editor = sharedPref.edit();

        // Must come after typeFace is loaded, because it applies that typeface to the title and
        // the Next button.
        setActionBar();

        seekBarValue = (TextView) findViewById(R.id.seekBarValue);
        sBar = (SeekBar) findViewById(R.id.simpleSeekBar);

        // Grid View Question One
        questionOne = (TextView) findViewById(R.id.questionOne);
        questionOne.setTypeface(typeFace, Typeface.BOLD);

        mGridView = (GridView) findViewById(R.id.grid);
        mGridData = new ArrayList<GridItemQuestions>();
        mGridAdapter = new GridViewAdapterQuestions(this, R.layout.grid_single, mGridData);
        mGridView.setAdapter(mGridAdapter);

        // The adapter and questionOne must both exist before this call: readQ1 adds to mGridData,
        // hands the list to the adapter, and may overwrite the heading text.
        readQ1(this);

        // Grid View Question Two
        questionTwo = (TextView) findViewById(R.id.questionTwo);
        questionTwo.setTypeface(typeFace, Typeface.BOLD);

        mGridViewTwo = (GridView) findViewById(R.id.grid1);
        mGridDataTwo = new ArrayList<GridItemQuestions>();
        mGridAdapterTwo = new GridViewAdapterQuestions(this, R.layout.grid_single, mGridDataTwo);
        mGridViewTwo.setAdapter(mGridAdapterTwo);
        readQ2(this);

        // Grid View Question Three
        questionThree = (TextView) findViewById(R.id.questionThree);
        questionThree.setTypeface(typeFace, Typeface.BOLD);
        questionThreeOptional = (TextView) findViewById(R.id.questionThreeOptional);
        questionThreeOptional.setTypeface(typeFace, Typeface.ITALIC);

        mGridViewThree = (GridView) findViewById(R.id.grid2);
        mGridDataThree = new ArrayList<GridItemQuestions>();
        mGridAdapterThree = new GridViewAdapterQuestions(this, R.layout.grid_single, mGridDataThree);
        mGridViewThree.setAdapter(mGridAdapterThree);
        // Grid three's adapter and heading are set up first for the same reason as grid one.
        readQ3(this);

        // Question Four (seek bar)
        questionFour = (TextView) findViewById(R.id.questionFour);
        questionFour.setTypeface(typeFace, Typeface.BOLD);
        questionFourOptional = (TextView) findViewById(R.id.questionFourOptional);
        questionFourOptional.setTypeface(typeFace, Typeface.ITALIC);

        seekBarValue.setTypeface(typeFace);
        // questionFour must already be found, since readQ4 writes its heading.
        readQ4(this);

        // Label, progress and value all start at zero, so display and stored answer agree before
        // the user touches the bar.
        seekBarValue.setText("0'");
        sBar.setProgress(0);
        sBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Same as i == 20: a reading of 20 shows "20' or more", while 7 shows "7'".
                if (String.valueOf(i).equalsIgnoreCase("20")) {
                    seekBarValue.setText(String.valueOf(i) + "' or more");
                } else {
                    seekBarValue.setText(String.valueOf(i) + "'");
                }
                // Stored as a string because the Next handler compares it with "0".
                value = String.valueOf(i);
                seekBar.setProgress(i);
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // Set Item click listener
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                                             @Override
                                             public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                                                 GridItemQuestions item = (GridItemQuestions) parent.getItemAtPosition(position);
                                                 // Only items in group g1 are handled; a tap on an
                                                 // item of any other group in this grid does nothing.
                                                 if(item.getGrpId().equalsIgnoreCase("g1")){
                                                     // A non-Notes option becomes the answer; its
                                                     // position goes to Global.mSelectedQuesOneGrid and
                                                     // the adapter refresh redraws the cells.
                                                     if(!item.getResponseValue().equalsIgnoreCase("Notes")) {
                                                         Global.mSelectedQuesOneGrid = position;
                                                         mGridAdapter.notifyDataSetChanged();
                                                         // An exception while writing is swallowed, leaving
                                                         // the object with whichever keys were already put.
                                                         try {
                                                             // Each tap overwrites the same six keys, so only the
                                                             // last pick is kept. qText is the heading currently
                                                             // shown, which readQ1 may have replaced from
                                                             // preferences. responseImgUrl is looked up in
                                                             // Global.nameImage by the response value.
                                                             quesOneObject.put("grpId", item.getGrpId());
                                                             quesOneObject.put("subGrpId", item.getSubGrpId());
                                                             quesOneObject.put("qText", questionOne.getText().toString());
                                                             quesOneObject.put("responseValue", item.getResponseValue());
                                                             quesOneObject.put("responseDisplayName", item.getqText());
                                                             quesOneObject.put("responseImgUrl", Global.nameImage.get(item.getResponseValue()));
                                                         } catch (Exception e) {

                                                         }
                                                     }else{
                                                         // Free-text notes are entered in a separate dialog
                                                         Intent intent = new Intent(QuestionsActivity.this, DialogActivity.class);
                                                         // Tells DialogActivity which question the notes
                                                         // belong to; nothing is written to quesOneObject on
                                                         // this path.
                                                         intent.putExtra("quesNum", "quesOne");
                                                         startActivity(intent);
                                                     }
                                                 }
                                             }
                                         }
        );

        mGridViewTwo.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                                                @Override
                                                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                                                    GridItemQuestions item = (GridItemQuestions) parent.getItemAtPosition(position);
                                                    // Unlike grid one there is no group check here, so
                                                    // any non-Notes item is recorded.
                                                    if(!item.getResponseValue().equalsIgnoreCase("Notes")) {
                                                        Global.mSelectedQuesTwoGrid = position;
                                                        try {
                                                            quesTwoObject.put("grpId", item.getGrpId());
                                                            quesTwoObject.put("subGrpId", item.getSubGrpId());
                                                            quesTwoObject.put("qText", questionTwo.getText().toString());
                                                            quesTwoObject.put("responseValue", item.getResponseValue());
                                                            quesTwoObject.put("responseDisplayName", item.getqText());
                                                            quesTwoObject.put("responseImgUrl", Global.nameImage.get(item.getResponseValue()));
                                                        } catch (Exception e) {

                                                        }
                                                        // Refresh comes after the write, so the redrawn grid
                                                        // reflects the position just stored in
                                                        // Global.mSelectedQuesTwoGrid.
                                                        mGridAdapterTwo.notifyDataSetChanged();
                                                    }else{
                                                        Intent intent = new Intent(QuestionsActivity.this, DialogActivity.class);
                                                        intent.putExtra("quesNum", "quesTwo");
                                                        startActivity(intent);
                                                    }
                                                }
                                            }
        );

        mGridViewThree.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                                                  @Override
                                                  public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                                                      GridItemQuestions item = (GridItemQuestions) parent.getItemAtPosition(position);

                                                      // Grid three has no Notes branch; every tap records
                                                      // the tapped item as the answer.
                                                      Global.mSelectedQuesThreeGrid = position;
                                                      try {
                                                          quesThreeObject.put("grpId", item.getGrpId());
                                                          quesThreeObject.put("subGrpId", item.getSubGrpId());
                                                          quesThreeObject.put("qText", questionThree.getText().toString());
                                                          quesThreeObject.put("responseValue", item.getResponseValue());
                                                          quesThreeObject.put("responseDisplayName", item.getqText());
                                                          quesThreeObject.put("responseImgUrl", Global.nameImage.get(item.getResponseValue()));
                                                      } catch (Exception e) {

                                                      }
                                                      mGridAdapterThree.notifyDataSetChanged();
                                                  }
                                              }
        );

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Builds grid one from the JSON string stored under questionsOneArray. A missing key gives an
     * empty string, which new JSONArray rejects with a JSONException. That exception is printed,
     * the grid stays empty and the heading keeps its layout text.
     */
    public void readQ1(Context c) {
        try {
            questionsOneArray = new JSONArray(sharedPref.getString("questionsOneArray", ""));
            // A missing field or a non-object element throws inside the loop; this catch stops
            // reading there, but the items added so far still reach the adapter below.
            try {
                for (int i = 0; i < questionsOneArray.length(); i++) {
                    // A row with an empty subGrpId is the question itself, so its qText becomes
                    // the heading rather than a cell. For example
                    // [{subGrpId:"",qText:"Q"},{subGrpId:"a",...}] gives heading "Q" and one cell.
                    if (!questionsOneArray.getJSONObject(i).getString("subGrpId").isEmpty()) {
                        GridItemQuestions item = new GridItemQuestions();
                        item.setGrpId(questionsOneArray.getJSONObject(i).getString("grpId"));
                        item.setSubGrpId(questionsOneArray.getJSONObject(i).getString("subGrpId"));
                        item.setqText(questionsOneArray.getJSONObject(i).getString("qText"));
                        item.setResponseType(questionsOneArray.getJSONObject(i).getString("responseType"));
                        item.setResponseValue(questionsOneArray.getJSONObject(i).getString("responseValue"));

                        // qImageSelected is read only when an unselected image is given; otherwise
                        // both image fields of the item stay unset.
                        if (!questionsOneArray.getJSONObject(i).getString("qImageUnselected").isEmpty()) {
                            item.setImageDeselected(questionsOneArray.getJSONObject(i).getString("qImageUnselected"));
                            item.setImageSelected(questionsOneArray.getJSONObject(i).getString("qImageSelected"));
                        }
                        mGridData.add(item);
                    } else {
                        questionOne.setText(questionsOneArray.getJSONObject(i).getString("qText"));
                    }
                }
            } catch (Exception e) {

            }
            // Runs after the inner catch, so a partly read array still shows the items collected
            // before the failure.
            mGridAdapter.setGridData(mGridData);
            mGridAdapter.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Same parsing as readQ1, reading key questionsTwoArray into grid two and heading questionTwo.
     */
    public void readQ2(Context c) {
        try {
            questionsTwoArray = new JSONArray(sharedPref.getString("questionsTwoArray", ""));
            try {
                for (int i = 0; i < questionsTwoArray.length(); i++) {
                    if (!questionsTwoArray.getJSONObject(i).getString("subGrpId").isEmpty()) {
                        GridItemQuestions item = new GridItemQuestions();
                        item.setGrpId(questionsTwoArray.getJSONObject(i).getString("grpId"));
                        item.setSubGrpId(questionsTwoArray.getJSONObject(i).getString("subGrpId"));
                        item.setqText(questionsTwoArray.getJSONObject(i).getString("qText"));
                        item.setResponseType(questionsTwoArray.getJSONObject(i).getString("responseType"));
                        item.setResponseValue(questionsTwoArray.getJSONObject(i).getString("responseValue"));

                        if (!questionsTwoArray.getJSONObject(i).getString("qImageUnselected").isEmpty()) {
                            item.setImageDeselected(questionsTwoArray.getJSONObject(i).getString("qImageUnselected"));
                            item.setImageSelected(questionsTwoArray.getJSONObject(i).getString("qImageSelected"));
                        }

                        mGridDataTwo.add(item);
                    } else {
                        questionTwo.setText(questionsTwoArray.getJSONObject(i).getString("qText"));
                    }
                }
            } catch (Exception e) {

            }
            mGridAdapterTwo.setGridData(mGridDataTwo);
            mGridAdapterTwo.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same parsing as readQ1, reading key questionsThreeArray into grid three and heading
     * questionThree.
     */
    public void readQ3(Context c) {
        try {
            questionsThreeArray = new JSONArray(sharedPref.getString("questionsThreeArray", ""));
            try {
                for (int i = 0; i < questionsThreeArray.length(); i++) {
                    if (!questionsThreeArray.getJSONObject(i).getString("subGrpId").isEmpty()) {
                        GridItemQuestions item = new GridItemQuestions();
                        item.setGrpId(questionsThreeArray.getJSONObject(i).getString("grpId"));
                        item.setSubGrpId(questionsThreeArray.getJSONObject(i).getString("subGrpId"));
                        item.setqText(questionsThreeArray.getJSONObject(i).getString("qText"));
                        item.setResponseType(questionsThreeArray.getJSONObject(i).getString("responseType"));
                        item.setResponseValue(questionsThreeArray.getJSONObject(i).getString("responseValue"));

                        if (!questionsThreeArray.getJSONObject(i).getString("qImageUnselected").isEmpty()) {
                            item.setImageDeselected(questionsThreeArray.getJSONObject(i).getString("qImageUnselected"));
                            item.setImageSelected(questionsThreeArray.getJSONObject(i).getString("qImageSelected"));
                        }

                        mGridDataThree.add(item);
                    } else {
                        questionThree.setText(questionsThreeArray.getJSONObject(i).getString("qText"));
                    }
                }
            } catch (Exception e) {

            }
            mGridAdapterThree.setGridData(mGridDataThree);
            mGridAdapterThree.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The question four heading is a plain string under questionFour; a missing key sets the
     * heading to empty.
     */
    public void readQ4(Context c) {
        questionFour.setText(sharedPref.getString("questionFour",""));
    }
    /**
     * Replaces the standard action bar with the custom_titlebar layout: a fixed title, a visible
     * Next button and a hidden menu icon.
     */
    public void setActionBar() {
        LayoutInflater inflator = (LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflator.inflate(R.layout.custom_titlebar, null);
        v.setBackgroundColor(Color.WHITE);
        ActionBar actionBar = getActionBar();
        TextView title = (TextView) v.findViewById(R.id.title);
        title.setText("TreeAction");
        title.setTextColor(Color.parseColor("#363636"));
        title.setTypeface(typeFace);
        Button button = (Button) v.findViewById(R.id.nextBtn);
        button.setTextSize(19);
        button.setTextColor(Color.parseColor("#26a69a"));
        button.setVisibility(View.VISIBLE);
        button.setTypeface(typeFace);
        ImageView imageView = (ImageView) v.findViewById(R.id.menuBtn);
        // INVISIBLE rather than GONE, so the icon still takes its space in the title bar layout.
        imageView.setVisibility(View.INVISIBLE);


        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    // Question four is recorded only when the bar is off 0, with fixed group g4
                    // and an empty subGrpId. The object is not cleared here, so moving back to 0
                    // before a later tap keeps the earlier answer.
                    if (!value.equalsIgnoreCase("0")) {
                        quesFourObject.put("grpId", "g4");
                        quesFourObject.put("subGrpId", "");
                        quesFourObject.put("qText", questionFour.getText().toString());
                        quesFourObject.put("responseValue", value);
                        quesFourObject.put("responseDisplayName", value);

                    }
                } catch (Exception e) {

                }
                Intent intent = new Intent();
                // A fresh object on each tap means groups dropped since a previous tap do not
                // linger in it.
                quesMainObject = new JSONObject();

                // Questions one and two are mandatory
                if (quesOneObject.has("responseValue") && quesTwoObject.has("responseValue")) {
                    try {
                        // Empty objects are skipped, so g3 and g4 appear only when answered. For
                        // example, answers to one and two plus a reading of 5 give keys g1, g2 and
                        // g4.
                        if (quesOneObject.length() != 0) {
                            quesMainObject.put("g1", quesOneObject);
                        }
                        if (quesTwoObject.length() != 0) {
                            quesMainObject.put("g2", quesTwoObject);
                        }
                        if (quesThreeObject.length() != 0) {
                            quesMainObject.put("g3", quesThreeObject);
                        }
                        if (quesFourObject.length() != 0) {
                            quesMainObject.put("g4", quesFourObject);
                        }

                        // The intent carries no extras; the next screen starts with the answers
                        // left in the static quesMainObject.
                        intent.setClass(QuestionsActivity.this, SelectTreeSpeciesActivity.class);
                        startActivity(intent);

                    } catch (Exception e) {

                    }
                } else {
                    // The screen stays put when either mandatory question lacks an answer.
                    Toast.makeText(QuestionsActivity.this, "Please answer mandatory questions", Toast.LENGTH_LONG).show();
                }


            }
        });
        // Home, up and title are turned off so that only the custom view shows in the bar.
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setCustomView(v);


    }
}
