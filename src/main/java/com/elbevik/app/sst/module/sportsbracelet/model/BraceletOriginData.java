/*
 * One raw point: a date and three int counts, filled and read through setters and getters with no
 * derived values.
 */
package com.elbevik.app.sst.module.sportsbracelet.model;

/**
 * One raw curve point read from the bracelet (readOriginDataFrom).
 */
public class BraceletOriginData {
    /**
     * The unit is not fixed here. BraceletActivity uses seconds and BraceletHeartBeat
     * milliseconds, so check the reader before comparing.
     */
    private long date;
    private int steps;
    private int energys;
    private int distances;

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public int getSteps() {
        return steps;
    }

    public void setSteps(int steps) {
        this.steps = steps;
    }

    public int getEnergys() {
        return energys;
    }

    public void setEnergys(int energys) {
        this.energys = energys;
    }

    public int getDistances() {
        return distances;
    }

    public void setDistances(int distances) {
        this.distances = distances;
    }
}
