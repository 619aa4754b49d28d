package zenbezo.com.vegmanagement.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** A list dialog's rows: filter narrows them by typed text, and the chosen row shows checked. */
abstract class CheckedListAdapter<T> extends BaseAdapter {
    private final List<T> all;
    private final List<T> shown;
    private final Context context;

    CheckedListAdapter(List<T> values, Context context) {
        this.all = values == null ? new ArrayList<T>() : values;
        this.shown = new ArrayList<>(all);
        this.context = context;
    }

    /** The row's name, shown and matched. */
    abstract String nameOf(T value);

    /** Whether the row of this name is the chosen one. */
    abstract boolean isChosen(String name);

    /** Shows the rows whose name holds the text, ignoring case; "" shows all. */
    public void filter(String text) {
        String needle = text.toLowerCase(Locale.getDefault());
        shown.clear();
        for (T value : all) {
            if (nameOf(value).toLowerCase(Locale.getDefault()).contains(needle)) {
                shown.add(value);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return shown.size();
    }

    @Override
    public T getItem(int position) {
        return shown.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CheckedTextView row = (CheckedTextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_checked, parent, false));
        String name = nameOf(getItem(position));
        row.setText(name);
        row.setChecked(isChosen(name));
        return row;
    }
}
