package com.elbevik.app.sst.module.classroom.model;

import java.io.Serializable;

/**
 * The theme (主题) a second-classroom entry answers. It travels inside Classroom.ZhuTiInfo and is
 * cached as JSON text in Classroom.themeJson.
 */
public class Theme implements Serializable {

    private static final long serialVersionUID = 1L;

    private String Id;
    private String Title;
    private String TrueName;
    private String PostTime;

    public String getId() {
        return Id;
    }

    public String getTitle() {
        return Title;
    }

    public String getTrueName() {
        return TrueName;
    }

    public String getPostTime() {
        return PostTime;
    }
}
