/*
 * Abstract base that keeps a context for subclasses; what to do on completion is left to them.
 */
package com.elbevik.android.common.listener;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * Told when a played clip ends.
 */
public abstract class MediaCompletionListener implements MediaPlayer.OnCompletionListener {

    protected final Context context;

    public MediaCompletionListener(Context context) {
        this.context = context;
    }
}
