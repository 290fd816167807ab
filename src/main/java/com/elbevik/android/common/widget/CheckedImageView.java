/*
 * Builds a picture cell in code from three stacked children: the image filling the cell, a check
 * mark in the top right and a duration label in the bottom right, the last two hidden at first.
 * Each setView overload resets every child it touches, so a cell reused in a grid never keeps the
 * previous item's mark or duration. The video overloads run the picture overload first and then
 * add the duration, and setChecked also sets the view's selected state.
 */
package com.elbevik.android.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbevik.android.common.util.DateUtils;
import com.elbevik.app.framework.R;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * A square picture cell of the pickers: the thumbnail, a check mark in its corner for pickers
 * that select, and the length of a video at the bottom.
 */
public class CheckedImageView extends FrameLayout {

    private final ImageView imageView;
    private final ImageView checkView;
    private final TextView durationView;

    public CheckedImageView(Context context) {
        this(context, null);
    }

    public CheckedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        int pad = (int) (4 * getResources().getDisplayMetrics().density);
        checkView = new ImageView(context);
        checkView.setPadding(pad, pad, pad, pad);
        addView(checkView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
        durationView = new TextView(context);
        durationView.setTextColor(Color.WHITE);
        durationView.setShadowLayer(2, 0, 0, Color.BLACK);
        durationView.setPadding(pad, pad, pad, pad);
        addView(durationView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.RIGHT));
        checkView.setVisibility(GONE);
        durationView.setVisibility(GONE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Passing the width spec as the height spec makes every cell a square as wide as its
        // column.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

    /**
     * A fixed picture with no check mark, e.g. the camera cell.
     */
    public void setView(int drawableRes, boolean showCheckmark) {
        // Cancels any image still loading into a reused cell, so that load cannot replace this
        // resource when it finishes.
        ImageLoader.getInstance().cancelDisplayTask(imageView);
        // CENTER draws the resource at its own size instead of cropping it to the cell.
        imageView.setScaleType(ImageView.ScaleType.CENTER);
        imageView.setImageResource(drawableRes);
        checkView.setVisibility(showCheckmark ? VISIBLE : GONE);
        durationView.setVisibility(GONE);
    }

    /**
     * A picture of the device.
     *
     * @param showCheckmark show the check mark, checked or not
     */
    public void setView(String path, String thumbPath, boolean checked, boolean showCheckmark) {
        // Set back to CENTER_CROP, because the resource overload may have left CENTER on this
        // cell.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // A null or empty thumbnail path falls back to the full picture path.
        String shown = TextUtils.isEmpty(thumbPath) ? path : thumbPath;
        ImageLoader.getInstance().displayImage(shown == null ? null : "file://" + shown, imageView);
        durationView.setVisibility(GONE);
        setChecked(checked, showCheckmark);
    }

    /**
     * A video of the device with its length in milliseconds.
     */
    public void setView(String path, String thumbPath, long duration, boolean checked, boolean showCheckmark) {
        // The picture overload hides the duration label, so it must run before the label is filled
        // and shown.
        setView(path, thumbPath, checked, showCheckmark);
        durationView.setText(DateUtils.formatDuration(duration));
        durationView.setVisibility(VISIBLE);
    }

    /**
     * A video that is not selected here, only shown.
     */
    public void setView(String path, String thumbPath, long duration) {
        setView(path, thumbPath, duration, false, false);
    }

    public void setChecked(boolean checked, boolean showCheckmark) {
        checkView.setImageResource(checked ? R.drawable.icon_image_checked : R.drawable.icon_image_unchecked);
        checkView.setVisibility(showCheckmark ? VISIBLE : GONE);
        // The selected state mirrors checked, so state-dependent drawables on this view can follow
        // it.
        setSelected(checked);
    }
}
