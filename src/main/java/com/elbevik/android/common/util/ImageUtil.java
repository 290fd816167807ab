/*
 * Queries the external media store for pictures, newest first. getBuckets groups the rows into
 * albums for the album list, and getImagesByBucket lists one album, or every picture, with a
 * thumbnail path that thumbnail looks up per picture. ALL_BUCKETS is the id that selects every
 * picture.
 */
package com.elbevik.android.common.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ListView;

import com.elbevik.android.app.model.AlbumBucket;
import com.elbevik.android.app.model.ThumbnailImage;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Albums and pictures of the media store, for the legacy photo picker.
 */
public class ImageUtil {

    /**
     * Bucket id that stands for all albums.
     */
    public static final String ALL_BUCKETS = "999999";

    /**
     * The albums holding pictures, newest picture first, each with its count and cover; an
     * "all pictures" album with id ALL_BUCKETS leads the list.
     */
    public static ArrayList<AlbumBucket> getBuckets(Context context) {
        // A LinkedHashMap keeps the albums in first-seen order, which under the DATE_ADDED DESC
        // sort puts the album with the newest picture first.
        LinkedHashMap<String, AlbumBucket> buckets = new LinkedHashMap<>();
        AlbumBucket all = new AlbumBucket();
        all.bucketId = ALL_BUCKETS;
        all.bucketName = "所有图片";
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                        MediaStore.Images.Media.DATA},
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    String id = cursor.getString(0);
                    String path = cursor.getString(2);
                    AlbumBucket bucket = buckets.get(id);
                    if (bucket == null) {
                        bucket = new AlbumBucket();
                        bucket.bucketId = id;
                        bucket.bucketName = cursor.getString(1);
                        // An album's first row is its newest picture, so that picture becomes the
                        // cover.
                        bucket.coverPath = path;
                        buckets.put(id, bucket);
                    }
                    // Every row counts toward both totals, whether or not its file still exists.
                    bucket.count++;
                    all.count++;
                    // Only the very first row sets the all-pictures cover, which makes it the
                    // newest picture overall.
                    if (all.coverPath == null) {
                        all.coverPath = path;
                    }
                }
            } finally {
                cursor.close();
            }
        }
        ArrayList<AlbumBucket> list = new ArrayList<>();
        list.add(all);
        list.addAll(buckets.values());
        return list;
    }

    /**
     * The pictures of the album whose file exists, newest first; all pictures for ALL_BUCKETS.
     */
    public static ArrayList<ThumbnailImage> getImagesByBucket(Context context, String bucketId) {
        String selection = null;
        String[] args = null;
        // With ALL_BUCKETS, selection and args stay null, so the query returns every picture.
        if (!ALL_BUCKETS.equals(bucketId)) {
            selection = MediaStore.Images.Media.BUCKET_ID + "=?";
            args = new String[]{bucketId};
        }
        ArrayList<ThumbnailImage> list = new ArrayList<>();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA}, selection, args,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor == null) {
            return list;
        }
        try {
            while (cursor.moveToNext()) {
                String path = cursor.getString(1);
                // Rows with an empty path or a missing file are skipped, so this list can be
                // shorter than the album's count.
                if (StringUtils.isEmpty(path) || !new File(path).exists()) {
                    continue;
                }
                // This runs one extra query per listed picture; when there is no thumbnail row,
                // the picture's own path serves as the thumbnail.
                String thumb = thumbnail(context, MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI,
                        MediaStore.Images.Thumbnails.IMAGE_ID, cursor.getLong(0));
                list.add(new ThumbnailImage(path, StringUtils.isEmpty(thumb) ? path : thumb));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /**
     * The file of the media store's thumbnail (of thumbnails) whose idColumn is the picture's or video's id, or null.
     */
    static String thumbnail(Context context, Uri thumbnails, String idColumn, long id) {
        // The table and id column are parameters, so the same lookup can serve other media tables;
        // only the first matching row is read.
        Cursor thumb = context.getContentResolver().query(thumbnails,
                new String[]{MediaStore.Images.Thumbnails.DATA}, idColumn + "=?",
                new String[]{String.valueOf(id)}, null);
        if (thumb == null) {
            return null;
        }
        try {
            return thumb.moveToFirst() ? thumb.getString(0) : null;
        } finally {
            thumb.close();
        }
    }

    /**
     * Plain look for the album list: no dividers, no scroll-edge glow, no cache colour.
     */
    public static void initListView(ListView listView) {
        listView.setDivider(null);
        listView.setDividerHeight(0);
        // A cache colour hint of 0 is transparent, so the list's own background shows while it
        // scrolls.
        listView.setCacheColorHint(0);
        listView.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
    }
}
