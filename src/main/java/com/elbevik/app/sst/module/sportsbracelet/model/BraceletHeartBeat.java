/*
 * One heart-rate sample: the beat count, its time as a long, and the same time as text. Each is
 * set separately, so dateStr is only as current as whoever set it.
 */
package com.elbevik.app.sst.module.sportsbracelet.model;

/**
 * One heart-rate record read from the bracelet (readHeartRateFrom); date in milliseconds.
 */
public class BraceletHeartBeat {
    private int beats;
    /**
     * Milliseconds, unlike BraceletActivity's seconds, so comparing the two needs a factor of
     * 1000.
     */
    private long date;
    private String dateStr;

    public int getBeats() {
        return beats;
    }

    public void setBeats(int beats) {
        this.beats = beats;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public String getDateStr() {
        return dateStr;
    }

    public void setDateStr(String dateStr) {
        this.dateStr = dateStr;
    }
}
