/*
 * Base for picture-tile grids: subclasses supply a title and a picked test, and getView inflates
 * or reuses a tile, then sets its title, its selected state and the selected or deselected
 * picture. getCount and getItem read the adapter's own gridData reference, so setGridData swaps
 * the list without going through ArrayAdapter's list. The static show is shared with the photo
 * grid and the report rows to load a picture by its kind.
 */
package zenbezo.com.vegmanagement.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import zenbezo.com.vegmanagement.Pojo.GridItem;

import zenbezo.com.vegmanagement.R;

/** A grid of picture tiles with a title; the picked tile shows its selected picture. */
abstract class TileAdapter<T extends GridItem> extends ArrayAdapter<T> {
    private final int layoutResourceId;
    /**
     * Not final because setGridData replaces it; getCount and getItem must both keep reading it,
     * or they would disagree about the shown list.
     */
    private ArrayList<T> gridData;

    TileAdapter(Context context, int layoutResourceId, ArrayList<T> gridData) {
        super(context, layoutResourceId, gridData);
        this.layoutResourceId = layoutResourceId;
        this.gridData = gridData;
    }

    public void setGridData(ArrayList<T> gridData) {
        this.gridData = gridData;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return gridData.size();
    }

    @Override
    public T getItem(int position) {
        return gridData.get(position);
    }

    abstract String title(T item);

    abstract boolean isPicked(T item, int position);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(layoutResourceId, parent, false);
        T item = getItem(position);
        // The row's selected state and its picture both follow this one answer, so a recycled row
        // never keeps a previous tile's look.
        boolean picked = isPicked(item, position);
        row.setSelected(picked);
        ((TextView) row.findViewById(R.id.grid_item_title)).setText(title(item));
        show(getContext(), picked ? item.getImageSelected() : item.getImageDeselected(), (ImageView) row.findViewById(R.id.grid_item_image));
        return row;
    }

    /** Loads a URL, or a local file by its path, into the view; nothing shows a plus. */
    static void show(Context context, String image, ImageView view) {
        // Null and empty both mean no picture.
        if (image == null || image.isEmpty()) {
            view.setImageResource(R.drawable.icn_plus);
        } else if (image.startsWith("/")) {
            // fit() waits for the view's size, then the picture is scaled to fill it and cropped
            // at the centre.
            Picasso.with(context).load(new java.io.File(image)).fit().centerCrop().into(view);
        } else {
            // The plus icon shows while the URL loads.
            Picasso.with(context).load(image).placeholder(R.drawable.icn_plus).into(view);
        }
    }
}
