// Plain stand-in for the Ginshell Bong bracelet SDK (not on Maven Central): a day's totals.
package cn.ginshell.sdk.model;

public class Sum {
    private int step;
    private int distance;
    private int calories;
    private int sleepTimeLength;
    private int sleepQuality;

    public int getStep() {
        return step;
    }

    public int getDistance() {
        return distance;
    }

    public int getCalories() {
        return calories;
    }

    public int getSleepTimeLength() {
        return sleepTimeLength;
    }

    public int getSleepQuality() {
        return sleepQuality;
    }
}
