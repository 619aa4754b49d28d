/*
 * Shows the screen after a report is sent, with a failure message and alert icons when no network
 * is available, and starts EventNumberScreen in a fresh task when OK is tapped.
 */
package zenbezo.com.vegmanagement;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import zenbezo.com.vegmanagement.Global.Global;

public class ReportSubmitted extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_submitted);
        final Typeface typeFace;

        typeFace = Typeface.createFromAsset(getAssets(), "AvenirLTStd-Book.otf");
        final TextView textView1 = (TextView) findViewById(R.id.incidentSubmitted);
        final TextView textView2 = (TextView) findViewById(R.id.indicatedAsOne);
        final TextView textView3 = (TextView) findViewById(R.id.indicatedAsTwo);
        textView2.setTypeface(typeFace);
        textView3.setTypeface(typeFace);

        final ImageView imageView1 = (ImageView) findViewById(R.id.reportStatus);
        final ImageView imageView2 = (ImageView) findViewById(R.id.syncTick);

        // Without a connection the report could not be sent, so show the failure state
        if (!Global.isNetworkAvailable(ReportSubmitted.this)){
            // Connectivity is checked only once, when the screen is created. If offline, the
            // heading gets report_failed and both status icons get the alert image; otherwise the
            // layout's own text and images remain.
            textView1.setText(getResources().getString(R.string.report_failed));
            imageView1.setBackgroundResource(R.mipmap.report_status_alert);
            imageView2.setBackgroundResource(R.mipmap.report_status_alert);
        }


        Button button = (Button) findViewById(R.id.okBtn);
        button.setTypeface(typeFace);

        textView1.setTypeface(typeFace);

        LayoutInflater inflator = (LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflator.inflate(R.layout.custom_titlebar, null);
        v.setBackgroundColor(Color.WHITE);
        ActionBar actionBar = getActionBar();
        TextView title = (TextView) v.findViewById(R.id.title);
        title.setText("Submitted");
        title.setTextColor(Color.parseColor("#363636"));
        title.setTypeface(typeFace);
        Button button1 = (Button) v.findViewById(R.id.nextBtn);
        // The shared title bar layout has a Next button, which this screen hides while keeping its
        // space.
        button1.setVisibility(View.INVISIBLE);
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setCustomView(v);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // NEW_TASK together with CLEAR_TASK empties the current task before
                // EventNumberScreen starts, so Back cannot return to the report screens; finish()
                // also closes this one.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.setClass(ReportSubmitted.this, EventNumberScreen.class);
                startActivity(intent);
                finish();
            }
        });

    }
}
