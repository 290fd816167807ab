// Plain stand-in for the Ginshell Bong bracelet SDK (not on Maven Central): one stored minute of raw movement data.
package cn.ginshell.sdk.db;

public class DBCurve {
    private Long time;
    private Integer steps;
    private Integer energy;

    public Long getTime() {
        return time;
    }

    public Integer getSteps() {
        return steps;
    }

    public Integer getEnergy() {
        return energy;
    }
}
