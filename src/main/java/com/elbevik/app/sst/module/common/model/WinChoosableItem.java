/*
 * One choice in a single choice list, with its name and a checked flag, plus a factory for the
 * attendance type list.
 */
package com.elbevik.app.sst.module.common.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 单选弹窗的一项 (name and whether it is the current choice).
 */
public class WinChoosableItem implements Serializable {
    private String name;
    /**
     * False by default; the single choice rule is left to callers, and nothing here unchecks the
     * other items.
     */
    private boolean checked;

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /**
     * 考勤类型: teacher attendance (the first, shown at start) and student attendance.
     */
    public static List<WinChoosableItem> createAttendanceChooseItems() {
        // Builds a new two item list on every call, teacher first and checked, student second and
        // unchecked, so callers may change it freely.
        List<WinChoosableItem> items = new ArrayList<WinChoosableItem>();
        WinChoosableItem teacher = new WinChoosableItem();
        teacher.setName("教师考勤");
        teacher.setChecked(true);
        items.add(teacher);
        WinChoosableItem student = new WinChoosableItem();
        student.setName("学生考勤");
        items.add(student);
        return items;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
