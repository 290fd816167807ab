/*
 * Groups pictures under a day label for a dated list. The list starts empty and has no setter, so
 * callers add to the list returned by getImageLists. allcheck is only stored as set; it is not
 * worked out from the items.
 */
package com.elbevik.android.app.model;

import java.util.ArrayList;

/**
 * Pictures of one day ("yyyy-MM-dd"), and whether all of them are checked.
 */
public class ImageGroup {

    private String time;
    private ArrayList<ImageItem> imageLists = new ArrayList<>();
    private boolean allcheck;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public ArrayList<ImageItem> getImageLists() {
        return imageLists;
    }

    public boolean isAllcheck() {
        return allcheck;
    }

    public void setAllcheck(boolean allcheck) {
        this.allcheck = allcheck;
    }
}
