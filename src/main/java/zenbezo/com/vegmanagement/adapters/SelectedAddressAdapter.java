package zenbezo.com.vegmanagement.adapters;

import android.content.Context;

import java.util.ArrayList;

import zenbezo.com.vegmanagement.Global.Global;
import zenbezo.com.vegmanagement.Pojo.SelectFilterValues;

/** The address list of the filter; the row named by Global.mSelectedAddressFilters shows checked. */
public class SelectedAddressAdapter extends FilterValuesAdapter {

    public SelectedAddressAdapter(ArrayList<SelectFilterValues> values, Context context) {
        super(values, context);
    }

    @Override
    boolean isChosen(String name) {
        return name.equals(Global.mSelectedAddressFilters);
    }
}
