/*
 * Carries one activity block as mutable fields, set one by one through setters. No field is
 * derived from another. startTimeStr and endTimeStr must be set to match startTime and endTime by
 * whoever fills the object, and activityTypeName likewise with activityType.
 */
package com.elbevik.app.sst.module.sportsbracelet.model;

/**
 * One activity block read from the bracelet (readActivity, readActivityFrom); times in seconds.
 */
public class BraceletActivity {
    /**
     * Seconds, per the class comment. The type is long so large values fit, and the field is 0
     * until set.
     */
    private long startTime;
    private String startTimeStr;
    private long endTime;
    private String endTimeStr;
    /**
     * steps, cycles, distance, energy and swings are plain counters with no unit enforced here.
     * Each is 0 if the reader never sets it.
     */
    private int steps;
    private int cycles;
    private int distance;
    private int energy;
    private int swings;
    private int activityType;
    private String activityTypeName;
    /**
     * False by default, so a block whose flag is never set reads as not finished.
     */
    private boolean finished;

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public String getStartTimeStr() {
        return startTimeStr;
    }

    public void setStartTimeStr(String startTimeStr) {
        this.startTimeStr = startTimeStr;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getEndTimeStr() {
        return endTimeStr;
    }

    public void setEndTimeStr(String endTimeStr) {
        this.endTimeStr = endTimeStr;
    }

    public int getSteps() {
        return steps;
    }

    public void setSteps(int steps) {
        this.steps = steps;
    }

    public int getCycles() {
        return cycles;
    }

    public void setCycles(int cycles) {
        this.cycles = cycles;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public int getEnergy() {
        return energy;
    }

    public void setEnergy(int energy) {
        this.energy = energy;
    }

    public int getSwings() {
        return swings;
    }

    public void setSwings(int swings) {
        this.swings = swings;
    }

    public int getActivityType() {
        return activityType;
    }

    public void setActivityType(int activityType) {
        this.activityType = activityType;
    }

    public String getActivityTypeName() {
        return activityTypeName;
    }

    public void setActivityTypeName(String activityTypeName) {
        this.activityTypeName = activityTypeName;
    }

    public boolean isFinished() {
        return finished;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }
}
