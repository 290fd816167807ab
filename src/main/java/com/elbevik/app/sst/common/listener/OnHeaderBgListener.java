/*
 * One callback with the image url as a plain string.
 */
package com.elbevik.app.sst.common.listener;

/**
 * Receives the url of a space's header background image.
 */
public interface OnHeaderBgListener {
    void getBgUrl(String url);
}
