/*
 * Holds one courseware record plus a selected flag. Only selected has a setter, so the other
 * fields can be set from outside this class only by reflection; otherwise they stay null.
 */
package com.elbevik.app.sst.youer.onlinelearning.model;

import java.io.Serializable;

/**
 * A courseware of the 学趣乐园 library (GetXQXueQuLeYuanList), and whether it is picked.
 */
@SuppressWarnings("serial")
public class Courseware implements Serializable {
    private String Id;
    private String Title;
    private String Pics;
    private String Filepath;
    private String Filesize;
    /**
     * Starts false for every new object and is changed only through setSelected.
     */
    private boolean selected;

    public String getId() {
        return Id;
    }

    public String getTitle() {
        return Title;
    }

    public String getPics() {
        return Pics;
    }

    public String getFilepath() {
        return Filepath;
    }

    public String getFilesize() {
        return Filesize;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
