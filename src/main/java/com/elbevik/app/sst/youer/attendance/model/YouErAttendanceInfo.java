/*
 * Only a getter exists; KqDays stays null unless something fills it, so callers should check it
 * before iterating.
 */
package com.elbevik.app.sst.youer.attendance.model;

import java.util.ArrayList;

/**
 * The KaoqingCalendar answer: the days of the asked range that have an attendance state.
 */
public class YouErAttendanceInfo {

    private ArrayList<YouErAttendance> KqDays;

    public ArrayList<YouErAttendance> getKqDays() {
        return KqDays;
    }
}
