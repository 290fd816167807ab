/*
 * Lays out up to count pictures as rows of equal square cells and rebuilds all child views on
 * every setList call. setList slices and copies the list, starts a new horizontal row at each
 * multiple of the per-row count, and pads the last row with empty views. Each cell is a
 * SquareImageView loaded through Universal Image Loader that reports its own index when tapped.
 */
package com.elbevik.app.sst.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.elbevik.app.sst.common.util.ImageOptionsUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The pictures of a post as square thumbnails, three to a row (two to a row for four pictures).
 * A tap reports the picture's index. Plain file paths are shown as local files.
 */
public class MultiImageView extends LinearLayout {
    private static final int MAX_PER_ROW = 3;
    private List<String> imageList = new ArrayList<>();
    private OnItemClickListener onItemClickListener;
    private int spacing;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public MultiImageView(Context context) {
        this(context, null);
    }

    public MultiImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // 4 dp between cells and between rows, e.g. 8 px at density 2.
        spacing = (int) (4 * getResources().getDisplayMetrics().density);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /**
     * Shows the first count pictures of the list.
     */
    public void setList(List<String> list, int count) {
        imageList = new ArrayList<>();
        if (list != null) {
            // count is kept between 0 and the list size: a count of 5 over nine pictures shows 5,
            // and a negative count or a null list shows none.
            imageList.addAll(list.subList(0, Math.min(Math.max(count, 0), list.size())));
        }
        removeAllViews();
        // Exactly four pictures use 2 per row, making a 2 by 2 block; any other count uses 3, so
        // five pictures give a row of 3 and a row of 2 plus one spacer.
        int perRow = imageList.size() == 4 ? 2 : MAX_PER_ROW;
        LinearLayout row = null;
        for (int i = 0; i < imageList.size(); i++) {
            if (i % perRow == 0) {
                row = new LinearLayout(getContext());
                row.setOrientation(HORIZONTAL);
                LayoutParams rowParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                // Rows after the first get the spacing above them.
                rowParams.topMargin = i == 0 ? 0 : spacing;
                addView(row, rowParams);
            }
            row.addView(createImageView(i), cellParams(i % perRow));
            if (i == imageList.size() - 1) {
                // Fill the rest of the last row so every cell keeps a third (or half) of the width.
                for (int j = i % perRow + 1; j < perRow; j++) {
                    View spacer = new View(getContext());
                    row.addView(spacer, cellParams(j));
                }
            }
        }
    }

    private LayoutParams cellParams(int column) {
        // Width 0 with weight 1 gives each cell, spacers included, an equal share of the row;
        // cells after the first get the spacing on their left.
        LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        params.leftMargin = column == 0 ? 0 : spacing;
        return params;
    }

    private ImageView createImageView(final int position) {
        ImageView imageView = new SquareImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, position);
                }
            }
        });
        String url = imageList.get(position);
        if (url != null && !url.contains("://")) {
            url = "file://" + url;
        }
        ImageLoader.getInstance().displayImage(url, imageView, ImageOptionsUtil.optImageSmall());
        return imageView;
    }

    /** An image as tall as it is wide. */
    private static class SquareImageView extends ImageView {
        SquareImageView(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Passing the width spec as the height spec makes each cell as tall as it is wide.
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        }
    }
}
