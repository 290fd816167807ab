// Plain stand-in for the Ginshell Bong bracelet SDK (not on Maven Central): one stored heart-rate sample (timestamp in epoch milliseconds).
package cn.ginshell.sdk.db;

public class DBHeart {
    private Integer heart;
    private Long timestamp;

    public Integer getHeart() {
        return heart;
    }

    public Long getTimestamp() {
        return timestamp;
    }
}
