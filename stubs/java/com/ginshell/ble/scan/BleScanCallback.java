// Plain stand-in for the Ginshell Bong bracelet SDK (not on Maven Central): results of a bracelet scan.
package com.ginshell.ble.scan;

public interface BleScanCallback {
    void onScanResult(BleDevice device);

    void onError(Exception e);
}
