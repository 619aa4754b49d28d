package zenbezo.com.vegmanagement.adapters;

import android.content.Context;

import java.util.ArrayList;

import zenbezo.com.vegmanagement.Pojo.SelectTreeValues;

/** The other species list; the row picked by setSelectedIndex shows checked. */
public class SelectedValesAdapter_Tree extends CheckedListAdapter<SelectTreeValues> {
    private String selectedName = "";

    public SelectedValesAdapter_Tree(ArrayList<SelectTreeValues> values, Context context) {
        super(values, context);
    }

    @Override
    String nameOf(SelectTreeValues value) {
        return value.getName();
    }

    /** Picks the row now shown at this position. */
    public void setSelectedIndex(int position) {
        selectedName = getItem(position).getName();
    }

    @Override
    boolean isChosen(String name) {
        return name.equals(selectedName);
    }
}
