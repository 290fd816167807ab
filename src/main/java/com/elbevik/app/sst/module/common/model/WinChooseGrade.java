/*
 * A grade entry with a code, a name and a list of WinChooseClass entries, built on
 * java.util.Observable so that registered observers learn when its selection flag changes. Only
 * setSelected notifies them; changing the code, name or class list notifies nobody.
 */
package com.elbevik.app.sst.module.common.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

public class WinChooseGrade extends Observable implements Serializable{
    private String GradeCode;
    private String GradeName;
    private List<WinChooseClass> ClassList = new ArrayList<WinChooseClass>();
    private boolean isSelected = false;

    public String getGradeCode() {
        return GradeCode;
    }

    public void setGradeCode(String gradeCode) {
        this.GradeCode = gradeCode;
    }

    public String getGradeName() {
        return GradeName;
    }

    public void setGradeName(String gradeName) {
        this.GradeName = gradeName;
    }

    public List<WinChooseClass> getClassList() {
        return ClassList;
    }

    public void setClassList(List<WinChooseClass> classList) {
        this.ClassList = classList;
    }

    public boolean isSelected() {
        return this.isSelected;
    }

    /**
     * setChanged must come before notifyObservers, or Observable skips the notification; observers
     * are notified even when the new value equals the old one.
     */
    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
        setChanged();
        notifyObservers();
    }


}
