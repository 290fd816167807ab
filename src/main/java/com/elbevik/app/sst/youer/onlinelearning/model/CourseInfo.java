package com.elbevik.app.sst.youer.onlinelearning.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A recommended course of a month (Course.KechengList): its picture, introduction and coursewares.
 */
@SuppressWarnings("serial")
public class CourseInfo implements Serializable {
    private String Id;
    private String Title;
    private String Pics;
    private String Contents;
    private List<CoursewareInfo> MList = new ArrayList<>();

    public String getId() {
        return Id;
    }

    public String getTitle() {
        return Title;
    }

    public String getPics() {
        return Pics;
    }

    public String getContents() {
        return Contents;
    }

    public List<CoursewareInfo> getMList() {
        return MList;
    }
}
