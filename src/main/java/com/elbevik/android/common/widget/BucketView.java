/*
 * Builds an album row in code: a fixed square cover on the left and a name label filling the rest.
 * setView fills both from an AlbumBucket.
 */
package com.elbevik.android.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elbevik.android.app.model.AlbumBucket;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * A row of the album list: the newest picture, the album name and its count.
 */
public class BucketView extends LinearLayout {

    private final ImageView coverView;
    private final TextView nameView;

    public BucketView(Context context) {
        this(context, null);
    }

    public BucketView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        float density = getResources().getDisplayMetrics().density;
        // Sizes are given in dp and turned into pixels: at density 2, the 8 dp padding is 16 px
        // and the 64 dp cover is 128 px square.
        int pad = (int) (8 * density);
        setPadding(pad, pad, pad, pad);
        int size = (int) (64 * density);
        coverView = new ImageView(context);
        coverView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(coverView, new LayoutParams(size, size));
        nameView = new TextView(context);
        nameView.setPadding(pad, 0, pad, 0);
        nameView.setTextSize(16);
        // Width 0 with weight 1 lets the name take all the width the cover leaves.
        addView(nameView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    public void setView(AlbumBucket bucket) {
        // Shows the name followed by the count in brackets, e.g. Camera(12).
        nameView.setText(bucket.bucketName + "(" + bucket.count + ")");
        ImageLoader.getInstance().displayImage(bucket.coverPath == null ? null : "file://" + bucket.coverPath, coverView);
    }
}
