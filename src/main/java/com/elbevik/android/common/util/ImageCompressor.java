/*
 * Builds a compression job through chained setters; compress then starts a thread that creates the
 * folder, runs compressOne on each loaded path and posts the outcome to the main thread.
 * compressOne turns EXIF rotation and the size limits into a power-of-two decode followed by an
 * exact scale, so a large photo is never decoded at full size. The worker reads the fields and the
 * path list while it runs; nothing is copied when it starts.
 */
package com.elbevik.android.common.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Scales pictures down into a folder on a worker thread: each picture is turned upright by its
 * EXIF data, reduced to fit maxWidth x maxHeight keeping its proportions, and written as JPEG at
 * the quality. The listener gets the new files on the main thread, in the order of the paths.
 */
public class ImageCompressor {

    public interface CompressListener {
        void onSuccess(List<File> files);

        void onError(Throwable e);
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final String folder;
    private final List<String> paths = new ArrayList<>();
    private int mode = 6;
    private float maxWidth = 1080;
    private float maxHeight = 1920;
    private int quality = 85;

    private ImageCompressor(String folder) {
        this.folder = folder;
    }

    /**
     * A compressor writing into the folder.
     */
    public static ImageCompressor with(String folder) {
        return new ImageCompressor(folder);
    }

    public static ImageCompressor create(String folder) {
        return with(folder);
    }

    public ImageCompressor load(List<String> imagePaths) {
        // This replaces any earlier list; a null list leaves it empty.
        paths.clear();
        if (imagePaths != null) {
            paths.addAll(imagePaths);
        }
        return this;
    }

    /**
     * The compression level asked for; every level scales and re-encodes as described above.
     */
    public ImageCompressor setMode(int mode) {
        this.mode = mode;
        return this;
    }

    public ImageCompressor setLevel(int level) {
        return setMode(level);
    }

    public ImageCompressor setMaxWidth(float maxWidth) {
        this.maxWidth = maxWidth;
        return this;
    }

    public ImageCompressor setMaxHeight(float maxHeight) {
        this.maxHeight = maxHeight;
        return this;
    }

    public ImageCompressor setQuality(int quality) {
        this.quality = quality;
        return this;
    }

    /**
     * Starts compressing the loaded paths.
     */
    public void compress(final CompressListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<File> result = new ArrayList<>();
                Throwable error = null;
                try {
                    File dir = new File(folder);
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    for (int i = 0; i < paths.size(); i++) {
                        // Each name joins the current time with the index, so two pictures of one
                        // run never share a name.
                        result.add(compressOne(paths.get(i), new File(dir,
                                "compress_" + System.currentTimeMillis() + "_" + i + ".jpg")));
                    }
                } catch (Throwable t) {
                    // The first failure ends the loop: the listener then gets only onError, and
                    // files already written stay in the folder.
                    error = t;
                }
                final Throwable e = error;
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        // Without a listener the work still runs and its result is dropped.
                        if (listener == null) {
                            return;
                        }
                        if (e == null) {
                            listener.onSuccess(result);
                        } else {
                            listener.onError(e);
                        }
                    }
                });
            }
        }, "ImageCompressor").start();
    }

    /**
     * Same as compress(listener).
     */
    public void setCompressListener(CompressListener listener) {
        compress(listener);
    }

    private File compressOne(String path, File target) throws Exception {
        String file = path.startsWith("file://") ? path.substring("file://".length()) : path;
        int degrees = BitmapUtil.getRotationDegree(file);
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file, bounds);
        // The bounds-only decode reads the size without allocating pixels; a size of 0 or less
        // means no readable picture.
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            throw new IllegalArgumentException("not a picture: " + path);
        }
        // At 90 or 270 degrees the stored width and height swap once the picture is upright, so
        // the limits are checked against the upright shape.
        boolean turned = degrees == 90 || degrees == 270;
        float width = turned ? bounds.outHeight : bounds.outWidth;
        float height = turned ? bounds.outWidth : bounds.outHeight;
        // The scale is capped at 1, so pictures are never enlarged. For 4000 × 3000 upright with
        // the default limits, it is min(1080/4000, 1920/3000) = 0.27.
        float scale = Math.min(1f, Math.min(maxWidth / width, maxHeight / height));
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inSampleSize = 1;
        // The sample size doubles while a halved decode still covers the target in both
        // directions. For a target of 1080 × 810, a sample of 2 gives 2000 × 1500, while 4 would
        // give only 1000 wide, so the loop stops at 2. At scale 1 it never runs.
        while (width / (opts.inSampleSize * 2) >= width * scale && height / (opts.inSampleSize * 2) >= height * scale) {
            opts.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(file, opts);
        if (bitmap == null) {
            throw new IllegalArgumentException("cannot decode " + path);
        }
        bitmap = BitmapUtil.rotateBitmap(bitmap, degrees);
        int w = Math.round(width * scale);
        int h = Math.round(height * scale);
        // The 2000 × 1500 bitmap is then resized exactly to 1080 × 810. createScaledBitmap may
        // return the same bitmap, which must then not be recycled.
        if (w > 0 && h > 0 && (bitmap.getWidth() > w || bitmap.getHeight() > h)) {
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, w, h, true);
            if (scaled != bitmap) {
                bitmap.recycle();
            }
            bitmap = scaled;
        }
        if (!BitmapUtil.saveBitmap(target.getPath(), bitmap, quality)) {
            throw new IllegalStateException("cannot write " + target);
        }
        bitmap.recycle();
        return target;
    }
}
