/*
 * Plays a local video named by the "record_video_path" extra on a SurfaceVideoView, with the
 * screen kept on and no title bar. The activity registers itself for all of the player's
 * callbacks. onPrepared sets the volume, starts playback and hides the loading view. Completion
 * reopens the video so it loops, and buffering pauses and resumes it. pausedForBackground links
 * onPause and onResume, so only a video that was playing when the screen left the foreground
 * restarts. A tap anywhere or a playback error finishes the screen with a zoom-out animation.
 */
package com.elbevik.android.app.ui.common.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.elbevik.android.common.media.videorecorder.widget.SurfaceVideoView;
import com.elbevik.android.common.util.NetworkUtil;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.android.common.util.VersionUtils;
import com.elbevik.app.framework.R;

public class VideoPlayerAct extends Activity implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener, SurfaceVideoView.OnPlayStateListener {

    private SurfaceVideoView videoView;
    private View loadingView;
    private String videoPath;
    /**
     * Set only when the video was playing at onPause, so onResume does not start a video the user
     * had not been watching.
     */
    private boolean pausedForBackground;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // requestWindowFeature must run before any content is set, which is why it comes before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE); // 去标题栏
        videoPath = getIntent().getStringExtra("record_video_path");
        // With no path the activity is not finished and videoView stays null, which is why the
        // lifecycle and key methods check it for null.
        if (StringUtils.isEmpty(videoPath)) {
            Toast.makeText(this, "参数[record_video_path]错误",
                    Toast.LENGTH_SHORT).show();
        } else {
            setContentView(R.layout.act_video_player);
            initViews();
            setupClickListener();
        }
    }

    private void initViews() {
        videoView = (SurfaceVideoView) findViewById(R.id.videoview);
        loadingView = findViewById(R.id.loading);

        videoView.setOnPreparedListener(this);
        videoView.setOnPlayStateListener(this);
        videoView.setOnErrorListener(this);
        videoView.setOnInfoListener(this);
        videoView.setOnCompletionListener(this);

        int mPlayerHeight = NetworkUtil.getPlayerHeight(this);
        // The changed height takes effect only after requestLayout.
        videoView.getLayoutParams().height = mPlayerHeight;
        videoView.requestLayout();
        videoView.setVideoPath(videoPath);
        // The loading view stays up until onPrepared hides it.
        showLoading();
    }

    private void setupClickListener() {
        findViewById(R.id.root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exitPlayer();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        if (videoView != null) {
            if (pausedForBackground) {
                pausedForBackground = false;
                // If the view released its player while in the background, it has to reopen the
                // video; otherwise it resumes where it paused.
                if (videoView.isRelease()) {
                    videoView.reOpen();
                } else {
                    videoView.start();
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (videoView != null) {
            if (videoView.isPlaying()) {
                pausedForBackground = true;
                videoView.pause();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (videoView != null) {
            videoView.release();
            videoView = null;
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Playback starts at the current system volume.
        videoView.setVolume(SurfaceVideoView.getSystemVolumn(this));
        videoView.start();
        hideLoading();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                if (videoView != null) {
                    // Volume keys go to the view and then still to super, so normal system
                    // handling also runs.
                    videoView.dispatchKeyEvent(this, event);
                }
                break;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onPlayStateChanged(boolean isPlaying) {

    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        if (!isFinishing()) {
        }
        exitPlayer();
        // Returning false makes MediaPlayer call onCompletion next. Since exitPlayer has already
        // called finish, the isFinishing check there stops the video from reopening.
        return false;
    }

    @Override
    public void onCompletion(MediaPlayer player) {
        if (!isFinishing()) {
            // Reopening on completion makes the video loop for as long as the screen is open.
            videoView.reOpen();
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        switch (what) {
            // The view's background stays until the first frame renders. setBackground exists only
            // from API 16, hence the version check and the TargetApi annotation.
            case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                if (VersionUtils.isJellyBeanOrLater()) {
                    videoView.setBackground(null);
                } else {
                    videoView.setBackgroundDrawable(null);
                }
                break;
            // Playback is paused while the player buffers and started again when buffering ends.
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                if (!isFinishing()) {
                    videoView.pause();
                }
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                if (!isFinishing()) {
                    videoView.start();
                }
                break;
        }
        // Returning false reports the info event as not handled.
        return false;
    }

    private void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }

    private void exitPlayer() {
        VideoPlayerAct.this.finish();
        // Called right after finish, so zoom_out is used as this screen's exit animation.
        overridePendingTransition(0, R.anim.zoom_out);
    }

}
