/*
 * Receives a MediaObject from the recorder and plays its output video in a loop on a
 * SurfaceVideoView. It then returns the path, thumbnail and duration, or closes without them. The
 * view's pause, start and release follow the activity's pause, resume and destroy.
 */
package com.elbevik.android.common.media.videorecorder.ui;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.elbevik.android.common.media.videorecorder.widget.SurfaceVideoView;
import com.elbevik.app.framework.R;

import mabeijianxi.camera.model.MediaObject;

/**
 * Plays a new recording ("record_media_object") over and over. "确定" keeps it and returns
 * "record_video_path", "record_video_thumbnail" and "record_video_length"; back drops out without
 * a result.
 */
public class MediaPlayerActivity extends Activity {

    private SurfaceVideoView videoView;
    private MediaObject mediaObject;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mediaObject = (MediaObject) getIntent().getSerializableExtra("record_media_object");
        // Without the recording there is nothing to play, so the screen shows the
        // transcoding-failed text and closes before any view is set up. videoView then stays null,
        // which the lifecycle methods below check for.
        if (mediaObject == null) {
            Toast.makeText(this, R.string.record_video_transcoding_faild, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        setContentView(R.layout.record_activity_media_player);
        videoView = (SurfaceVideoView) findViewById(R.id.record_player_video);
        // Looping is set on the player once it is prepared. start here begins playback at once,
        // since the view already counts itself prepared when this listener runs.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.setLooping(true);
                videoView.start();
            }
        });
        // The view waits for its surface before opening, so the path can be set before the layout
        // is on screen.
        videoView.setVideoPath(mediaObject.getOutputVideoPath());
        findViewById(R.id.record_player_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.record_player_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                data.putExtra("record_video_path", mediaObject.getOutputVideoPath());
                data.putExtra("record_video_thumbnail", mediaObject.getOutputVideoThumbPath());
                data.putExtra("record_video_length", mediaObject.getDuration());
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (videoView != null) {
            videoView.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On the first resume the player usually does not exist yet, and the prepared listener
        // starts playback instead; later resumes continue after a pause.
        if (videoView != null && !videoView.isRelease()) {
            videoView.start();
        }
    }

    @Override
    protected void onDestroy() {
        if (videoView != null) {
            // Frees the player before the activity goes, so it no longer holds the file and the
            // decoder.
            videoView.release();
        }
        super.onDestroy();
    }
}
