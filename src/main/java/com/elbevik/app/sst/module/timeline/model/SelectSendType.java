/*
 * One publish type choice: its display Name, the TypeValue sent for it, and isSelect as local
 * state. All three are settable, so the screen can build the choices in code.
 */
package com.elbevik.app.sst.module.timeline.model;

import java.io.Serializable;

/**
 * 发布类型 (成长 0 / 作品 19) in the kindergarten publish screen, with its selection.
 */
public class SelectSendType implements Serializable {
    private String Name;
    private int TypeValue;
    private boolean isSelect;

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public int getTypeValue() {
        return TypeValue;
    }

    public void setTypeValue(int typeValue) {
        TypeValue = typeValue;
    }
}
