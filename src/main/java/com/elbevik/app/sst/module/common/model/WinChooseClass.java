package com.elbevik.app.sst.module.common.model;

import java.io.Serializable;

/**
 * 班级 of a grade in the class chooser (SchoolGradeClassList). SSTDataAudit is 1 while the class
 * checks its members' posts.
 */
public class WinChooseClass implements Serializable {
    private String Code;
    private String Name;
    private String OldCode;
    private int SSTDataAudit;

    public String getCode() {
        return Code;
    }

    public String getName() {
        return Name;
    }

    public String getOldCode() {
        return OldCode;
    }

    public int getSSTDataAudit() {
        return SSTDataAudit;
    }
}
