// Plain stand-in for the Ginshell Bong bracelet SDK (not on Maven Central): answer to readBattery.
package com.ginshell.sdk.command;

public interface BatteryCallback extends com.ginshell.sdk.ResultCallback {
    void onReadBatter(int remain);
}
