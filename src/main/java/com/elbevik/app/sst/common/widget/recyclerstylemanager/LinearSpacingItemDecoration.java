/*
 * Adds the same fixed space to the left and right of every item and leaves the top and bottom
 * offsets untouched, so neighbouring items end up two spaces apart.
 */
package com.elbevik.app.sst.common.widget.recyclerstylemanager;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class LinearSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private int space;

    public LinearSpacingItemDecoration(int space) {
        this.space = space;
    }
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                               RecyclerView.State state) {
        outRect.left=space;
        outRect.right=space;
    }
}
