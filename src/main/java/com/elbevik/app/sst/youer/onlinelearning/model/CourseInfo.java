/*
 * Holds one recommended course with its text fields and a list of coursewares. MList is created
 * empty with the object and has no setter. getMList() therefore returns the same live list every
 * time, and changes made to it change the course itself.
 */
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
    /**
     * Never null after ordinary construction; add or remove coursewares through the list that
     * getMList() returns.
     */
    private List<CoursewareInfo> MList = new ArrayList<>();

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

    public String getContents() {
        return Contents;
    }

    public void setContents(String contents) {
        Contents = contents;
    }

    public List<CoursewareInfo> getMList() {
        return MList;
    }
}
