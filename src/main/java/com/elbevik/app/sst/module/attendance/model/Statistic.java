/*
 * Holds three read-only counts. With no setters they are filled only by deserialization and read
 * through the getters; an int that is never set reads as 0.
 */
package com.elbevik.app.sst.module.attendance.model;

/**
 * 考勤统计 (KaoqingStatisList): how many are counted, how many signed and how many did not.
 */
public class Statistic {

    private int TotalUserCount;
    private int KqUserCount;
    private int NoUserCount;

    public int getTotalUserCount() {
        return TotalUserCount;
    }

    public int getKqUserCount() {
        return KqUserCount;
    }

    public int getNoUserCount() {
        return NoUserCount;
    }
}
