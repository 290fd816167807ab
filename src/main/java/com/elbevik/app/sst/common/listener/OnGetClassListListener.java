/*
 * Delivers the full list of grades in a single call rather than grade by grade.
 */
package com.elbevik.app.sst.common.listener;

import com.elbevik.app.sst.module.common.model.WinChooseGrade;

import java.util.List;

/**
 * Receives the school's grades with their classes (from the cache or the server).
 */
public interface OnGetClassListListener {
    void getClassList(List<WinChooseGrade> gradeList);
}
