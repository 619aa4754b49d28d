/*
 * Edits the notes for one of two questions, selected by the "quesNum" extra. It shows the comment
 * and photo already kept for that question, lets a tap on the photo take a new one through
 * AndroidCameraApi.capture, and shows the result when the camera returns. Save writes the notes
 * JSON into the question's object in QuestionsActivity, then stores the comment, photo path and
 * name in the statics and the Global list so that they come back on the next open.
 */
package zenbezo.com.vegmanagement;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;

import zenbezo.com.vegmanagement.CustomCamera.AndroidCameraApi;
import zenbezo.com.vegmanagement.Global.Global;

/**
 * Notes on question one or two ("quesNum" quesOne or quesTwo): a comment and an optional photo.
 * Save puts notes {comments, original} into the question's answer; original is the photo's S3
 * link, made as the report photos' links are.
 */
public class DialogActivity extends Activity {
    public static String commentQ1 = "", commentQ2 = "";
    public static String imgOneUrl = "", imgTwoUrl = "", imgOneName = "", imgTwoName = "";
    private static final int REQUEST_PHOTO = 1;
    private boolean questionOne;
    private File pending, photo;
    private EditText comment;
    private ImageView notePhoto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialog);
        // Anything but "quesOne", including a missing extra, is treated as question two.
        questionOne = "quesOne".equals(getIntent().getStringExtra("quesNum"));
        comment = findViewById(R.id.noteComment);
        comment.setText(questionOne ? commentQ1 : commentQ2);
        notePhoto = findViewById(R.id.notePhoto);
        // the question's photo taken earlier in this report stays unless a new one is taken
        ArrayList<File> taken = questionOne ? Global.comment_images_array : Global.comment_images_array_1;
        if (!taken.isEmpty()) {
            showPhoto(taken.get(0));
        }
        notePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // capture returns at once with the target file; the photo itself is checked and
                // shown only in onActivityResult.
                pending = AndroidCameraApi.capture(DialogActivity.this, REQUEST_PHOTO);
            }
        });
        findViewById(R.id.saveBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or empty capture keeps the photo shown before it.
        if (requestCode == REQUEST_PHOTO && resultCode == RESULT_OK && pending != null && pending.length() > 0) {
            showPhoto(pending);
        }
    }

    private void showPhoto(File file) {
        photo = file;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decodes at a quarter of each side for the small preview, for example 4000x3000 to
        // 1000x750.
        options.inSampleSize = 4;
        notePhoto.setImageBitmap(BitmapFactory.decodeFile(photo.getAbsolutePath(), options));
    }

    private void save() {
        SharedPreferences sharedPref = getSharedPreferences(getString(R.string.preference_file_key), Context.MODE_PRIVATE);
        String text = comment.getText().toString();
        JSONObject notes = new JSONObject();
        try {
            notes.put("comments", text);
            if (photo != null) {
                // The link is AWS_URL, the "s3Bucket" preference, S3_URL, the "accountKey"
                // preference, "/" and the file name.
                notes.put("original", Global.AWS_URL + sharedPref.getString("s3Bucket", "") + Global.S3_URL
                        + sharedPref.getString("accountKey", "") + "/" + photo.getName());
            }
            (questionOne ? QuestionsActivity.quesOneObject : QuestionsActivity.quesTwoObject).put("notes", notes);
        } catch (JSONException e) {
            // On a JSON failure nothing further is saved and the screen stays open.
            return;
        }
        if (questionOne) {
            commentQ1 = text;
        } else {
            commentQ2 = text;
        }
        if (photo != null) {
            if (questionOne) {
                imgOneUrl = photo.getAbsolutePath();
                imgOneName = photo.getName();
                // Cleared first so that each question keeps at most one photo.
                Global.comment_images_array.clear();
                Global.comment_images_array.add(photo);
            } else {
                imgTwoUrl = photo.getAbsolutePath();
                imgTwoName = photo.getName();
                Global.comment_images_array_1.clear();
                Global.comment_images_array_1.add(photo);
            }
        }
        finish();
    }
}
