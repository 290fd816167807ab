/*
 * Plain getter and setter record for one courseware nested in a course. Unlike Courseware, it
 * carries no file path and no selection flag.
 */
package com.elbevik.app.sst.youer.onlinelearning.model;

import java.io.Serializable;

/**
 * A courseware inside a recommended course (CourseInfo.MList).
 */
@SuppressWarnings("serial")
public class CoursewareInfo implements Serializable {
    private String Id;
    private String Title;
    private String Pics;
    /**
     * Kept as text, so whatever size unit or format arrives is passed through unchanged.
     */
    private String Filesize;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getPics() {
        return Pics;
    }

    public void setPics(String pics) {
        Pics = pics;
    }

    public String getFilesize() {
        return Filesize;
    }

    public void setFilesize(String filesize) {
        Filesize = filesize;
    }
}
