/*
 * Month arithmetic for a calendar grid: leap years, month lengths and the weekday a month starts
 * on; no state is kept.
 */
package com.elbevik.app.sst.common.util;

import java.util.Calendar;

/**
 * Month arithmetic for the attendance calendar.
 */
public class SpecialCalendarUtil {

    public boolean isLeapYear(int year) {
        // Every fourth year is leap, except century years not divisible by 400.
        return (year % 4 == 0 && year % 100 != 0) || year % 400 == 0;
    }

    /** Days of a month (1-12). */
    public int getDaysOfMonth(boolean isLeapYear, int month) {
        switch (month) {
            case 2:
                return isLeapYear ? 29 : 28;
            case 4:
            case 6:
            case 9:
            case 11:
                return 30;
            default:
                // A month outside 1 to 12 also lands here and gets 31.
                return 31;
        }
    }

    /** The weekday of the first day of a month (1-12): 0 for Sunday to 6 for Saturday. */
    public int getWeekdayOfMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        // clear() drops the current time so only the set date counts; Calendar months start at 0,
        // and DAY_OF_WEEK runs from 1 (Sunday) to 7.
        calendar.clear();
        calendar.set(year, month - 1, 1);
        return calendar.get(Calendar.DAY_OF_WEEK) - 1;
    }
}
