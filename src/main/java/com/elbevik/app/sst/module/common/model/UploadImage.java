/*
 * Pairs a picked image's Path with the Time text of the day it was queued; both are unparsed
 * strings.
 */
package com.elbevik.app.sst.module.common.model;

import java.io.Serializable;

/**
 * One picked image waiting to be queued for upload, with the day it was queued.
 */
public class UploadImage implements Serializable {
    private String Path;
    /**
     * Stored as text, so whatever day format the caller sets is kept unchanged.
     */
    private String Time;

    public String getPath() {
        return Path;
    }

    public void setPath(String path) {
        Path = path;
    }

    public String getTime() {
        return Time;
    }

    public void setTime(String time) {
        Time = time;
    }
}
