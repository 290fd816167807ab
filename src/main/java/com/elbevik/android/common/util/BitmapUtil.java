/*
 * Static helpers over Android's BitmapFactory, ExifInterface, Matrix and Base64. Each works on a
 * path or bitmap given by the caller and keeps no state. rotate and getImageSize are other names
 * for rotateBitmap and getDrawableSize.
 */
package com.elbevik.android.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Decoding, rotating, saving and encoding pictures.
 */
public class BitmapUtil {

    /**
     * The picture of the file, at most 1280 px on its longer side; null when it cannot be read.
     */
    public static Bitmap getBitmap(String path) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // The first pass reads only the size and allocates no pixels.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        int longer = Math.max(bounds.outWidth, bounds.outHeight);
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inSampleSize = 1;
        // The sample size doubles until the longer side fits. For 4000 x 3000, 4000 needs 2 and
        // then 4, giving about 1000 x 750. An unreadable file leaves the size at -1, so the loop
        // is skipped and the second decode returns null.
        while (longer / opts.inSampleSize > 1280) {
            opts.inSampleSize *= 2;
        }
        return BitmapFactory.decodeFile(path, opts);
    }

    /**
     * {width, height} of a drawable resource as it is drawn on this screen.
     */
    public static int[] getDrawableSize(Context context, int drawableRes) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        // Only the bounds are decoded, so no pixel memory is used for the resource.
        BitmapFactory.decodeResource(context.getResources(), drawableRes, opts);
        return new int[]{opts.outWidth, opts.outHeight};
    }

    public static int[] getImageSize(Context context, int drawableRes) {
        return getDrawableSize(context, drawableRes);
    }

    /**
     * The clockwise rotation the picture's EXIF data asks for: 0, 90, 180 or 270.
     */
    public static int getRotationDegree(String path) {
        try {
            ExifInterface exif = new ExifInterface(path);
            // A missing tag counts as normal. Mirrored and transposed orientations also give 0, so
            // only pure rotations are reported.
            switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            // A file that cannot be read is treated as upright.
            return 0;
        }
    }

    /**
     * A new bitmap turned clockwise by the degrees; the bitmap itself when there is nothing to do.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
        // Multiples of 360, negatives included, return the same object, so callers must not
        // recycle the input as if it were a copy.
        if (bitmap == null || degrees % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // Filtering smooths the turned pixels; for 90 or 270 the width and height swap. The input
        // bitmap is left as it is.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public static Bitmap rotate(Bitmap bitmap, int degrees) {
        return rotateBitmap(bitmap, degrees);
    }

    /**
     * Writes the bitmap as JPEG at the quality (0-100), creating the folder.
     *
     * @return true when written
     */
    public static boolean saveBitmap(String path, Bitmap bitmap, int quality) {
        File file = new File(path);
        // A bare file name has no parent, so no folder is made for it.
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // compress returns false when it cannot encode, and that answer is returned after the
            // flush.
            boolean written = bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            out.flush();
            return written;
        } catch (IOException e) {
            return false;
        } finally {
            // The stream is closed on every path, including a failed write.
            ImageFileUtil.closeQuietly(out);
        }
    }

    /**
     * JPEG (quality 80) of the bitmap as Base64 without line breaks; "" for null.
     */
    public static String toBase64(Bitmap bitmap) {
        if (bitmap == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The quality of 80 is fixed, the whole JPEG is held in memory before encoding, and Base64
        // makes the text about a third larger.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
