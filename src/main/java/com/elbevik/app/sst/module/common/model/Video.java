/*
 * One play list entry: vid, title and url as strings and isstart as a primitive flag.
 */
package com.elbevik.app.sst.module.common.model;

import java.io.Serializable;

/**
 * One video of a PlayList; isstart marks the one to play first.
 */
public class Video implements Serializable {
    private String vid;
    private String title;
    private String url;
    /**
     * A primitive boolean, false when never set; nothing here ensures that only one video of a
     * list has it set. The getter name isIsstart is kept as it stands.
     */
    private boolean isstart;

    public boolean isIsstart() {
        return isstart;
    }

    public void setIsstart(boolean isstart) {
        this.isstart = isstart;
    }

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
