/*
 * Chained front for UpdateAgent. create makes a new agent, each setter writes one agent field and
 * returns the manager, and check starts the work. checkUrl, parser and wifiOnly are read as soon
 * as check runs, so they must be set before it.
 */
package com.elbevik.android.common.update;

import android.content.Context;

/**
 * Sets up an update check: UpdateManager.create(context).setCheckUrl(url)...setParser(p).check().
 */
public class UpdateManager {

    private final UpdateAgent agent;

    /**
     * Each manager owns one agent, and the private constructor makes create the only way in.
     */
    private UpdateManager(Context context) {
        agent = new UpdateAgent(context);
    }

    public static UpdateManager create(Context context) {
        return new UpdateManager(context);
    }

    /**
     * The address answering the check (GET).
     */
    public UpdateManager setCheckUrl(String url) {
        agent.checkUrl = url;
        return this;
    }

    /**
     * Check only on wifi.
     */
    public UpdateManager setWifiOnly(boolean wifiOnly) {
        agent.wifiOnly = wifiOnly;
        return this;
    }

    /**
     * A check the user asked for: it also says when there is no newer version, and shows a version
     * the user ignored before.
     */
    public UpdateManager setManual(boolean manual) {
        agent.manual = manual;
        return this;
    }

    /**
     * Id of the notification shown while the new version downloads.
     */
    public UpdateManager setNotifyId(int notifyId) {
        agent.notifyId = notifyId;
        return this;
    }

    public UpdateManager setParser(UpdateAgent.UpdateParser parser) {
        agent.parser = parser;
        return this;
    }

    /**
     * Returns at once, and the result arrives later on the main thread; calling it again runs
     * another, independent check.
     */
    public void check() {
        agent.check();
    }
}
