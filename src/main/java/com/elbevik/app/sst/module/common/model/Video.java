package com.elbevik.app.sst.module.common.model;

import java.io.Serializable;

/**
 * One video of a PlayList; isstart marks the one to play first.
 */
public class Video implements Serializable {
    private String vid;
    private String title;
    private String url;
    private boolean isstart;

    public boolean isIsstart() {
        return isstart;
    }

    public String getVid() {
        return vid;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
