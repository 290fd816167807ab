/*
 * Fixed build metadata (version, build type, channel and the second app's package name) read by
 * AppConfig and PushConfig.
 */
package com.elbevik.app.sst;

/**
 * 根据不同的渠道打包而变化的常量
 */
public final class BuildInfo {

    public static final String paxyPackage = "com.elbevik.app.paxy";

    public static final String versionName = "3.3.5";

    /**
     * The same digits as buildDate and buildTag, but stored as an int.
     */
    public static final int versionCode = 20170912;

    /**
     * 编译时间
     */
    public static final String buildDate = "20170912";
    public static final String buildType = "release";
    public static final String flavor = "";
    public static final String channel = "all";
    public static final String buildTag = "20170912";
    public static final boolean debugEnabled = false;
}
