package zenbezo.com.vegmanagement.adapters;

import android.content.Context;

import java.util.ArrayList;

import zenbezo.com.vegmanagement.Global.Global;
import zenbezo.com.vegmanagement.Pojo.SelectFilterValues;

/** The location category value list of the filter; the row named by Global.mSelectedLocCategoryValuesFilters shows checked. */
public class SelectedLocationValuesAdapter extends FilterValuesAdapter {

    public SelectedLocationValuesAdapter(ArrayList<SelectFilterValues> values, Context context) {
        super(values, context);
    }

    @Override
    boolean isChosen(String name) {
        return name.equals(Global.mSelectedLocCategoryValuesFilters);
    }
}
