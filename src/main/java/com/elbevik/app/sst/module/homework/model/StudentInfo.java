/*
 * Carries one student's record for a mission as read from the server: who they are, whether they
 * submitted, the classmates' submit count, the mission and the submitted work. There are only
 * getters, so nothing in this class changes a value once it is filled.
 */
package com.elbevik.app.sst.module.homework.model;

/**
 * One student's side of a mission: who the student is, whether and what they submitted, and the
 * mission itself (HomeWorkInfo). Id is the student's work record and WorkId the mission's id;
 * SubmitCount is how many classmates have submitted.
 */
public class StudentInfo {

    private String Id;
    private String WorkId;
    private String TrueName;
    private String Avater;
    /**
     * Primitive, so it reads false when no value was filled.
     */
    private boolean IsSubmited;
    private String SubmitCount;
    private MissionDetail HomeWorkInfo;
    private MissionCompleted SubmitHomeWorkInfo;

    public String getId() {
        return Id;
    }

    public String getWorkId() {
        return WorkId;
    }

    public String getTrueName() {
        return TrueName;
    }

    public String getAvater() {
        return Avater;
    }

    public boolean getIsSubmited() {
        return IsSubmited;
    }

    public String getSubmitCount() {
        return SubmitCount;
    }

    public MissionDetail getHomeWorkInfo() {
        return HomeWorkInfo;
    }

    public MissionCompleted getSubmitHomeWorkInfo() {
        return SubmitHomeWorkInfo;
    }
}
