/*
 * Holds one day's totals as five int fields with getters and setters. Every field starts at 0, so
 * an unread value and a real zero look the same.
 */
package com.elbevik.app.sst.module.sportsbracelet.model;

/**
 * One day's totals read from the bracelet (readSummary).
 */
public class BraceletActivitySum {
    private int distance;
    /**
     * Stored exactly as set, with no unit conversion.
     */
    private int energyInJ;
    private int steps;
    private int sleepMinutes;
    private int sleepScore;

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public int getEnergyInJ() {
        return energyInJ;
    }

    public void setEnergyInJ(int energyInJ) {
        this.energyInJ = energyInJ;
    }

    public int getSteps() {
        return steps;
    }

    public void setSteps(int steps) {
        this.steps = steps;
    }

    public int getSleepMinutes() {
        return sleepMinutes;
    }

    public void setSleepMinutes(int sleepMinutes) {
        this.sleepMinutes = sleepMinutes;
    }

    public int getSleepScore() {
        return sleepScore;
    }

    public void setSleepScore(int sleepScore) {
        this.sleepScore = sleepScore;
    }
}
