/*
 * Carries a pupil's code and name as read from the attendance reply. Only KTime can be changed
 * afterwards.
 */
package com.elbevik.app.sst.module.attendance.model;

/**
 * 未签到学生 (KaoqingNoCardList). KTime is empty until the pupil is re-signed; then it holds the
 * re-sign time.
 */
public class AttendanceResign {

    private String UserCode;
    private String TrueName;
    private String KTime;

    public String getUserCode() {
        return UserCode;
    }

    public String getTrueName() {
        return TrueName;
    }

    public String getKTime() {
        return KTime;
    }

    /**
     * Writes the re-sign time into this object in place, so the same list item shows it.
     */
    public void setKTime(String KTime) {
        this.KTime = KTime;
    }
}
