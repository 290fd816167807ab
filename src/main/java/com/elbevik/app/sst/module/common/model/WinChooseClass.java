/*
 * Describes one class in the chooser: Code and OldCode as strings, Name for display and
 * SSTDataAudit as an int flag.
 */
package com.elbevik.app.sst.module.common.model;

import java.io.Serializable;

/**
 * 班级 of a grade in the class chooser (SchoolGradeClassList). SSTDataAudit is 1 while the class
 * checks its members' posts.
 */
public class WinChooseClass implements Serializable {
    private String Code;
    private String Name;
    /**
     * Kept beside Code; this class never relates the two.
     */
    private String OldCode;
    /**
     * Reads 0 when never set; only the value 1 has a stated meaning.
     */
    private int SSTDataAudit;

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getOldCode() {
        return OldCode;
    }

    public void setOldCode(String oldCode) {
        OldCode = oldCode;
    }

    public int getSSTDataAudit() {
        return SSTDataAudit;
    }

    public void setSSTDataAudit(int sSTDataAudit) {
        SSTDataAudit = sSTDataAudit;
    }
}
