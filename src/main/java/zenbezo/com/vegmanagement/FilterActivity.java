/*
 * Lets the user build a set of filters (a date range, an address, a location category with one
 * value for it, and an event id) and commit them with the filter button. Each selection is first
 * held in a working slot: the non-Final fields of Global and the selected/static date strings.
 * onCreate seeds these working slots from the committed Final fields and the preferences. The
 * filter button checks the dates, then copies every working slot into its Final field and into
 * SharedPreferences, and closes the screen. Each list dialog removes its row's click listener
 * while it is open or loading, and puts it back when it closes, fails or finds nothing to show.
 * The category list comes from an embedded JSON string. The values for Division, Region, County
 * and Platform are fetched over HTTP, while the other categories open MapsActivity instead.
 */
package zenbezo.com.vegmanagement;

import android.app.ActionBar;
import android.app.Activity;
import android.app.DatePickerDialog;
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
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import zenbezo.com.vegmanagement.Global.Global;
import zenbezo.com.vegmanagement.Pojo.SelectFilterValues;
import zenbezo.com.vegmanagement.adapters.SelectedAddressAdapter;
import zenbezo.com.vegmanagement.adapters.SelectedLocCategoryAdapter;
import zenbezo.com.vegmanagement.adapters.SelectedLocationValuesAdapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for every row and for the filter button. onClick picks the action
 * by view id, so any view registered with this must have its id handled there or it falls through
 * to default and does nothing.
 */
public class FilterActivity extends Activity implements View.OnClickListener {
    TextView addressLabel, addressValue, categoryValueLabel, categoryValue, locCategoryLabel, locCategoryValue, fromDateLabel, toDateLabel, fromDate, toDate;
    Button filetrBtn;
    LinearLayout categoryValueLayout, locationCategoryLayout, addressLayout;
    ProgressBar locationPbar, addressPbar;
    TextView eventIdLabel;
    EditText eventIdValue;
    SharedPreferences sharedPref;
    public static ArrayList<SelectFilterValues> values;
    public static ArrayList<SelectFilterValues> locationCategoryValues;
    public static ArrayList<SelectFilterValues> locationCategory;
    /**
     * Backs the address dialog. When it is null, the adapter is never attached and a toast
     * appears, but the dialog still opens, empty.
     */
    public static ArrayList<SelectFilterValues> addressValues;
    public static ArrayList<SelectFilterValues> tagsValues;
    public static ArrayList<SelectFilterValues> userNamesValues;
    public static ArrayList<SelectFilterValues> feederLinesValues;
    public static ArrayList<SelectFilterValues> assetTypesValues;
    private Context mContext;
    Typeface typeFace, typeFaceMedium;
    SharedPreferences.Editor editor;
    /**
     * Reset to false each time the category dialog opens. It becomes true on any item tap or on
     * the dialog's reset, and onCancel then clears the category value, because that value belonged
     * to the earlier category.
     */
    public static boolean listClicked = false;
    /**
     * Set to true by both the Reset button and a successful filter. fromFilterScreenReset is set
     * to true by the filter button under the from-date rules described there, and is never set
     * back to false on any path that runs here.
     */
    static Boolean fromFilterScreen = false;
    static Boolean fromFilterScreenReset = false;
    /**
     * These two hold the yyyy-MM-dd text that seeds each date picker. Null or blank means the
     * picker opens on today.
     */
    static String lastStoredFromDate;
    static String lastStoredToDate;
    /**
     * These hold the committed dates in MM/dd/yyyy form. They are written only when the filter is
     * accepted, and they are restored into the date rows by onCreate.
     */
    static String lastStoredFromDateToDisplay = "";
    static String lastStoredToDateToDisplay = "";
    /**
     * onCreate sets lastStoredFromDateToDisplayNew to the committed to-date display string. The
     * filter button compares it with the committed from-date to decide fromFilterScreenReset.
     */
    static String lastStoredFromDateToDisplayNew = "";
    static String lastStoredToDateToDisplayNew = "";
    static Boolean fromFilterActivity = false;
    static Boolean fromFilterActivityReset = false;
    /**
     * selectedFromDate and selectedToDate are the working date picks in MM/dd/yyyy form. They
     * become null when Clear or Reset is used, and they are copied into the committed display
     * strings only when the filter passes.
     */
    String selectedFromDate, selectedToDate, selectedFromDateDisplay, selectedToDateDisplay;
    private List<Button> buttonList = null;
    /**
     * Set to 1 by the Reset button.
     */
    public static int clicked = 0;

    /**
     * Shared by both date rows. Each tap builds a new dialog and overwrites this reference.
     */
    DatePickerDialog datePickerDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All findViewById calls below depend on this layout being set first.
        setContentView(R.layout.filter_new_layout);

        // Locks the screen to portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // The fonts must load before setActionBar and setTypeface run, because both apply them to
        // views.
        typeFace = Typeface.createFromAsset(getAssets(), "AvenirLTStd-Book.otf");
        typeFaceMedium = Typeface.createFromAsset(getAssets(), "AvenirLTStd-Medium.otf");

        // The editor is kept as a field so that Reset and the filter button can stage values and
        // then call commit().
        sharedPref = FilterActivity.this.getSharedPreferences(
                getString(R.string.preference_file_key), Context.MODE_PRIVATE);
        editor = sharedPref.edit();

