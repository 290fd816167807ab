/*
 * Groups study-track entries under one day, given as separate Year, Month and Day strings, with
 * plain accessors.
 */
package com.elbevik.app.sst.module.homework.model;

import java.util.List;

public class MissionRecord {
    private String Year;
    private String Month;
    private String Day;
    /**
     * Left uninitialized, so getStudyTrackList returns null until a list is set; callers must
     * check for null before iterating.
     */
    private List<StudyTrack> StudyTrackList;

    public String getYear() {
        return Year;
    }

    public void setYear(String Year) {
        this.Year = Year;
    }

    public String getMonth() {
        return Month;
    }

    public void setMonth(String Month) {
        this.Month = Month;
    }

    public String getDay() {
        return Day;
    }

    public void setDay(String Day) {
        this.Day = Day;
    }

    public void setStudyTrackList(List<StudyTrack> StudyTrackList) {
        this.StudyTrackList = StudyTrackList;
    }

    public List<StudyTrack> getStudyTrackList() {
        return StudyTrackList;
    }
}
