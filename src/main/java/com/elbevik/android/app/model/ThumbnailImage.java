/*
 * Pairs a picture with the image shown for it in a grid. Both paths are fixed at construction and
 * have no setters.
 */
package com.elbevik.android.app.model;

/**
 * A picture of the media store with the path of its thumbnail (the picture itself when the store
 * has none).
 */
public class ThumbnailImage {

    private String path;
    private String thumbPath;

    public ThumbnailImage(String path, String thumbPath) {
        this.path = path;
        this.thumbPath = thumbPath;
    }

    public String getPath() {
        return path;
    }

    public String getThumbPath() {
        return thumbPath;
    }
}
