package zenbezo.com.vegmanagement.adapters;

import android.content.Context;

import java.util.ArrayList;

import zenbezo.com.vegmanagement.Pojo.SelectFilterValues;

/** A list of the filter screen; its rows are named by SelectFilterValues.getName(). */
abstract class FilterValuesAdapter extends CheckedListAdapter<SelectFilterValues> {

    FilterValuesAdapter(ArrayList<SelectFilterValues> values, Context context) {
        super(values, context);
    }

    @Override
    String nameOf(SelectFilterValues value) {
        return value.getName();
    }
}
