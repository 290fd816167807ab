/*
 * Implemented by the screen that hosts a web page; each method turns one request from the page's
 * script into an action on that screen.
 */
package com.elbevik.app.sst.common.js;

/**
 * What an H5 page's route calls ask of the screen that shows it (JavaScriptInterface.handleRoute):
 * close it, reload, go on, go back, or change its title.
 */
public interface H5Callback {
    void close();

    void refresh();

    void next();

    void foward();

    void updateH5Title(String title);
}
