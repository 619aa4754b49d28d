/*
 * Shows tree species tiles titled by GridItem's title and marks as picked only the tile whose
 * position equals the shared Global index; TileAdapter does inflation and picture loading.
 */
package zenbezo.com.vegmanagement.adapters;

import android.content.Context;

import java.util.ArrayList;

import zenbezo.com.vegmanagement.Global.Global;
import zenbezo.com.vegmanagement.Pojo.GridItem;

/** The tree species grid; the tile at Global.mSelectedTreeSpeciesGrid is the picked one. */
public class GridViewAdapter extends TileAdapter<GridItem> {

    public GridViewAdapter(Context context, int layoutResourceId, ArrayList<GridItem> gridData) {
        super(context, layoutResourceId, gridData);
    }

    @Override
    String title(GridItem item) {
        return item.getTitle();
    }

    @Override
    boolean isPicked(GridItem item, int position) {
        // Matching is by position, so new data through setGridData keeps the same index picked.
        return position == Global.mSelectedTreeSpeciesGrid;
    }
}
