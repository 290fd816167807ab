/*
 * Describes one open-classroom period and judges it against the phone's clock: live now, still to
 * come, or recorded and over. Each check reads System.currentTimeMillis afresh and parses
 * StartDate and EndDate again, so the answer changes as time passes. The Dao classes store the
 * rows in the sst_open_classroom table.
 */
package com.elbevik.app.sst.module.videoclass.model;

import com.elbevik.android.common.util.DateUtils;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;
import java.util.List;

/**
 * An open period of a class's cameras (开放课堂): when parents may watch, with which cameras, with
 * or without voice and recording. Cached by OpenClassroomDao (userId, School, IfAudit) and
 * OpenClassroomClassDao (classId, userId); the camera list is not cached.
 */
@SuppressWarnings("serial")
@Table(name = "sst_open_classroom")
public class OpenClassroom implements Serializable {

    /**
     * The table key, stored as the server gives it and never generated by the database.
     */
    @Id
    @NoAutoIncrement
    private String Id;
    private String School;
    private String classId;
    private String userId;
    private String ClassName;
    private String VideoName;
    /** yyyy-MM-dd HH:mm[:ss] */
    private String StartDate;
    private String EndDate;
    /**
     * isVoiceEnable is true only when this is 1.
     */
    private int IfPlayvoice;
    /**
     * hasPreviousRecord can only be true when this is 1.
     */
    private int IfRecord;
    private int IfPublic;
    /** 审核状态 0 待审核, 1 通过, 2 不通过 */
    private int IfAudit;
    private List<LiveCameraInfo> CameraList;

    public String getId() {
        return Id;
    }

    public String getClassName() {
        return ClassName;
    }

    public String getVideoName() {
        return VideoName;
    }

    public String getStartDate() {
        return StartDate;
    }

    public String getEndDate() {
        return EndDate;
    }

    public int getIfPlayvoice() {
        return IfPlayvoice;
    }

    public int getIfRecord() {
        return IfRecord;
    }

    public int getIfPublic() {
        return IfPublic;
    }

    public int getIfAudit() {
        return IfAudit;
    }

    public List<LiveCameraInfo> getCameraList() {
        return CameraList;
    }

    /**
     * The only setter here; every other field is read-only once built.
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    public boolean isVoiceEnable() {
        return IfPlayvoice == 1;
    }

    /**
     * Now lies between the start and the end (the end excluded).
     */
    public boolean hasInOpenPeroid() {
        // For example, with a start of 08:00 and an end of 09:00, this is true at 08:00 and false
        // at 09:00. At 09:00 hasPreviousRecord becomes true if IfRecord is 1, so the two never
        // hold at once.
        long now = System.currentTimeMillis();
        return DateUtils.toMillis(StartDate) <= now && now < DateUtils.toMillis(EndDate);
    }

    /**
     * The period is still to come.
     */
    public boolean hasNextLive() {
        // At exactly the start time this is false while hasInOpenPeroid is true.
        return DateUtils.toMillis(StartDate) > System.currentTimeMillis();
    }

    /**
     * "MM-dd HH:mm 至 HH:mm" of the coming period.
     */
    public String getNextPlayString() {
        // A period from 08:00 to 09:30 gives "MM-dd 08:00 至 09:30" with the start's month and day.
        // The end's month and day are not shown, so a period that runs past midnight shows only
        // its end time.
        return DateUtils.format(DateUtils.parse(StartDate), "MM-dd HH:mm") + " 至 "
                + DateUtils.format(DateUtils.parse(EndDate), "HH:mm");
    }

    /**
     * The period was recorded and is over, so a recording exists.
     */
    public Boolean hasPreviousRecord() {
        // Returns a boxed Boolean, but it is never null here.
        return IfRecord == 1 && DateUtils.toMillis(EndDate) <= System.currentTimeMillis();
    }
}
