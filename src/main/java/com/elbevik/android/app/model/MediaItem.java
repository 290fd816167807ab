/*
 * Carries one video's details from the media store query or the recorder to the screens that list,
 * play or send it. Being Serializable, it can travel in an Intent or Bundle. Every field stays
 * null or 0 until its setter is called.
 */
package com.elbevik.android.app.model;

import java.io.Serializable;

/**
 * A video from the media store or the recorder: path, thumbnail path, duration in milliseconds,
 * size in bytes, and the store's name, title and mime type.
 */
public class MediaItem implements Serializable {

    private static final long serialVersionUID = 1L;

    private String path;
    /**
     * Path of a preview image for lists; it stays null when no preview was set.
     */
    private String thumbPath;
    private long duration;
    private long size;
    private String displayName;
    private String title;
    private String mimeType;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }
}
