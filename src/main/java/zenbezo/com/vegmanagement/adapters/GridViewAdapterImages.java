/*
 * Binds each photo tile by handing its GridItem image to TileAdapter.show, which loads a file for
 * paths starting with "/", a URL otherwise, and a plus icon when empty. Unlike TileAdapter it has
 * no title or selection state and reads ArrayAdapter's own list.
 */
package zenbezo.com.vegmanagement.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

import zenbezo.com.vegmanagement.Pojo.GridItem;
import zenbezo.com.vegmanagement.R;

/** The photo grid: each tile shows its photo, a local file or a URL. */
public class GridViewAdapterImages extends ArrayAdapter<GridItem> {
    private final int layoutResourceId;

    public GridViewAdapterImages(Context context, int layoutResourceId, ArrayList<GridItem> gridData) {
        super(context, layoutResourceId, gridData);
        this.layoutResourceId = layoutResourceId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled tile is reused without clearing, which is fine because show sets the picture
        // on every call.
        View tile = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(layoutResourceId, parent, false);
        TileAdapter.show(getContext(), getItem(position).getImage(), (ImageView) tile.findViewById(R.id.grid_item_image));
        return tile;
    }
}
