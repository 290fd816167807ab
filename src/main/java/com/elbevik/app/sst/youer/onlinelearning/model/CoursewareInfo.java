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
    private String Filesize;

    public String getTitle() {
        return Title;
    }

    public String getPics() {
        return Pics;
    }

    public String getFilesize() {
        return Filesize;
    }
}
