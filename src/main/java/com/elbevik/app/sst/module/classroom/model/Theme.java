/*
 * Plain serializable holder for a theme's id, title, author name and post time, with a getter and
 * a setter for each field.
 */
package com.elbevik.app.sst.module.classroom.model;

import java.io.Serializable;

/**
 * The theme (主题) a second-classroom entry answers. It travels inside Classroom.ZhuTiInfo and is
 * cached as JSON text in Classroom.themeJson.
 */
public class Theme implements Serializable {

    /**
     * A fixed version stops Java serialization from deriving one from the class shape, so a stored
     * or passed copy still reads after compatible field changes.
     */
    private static final long serialVersionUID = 1L;

    private String Id;
    private String Title;
    private String TrueName;
    private String PostTime;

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

    public String getTrueName() {
        return TrueName;
    }

    public void setTrueName(String trueName) {
        TrueName = trueName;
    }

    public String getPostTime() {
        return PostTime;
    }

    public void setPostTime(String postTime) {
        PostTime = postTime;
    }
}
