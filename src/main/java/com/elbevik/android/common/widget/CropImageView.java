/*
 * Displays a picture fitted by FIT_CENTER and keeps a crop rectangle, in view coordinates, over
 * the area where the picture lands. resetFrame finds that area (imageRect) through the image
 * matrix and centres the largest frame of the mode's height-to-width ratio in it. It runs again
 * after setImageBitmap, a mode or scale change, or a size change. Touches then move the frame or
 * drag a corner, always within imageRect, and getCroppedBitmap maps the frame back to bitmap
 * pixels.
 */
package com.elbevik.android.common.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Shows a picture fitted into the view with a crop frame over it. The frame keeps the mode's
 * proportions; dragging inside it moves it, dragging a corner resizes it. getCroppedBitmap
 * returns the part of the picture inside the frame (the whole picture while cropping is off).
 */
public class CropImageView extends ImageView {

    public enum CropMode {
        /**
         * The picture's own proportions.
         */
        RATIO_FIT_IMAGE(0),
        RATIO_1_1(1),
        /**
         * As wide as the picture; as high as the width times the crop scale (the whole picture's
         * height when the scale is 0).
         */
        RATIO_FULL_WIDTH(2);

        private final int id;

        CropMode(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }

    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Fills the part of imageRect outside the frame.
     */
    private final Paint dimPaint = new Paint();
    /**
     * Where the fitted picture lies in view coordinates, padding included; empty until resetFrame
     * first measures it, which getCroppedBitmap takes as nothing to crop.
     */
    private final RectF imageRect = new RectF();
    /**
     * Empty while there is no drawable or no size, which turns off drawing and touch handling.
     */
    private final RectF frame = new RectF();
    private CropMode cropMode = CropMode.RATIO_FIT_IMAGE;
    /**
     * 0 by default, which ratio() turns into the picture's own proportions.
     */
    private float cropScale;
    private boolean cropEnabled = true;
    /**
     * Reach around each corner in pixels, per axis; twice this is also the smallest width resizeTo
     * requests.
     */
    private float handleSize;
    private float lastX, lastY;
    /**
     * Index into corners() (0 top-left, 1 top-right, 2 bottom-left, 3 bottom-right), or -1 when
     * the gesture moves the whole frame or nothing.
     */
    private int dragCorner = -1;
    private boolean dragging;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.WHITE);
        framePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        dimPaint.setColor(0x99000000);
        setHandleSizeInDp(16);
    }

    public void setHandleSizeInDp(int dp) {
        // Converts dp to pixels with the display density, e.g. 16 dp at density 3 gives 48 px;
        // only later touches and drawing see the new size.
        handleSize = dp * getResources().getDisplayMetrics().density;
    }

    public void setCropMode(CropMode mode) {
        cropMode = mode;
        resetFrame();
    }

    /**
     * Height to width of the frame in RATIO_FULL_WIDTH mode; 0 for the picture's height.
     */
    public void setCropImageScale(float scale) {
        cropScale = scale;
        resetFrame();
    }

    public void setCropEnabled(Boolean enabled) {
        // A null Boolean turns cropping off instead of failing on unboxing.
        cropEnabled = enabled != null && enabled;
        invalidate();
    }

    /**
     * The picture shown, null when there is none.
     */
    public Bitmap getBitmap() {
        Drawable d = getDrawable();
        return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap() : null;
    }

    public Bitmap getImageBitmap() {
        return getBitmap();
    }

    /**
     * The part of the picture inside the frame.
     */
    public Bitmap getCroppedBitmap() {
        Bitmap bitmap = getBitmap();
        // An empty imageRect means resetFrame has not measured the picture yet, so there is no
        // frame to map.
        if (bitmap == null || !cropEnabled || imageRect.width() <= 0) {
            return bitmap;
        }
        // Bitmap pixels per view pixel; one factor serves both axes because FIT_CENTER scales
        // uniformly. Example: a 400x300 picture in a 1080x1440 view fills (0,315)-(1080,1125); the
        // square frame (135,315)-(945,1125) maps to x 50, y 0, 300x300.
        float scale = bitmap.getWidth() / imageRect.width();
        int x = clamp(Math.round((frame.left - imageRect.left) * scale), 0, bitmap.getWidth() - 1);
        int y = clamp(Math.round((frame.top - imageRect.top) * scale), 0, bitmap.getHeight() - 1);
        // Width and height are clamped to at least 1 and to what remains right of x and below y,
        // so rounding can never push createBitmap outside the bitmap.
        int w = clamp(Math.round(frame.width() * scale), 1, bitmap.getWidth() - x);
        int h = clamp(Math.round(frame.height() * scale), 1, bitmap.getHeight() - y);
        return Bitmap.createBitmap(bitmap, x, y, w, h);
    }

    private static int clamp(int v, int min, int max) {
        return Math.max(min, Math.min(max, v));
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        resetFrame();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // ImageView fits the picture to the new size only after this returns, so the frame waits.
        post(new Runnable() {
            @Override
            public void run() {
                resetFrame();
            }
        });
    }

    private void resetFrame() {
        Drawable d = getDrawable();
        // With no drawable, no layout yet or no intrinsic size the frame is cleared;
        // setImageBitmap or onSizeChanged brings it back later.
        if (d == null || getWidth() == 0 || d.getIntrinsicWidth() <= 0) {
            frame.setEmpty();
            invalidate();
            return;
        }
        // The drawable's own size goes through the matrix ImageView built for FIT_CENTER; that
        // matrix is relative to the content area, hence the padding offset.
        imageRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        Matrix m = getImageMatrix();
        m.mapRect(imageRect);
        imageRect.offset(getPaddingLeft(), getPaddingTop());
        float ratio = ratio();
        // Full width first; if the height at that ratio does not fit, full height instead.
        // Example: imageRect 1080x810 at ratio 1 gives 810x810; RATIO_FULL_WIDTH with scale 0.5
        // gives 1080x540.
        float w = imageRect.width();
        float h = w * ratio;
        if (h > imageRect.height()) {
            h = imageRect.height();
            w = h / ratio;
        }
        float cx = imageRect.centerX();
        float cy = imageRect.centerY();
        frame.set(cx - w / 2, cy - h / 2, cx + w / 2, cy + h / 2);
        invalidate();
    }

    /**
     * Height to width of the frame.
     */
    private float ratio() {
        switch (cropMode) {
            case RATIO_1_1:
                return 1f;
            case RATIO_FULL_WIDTH:
                // A non-positive scale falls back to the picture's ratio, so the frame then covers
                // the whole picture.
                return cropScale > 0 ? cropScale : imageRect.height() / imageRect.width();
            default:
                return imageRect.height() / imageRect.width();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!cropEnabled || frame.isEmpty()) {
            return;
        }
        // The rectangles are wound in opposite directions, so under the default winding fill the
        // frame becomes a hole and only its surroundings are darkened.
        Path dim = new Path();
        dim.addRect(imageRect, Path.Direction.CW);
        dim.addRect(frame, Path.Direction.CCW);
        canvas.drawPath(dim, dimPaint);
        canvas.drawRect(frame, framePaint);
        float r = handleSize / 2;
        for (float[] c : corners()) {
            // Handles are drawn at radius handleSize / 4, well inside the handleSize reach in
            // which a press takes a corner.
            canvas.drawCircle(c[0], c[1], r / 2, framePaint);
        }
    }

    private float[][] corners() {
        // resizeTo reads left and top from these indices, so the order matters.
        return new float[][]{{frame.left, frame.top}, {frame.right, frame.top},
                {frame.left, frame.bottom}, {frame.right, frame.bottom}};
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!cropEnabled || frame.isEmpty()) {
            return super.onTouchEvent(event);
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                dragCorner = -1;
                float[][] cs = corners();
                // A small frame can put a press near several corners; the last match, the higher
                // index, wins.
                for (int i = 0; i < cs.length; i++) {
                    if (Math.abs(cs[i][0] - x) <= handleSize && Math.abs(cs[i][1] - y) <= handleSize) {
                        dragCorner = i;
                    }
                }
                dragging = dragCorner >= 0 || frame.contains(x, y);
                lastX = x;
                lastY = y;
                // Returning false declines a press outside the frame, so the rest of that gesture
                // is not delivered here.
                return dragging;
            case MotionEvent.ACTION_MOVE:
                if (dragCorner >= 0) {
                    resizeTo(x);
                } else if (dragging) {
                    moveBy(x - lastX, y - lastY);
                }
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            // UP, CANCEL and every other action, a second pointer's included, end the drag.
            default:
                dragging = false;
                dragCorner = -1;
                return true;
        }
    }

    private void moveBy(float dx, float dy) {
        // Keeps the frame inside imageRect: with imageRect.left 0 and frame.left 10, dx -30
        // becomes -10.
        dx = Math.max(imageRect.left - frame.left, Math.min(imageRect.right - frame.right, dx));
        dy = Math.max(imageRect.top - frame.top, Math.min(imageRect.bottom - frame.bottom, dy));
        frame.offset(dx, dy);
    }

    /**
     * Moves the dragged corner to x, keeping the opposite corner and the proportions.
     */
    private void resizeTo(float x) {
        // Only the horizontal position drives the size; the height follows from the frame's
        // current ratio, which stays fixed.
        boolean left = dragCorner == 0 || dragCorner == 2;
        boolean top = dragCorner == 0 || dragCorner == 1;
        float ratio = frame.height() / frame.width();
        float anchorX = left ? frame.right : frame.left;
        float anchorY = top ? frame.bottom : frame.top;
        // At least twice handleSize, then no more than the room between the anchor and the
        // picture's edge, which can bring it back under that minimum.
        float w = Math.max(handleSize * 2, Math.abs(anchorX - x));
        w = Math.min(w, left ? anchorX - imageRect.left : imageRect.right - anchorX);
        float h = w * ratio;
        float room = top ? anchorY - imageRect.top : imageRect.bottom - anchorY;
        // When the height overflows, it takes the room and the width shrinks to keep the ratio:
        // ratio 1, anchor at bottom 1125, imageRect top 315 gives room 810, so w 900 becomes 810.
        if (h > room) {
            h = room;
            w = h / ratio;
        }
        frame.set(left ? anchorX - w : anchorX, top ? anchorY - h : anchorY,
                left ? anchorX : anchorX + w, top ? anchorY : anchorY + h);
    }
}
