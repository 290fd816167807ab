package com.elbevik.app.sst.module.common.model;

import java.io.Serializable;

/**
 * 补丁描述 (PatchVersionSST_<version>.txt): the package and app versions a Tinker patch is for, its
 * patch version, where to download it and the native libraries to load with it (comma separated).
 */
public class PatchBean implements Serializable {
    private String packageName;
    private String appV;
    private int patchV;
    private String patchUrl;
    private String soLibs;

    public String getPackageName() {
        return packageName;
    }

    public String getAppV() {
        return appV;
    }

    public int getPatchV() {
        return patchV;
    }

    public String getPatchUrl() {
        return patchUrl;
    }

    public String getSoLibs() {
        return soLibs;
    }
}
