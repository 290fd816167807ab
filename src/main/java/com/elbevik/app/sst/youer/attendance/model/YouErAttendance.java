/*
 * The date parts are kept as strings. Setters exist only for the date fields and IsToday, so State
 * and IsHoliday stay as loaded, while the date and the today flag can be changed afterwards, for
 * example when padding cells are built.
 */
package com.elbevik.app.sst.youer.attendance.model;

import java.io.Serializable;

/**
 * One day of the kindergarten attendance calendar (KaoqingCalendar). State 1 came, 2 on leave,
 * 3 absent; padding cells of the month grid have Day "0".
 */
public class YouErAttendance implements Serializable {

    private String DateStr;
    private String Year;
    private String Month;
    private String Day;
    private int State;
    private boolean IsHoliday;
    private boolean IsToday;

    public String getDateStr() {
        return DateStr;
    }

    public void setDateStr(String dateStr) {
        DateStr = dateStr;
    }

    public String getYear() {
        return Year;
    }

    public void setYear(String year) {
        Year = year;
    }

    public String getMonth() {
        return Month;
    }

    public void setMonth(String month) {
        Month = month;
    }

    public String getDay() {
        return Day;
    }

    public void setDay(String day) {
        Day = day;
    }

    public int getState() {
        return State;
    }

    public boolean getIsHoliday() {
        return IsHoliday;
    }

    public boolean getIsToday() {
        return IsToday;
    }

    /**
     * IsToday can be set after loading, so the today mark need not come from the loaded data.
     */
    public void setIsToday(boolean isToday) {
        IsToday = isToday;
    }
}
