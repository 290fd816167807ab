/*
 * Helpers for picture files: closes streams without raising errors and turns a uri into a file
 * path, either by its scheme or through a media store lookup.
 */
package com.elbevik.android.common.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.Closeable;
import java.io.IOException;

/**
 * Streams and content uris of picture files.
 */
public class ImageFileUtil {

    /**
     * Close errors are dropped, which suits finally blocks where the main result is already
     * decided.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // nothing to do
            }
        }
    }

    /**
     * The file path behind a file:// or media store content:// uri; null when there is none.
     */
    public static String getPathFromUri(Context context, ContentResolver resolver, Uri uri) {
        if (uri == null) {
            return null;
        }
        // A uri with no scheme is also taken as a plain path.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme()) || uri.getScheme() == null) {
            return uri.getPath();
        }
        Cursor cursor = null;
        try {
            // Reads the DATA column of the first row; any failure of the query is caught and ends
            // in null.
            cursor = resolver.query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            // not a media store uri
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
