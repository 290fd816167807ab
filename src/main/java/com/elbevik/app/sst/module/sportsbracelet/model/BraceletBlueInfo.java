/*
 * Carries the parameters of a scan or of a link, filled through setters. The same class serves
 * both requests, so a scan can leave mac unset and a link can leave names unset.
 */
package com.elbevik.app.sst.module.sportsbracelet.model;

import java.util.List;

/**
 * What the bracelet page asks of a scan or a link (scanWithNames, linkToDevice): the device names to look
 * for, "1" to keep scanning after the first hit, the page function that gets each device, and the MAC to link.
 */
public class BraceletBlueInfo {
    private List<String> names;
    /**
     * A String, not a boolean. The class comment gives "1" as the keep-scanning value, so callers
     * compare text.
     */
    private String duplicate;
    private String discoveredCallback;
    private String mac;

    public List<String> getNames() {
        return names;
    }

    public void setNames(List<String> names) {
        this.names = names;
    }

    public String getDuplicate() {
        return duplicate;
    }

    public void setDuplicate(String duplicate) {
        this.duplicate = duplicate;
    }

    public String getDiscoveredCallback() {
        return discoveredCallback;
    }

    public void setDiscoveredCallback(String discoveredCallback) {
        this.discoveredCallback = discoveredCallback;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }
}
