// Plain stand-in for the Ginshell Bong bracelet SDK (not on Maven Central). No BLE device is reachable from this build, so every connection attempt fails
// with ERROR_NO_DEVICE.
package com.ginshell.ble;

public class BleManager {

    public static final int ERROR_NO_DEVICE = -1;

    public void connect(String mac, BLEInitCallback callback) {
        if (callback != null) {
            // Fails at once with ERROR_NO_DEVICE, where the SDK attempts a BLE connection.
            callback.onFailure(ERROR_NO_DEVICE);
        }
    }
}
