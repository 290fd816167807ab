/*
 * Puts the time limit on the incoming intent and leaves all recording to
 * CountDownRecorderActivity.
 */
package com.elbevik.android.common.media.videorecorder.ui;

import android.os.Bundle;

/**
 * Records a short video, at most "record_time_max" ms (10 s when absent), with the recorder
 * screen of CountDownRecorderActivity, and returns the same result: "record_video_path",
 * "record_video_thumbnail" and "record_video_length" (ms).
 */
public class MediaRecorderActivity extends CountDownRecorderActivity {

    public static final String RECORD_TIME_MAX = "record_time_max";
    private static final int DEFAULT_TIME_MAX = 10 * 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // CountDownRecorderActivity reads its limit from "duration".
        getIntent().putExtra("duration", (long) getIntent().getIntExtra(RECORD_TIME_MAX, DEFAULT_TIME_MAX));
        // The extra must be written before super.onCreate, which reads it. RECORD_TIME_MAX must be
        // sent as an int: getIntExtra returns the 10000 ms default for a value of another type.
        super.onCreate(savedInstanceState);
    }
}
