/*
 * Computes the spacing around each item of a grid RecyclerView by filling the offsets Rect for
 * every child at layout time. A caller-supplied tag picks between a fixed layout for one screen
 * and the general grid case. In the grid case, includeEdge decides whether the outer sides also
 * get spacing.
 */
package com.elbevik.app.sst.common.widget.recyclerstylemanager;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int spanCount;
    private int spacing;
    private boolean includeEdge;
    /**
     * Compared with "AllFamilyAct" in getItemOffsets; any other value, including null, takes the
     * general grid path.
     */
    private String comeFrom;

    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge,String comeFrom) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
        this.comeFrom=comeFrom;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildPosition(view); // item position
        // spanCount must be non-zero, or this modulo throws ArithmeticException.
        int column = position % spanCount; // item column

        if ("AllFamilyAct".equals(comeFrom)) {
            if(position==0){
                outRect.bottom = spacing + spacing / 2;
            }else {
                // Positions 2, 5, 8 and so on get side spacing; the step is 3 whatever spanCount
                // is.
                if(position%3==2){
                    outRect.left = spacing;
                    outRect.right = spacing;
                    outRect.bottom = spacing + spacing / 2;
                }else {
                    outRect.bottom = spacing + spacing / 2;
                }
            }
        } else {
            if (includeEdge) {
                // Integer division runs left to right, so spacing 12 with spanCount 3 gives
                // left/right 12/4, 8/8 and 4/12 across the columns: 12 between neighbours and 12
                // at both outer sides.
                outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                // Without edges, spacing 12 with spanCount 3 gives left/right 0/8, 4/4 and 8/0:
                // still 12 between neighbours, but none at the outer sides.
                outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
                if (position >= spanCount) {
                    outRect.top = spacing; // item top
                }
            }
        }
    }
}
