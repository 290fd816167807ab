// Plain stand-in for the Yixia native codec bridge (com.yixia.videoeditor.adapter, native library not rebuilt):
// the filter parser it sets up and frees lives in native code that is not part of this build.
package com.yixia.videoeditor.adapter;

public class UtilityAdapter {

    public static void initFilterParser() {
    }

    public static void freeFilterParser() {
    }
}
