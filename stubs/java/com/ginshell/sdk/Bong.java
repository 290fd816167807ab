// Plain stand-in for the Ginshell Bong bracelet SDK (not on Maven Central): the connection to one bracelet. No BLE device is reachable from this build:
// scans find nothing, connect attempts fail (reported to the callback when one is given), isConnected stays false.
package com.ginshell.sdk;

import android.content.Context;

import com.ginshell.ble.BLEInitCallback;
import com.ginshell.ble.BleManager;
import com.ginshell.ble.scan.BleScanCallback;

import java.util.LinkedHashSet;
import java.util.Set;

public class Bong {

    private final Context context;
    private final Set<String> nameFilters = new LinkedHashSet<>();
    private BleScanCallback scanCallback;
    private final BongManager manager = new BongManager(this);

    public Bong(Context context) {
        this.context = context;
    }

    /** Scans report only devices whose name is one of the filters. */
    public void filter(String name) {
        nameFilters.add(name);
    }

    public void startLeScan(Context context, BleScanCallback callback) {
        // Only stores the callback: no scan runs and onScanResult is never called, whereas the SDK
        // reports the bracelets it finds.
        scanCallback = callback;
    }

    public void stopLeScan() {
        scanCallback = null;
    }

    public void connect(String mac, BLEInitCallback callback) {
        new BleManager().connect(mac, callback);
    }

    public void disconnect() {
    }

    public boolean isConnected() {
        return false;
    }

    /** The command interface of this bracelet; its commands fail while it is not connected. */
    public BongManager fetchBongManager() {
        return manager;
    }
}
