// Plain stand-in for the Ginshell Bong bracelet SDK (not on Maven Central): one activity block (times in epoch seconds).
package cn.ginshell.sdk.model;

public class BongBlock {
    private long start_time;
    private long end_time;
    private int steps;
    private int cycles;
    private int distance;
    private int energy;
    private int swings;
    private SportType sportType;
    private boolean waiting;

    public long getStart_time() {
        return start_time;
    }

    public long getEnd_time() {
        return end_time;
    }

    public int getSteps() {
        return steps;
    }

    public int getCycles() {
        return cycles;
    }

    public int getDistance() {
        return distance;
    }

    public int getEnergy() {
        return energy;
    }

    public int getSwings() {
        return swings;
    }

    public SportType getSportType() {
        return sportType;
    }

    /** True while the block is still being recorded. */
    public boolean isWaiting() {
        return waiting;
    }
}
