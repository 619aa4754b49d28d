/*
 * Shows the images of the job being created in an expanding grid, built from
 * Global.create_job_images_array. A tap opens an image in PinchZoomActivity, a long press removes
 * it, and the add button starts AndroidCameraApi. The grid list is rebuilt from the global array
 * in onCreate, and again in onResume when FingerPaint.added is set. The grid list and the global
 * array must stay index-aligned, because grid positions index the array. The Done button requires
 * at least one image and then goes to QuestionsActivity or finishes, depending on
 * Global.fromNewReport and Global.fromReportSubmission.
 */
package zenbezo.com.vegmanagement;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import zenbezo.com.vegmanagement.CustomCamera.AndroidCameraApi;
import zenbezo.com.vegmanagement.CustomCamera.FingerPaint;
import zenbezo.com.vegmanagement.Global.Global;
import zenbezo.com.vegmanagement.Pojo.GridItem;
import zenbezo.com.vegmanagement.adapters.ExpandableHeightGridView;
import zenbezo.com.vegmanagement.adapters.GridViewAdapterImages;

import java.util.ArrayList;

public class ViewAllImagesActivity extends Activity implements View.OnClickListener{
	private GridViewAdapterImages mGridAdapter;
	private ArrayList<GridItem> mGridData_jobs;
	private ExpandableHeightGridView mGridView_jobs,mGridView_inspections,mGridView_deficiency;
	boolean inEditMode;
	Typeface typeFace;
	TextView inspectionsTitle,defeciencyTitle,typeTitle;
	/**
	 * insSize holds the image count taken before the latest long-press removal, reset to 0 once
	 * the array is empty; the add button reads it.
	 */
	int defSize =0,insSize=0,size=0;;
	private ArrayList<GridItem> mGridData_defeciency, mGridData_inspections;
	/**
	 * Static; true from an add-button tap until the next onResume.
	 */
	public static boolean adding;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout);
		typeFace = Typeface.createFromAsset(getAssets(),"AvenirLTStd-Book.otf");
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//Fixed Portrait orientation
		// Cleared so the onResume that follows onCreate does not rebuild the grid that was just
		// built.
		FingerPaint.added=false;
		setActionBar();
		inEditMode =getIntent().getBooleanExtra("isEditActive", false);
		
		ImageView addButton = (ImageView)findViewById(R.id.add);
		mGridView_jobs = (ExpandableHeightGridView) findViewById(R.id.grid);

		mGridData_jobs = new ArrayList<GridItem>();
		AndroidCameraApi.fromGallery=false;
		mGridView_jobs.setExpanded(true);
		
		// URL choice: from my reports every image uses its presigned URL; otherwise type "new"
		// uses the local imageUrl and any other type uses the presigned URL.
		if(Global.mImageCeateNewJob){
			//If add new job Flow is selected
			for(int i=0; i<Global.create_job_images_array.size();i++){
				if(Global.fromMyReports){
					GridItem item = new GridItem();
					item.setImage(Global.create_job_images_array.get(i).getImagePresignedUrl());
					mGridData_jobs.add(item);
				}
				else{
					GridItem item = new GridItem();
					if(Global.create_job_images_array.get(i).getType().equalsIgnoreCase("new")){
						item.setImage(Global.create_job_images_array.get(i).getImageUrl());
					}
					else{
						item.setImage(Global.create_job_images_array.get(i).getImagePresignedUrl());
					}
					mGridData_jobs.add(item);
				}
			}
		}

		mGridAdapter = new GridViewAdapterImages(ViewAllImagesActivity.this, R.layout.grid_single_camera,mGridData_jobs);
		mGridView_jobs.setAdapter(mGridAdapter);
		
		addButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				adding = true;
				FingerPaint.added=false;
				Intent camera = new Intent(ViewAllImagesActivity.this,AndroidCameraApi.class);
				camera.putExtra("quality", "");
				camera.putExtra("targeted", "");
				// The extra is added when the array has images, or when it is empty and insSize is
				// 0.
				if(Global.mImageCeateNewJob){
					if(Global.create_job_images_array.size()!=0){
						camera.putExtra("mImageCeateNewJob", "mImageCeateNewJob");
					}
					else{
						if(insSize==0){
							camera.putExtra("mImageCeateNewJob", "mImageCeateNewJob");
						}
					}
				}
				startActivity(camera);
				// This screen is closed once the camera starts, so it is not kept on the back
				// stack underneath it.
				finish();
			}
		});
		

		// The add button is shown only in the new-job flow when not coming from my reports.
		if(!Global.mImageCeateNewJob){
			addButton.setVisibility(View.GONE);
		}
		
		else if(Global.mImageCeateNewJob){
				
			if(Global.fromMyReports)
				addButton.setVisibility(View.GONE);
			else
				addButton.setVisibility(View.VISIBLE);
			
			mGridView_jobs.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
				@Override
				public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
					
						// The same position is removed from both the grid list and the global
						// array to keep them aligned; the bitmap is cleared once no images remain.
						mGridData_jobs.remove(position);
						insSize=Global.create_job_images_array.size();
						Global.create_job_images_array.remove(position);
						if(Global.create_job_images_array.size()==0){
							Global.bitmapCreateJobs=null;
							insSize=0;
						}
					mGridAdapter.notifyDataSetChanged();	
					return true;
				}
			});
		}
		
		mGridView_jobs.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

				if (Global.mImageCeateNewJob) {
					FingerPaint.added = false;
					Intent it = new Intent(ViewAllImagesActivity.this, PinchZoomActivity.class);
					// Passes the presigned URL and comments of the array entry at the tapped
					// position.
					it.putExtra("url", Global.create_job_images_array.get(position).getImagePresignedUrl());
					it.putExtra("imageComments", Global.create_job_images_array.get(position).getComments());
					startActivity(it);
				}
			

			}
		});

	
	}
	
	
	@Override
	public void onClick(View arg0) {
		
	}
	
	@Override
	public void onResume() {
	  super.onResume();
	  // Adding a drawn image sets FingerPaint.added elsewhere; only then is the grid rebuilt from
	  // the global array, using the same URL rules as onCreate.
	  adding=false;
	  if(FingerPaint.added){
		  mGridData_jobs.clear();
		  if(Global.mImageCeateNewJob){
			  for(int i=0; i<Global.create_job_images_array.size();i++){
					if(Global.fromMyReports){
						GridItem item = new GridItem();
						item.setImage(Global.create_job_images_array.get(i).getImagePresignedUrl());
						// Inserting at size() appends, keeping grid order equal to array order.
						mGridData_jobs.add(mGridData_jobs.size(), item);
						mGridAdapter.notifyDataSetChanged();
					}
					else{
						GridItem item = new GridItem();
						if(Global.create_job_images_array.get(i).getType().equalsIgnoreCase("new")){
							item.setImage(Global.create_job_images_array.get(i).getImageUrl());
						}
						else{
							item.setImage(Global.create_job_images_array.get(i).getImagePresignedUrl());
						}
						mGridData_jobs.add(mGridData_jobs.size(), item);
						mGridAdapter.notifyDataSetChanged();
					}
				}
		  } 
	  }
	  // Cleared so a later resume rebuilds only if another image is added in between.
	  FingerPaint.added=false;
	 }
	
	
	public void setActionBar(){
		LayoutInflater mInflater = LayoutInflater.from(this);
		View mCustomView = mInflater.inflate(R.layout.custom_titlebar_home, null);
		ActionBar mActionBar = getActionBar();
		TextView title = (TextView)mCustomView.findViewById(R.id.title);
		title.setText("Images");
		title.setTextSize(20);
		title.setTextColor(Color.parseColor("#363636"));
		title.setTypeface(typeFace);
		
		Button nextBtn = (Button) mCustomView.findViewById(R.id.nextBtn);
		nextBtn.setTextSize(19);
		nextBtn.setTextColor(Color.parseColor("#26a69a"));
		nextBtn.setTypeface(typeFace);
		nextBtn.setText("Done");
		// Done is hidden unless the user came from a new report.
		if(!Global.fromNewReport)
		nextBtn.setVisibility(View.INVISIBLE);
		
		nextBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// With images present, a new-report flow that did not come from report submission
				// goes on to QuestionsActivity; every other case closes this screen.
				if (Global.create_job_images_array.size() != 0) {
					if(Global.fromNewReport){
						if(!Global.fromReportSubmission){
							final Intent intent = new Intent();
							intent.setClass(ViewAllImagesActivity.this, QuestionsActivity.class);
							startActivity(intent);
						}
						else{
							finish();
						}
					}
					else{
						finish();
					}
				}
				else {
					Toast.makeText(ViewAllImagesActivity.this, "Atleast one image should be present.", Toast.LENGTH_LONG).show();
				}
				
			}
		});
		
		mActionBar.setDisplayHomeAsUpEnabled(false);
		mActionBar.setDisplayShowHomeEnabled(false);
		mActionBar.setDisplayShowCustomEnabled(true);
		mActionBar.setDisplayShowTitleEnabled(false);
		mActionBar.setCustomView(mCustomView);
	}
	
}
