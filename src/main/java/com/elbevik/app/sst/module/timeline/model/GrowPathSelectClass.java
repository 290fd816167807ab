/*
 * Same shape as GrowPathClassList, but with isCheck and setCheck names. Code and Name come from
 * the server, and the check state is local, starting false.
 */
package com.elbevik.app.sst.module.timeline.model;

import java.io.Serializable;

/**
 * 可选班级 (GetClassList...): a class in the class pickers, with its check state.
 */
public class GrowPathSelectClass implements Serializable {
    private String Code;
    private String Name;
    private boolean isCheck;

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public String getCode() {
        return Code;
    }

    public String getName() {
        return Name;
    }
}
