/*
 * Starts the video player activity for the given path, passed as an intent extra; a null context
 * or an empty path does nothing.
 */
package com.elbevik.android.common.util;

import android.content.Context;
import android.content.Intent;

import com.elbevik.android.app.ui.common.activity.VideoPlayerAct;

/**
 * Plays a video, local file or url, in the library's player.
 */
public class VideoUtil {

    public static void playVideo(Context context, String videoPath) {
        if (context == null || StringUtils.isEmpty(videoPath)) {
            return;
        }
        Intent intent = new Intent(context, VideoPlayerAct.class);
        intent.putExtra("record_video_path", videoPath);
        // A context that is not an Activity has no task to start into, so the intent must ask for
        // a new one.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
