/*
 * Holds the picker's state while the user picks: the picked paths in picking order, checked
 * against a limit that starts at 9. Multi-select is on by default. Screens read it for the counter
 * text, for whether another pick is allowed and for which quality entry to show.
 */
package com.elbevik.android.app.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Choices of the legacy photo picker: single or multi select, the most pictures, the picked paths
 * and whether they are sent in high quality.
 */
public class ImageOptions implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Entries of the quality menu; index 1 is high quality.
     */
    public static final String[] menuItems = {"标准", "高清"};

    private boolean mult = true;
    private int maxCount = 9;
    private boolean highQulity;
    private final ArrayList<String> selected = new ArrayList<>();

    public boolean isMult() {
        return mult;
    }

    public void setMult(boolean mult) {
        this.mult = mult;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    /**
     * "picked/most", e.g. "2/9".
     */
    public String getPercent() {
        return selected.size() + "/" + maxCount;
    }

    /**
     * true while another picture may be picked.
     */
    public boolean isAvaliable() {
        // Example: with 9 of 9 picked, this gives false.
        return selected.size() < maxCount;
    }

    public boolean isChecked(String path) {
        return selected.contains(path);
    }

    public void addItem(String path) {
        // A path that is already picked is not added twice. This method does not check maxCount;
        // only isAvaliable reports whether there is room.
        if (!selected.contains(path)) {
            selected.add(path);
        }
    }

    public void removeItem(String path) {
        selected.remove(path);
    }

    public ArrayList<String> getSelectedFile() {
        // Returns the list itself, not a copy, so changes made through it change the picks.
        return selected;
    }

    /**
     * The picked paths, null when none is picked.
     */
    public String[] getSelectedImages() {
        return selected.isEmpty() ? null : selected.toArray(new String[0]);
    }

    public void setHighQulity(boolean highQulity) {
        this.highQulity = highQulity;
    }

    /**
     * The menu entry in force.
     */
    public String getQuality() {
        // false maps to entry 0, true to entry 1.
        return menuItems[highQulity ? 1 : 0];
    }

    /**
     * The quality can be chosen once a picture is picked.
     */
    public boolean hasQulityMenu() {
        return !selected.isEmpty();
    }
}
