/*
 * Holds one tag name and its checked state, both set at construction and changed in place through
 * the setters. Being Serializable, these objects can travel in an Intent or Bundle.
 */
package com.elbevik.app.sst.youer.personinfo.model;

import java.io.Serializable;

/**
 * A personality tag (特点) of a child, and whether it is picked.
 */
public class FeatureItem implements Serializable {
    private String name;
    private boolean checked;

    public FeatureItem(String name, boolean checked) {
        this.name = name;
        this.checked = checked;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
