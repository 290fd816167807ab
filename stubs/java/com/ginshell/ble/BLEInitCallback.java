// Plain stand-in for the Ginshell Bong bracelet SDK (not on Maven Central): outcome of a BLE connection attempt.
package com.ginshell.ble;

public interface BLEInitCallback {
    void onSuccess();

    boolean onFailure(int errorCode);
}
