/*
 * Makes a sized thumbnail bitmap from a video file with the platform's ThumbnailUtils.
 */
package com.elbevik.android.common.media.videorecorder.util;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;

/**
 * Video helpers of the recorder.
 */
public class VideoUtils {

    /**
     * A frame of the video as a bitmap scaled to fit width x height, null when none can be read.
     *
     * @param kind MediaStore.Images.Thumbnails.MINI_KIND (1) or MICRO_KIND (3)
     */
    public static Bitmap createVideoThumbnail(String videoPath, int width, int height, int kind) {
        // Reads one frame at the size class given by kind; null means the file could not be read
        // as a video.
        Bitmap frame = ThumbnailUtils.createVideoThumbnail(videoPath, kind);
        if (frame == null) {
            return null;
        }
        // OPTIONS_RECYCLE_INPUT recycles the full frame when a new bitmap is made, so only the
        // returned bitmap may be used.
        return ThumbnailUtils.extractThumbnail(frame, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
    }
}
