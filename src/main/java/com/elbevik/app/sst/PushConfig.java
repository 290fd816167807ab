package com.elbevik.app.sst;

public final class PushConfig {

    /**
     * 定义推送接收的权限
     */
    public static final class JpushPermission {
        /**
         * Resolves to com.elbevik.app.paxy.permission.JPUSH_MESSAGE, whichever app is running.
         */
        public static final String jpushPermission = BuildInfo.paxyPackage + ".permission" + ".JPUSH_MESSAGE";
    }
}
