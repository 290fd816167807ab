/*
 * Builds time-stamped names for new recordings and images, and reads the media store's video rows
 * into MediaItem objects. getVideoList queries external videos, skips rows whose file is gone, and
 * gets each row's thumbnail path from ImageUtil using the row's id. Playback is handed straight to
 * VideoUtil.
 */
package com.elbevik.android.common.util;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.elbevik.android.app.config.AppPreferences;
import com.elbevik.android.app.model.MediaItem;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Media files of the app and videos of the media store.
 */
public class MediaUtil {

    /**
     * Path of a new recording "<time>.m4a" in the sub-folder of the app path (see AppPreferences).
     */
    public static String createFilePath(Context context, String subPath) {
        // The time is appended with no separator, so the folder path from AppPreferences has to
        // end in one for the file to land inside it; two calls in the same millisecond give the
        // same name.
        return AppPreferences.getAppPath(context, subPath) + System.currentTimeMillis() + ".m4a";
    }

    /**
     * A new empty "IMG_<time>.jpg" in the folder, created when missing.
     */
    public static File createImageFile(Context context, String folder) {
        File dir = new File(folder);
        if (!dir.exists()) {
            // The result of mkdirs is ignored, so a failure shows only later, when the file cannot
            // be created or written.
            dir.mkdirs();
        }
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        try {
            // A failed or refused creation is not reported and the File is returned anyway, so
            // callers cannot assume it exists on disk.
            file.createNewFile();
        } catch (IOException e) {
            // the camera or the writer creates it
        }
        return file;
    }

    /**
     * The videos of the media store whose file exists, newest first; only those of the mime type
     * when one is given.
     */
    public static ArrayList<MediaItem> getVideoList(Context context, String mimeType) {
        ArrayList<MediaItem> list = new ArrayList<>();
        String[] columns = {MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA, MediaStore.Video.Media.TITLE,
                MediaStore.Video.Media.MIME_TYPE, MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.SIZE,
                MediaStore.Video.Media.DURATION};
        String selection = null;
        String[] args = null;
        // With no mime type the query has no WHERE clause and every video row is read; otherwise
        // the type goes in as a bound argument, not into the SQL text.
        if (!StringUtils.isEmpty(mimeType)) {
            selection = MediaStore.Video.Media.MIME_TYPE + "=?";
            args = new String[]{mimeType};
        }
        Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, columns,
                selection, args, MediaStore.Video.Media.DATE_ADDED + " DESC");
        // A null cursor yields the empty list, so callers never receive null.
        if (cursor == null) {
            return list;
        }
        try {
            while (cursor.moveToNext()) {
                String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                // Rows left in the store after their file was deleted are skipped, so the list can
                // be shorter than the cursor's row count.
                if (StringUtils.isEmpty(path) || !new File(path).exists()) {
                    continue;
                }
                MediaItem item = new MediaItem();
                item.setPath(path);
                item.setTitle(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.TITLE)));
                item.setMimeType(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.MIME_TYPE)));
                item.setDisplayName(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME)));
                item.setSize(cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE)));
                item.setDuration(cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION)));
                // The thumbnail lookup uses the video's _ID against the thumbnails table's
                // VIDEO_ID column and runs once for every row kept.
                item.setThumbPath(ImageUtil.thumbnail(context, MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI,
                        MediaStore.Video.Thumbnails.VIDEO_ID, cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID))));
                list.add(item);
            }
        } finally {
            // Closed in finally so that a getColumnIndexOrThrow failure still releases the cursor.
            cursor.close();
        }
        return list;
    }

    /**
     * Plays the video in the library's player (see VideoUtil).
     */
    public static void playVideo(Context context, String videoPath) {
        VideoUtil.playVideo(context, videoPath);
    }
}
