// Plain stand-in for the Ginshell Bong bracelet SDK (not on Maven Central): commands to a connected bracelet and reads of the data synced from it. With no
// device reachable from this build, every command reports an error and nothing was ever synced, so the reads are empty.
package com.ginshell.sdk;

import cn.ginshell.sdk.db.DBCurve;
import cn.ginshell.sdk.db.DBHeart;
import cn.ginshell.sdk.model.BongBlock;
import cn.ginshell.sdk.model.Gender;
import cn.ginshell.sdk.model.Sum;

import com.ginshell.sdk.command.BatteryCallback;
import com.ginshell.sdk.command.VersionCallback;

import java.util.ArrayList;
import java.util.List;

public class BongManager {

    private final Bong bong;

    BongManager(Bong bong) {
        this.bong = bong;
    }

    private static Throwable notConnected() {
        return new IllegalStateException("bracelet not connected");
    }

    private void fail(ResultCallback callback) {
        // Every command fails at once with an IllegalStateException and finished() is never
        // called, where the SDK sends the command to the bracelet.
        if (callback != null) {
            callback.onError(notConnected());
        }
    }

    public void syncBongTime(ResultCallback callback) {
        fail(callback);
    }

    public void vibrateBong(ResultCallback callback) {
        fail(callback);
    }

    public void showBindSuccess(ResultCallback callback) {
        fail(callback);
    }

    public void restartBong(ResultCallback callback) {
        fail(callback);
    }

    public void recovery(ResultCallback callback) {
        fail(callback);
    }

    public void setUserInfo(Gender gender, int heightCm, float weightKg, int birthYear, ResultCallback callback) {
        fail(callback);
    }

    public void syncAuto(ResultCallback callback) {
        fail(callback);
    }

    /** Syncs the data recorded since fromSeconds (epoch seconds). */
    public void sync(long fromSeconds, ResultCallback callback) {
        fail(callback);
    }

    public void readBattery(BatteryCallback callback) {
        if (callback != null) {
            callback.onError(notConnected());
        }
    }

    public void readVersion(VersionCallback callback) {
        if (callback != null) {
            callback.onError(notConnected());
        }
    }

    /** Totals of the day containing dayMillis. */
    public Sum fetchSum(long dayMillis) {
        // The reads always give a new Sum or an empty list, since nothing is ever synced here.
        return new Sum();
    }

    public List<BongBlock> fetchActivityOneDay(long dayMillis) {
        return new ArrayList<>();
    }

    public List<BongBlock> fetchActivity(long fromMillis, long toMillis) {
        return new ArrayList<>();
    }

    public List<DBHeart> fetchHeart(long fromMillis, long toMillis) {
        return new ArrayList<>();
    }

    public List<DBCurve> fetchCurve(long fromMillis, long toMillis) {
        return new ArrayList<>();
    }
}
