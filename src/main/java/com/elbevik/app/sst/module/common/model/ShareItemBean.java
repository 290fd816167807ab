/*
 * Fixed once built: the constructors set name, value and the optional classcode, and there are no
 * setters.
 */
package com.elbevik.app.sst.module.common.model;

import java.io.Serializable;

/**
 * 分享面板的一项: its label, icon (drawable id) and, for a class, the class code.
 */
public class ShareItemBean implements Serializable {
    private String name;
    private int value;
    private String classcode;

    /**
     * Leaves classcode null.
     */
    public ShareItemBean(String name, int value) {
        this.name = name;
        this.value = value;
    }

    /**
     * Delegates to the two argument constructor, then adds classcode.
     */
    public ShareItemBean(String name, int value, String classcode) {
        this(name, value);
        this.classcode = classcode;
    }

    public String getName() {
        return name;
    }

    public int getValue() {
        return value;
    }

    public String getClasscode() {
        return classcode;
    }
}
