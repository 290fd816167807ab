/*
 * Holds one patch description as plain data: the target packageName and appV, the patch's patchV,
 * the download patchUrl and soLibs. It has no logic of its own, so any check on versions or
 * libraries is done by whoever reads it.
 */
package com.elbevik.app.sst.module.common.model;

import java.io.Serializable;

/**
 * 补丁描述 (PatchVersionSST_<version>.txt): the package and app versions a Tinker patch is for, its
 * patch version, where to download it and the native libraries to load with it (comma separated).
 */
public class PatchBean implements Serializable {
    private String packageName;
    private String appV;
    /**
     * An int, so it compares numerically and reads 0 when never set.
     */
    private int patchV;
    private String patchUrl;
    /**
     * Kept as one comma separated string; nothing here splits or checks the names.
     */
    private String soLibs;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getAppV() {
        return appV;
    }

    public void setAppV(String appV) {
        this.appV = appV;
    }

    public int getPatchV() {
        return patchV;
    }

    public void setPatchV(int patchV) {
        this.patchV = patchV;
    }

    public String getPatchUrl() {
        return patchUrl;
    }

    public void setPatchUrl(String patchUrl) {
        this.patchUrl = patchUrl;
    }

    public String getSoLibs() {
        return soLibs;
    }

    public void setSoLibs(String soLibs) {
        this.soLibs = soLibs;
    }
}
