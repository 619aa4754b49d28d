/*
 * Shows a grid of tree species read from the "treeSpeciesArray" JSON in shared preferences, plus
 * an other-species button that opens a full-screen, searchable list built from
 * "treeSpeciesArrayOthers". The current choice lives in the static fields selectedTreeSpecies and
 * selectedTreeSpeciesDisplayName and in Global.mSelectedTreeSpeciesGrid. Grid taps and the
 * other-species dialog both overwrite these, so the last choice wins. The action-bar Next button
 * moves on to ReportSubmissionScreen.
 */
package zenbezo.com.vegmanagement;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import zenbezo.com.vegmanagement.Global.Global;
import zenbezo.com.vegmanagement.Pojo.GridItem;
import zenbezo.com.vegmanagement.Pojo.SelectTreeValues;
import zenbezo.com.vegmanagement.adapters.GridViewAdapter;
import zenbezo.com.vegmanagement.adapters.SelectedValesAdapter_Tree;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class SelectTreeSpeciesActivity extends Activity{
	SharedPreferences sharedPref;
	SharedPreferences.Editor editor;
	private GridView mGridView_species;
	private ArrayList<GridItem> mGridData_species;
	private GridViewAdapter mGridAdapterSpecies;
	Typeface typeFace;
	JSONArray treeSpeciesArray;
	JSONArray treeSpeciesArrayOthers;
	ImageView  otheImage;
	TextView seletedValue,otherValue;
	/**
	 * Static, so the chosen species outlives this activity and is seen again when the screen is
	 * reopened; the dialog uses it to pre-mark the matching row.
	 */
	public static String selectedTreeSpecies="";
	public static String selectedTreeSpeciesDisplayName="";
	ArrayList<SelectTreeValues> values;
	/**
	 * Static list, rebuilt in onCreate from preferences and handed directly to the dialog's
	 * adapter.
	 */
	public static ArrayList<SelectTreeValues> selectedTreeValuesList = new ArrayList<SelectTreeValues>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_select_tree_species);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//Fixed Portrait orientation

		// Loaded before setActionBar runs, because setActionBar applies typeFace to the title and
		// Next button.
		typeFace = Typeface.createFromAsset( getAssets(),"AvenirLTStd-Book.otf");
		// Passed as false both as each grid item's inspection flag and for the other-species entry
		// that matches the current selection.
		Boolean insValue=false;
		sharedPref = getSharedPreferences(
				getString(R.string.preference_file_key), Context.MODE_PRIVATE);
		editor = sharedPref.edit();
		setActionBar();

		otheImage = (ImageView)findViewById(R.id.otheImage);
		otherValue = (TextView)findViewById(R.id.otherValue);
		seletedValue = (TextView)findViewById(R.id.seletedValue);
		otherValue.setTypeface(typeFace);
		Log.i("tester","questionsobecjtessssssssss"+QuestionsActivity.questionsArray);

		mGridView_species = (GridView) findViewById(R.id.grid);

		mGridData_species = new ArrayList<GridItem>();
		mGridAdapterSpecies = new GridViewAdapter(SelectTreeSpeciesActivity.this, R.layout.grid_single,
				mGridData_species);
		mGridView_species.setAdapter(mGridAdapterSpecies);

		try {
			// An empty preference string makes JSONArray throw JSONException, which skips the next
			// line. selectedTreeValuesList then keeps whatever it held before, empty at first.
			treeSpeciesArrayOthers = new JSONArray(sharedPref.getString("treeSpeciesArrayOthers", ""));
			// Replaced on each onCreate so entries from an earlier visit do not pile up in the
			// static list.
			selectedTreeValuesList=new ArrayList<SelectTreeValues>();
			for (int i = 0; i < treeSpeciesArrayOthers.length(); i++) {
				String species = treeSpeciesArrayOthers.getJSONObject(i).getString("speciesDisplayName");
				String speciesValue = treeSpeciesArrayOthers.getJSONObject(i).getString("speciesValue");
				// The entry whose name equals the current selection gets insValue (false) as its
				// third argument, and every other entry gets true; with selection "Oak", only the
				// Oak entry gets false.
				if(selectedTreeSpecies.equalsIgnoreCase(species)) {
					selectedTreeValuesList.add(new SelectTreeValues(species,speciesValue,insValue));
				}
				else {
					selectedTreeValuesList.add(new SelectTreeValues(species,speciesValue,true));
				}

			}
		}
		catch(JSONException jErr){
			jErr.printStackTrace();
		}

		otheImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Opening the dialog clears any grid choice once; if the grid marker is already
				// -20, a repeat tap keeps whatever other species was picked before.
				if(Global.mSelectedTreeSpeciesGrid!=-20){
					//Then make all deselect & select the Other Option

					Global.mSelectedTreeSpeciesGrid=-20;
					selectedTreeSpecies="";
					selectedTreeSpeciesDisplayName="";
				}
				// Redraws the grid after the selection state above may have changed.
				mGridAdapterSpecies.notifyDataSetChanged();
				final Dialog dialogT = new Dialog(SelectTreeSpeciesActivity.this, R.style.Theme_Dialog);
				LayoutInflater mInflater = LayoutInflater.from(SelectTreeSpeciesActivity.this);
				View view = mInflater.inflate(R.layout.filter_list_dialog_new, null);

				WindowManager.LayoutParams lp = dialogT.getWindow().getAttributes();
				lp.width = WindowManager.LayoutParams.MATCH_PARENT;
				lp.height = WindowManager.LayoutParams.MATCH_PARENT;

				dialogT.setContentView(view);
				TextView title = (TextView)dialogT.findViewById(R.id.dialogTitle);
				title.setText("Other Species");
				title.setTypeface(typeFace);
				title.setTextSize(16);
				values=new ArrayList<SelectTreeValues>();
				SearchView search = (SearchView)dialogT.findViewById(R.id.search);
				values.clear();
				try{
					ListView modeList = (ListView)dialogT.findViewById(R.id.list);


					// The adapter wraps the static list itself, so its filtering and selected
					// index act on the same entries loaded in onCreate.
					final SelectedValesAdapter_Tree arrayAdapterOne=new SelectedValesAdapter_Tree(selectedTreeValuesList,SelectTreeSpeciesActivity.this);

					// Marks the row matching the current selection, so reopening the dialog shows
					// the earlier pick as selected.
					for (int i = 0; i < selectedTreeValuesList.size(); i++) {
						String species = selectedTreeValuesList.get(i).getName();
						String speciesValue = selectedTreeValuesList.get(i).getValue();
						if(selectedTreeSpecies.equalsIgnoreCase(species)) {
							arrayAdapterOne.setSelectedIndex(i);
							values.add(new SelectTreeValues(species,speciesValue,true)) ;
						} else {
							values.add(new SelectTreeValues(species,speciesValue,false)) ;
						}
					}

					modeList.setOnItemClickListener(new ListView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> arg0, View v,
												int position, long id) {
							// Reads the tapped row through the list's adapter rather than indexing
							// selectedTreeValuesList directly.
							SelectTreeValues spType = (SelectTreeValues) arg0.getItemAtPosition(position);
							arrayAdapterOne.setSelectedIndex(position);
							selectedTreeSpecies =spType.getName() ;
							selectedTreeSpeciesDisplayName =spType.getValue() ;
							arrayAdapterOne.notifyDataSetChanged();
						}
					});

					modeList.setAdapter(arrayAdapterOne);
					arrayAdapterOne.notifyDataSetChanged();

					// Closing by back or an outside tap gives the same result as Next, without an
					// explicit dismiss, because cancelling already closes the dialog.
					dialogT.setOnCancelListener(new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							// An empty name means nothing was picked, so the label is hidden;
							// otherwise the label shows the name and the other button switches to
							// the marked icon.
							if(!selectedTreeSpecies.isEmpty()) {
								seletedValue.setVisibility(View.VISIBLE);
								seletedValue.setText(selectedTreeSpecies);
								Picasso.with(SelectTreeSpeciesActivity.this).load("https://cdn.example/icons/other_mark.png")
										.placeholder(R.drawable.icn_plus).noFade().into(otheImage);
							} else {
								seletedValue.setVisibility(View.INVISIBLE);
							}
						}
					});

					TextView resetBtn = (TextView)dialogT.findViewById(R.id.resetBtn);
					resetBtn.setVisibility(View.VISIBLE);
					resetBtn.setTypeface(typeFace);
					// The dialog's reset button is relabelled and used to confirm the choice and
					// close.
					resetBtn.setText("Next");
					resetBtn.setTextSize(16);
					resetBtn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							if(!selectedTreeSpecies.isEmpty()) {
								seletedValue.setVisibility(View.VISIBLE);
								seletedValue.setText(selectedTreeSpecies);
								Picasso.with(SelectTreeSpeciesActivity.this).load("https://cdn.example/icons/other_mark.png")
										.placeholder(R.drawable.icn_plus).noFade().into(otheImage);
							} else {
								seletedValue.setVisibility(View.INVISIBLE);
							}
							dialogT.dismiss();
						}
					});


					search.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
						@Override
						public boolean onQueryTextSubmit(String query) {

							// Returning false leaves submit handling to the SearchView; the list
							// is already filtered on every keystroke below.
							return false;
						}

						@Override
						public boolean onQueryTextChange(String newText) {
							arrayAdapterOne.filter(newText);
							return true;
						}
					});
				}
				catch(Exception e){}
				// Shown even if building the list threw above, since that exception is swallowed.
				dialogT.show();

			}
		});

		try{
			// An empty or malformed preference throws, the catch below swallows it, and the grid
			// stays empty.
			treeSpeciesArray = new JSONArray(sharedPref.getString("treeSpeciesArray", ""));
			for (int i = 0; i < treeSpeciesArray.length(); i++) {
				GridItem item = new GridItem();
				item.setTitle(treeSpeciesArray.getJSONObject(i).getString("speciesDisplayName"));
				item.setName(treeSpeciesArray.getJSONObject(i).getString("speciesValue"));
				// Empty image strings are skipped, so the item keeps whatever image GridItem holds
				// by default.
				if(!treeSpeciesArray.getJSONObject(i).getString("imageDeselected").isEmpty())
					item.setImageDeselected(treeSpeciesArray.getJSONObject(i).getString("imageDeselected"));
				if(!treeSpeciesArray.getJSONObject(i).getString("imageSelected").isEmpty()) {
					// Records the selected-state image under the species value in the shared
					// Global.nameImage map.
					Global.nameImage.put(treeSpeciesArray.getJSONObject(i).getString("speciesValue"),treeSpeciesArray.getJSONObject(i).getString("imageSelected"));
					item.setImageSelected(treeSpeciesArray.getJSONObject(i).getString("imageSelected"));
				}
				item.setInspectionDone(insValue);
				mGridData_species.add(item);
			}

			mGridAdapterSpecies.setGridData(mGridData_species);
			mGridAdapterSpecies.notifyDataSetChanged();

		}
		catch(Exception e){
		}

		mGridView_species.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position,long id) {
				GridItem item = (GridItem)parent.getItemAtPosition(position);
				// The tapped position replaces the -20 marker, so a later tap on the other button
				// clears this choice again.
				Global.mSelectedTreeSpeciesGrid = position;
				try{
					// The other-species state is cleared and its icon restored before the grid
					// item's title and name become the new selection.
					selectedTreeSpecies ="" ;
					selectedTreeSpeciesDisplayName ="" ;
					seletedValue.setVisibility(View.INVISIBLE);
					seletedValue.setText("");
					Picasso.with(SelectTreeSpeciesActivity.this).load("https://cdn.example/icons/other.png")
							.placeholder(R.drawable.icn_plus).noFade().into(otheImage);
					// The title comes from speciesDisplayName and the name from speciesValue, so
					// selectedTreeSpecies gets the display name and selectedTreeSpeciesDisplayName
					// gets the value.
					selectedTreeSpecies =item.getTitle() ;
					selectedTreeSpeciesDisplayName =item.getName() ;
				}
				catch(Exception e){}

				mGridAdapterSpecies.notifyDataSetChanged();
			}
		});
	}


	/**
	 * Replaces the default action bar with a custom view holding the title and a Next button, and
	 * hides the menu icon.
	 */
	public void setActionBar(){
		LayoutInflater mInflater = LayoutInflater.from(this);
		View mCustomView = mInflater.inflate(R.layout.custom_titlebar, null);
		mCustomView.setBackgroundColor(Color.WHITE);
		ActionBar mActionBar = getActionBar();
		TextView title = (TextView)mCustomView.findViewById(R.id.title);
		title.setText("Select Species");
		title.setTextColor(Color.parseColor("#363636"));
		title.setTypeface(typeFace);


		Button nextBtn = (Button) mCustomView.findViewById(R.id.nextBtn);
		nextBtn.setTextSize(19);
		nextBtn.setTextColor(Color.parseColor("#26a69a"));
		nextBtn.setVisibility(View.VISIBLE);
		nextBtn.setTypeface(typeFace);

		ImageView menu = (ImageView)mCustomView.findViewById(R.id.menuBtn);
		menu.setVisibility(View.INVISIBLE);

		nextBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(SelectTreeSpeciesActivity.this, ReportSubmissionScreen.class);
				// Set before starting the next screen; ViewAllImagesActivity reads this flag to
				// decide whether to list Global.create_job_images_array and show its add button.
				Global.mImageCeateNewJob=true;
				startActivity(intent);
			}
		});


		// Turning off the home icon and the default title leaves the custom view as the only
		// content of the bar.
		mActionBar.setDisplayHomeAsUpEnabled(false);
		mActionBar.setDisplayShowHomeEnabled(false);
		mActionBar.setDisplayShowCustomEnabled(true);
		mActionBar.setDisplayShowTitleEnabled(false);
		mActionBar.setCustomView(mCustomView);
	}
}
