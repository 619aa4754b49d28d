package zenbezo.com.vegmanagement.adapters;

import android.content.Context;

import java.util.ArrayList;

import zenbezo.com.vegmanagement.Global.Global;
import zenbezo.com.vegmanagement.Pojo.SelectFilterValues;

/** The location category list of the filter; the row named by Global.mSelectedLocCategoryFilters shows checked. */
public class SelectedLocCategoryAdapter extends CheckedListAdapter<SelectFilterValues> {

    public SelectedLocCategoryAdapter(ArrayList<SelectFilterValues> values, Context context) {
        super(values, context, SelectFilterValues::getName, () -> Global.mSelectedLocCategoryFilters);
    }
}
