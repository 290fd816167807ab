/*
 * Records voice clips in two steps: start records into a fresh temp file, and saveTo stops
 * recording and renames that file to the caller's path. Any failure, and every new start, releases
 * the recorder and deletes the temp file, so at most one recording is held at a time.
 */
package com.elbevik.android.common.media;

import android.content.Context;
import android.media.MediaRecorder;
import android.util.Log;

import java.io.File;
import java.io.IOException;

/**
 * Records the microphone as AAC into a file in the cache folder; saveTo ends the recording and
 * moves the file where it is wanted.
 */
public class AudioRecorder {

    private final Context context;
    private MediaRecorder recorder;
    private File tempFile;

    public AudioRecorder(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Starts a new recording; a recording still running is dropped.
     */
    public void start() {
        // Drops any earlier unfinished recording together with its temp file.
        release();
        try {
            tempFile = File.createTempFile("record", ".m4a", context.getCacheDir());
            recorder = new MediaRecorder();
            // MediaRecorder needs this order: source, format, encoder and output file, then
            // prepare before start.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(tempFile.getPath());
            recorder.prepare();
            recorder.start();
        } catch (IOException | RuntimeException e) {
            Log.w("AudioRecorder", "cannot record", e);
            release();
        }
    }

    /**
     * Ends the recording and writes it to the path.
     *
     * @return true when the file is there
     */
    public boolean saveTo(String path) {
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (RuntimeException e) {
                // stopped right after start: no data
                release();
                return false;
            }
            recorder.release();
            recorder = null;
        }
        // Also returns false when start failed or saveTo is called a second time, since tempFile
        // is then null.
        if (tempFile == null || !tempFile.exists()) {
            return false;
        }
        File target = new File(path);
        if (target.getParentFile() != null) {
            // Missing parent folders are created so the rename has somewhere to land.
            target.getParentFile().mkdirs();
        }
        boolean moved = tempFile.renameTo(target);
        // tempFile is forgotten whether or not the rename worked, so a second saveTo returns
        // false.
        tempFile = null;
        return moved;
    }

    private void release() {
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (RuntimeException e) {
                // not started
            }
            recorder.release();
            recorder = null;
        }
        // The temp file is deleted, so a dropped recording leaves nothing in the cache.
        if (tempFile != null) {
            tempFile.delete();
            tempFile = null;
        }
    }
}
