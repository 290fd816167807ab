/*
 * Static build metadata; PatchManager reads PATCH_VERSION as the locally installed patch version.
 */
package com.elbevik.app.sst.tinker;

/**
 * 补丁构建信息
 *
 */
public class BuildInfo {
    public static boolean DEBUG = false;
 
    public static String VERSION_NAME = "3.3.5";
 
    public static int VERSION_CODE = 20170912;

    public static String BUILD_EXTRA = "";

    public static String CHANNEL = "all";

    public static String PATCH_VERSION = "";
}
