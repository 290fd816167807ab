// Plain stand-in for the Ginshell Bong bracelet SDK (not on Maven Central): a bracelet found by a scan.
package com.ginshell.ble.scan;

public class BleDevice {

    private final String name;
    private final String address;
    private final int rssi;

    public BleDevice(String name, String address, int rssi) {
        this.name = name;
        this.address = address;
        this.rssi = rssi;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public int getRssi() {
        return rssi;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BleDevice && address != null && address.equals(((BleDevice) o).address);
    }

    @Override
    public int hashCode() {
        return address == null ? 0 : address.hashCode();
    }

    @Override
    public String toString() {
        return name + "(" + address + ")";
    }
}