        categoryValueLayout = (LinearLayout) findViewById(R.id.categoryValueLayout);
        locationCategoryLayout = (LinearLayout) findViewById(R.id.locationCategoryLayout);
        addressLayout = (LinearLayout) findViewById(R.id.addressLayout);
        locationPbar = (ProgressBar) findViewById(R.id.locationPbar);
        addressPbar = (ProgressBar) findViewById(R.id.addressPbar);
        fromDateLabel = (TextView) findViewById(R.id.fromDateLabel);
        toDateLabel = (TextView) findViewById(R.id.toDateLabel);
        toDate = (TextView) findViewById(R.id.toDate);
        filetrBtn = (Button) findViewById(R.id.filetrBtn);
        fromDate = (TextView) findViewById(R.id.fromDate);
        addressLabel = (TextView) findViewById(R.id.addressLabel);
        addressValue = (TextView) findViewById(R.id.addressValue);
        categoryValueLabel = (TextView) findViewById(R.id.categoryValueLabel);
        categoryValue = (TextView) findViewById(R.id.categoryValue);
        locCategoryLabel = (TextView) findViewById(R.id.locCategoryLabel);
        locCategoryValue = (TextView) findViewById(R.id.locCategoryValue);
        eventIdValue = (EditText) findViewById(R.id.eventIdValue);
        eventIdLabel = (TextView) findViewById(R.id.eventIdLabel);

        // setActionBar needs typeFace to be loaded already. setTypeface needs the views found
        // above.
        setActionBar();
        setTypeface();


        // The date rows are restored from the committed display strings, and the working picks
        // start equal to them. Pressing Filter without touching the dates therefore commits the
        // same values again instead of blanking them. The to-date row is filled through
        // lastStoredFromDateToDisplayNew, which at this point holds the committed to-date.
        lastStoredFromDateToDisplayNew = "";
        lastStoredFromDateToDisplayNew = lastStoredToDateToDisplay;
        toDate.setText(lastStoredFromDateToDisplayNew);
        fromDate.setText(lastStoredFromDateToDisplay);
        selectedToDate = lastStoredToDateToDisplay;
        selectedFromDate = lastStoredFromDateToDisplay;

        // The working address starts as the committed one, so reopening the dialog shows the
        // previous choice. When nothing is committed, the working address is cleared and the label
        // keeps its layout text.
        if (!Global.mSelectedAddressFiltersFinal.isEmpty()) {
            addressValue.setText(Global.mSelectedAddressFiltersFinal);
            Global.mSelectedAddressFilters = Global.mSelectedAddressFiltersFinal;
        } else {
            Global.mSelectedAddressFilters = "";
        }

        // The event id is the only filter read straight from preferences here. A missing key
        // yields "" and an empty box.
        if (!sharedPref.getString("mSelectedEventIdFinal", "").isEmpty()) {
            eventIdValue.setText(sharedPref.getString("mSelectedEventIdFinal", ""));
        } else {
            eventIdValue.setText("");
        }
        // Category and value are restored only when a committed value exists. For example, a
        // committed category of "DIVISION" with a committed value of "" takes the else branch: the
        // working category is cleared and the category label stays blank.
        if (!Global.mSelectedLocCategoryValuesFiltersFinal.isEmpty()) {
            if (!Global.mSelectedLocCategoryFiltersFinal.isEmpty()) {
                locCategoryValue.setText(Global.mSelectedLocCategoryFiltersFinal);
                Global.mSelectedLocCategoryFilters = Global.mSelectedLocCategoryFiltersFinal;
            } else {
                Global.mSelectedLocCategoryFilters = "";
            }
            categoryValue.setText(Global.mSelectedLocCategoryValuesFiltersFinal);
            Global.mSelectedLocCategoryValuesFilters = Global.mSelectedLocCategoryValuesFiltersFinal;
            // Only when a value is restored does the value row get its listener here. Otherwise it
            // stays inactive until a category is picked in the dialog.
            categoryValueLayout.setOnClickListener(this);
        } else {
            Global.mSelectedLocCategoryFilters = "";
            Global.mSelectedLocCategoryValuesFilters = "";
        }


