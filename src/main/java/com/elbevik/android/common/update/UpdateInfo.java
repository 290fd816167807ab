/*
 * Plain data that an UpdateParser fills and that UpdateAgent reads to choose the dialog, name the
 * file and start the download.
 */
package com.elbevik.android.common.update;

/**
 * What an update check found, as the parser fills it.
 */
public class UpdateInfo {

    /**
     * A newer version than the installed one exists.
     */
    public boolean wasUpdate;
    /**
     * The update is required: the dialog cannot be dismissed without it.
     */
    public boolean hasUpdate;
    /**
     * The dialog offers to ignore this version.
     */
    public boolean ignore;
    /**
     * Version code of the newer version.
     */
    public int newValue;
    /**
     * Shown as the dialog message; when it is empty, a default text is shown.
     */
    public String updateLog;
    /**
     * Version name of the newer version.
     */
    public String linkUrl;
    /**
     * Address of the APK.
     */
    public String downloadUrl;
}
