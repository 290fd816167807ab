/*
 * A class offered for syncing. Code and Name come from the server, while isChecked is local
 * selection state that starts false.
 */
package com.elbevik.app.sst.module.timeline.model;

import java.io.Serializable;

/**
 * 可同步的班级 (SchoolClassList) with its selection in the sync screen.
 */
public class GrowPathClassList implements Serializable {
    private String Code;
    private String Name;
    private boolean isChecked;

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public String getCode() {
        return Code;
    }

    public String getName() {
        return Name;
    }
}
