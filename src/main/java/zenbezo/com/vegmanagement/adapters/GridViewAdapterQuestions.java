/*
 * Titles each option tile by its question text and decides the picked tile per question group: g1,
 * g2 and g3 each compare the position with their own Global index, so one adapter class serves
 * three grids.
 */
package zenbezo.com.vegmanagement.adapters;

import android.content.Context;

import java.util.ArrayList;

import zenbezo.com.vegmanagement.Global.Global;
import zenbezo.com.vegmanagement.Pojo.GridItemQuestions;

/** A question's option grid; the picked tile is the Global index of its question group. */
public class GridViewAdapterQuestions extends TileAdapter<GridItemQuestions> {

    public GridViewAdapterQuestions(Context context, int layoutResourceId, ArrayList<GridItemQuestions> gridData) {
        super(context, layoutResourceId, gridData);
    }

    @Override
    String title(GridItemQuestions item) {
        return item.getqText();
    }

    @Override
    boolean isPicked(GridItemQuestions item, int position) {
        // Any other group id is never picked; getGrpId must not be null, since switching on a null
        // String throws NullPointerException.
        switch (item.getGrpId()) {
            case "g1":
                return position == Global.mSelectedQuesOneGrid;
            case "g2":
                return position == Global.mSelectedQuesTwoGrid;
            case "g3":
                return position == Global.mSelectedQuesThreeGrid;
            default:
                return false;
        }
    }
}