        // toDate starts clickable here. Later, picking a from date sets its listener again, and
        // Clear on the from date removes it.
        fromDate.setOnClickListener(this);
        toDate.setOnClickListener(this);
        locationCategoryLayout.setOnClickListener(this);
        addressLayout.setOnClickListener(this);
        filetrBtn.setOnClickListener(this);


    }


    @Override
    public void onResume() {
        super.onResume();
        // This runs on every return to the foreground, including the first start. Only a non-empty
        // working value overwrites the value label, so an empty one leaves the current text alone.
        if (!Global.mSelectedLocCategoryValuesFilters.isEmpty()) {
            categoryValue.setText(Global.mSelectedLocCategoryValuesFilters);
        }
    }

    /**
     * Applies the medium font to every label and value. It relies on typeFaceMedium being loaded
     * before it is called.
     */
    private void setTypeface() {
        addressValue.setTypeface(typeFaceMedium);
        fromDateLabel.setTypeface(typeFaceMedium);
        toDateLabel.setTypeface(typeFaceMedium);
        addressLabel.setTypeface(typeFaceMedium);
        categoryValueLabel.setTypeface(typeFaceMedium);
        categoryValue.setTypeface(typeFaceMedium);
        locCategoryLabel.setTypeface(typeFaceMedium);
        toDate.setTypeface(typeFaceMedium);
        fromDate.setTypeface(typeFaceMedium);
        locCategoryValue.setTypeface(typeFaceMedium);
        eventIdLabel.setTypeface(typeFaceMedium);
        eventIdValue.setTypeface(typeFaceMedium);


    }


    /**
     * Builds a custom title bar from custom_titlebar. The layout's nextBtn is reused as a Reset
     * button, and its menu icon is hidden.
     */
    public void setActionBar() {
        LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View mCustomView = mInflater.inflate(R.layout.custom_titlebar, null);
        mCustomView.setBackgroundColor(Color.WHITE);
        ActionBar mActionBar = getActionBar();
        TextView mTitleTextView = (TextView) mCustomView.findViewById(R.id.title);
        mTitleTextView.setText("Filters");
        // Color.parseColor accepts "#RRGGBB" strings. A malformed string would throw
        // IllegalArgumentException here.
        mTitleTextView.setTextColor(Color.parseColor("#363636"));
        mTitleTextView.setTypeface(typeFace);
        Button resetBtn = (Button) mCustomView.findViewById(R.id.nextBtn);
        resetBtn.setText("Reset");
        resetBtn.setTextSize(19);
        resetBtn.setTextColor(Color.parseColor("#26a69a"));
        resetBtn.setVisibility(View.VISIBLE);
        resetBtn.setTypeface(typeFace);

        // Reset clears the date rows, every working and committed location and address filter, and
        // the stored event id, and writes the preferences at once. It does not close the screen,
        // so the user can build a new filter or leave with everything cleared. lastStoredFromDate
        // and lastStoredToDate are not touched, so the pickers still open on the last days chosen.
        resetBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fromFilterScreen = true;
                clicked = 1;
                fromDate.setText("");
                toDate.setText("");
                locCategoryValue.setText("");
                categoryValue.setText("");
                addressValue.setText("");
                // This is only staged in the editor. The commit() call a few lines below writes
                // it.
                editor.putString("mSelectedEventIdFinal", "");
                eventIdValue.setText("");

                selectedToDate = null;
                lastStoredToDateToDisplay = "";
                selectedFromDate = null;
                lastStoredFromDateToDisplay = "";

                Global.mSelectedLocCategoryFilters = "";
                Global.mSelectedLocCategoryFiltersFinal = "";
                Global.mSelectedLocCategoryValuesFilters = "";
                Global.mSelectedLocCategoryValuesFiltersFinal = "";
                Global.mSelectedAddressFilters = "";
                Global.mSelectedAddressFiltersFinal = "";
                // commit() writes synchronously. The cleared event id is already saved, even if
                // the user leaves without pressing Filter.
                editor.commit();

                if (!lastStoredToDateToDisplay.isEmpty() && !lastStoredFromDateToDisplay.isEmpty()) {
                    fromFilterScreenReset = false;
                }
            }
        });

        ImageView menuBtn = (ImageView) mCustomView.findViewById(R.id.menuBtn);
        // INVISIBLE, unlike GONE, keeps the icon's space in the bar, so the title position does
        // not shift.
        menuBtn.setVisibility(View.INVISIBLE);

        mActionBar.setDisplayHomeAsUpEnabled(false);
        mActionBar.setDisplayShowHomeEnabled(false);
        // Shows the custom view in place of the default title and home icon.
        mActionBar.setDisplayShowCustomEnabled(true);
        mActionBar.setDisplayShowTitleEnabled(false);
        mActionBar.setCustomView(mCustomView);
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // The listener is removed first so that a quick second tap cannot open a second
            // dialog. getAddressList puts it back when the dialog is cancelled, reset or fails to
            // build.
            case R.id.addressLayout:
                addressLayout.setOnClickListener(null);
                getAddressList();


                break;

            // Fetching values needs the network, so the offline branch only shows a toast. The
            // working category is compared case-insensitively with the four categories that have
            // server lists. For example, "COUNTY" leads to getLocCategoryValue("COUNTY"). Any
            // other category opens MapsActivity, and the shown category text is passed as
            // searchType.
            case R.id.categoryValueLayout:
                if (Global.isNetworkAvailable(this)) {
                    if (Global.mSelectedLocCategoryFilters.equalsIgnoreCase("division") || Global.mSelectedLocCategoryFilters.equalsIgnoreCase("region")
                            || Global.mSelectedLocCategoryFilters.equalsIgnoreCase("county") || Global.mSelectedLocCategoryFilters.equalsIgnoreCase("platform")) {
                        // The row is disabled until the request ends. onFailure, onSuccess (on
                        // every path) and the dialog's onCancel all put the listener back.
                        categoryValueLayout.setOnClickListener(null);
                        getLocCategoryValue(Global.mSelectedLocCategoryFilters.toUpperCase());
                    } else {
                        Intent mapsIntent = new Intent(FilterActivity.this, MapsActivity.class);
                        mapsIntent.putExtra("searchType", locCategoryValue.getText().toString());
                        startActivity(mapsIntent);
                    }
                } else {
                    // Offline, the listener is set again, so the row stays tappable for a later
                    // retry.
                    categoryValueLayout.setOnClickListener(this);
                    Toast.makeText( this,"Please check your network connection. The filter on location category is unavailable when offline. You can continue to filter with other parameters.",Toast.LENGTH_SHORT).show();

                }

                break;

            case R.id.locationCategoryLayout:

                // Any exception while building this dialog is swallowed, and the dialog is simply
                // not shown. The category row keeps its listener because it was never removed.
                try {

                    // Cleared on every opening, so cancelling without tapping an item keeps the
                    // current value.
                    listClicked = false;
                    // The embedded category JSON is parsed again on every tap, and
                    // locationCategory is replaced with a new list. An entry missing displayName
                    // or name is logged and skipped.
                    JSONObject json = new JSONObject(locationCategories);
                    JSONArray jsonArray = json.getJSONArray("locCategory");
                    locationCategory = new ArrayList<SelectFilterValues>();


                    for (int i = 0; i < jsonArray.length(); i++) {
                        try {
                            String displayName = jsonArray.getJSONObject(i).getString("displayName");
                            String name = jsonArray.getJSONObject(i).getString("name");
                            locationCategory.add(new SelectFilterValues(displayName, name, false, ""));
                        } catch (JSONException ex) {
                            ex.printStackTrace();
                        }
                    }

                    final Dialog dialogT = new Dialog(FilterActivity.this, R.style.Theme_Dialog);
                    LayoutInflater inflaterT = LayoutInflater.from(FilterActivity.this);
                    View dialog = inflaterT.inflate(R.layout.filter_list_dialog, null);
                    //Below lines make the dialog box full size
                    WindowManager.LayoutParams lp = dialogT.getWindow().getAttributes();
                    lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                    lp.height = WindowManager.LayoutParams.MATCH_PARENT;
                    dialogT.setContentView(dialog);

                    TextView dialogTitle = (TextView) dialogT.findViewById(R.id.dialogTitle);

                    dialogTitle.setText("Location Category");
                    dialogTitle.setTypeface(typeFaceMedium);
                    final SearchView searchView = (SearchView) dialogT.findViewById(R.id.search);
                    // The search box is hidden for this short fixed list. Its query listener is
                    // still attached further down.
                    searchView.setVisibility(View.GONE);


                    try {

                        final ListView LV = (ListView) dialogT.findViewById(R.id.list);
                        final SelectedLocCategoryAdapter arrayAdapterOne = new SelectedLocCategoryAdapter(locationCategory, FilterActivity.this);
                        if (locationCategory != null) {
                            LV.setAdapter(arrayAdapterOne);
                            arrayAdapterOne.notifyDataSetChanged();
                        } else {
                            Toast.makeText(FilterActivity.this, "Jurisdiction not found.", Toast.LENGTH_LONG).show();
                        }
                        LV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(final AdapterView<?> parent, View view, int position, long id) {
                                SelectFilterValues tag = (SelectFilterValues) parent.getItemAtPosition(position);
                                listClicked = true;
                                // The tap toggles a single selection: tapping the item already
                                // chosen clears it. contains() is used, so any item whose name
                                // appears inside the current selection also clears it. For
                                // example, with the selection "DIVISION", tapping "DIVISION" gives
                                // "".
                                if (!Global.mSelectedLocCategoryFilters.contains(tag.getName())) {
                                    Global.mSelectedLocCategoryFilters = tag.getName();
                                } else {
                                    Global.mSelectedLocCategoryFilters = "";

                                }
                                arrayAdapterOne.notifyDataSetChanged();
                            }

                        });

                        LV.setAdapter(arrayAdapterOne);
                        arrayAdapterOne.notifyDataSetChanged();
                        // This runs on back, on an outside touch, and through the dialog's reset,
                        // which calls cancel(). It shows the working category and enables the
                        // value row only when a category is set. If any item was tapped, the
                        // working and committed values are both cleared. Tapping the same category
                        // twice (select, then clear, then select) therefore still drops the old
                        // value.
                        dialogT.setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                locCategoryValue.setText(Global.mSelectedLocCategoryFilters);

                                if (!Global.mSelectedLocCategoryFilters.isEmpty()) {
                                    categoryValueLayout.setOnClickListener(FilterActivity.this);
                                } else {
                                    categoryValueLayout.setOnClickListener(null);
                                }

                                if (listClicked) {
                                    Global.mSelectedLocCategoryValuesFilters = "";
                                    Global.mSelectedLocCategoryValuesFiltersFinal = "";
                                    categoryValue.setText("");
                                }
                                dialog.dismiss();
                                arrayAdapterOne.filter("");


                            }
                        });
                        TextView resetBtn = (TextView) dialogT.findViewById(R.id.resetBtn);
                        resetBtn.setTypeface(typeFace);
                        // Clears both the working and the committed category right away, marks the
                        // list as touched, and calls cancel() so that onCancel also clears the
                        // value and disables the value row.
                        resetBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Global.mSelectedLocCategoryFiltersFinal = "";
                                Global.mSelectedLocCategoryFilters = "";
                                listClicked = true;
                                dialogT.cancel();
                            }
                        });

                        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                            @Override
                            public boolean onQueryTextSubmit(String s) {
                                return false;
                            }

                            @Override
                            public boolean onQueryTextChange(String s) {
                                arrayAdapterOne.filter(s);
                                return true;
                            }

                        });

                    } catch (Exception e) {
                    }
                    dialogT.show();


                } catch (Exception e) {
                }

                break;

            case R.id.filetrBtn:
                // This runs before the date check, so the flag can become true even when the
                // filter is then refused. It becomes true when the committed from-date is null or
                // empty, or differs from lastStoredFromDateToDisplayNew. Otherwise it keeps its
                // earlier value.
                if (lastStoredFromDateToDisplay != null) {
                    if (lastStoredFromDateToDisplay.isEmpty()) {
                        fromFilterScreenReset = true;
                    } else if (!lastStoredFromDateToDisplayNew.equalsIgnoreCase(lastStoredFromDateToDisplay)) {
                        fromFilterScreenReset = true;
                    }
                } else {
                    fromFilterScreenReset = true;
                }

                // The date rules are: exactly one date set gives a toast naming the missing one.
                // Both empty is accepted. Both set is accepted only when CheckDates reports that
                // from is on or before to. A from date later than the to date, or text that cannot
                // be parsed, falls through to the final toast.
                if (fromDate.getText().toString().isEmpty() && !toDate.getText().toString().isEmpty()) {
                    Toast.makeText(FilterActivity.this, "Please select a From Date", Toast.LENGTH_SHORT).show();
                }else if( toDate.getText().toString().isEmpty() && !fromDate.getText().toString().isEmpty()){
                    Toast.makeText(FilterActivity.this, "Please select a To Date", Toast.LENGTH_SHORT).show();
                }
                else if(fromDate.getText().toString().isEmpty() && toDate.getText().toString().isEmpty() || CheckDates(fromDate.getText().toString().trim(), toDate.getText().toString().trim())) {

                    // The working picks become the committed display strings. A pick cleared by
                    // Clear or Reset is null, and it is committed as "".
                    if (selectedToDate != null) {
                        lastStoredToDateToDisplay = selectedToDate;
                    } else {
                        lastStoredToDateToDisplay = "";
                    }
                    if (selectedFromDate != null) {
                        lastStoredFromDateToDisplay = selectedFromDate;
                    } else {
                        lastStoredFromDateToDisplay = "";
                    }
                    fromFilterScreen = true;


                    // The typed event id is saved as is, without trimming. A blank box saves an
                    // empty string.
                    if (eventIdValue.getText().toString() != null) {
                        if (!eventIdValue.getText().toString().isEmpty()) {
                            editor.putString("mSelectedEventIdFinal", eventIdValue.getText().toString());
                        } else {
                            editor.putString("mSelectedEventIdFinal", "");

                        }
                    } else {
                        editor.putString("mSelectedEventIdFinal", "");
                    }

                    // Each working filter is copied into its Final field and into preferences
                    // under a key named after that field. Null and empty both become "", so the
                    // Final fields and saved values never hold null after this point.
                    if (Global.mSelectedAddressFilters != null) {
                        if (!Global.mSelectedAddressFilters.isEmpty()) {
                            Global.mSelectedAddressFiltersFinal = Global.mSelectedAddressFilters;
                            editor.putString("mSelectedAddressFiltersFinal", Global.mSelectedAddressFiltersFinal);
                        } else {
                            Global.mSelectedAddressFiltersFinal = "";
                            editor.putString("mSelectedAddressFiltersFinal", Global.mSelectedAddressFiltersFinal);
                        }
                    } else {
                        Global.mSelectedAddressFiltersFinal = "";
                        editor.putString("mSelectedAddressFiltersFinal", Global.mSelectedAddressFiltersFinal);
                    }
                    if (Global.mSelectedLocCategoryFilters != null) {
                        if (!Global.mSelectedLocCategoryFilters.isEmpty()) {
                            Global.mSelectedLocCategoryFiltersFinal = Global.mSelectedLocCategoryFilters;
                            editor.putString("mSelectedLocCategoryFiltersFinal", Global.mSelectedLocCategoryFiltersFinal);
                        } else {
                            Global.mSelectedLocCategoryFiltersFinal = "";
                            editor.putString("mSelectedLocCategoryFiltersFinal", Global.mSelectedLocCategoryFiltersFinal);
                        }
                    } else {
                        Global.mSelectedLocCategoryFiltersFinal = "";
                        editor.putString("mSelectedLocCategoryFiltersFinal", Global.mSelectedLocCategoryFiltersFinal);
                    }
                    Log.i("FilterLog", "mSelectedLocCategoryFiltersFinal" + Global.mSelectedLocCategoryValuesFilters + " " + Global.mSelectedLocCategoryFilters);
                    if (Global.mSelectedLocCategoryValuesFilters != null) {
                        if (!Global.mSelectedLocCategoryValuesFilters.isEmpty()) {
                            Global.mSelectedLocCategoryValuesFiltersFinal = Global.mSelectedLocCategoryValuesFilters;
                            editor.putString("mSelectedLocCategoryValuesFiltersFinal", Global.mSelectedLocCategoryValuesFiltersFinal);
                        } else {
                            Global.mSelectedLocCategoryValuesFiltersFinal = "";
                            editor.putString("mSelectedLocCategoryValuesFiltersFinal", Global.mSelectedLocCategoryValuesFiltersFinal);
                        }
                    } else {
                        Global.mSelectedLocCategoryValuesFiltersFinal = "";
                        editor.putString("mSelectedLocCategoryValuesFiltersFinal", Global.mSelectedLocCategoryValuesFiltersFinal);
                    }
                    // commit() writes synchronously, so every filter is on disk before the
                    // activity finishes.
                    editor.commit();


                    // The screen closes only on a valid filter. If the dates are refused, it stays
                    // open with all working choices intact.
                    finish();
                }
                else {
                    Toast.makeText(FilterActivity.this, "From Date can not be greater than To Date.", Toast.LENGTH_SHORT).show();
                }

                break;

            case R.id.fromDate:
                // The picker opens on the last from date picked, or on today, read through
                // Global.getCurrentDate in the same yyyy-MM-dd pattern. The split gives year,
                // month and day parts in that order.
                if (lastStoredFromDate == null || lastStoredFromDate.trim().length() == 0) {
                    lastStoredFromDate = Global.getCurrentDate("yyyy-MM-dd");
                }
                String[] dates = lastStoredFromDate.split("-");
                Calendar c = Calendar.getInstance();
                // Stored month is 1-based, Calendar months are 0-based
                c.set(Integer.parseInt(dates[0]), Integer.parseInt(dates[1]) - 1, Integer.parseInt(dates[2]));
                // Calendar is lenient by default, so the values read back here are normalized. An
                // out-of-range day rolls into the next month instead of throwing.
                int day = c.get(Calendar.DAY_OF_MONTH);
                int month = c.get(Calendar.MONTH);
                int year = c.get(Calendar.YEAR);

                datePickerDialog = new DatePickerDialog(FilterActivity.this,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                                  int dayOfMonth) {
                                String m = "";
                                String d = "";
                                // The month is padded to two digits after converting it from
                                // 0-based. For example, monthOfYear 2 becomes 3 and then "03", and
                                // dayOfMonth 15 stays "15".
                                if ((monthOfYear + 1) <= 9) {
                                    m = "0" + (monthOfYear + 1);
                                } else {
                                    m = "" + (monthOfYear + 1);
                                }
                                if (dayOfMonth <= 9) {
                                    d = "0" + dayOfMonth;
                                } else {
                                    d = "" + dayOfMonth;
                                }
                                // The text is first built in yyyy-MM-dd form only to record the
                                // picker seed. It is then replaced with the MM/dd/yyyy form that
                                // CheckDates parses and the filter button commits.
                                fromDate.setText(year + "-" + m + "-" + d);
                                lastStoredFromDate = fromDate.getText().toString().trim();
                                selectedFromDate = m + "/" + d + "/" + year;
                                fromDate.setText(selectedFromDate);
                                // Once a from date exists, the to-date row is made clickable
                                // again, undoing a previous Clear.
                                toDate.setOnClickListener(FilterActivity.this);


                            }
                        }, year, month, day);
                // Blocks choosing any day after the current moment.
                datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                // Clear is offered only when a from date is shown. It also clears the to date and
                // removes the to-date row's listener until a new from date is picked.
                if (!fromDate.getText().toString().isEmpty()) {
                    datePickerDialog.setButton(DatePickerDialog.BUTTON_NEUTRAL, "Clear", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            fromDate.setText("");
                            lastStoredFromDate = null;
                            lastStoredFromDateToDisplay="";
                            selectedFromDate = null;
                            toDate.setText("");
                            lastStoredToDate = null;

                            lastStoredToDateToDisplay="";
                            selectedToDate = null;
                            Log.i("FilterLog" ,"reee"+selectedFromDate);
                            toDate.setOnClickListener(null);

                        }
                    });
                }
                datePickerDialog.show();
                break;

            case R.id.toDate:
                // Works the same way as the from-date row: it seeds the picker from
                // lastStoredToDate or from today in yyyy-MM-dd form.
                if (lastStoredToDate == null || lastStoredToDate.trim().length() == 0) {
                    lastStoredToDate = Global.getCurrentDate("yyyy-MM-dd");
                }
                String[] dates2 = lastStoredToDate.split("-");
                Calendar c2 = Calendar.getInstance();
                // Stored month is 1-based, Calendar months are 0-based
                c2.set(Integer.parseInt(dates2[0]), Integer.parseInt(dates2[1]) - 1, Integer.parseInt(dates2[2]));
                int day2 = c2.get(Calendar.DAY_OF_MONTH);
                int month2 = c2.get(Calendar.MONTH);
                int year2 = c2.get(Calendar.YEAR);
                datePickerDialog = new DatePickerDialog(FilterActivity.this,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                                  int dayOfMonth) {
                                String m = "";
                                String d = "";
                                if ((monthOfYear + 1) <= 9) {
                                    m = "0" + (monthOfYear + 1);
                                } else {
                                    m = "" + (monthOfYear + 1);
                                }
                                if (dayOfMonth <= 9) {
                                    d = "0" + dayOfMonth;
                                } else {
                                    d = "" + dayOfMonth;
                                }
                                // The yyyy-MM-dd text is stored as the next picker seed, and the
                                // row then shows the MM/dd/yyyy form used by CheckDates.
                                toDate.setText(year + "-" + m + "-" + d);
                                lastStoredToDate = toDate.getText().toString().trim();
                                selectedToDate = m + "/" + d + "/" + year;
                                toDate.setText(selectedToDate);
                            }
                        }, year2, month2, day2);

                // Clearing the to date leaves the from date and every listener unchanged.
                if (!toDate.getText().toString().isEmpty()) {
                    datePickerDialog.setButton(DatePickerDialog.BUTTON_NEUTRAL, "Clear", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            toDate.setText("");
                            lastStoredToDate = null;
                            lastStoredToDateToDisplay = "";
                            selectedToDate = null;
                        }
                    });
                }


                // The future limit applies to the to date as well.
                datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                datePickerDialog.show();
                break;
            default:
                break;

        }
    }

    /**
     * Opens a full-screen, searchable list over addressValues. Tapping an item toggles a single
     * working address in Global.mSelectedAddressFilters. Cancel copies that working address to the
     * label, and nothing is committed until the filter button is pressed. Every exit that is
     * handled (cancel, reset, an inner failure) makes the address row clickable again.
     */
    public void getAddressList() {

        try {

            final Dialog dialogT = new Dialog(FilterActivity.this, R.style.Theme_Dialog);
            LayoutInflater inflaterT = LayoutInflater.from(FilterActivity.this);
            View dialog = inflaterT.inflate(R.layout.filter_list_dialog_new, null);
            //Below lines make the dialog box full size
            WindowManager.LayoutParams lp = dialogT.getWindow().getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            dialogT.setContentView(dialog);

            TextView dialogTitle = (TextView) dialogT.findViewById(R.id.dialogTitle);

            dialogTitle.setText("Address");
            dialogTitle.setTypeface(typeFaceMedium);
            final SearchView searchView = (SearchView) dialogT.findViewById(R.id.search);

            try {

                final ListView LV = (ListView) dialogT.findViewById(R.id.list);
                final SelectedAddressAdapter arrayAdapterOne = new SelectedAddressAdapter(addressValues, FilterActivity.this);
                if (addressValues != null) {
                    LV.setAdapter(arrayAdapterOne);
                    arrayAdapterOne.notifyDataSetChanged();
                } else {
                    Toast.makeText(FilterActivity.this, "Jurisdiction not found.", Toast.LENGTH_LONG).show();
                }
                LV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(final AdapterView<?> parent, View view, int position, long id) {
                        SelectFilterValues tag = (SelectFilterValues) parent.getItemAtPosition(position);

                        // An exact match with equals() toggles the selection. Tapping the chosen
                        // address again clears it, and any other address replaces it.
                        if (!Global.mSelectedAddressFilters.equals(tag.getName())) {

                            Global.mSelectedAddressFilters = tag.getName();
                        } else {
                            Global.mSelectedAddressFilters = "";
                        }
                        arrayAdapterOne.notifyDataSetChanged();
                    }
                });
                LV.setAdapter(arrayAdapterOne);
                arrayAdapterOne.notifyDataSetChanged();
                // Runs on back or an outside touch. The working address is shown and the row is
                // enabled again.
                dialogT.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        addressValue.setText(Global.mSelectedAddressFilters);
                        dialog.dismiss();
                        arrayAdapterOne.filter("");
                        addressLayout.setOnClickListener(FilterActivity.this);


                    }
                });
                TextView resetBtn = (TextView) dialogT.findViewById(R.id.resetBtn);
                resetBtn.setTypeface(typeFace);
                // This reset clears the committed address immediately, not only the working one.
                // dismiss() does not fire the cancel listener, so the label and the row listener
                // are restored here directly.
                resetBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Global.mSelectedAddressFiltersFinal = "";
                        Global.mSelectedAddressFilters = "";
                        addressValue.setText(Global.mSelectedAddressFilters);
                        dialogT.dismiss();
                        addressLayout.setOnClickListener(FilterActivity.this);
                    }
                });


                searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                    @Override
                    public boolean onQueryTextSubmit(String s) {
                        return false;
                    }

                    @Override
                    public boolean onQueryTextChange(String s) {
                        arrayAdapterOne.filter(s);
                        return true;
                    }

                });

            } catch (Exception e) {
                // If building the list fails, the row is enabled again and the dialog is still
                // shown, without list content.
                addressLayout.setOnClickListener(FilterActivity.this);
            }
            dialogT.show();


        } catch (Exception e) {
        }
    }

    /**
     * Fetches the list of values for one category (expected upper-case, as onClick passes it) with
     * a GET on Global.getLocationCategory plus the category name. The auth headers are read from
     * preferences, and a missing key sends an empty header. On success the values open in a
     * single-choice dialog, and on failure the value row is enabled again.
     */
    public void getLocCategoryValue(String locCategory) {
        AsyncHttpClient client = new AsyncHttpClient();
        sharedPref = FilterActivity.this.getSharedPreferences(
                getString(R.string.preference_file_key), Context.MODE_PRIVATE);
        locationPbar.setVisibility(View.VISIBLE);

        // The timeout is in milliseconds, so requests stop after 5 seconds and report through
        // onFailure.
        client.setTimeout(5000);
        client.addHeader("x-account-key", sharedPref.getString("accountKey", ""));
        client.addHeader("x-application", "VMT");
        client.addHeader("x-user", sharedPref.getString("phoneNumber", ""));
        client.addHeader("x-access-token", sharedPref.getString("token", ""));

        client.get(FilterActivity.this, Global.getLocationCategory + locCategory, new TextHttpResponseHandler() {


            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  String responseString, Throwable throwable) {
                // Failure shows no message. It only hides the progress bar and restores the row so
                // the user can retry.
                Log.i("LocationLog", "onFail===" + responseString);
                locationPbar.setVisibility(View.GONE);
                categoryValueLayout.setOnClickListener(FilterActivity.this);

            }


            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  String responseString) {
                Log.i("LocationLog", "onSuccess===" + responseString);
                // The progress bar is hidden before parsing, so it disappears even when parsing
                // fails.
                locationPbar.setVisibility(View.GONE);
                try {
                    JSONObject jobj = new JSONObject(responseString);
                    // A response without "Locations" shows no dialog and makes the row clickable
                    // again.
                    if (jobj.has("Locations")) {
                        JSONArray jsonArray = jobj.getJSONArray("Locations");

                        locationCategoryValues = new ArrayList<SelectFilterValues>();


                        for (int i = 0; i < jsonArray.length(); i++) {
                            try {
                                // The response shape depends on the category. For DIVISION and
                                // REGION each element is an object, and the name is read from the
                                // key equal to the lower-cased category. For COUNTY and PLATFORM
                                // each element is a plain string. An element of the wrong shape is
                                // logged and skipped.
                                if (locCategory.equalsIgnoreCase("division") || locCategory.equalsIgnoreCase("region")) {
                                    String name = jsonArray.getJSONObject(i).getString(locCategory.toLowerCase());
                                    locationCategoryValues.add(new SelectFilterValues(name, "", false, ""));
                                } else {
                                    String name = jsonArray.getString(i);
                                    locationCategoryValues.add(new SelectFilterValues(name, "", false, ""));
                                }
                            } catch (JSONException ex) {
                                ex.printStackTrace();
                            }
                        }

                        final Dialog dialogT = new Dialog(FilterActivity.this, R.style.Theme_Dialog);
                        LayoutInflater inflaterT = LayoutInflater.from(FilterActivity.this);
                        View dialog = inflaterT.inflate(R.layout.filter_list_dialog, null);
                        //Below lines make the dialog box full size
                        WindowManager.LayoutParams lp = dialogT.getWindow().getAttributes();
                        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
                        dialogT.setContentView(dialog);

                        TextView dialogTitle = (TextView) dialogT.findViewById(R.id.dialogTitle);

                        // The dialog title is the category text currently shown on screen.
                        dialogTitle.setText(locCategoryValue.getText().toString());
                        dialogTitle.setTypeface(typeFaceMedium);
                        final SearchView searchView = (SearchView) dialogT.findViewById(R.id.search);

                        try {

                            final ListView LV = (ListView) dialogT.findViewById(R.id.list);
                            final SelectedLocationValuesAdapter arrayAdapterOne = new SelectedLocationValuesAdapter(locationCategoryValues, FilterActivity.this);
                            if (locationCategoryValues != null) {
                                LV.setAdapter(arrayAdapterOne);
                                arrayAdapterOne.notifyDataSetChanged();
                            } else {
                                Toast.makeText(FilterActivity.this, "Jurisdiction not found.", Toast.LENGTH_LONG).show();
                            }
                            LV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(final AdapterView<?> parent, View view, int position, long id) {
                                    SelectFilterValues tag = (SelectFilterValues) parent.getItemAtPosition(position);

                                    // The toggle works like the address toggle: an exact match
                                    // clears the working value, and any other item replaces it.
                                    if (!Global.mSelectedLocCategoryValuesFilters.equals(tag.getName())) {
                                        Global.mSelectedLocCategoryValuesFilters = tag.getName();
                                    } else {
                                        Global.mSelectedLocCategoryValuesFilters = "";
                                    }
                                    arrayAdapterOne.notifyDataSetChanged();
                                }
                            });
                            LV.setAdapter(arrayAdapterOne);
                            arrayAdapterOne.notifyDataSetChanged();
                            // Shows the working value and makes the row clickable again. The value
                            // is committed only by the filter button.
                            dialogT.setOnCancelListener(new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    categoryValue.setText(Global.mSelectedLocCategoryValuesFilters);
                                    dialog.dismiss();
                                    arrayAdapterOne.filter("");
                                    categoryValueLayout.setOnClickListener(FilterActivity.this);


                                }
                            });
                            TextView resetBtn = (TextView) dialogT.findViewById(R.id.resetBtn);
                            resetBtn.setTypeface(typeFace);
                            // This reset only calls cancel(), so onCancel runs and the working
                            // value stays as it was selected.
                            resetBtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialogT.cancel();
                                }
                            });

                            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                                @Override
                                public boolean onQueryTextSubmit(String s) {
                                    return false;
                                }

                                @Override
                                public boolean onQueryTextChange(String s) {
                                    arrayAdapterOne.filter(s);
                                    return true;
                                }

                            });

                        } catch (Exception e) {
                        }
                        dialogT.show();
                    } else {
                        // A reply without Locations ends here, with the row clickable again and no
                        // dialog.
                        categoryValueLayout.setOnClickListener(FilterActivity.this);
                    }


                } catch (Exception e) {
                    // An unparseable body also leaves the row clickable again.
                    categoryValueLayout.setOnClickListener(FilterActivity.this);
                }


            }

        });
    }


    /**
     * Parses both strings as MM/dd/yyyy and returns true when d1 is before d2 or the two dates are
     * equal. When d1 is after d2, or either string fails to parse (empty, or in yyyy-MM-dd form),
     * it returns false. For example, two identical strings reach the equality branch and give
     * true.
     */
    public static boolean CheckDates(String d1, String d2) {
        SimpleDateFormat dfDate = new SimpleDateFormat("MM/dd/yyyy");
        boolean b = false;
        try {
            if (dfDate.parse(d1).before(dfDate.parse(d2))) {
                b = true;//If start date is before end date
            } else if (dfDate.parse(d1).equals(dfDate.parse(d2))) {
                b = true;//If two dates are equal
            } else {
                b = false; //If start date is after the end date
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return b;
    }


    /**
     * The fixed category list, with seven entries of displayName and name. The category row parses
     * it on every tap. Division, Region, County and Platform then fetch server values, while
     * Zipcode, City and State send the value row to MapsActivity.
     */
    String locationCategories = "{\n" +
            "  \"locCategory\": [\n" +
            "    {\n" +
            "      \"displayName\": \"Zipcode\",\n" +
            "      \"name\": \"ZIPCODE\"\n" +
            "    },\n" +
            "    {\n" +
            "      \"displayName\": \"City\",\n" +
            "      \"name\": \"CITY\"\n" +
            "    },\n" +
            "    {\n" +
            "      \"displayName\": \"County\",\n" +
            "      \"name\": \"COUNTY\"\n" +
            "    },\n" +
            "    {\n" +
            "      \"displayName\": \"State\",\n" +
            "      \"name\": \"STATE\"\n" +
            "    },\n" +
            "    {\n" +
            "      \"displayName\": \"Division\",\n" +
            "      \"name\": \"DIVISION\"\n" +
            "    },\n" +
            "    {\n" +
            "      \"displayName\": \"Region\",\n" +
            "      \"name\": \"REGION\"\n" +
            "    },\n" +
            "    {\n" +
            "      \"displayName\": \"Platform\",\n" +
            "      \"name\": \"PLATFORM\"\n" +
            "    }\n" +
            "  ]\n" +
            "}";


}
