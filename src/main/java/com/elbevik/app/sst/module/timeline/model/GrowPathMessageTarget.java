/*
 * The trend a message points to, read-only: its id and category, its text, and up to three media
 * URLs. Any URL that is not set stays null.
 */
package com.elbevik.app.sst.module.timeline.model;

import java.io.Serializable;

/**
 * The trend a GrowPathMessage is about.
 */
public class GrowPathMessageTarget implements Serializable {
    private String Id;
    /**
     * A String here, while TimeLineItem keeps Category as an int, so comparing the two needs a
     * conversion.
     */
    private String Category;
    private String Context;
    private String PhotoUrl;
    private String VideoUrl;
    private String SoundUrl;

    public String getId() {
        return Id;
    }

    public String getCategory() {
        return Category;
    }

    public String getContext() {
        return Context;
    }

    public String getPhotoUrl() {
        return PhotoUrl;
    }

    public String getVideoUrl() {
        return VideoUrl;
    }

    public String getSoundUrl() {
        return SoundUrl;
    }
}
