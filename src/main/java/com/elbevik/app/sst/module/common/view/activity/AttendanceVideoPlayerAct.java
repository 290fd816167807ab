/*
 * Shows one attendance video. start packs the address, permission flag and swipe time into an
 * Intent. initView sets the title and prints the formatted time. processLogic either plays the
 * stream in a VideoView with a MediaController or swaps the player for a text tip. The tip
 * replaces the video when permission is missing, when the address is empty, or when playback
 * reports an error. Playback is paused in onPause and stopped in onDestroy.
 */
package com.elbevik.app.sst.module.common.view.activity;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.elbevik.android.common.util.StringUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Plays the video recorded when a card was swiped. The record gives the video's address, whether
 * the user may watch it, and the swipe time (unix seconds), shown above the video.
 */
public class AttendanceVideoPlayerAct extends BaseAppActivity {

    public static final String EXTRA_VIDEO_URL = "videoUrl";
    public static final String EXTRA_HAS_PERMISSION = "hasPermission";
    public static final String EXTRA_VIDEO_TIME = "videoTime";

    private VideoView videoView;
    private TextView tipView;

    public static void start(Context context, String videoUrl, boolean hasPermission, String videoTime) {
        Intent intent = new Intent(context, AttendanceVideoPlayerAct.class);
        intent.putExtra(EXTRA_VIDEO_URL, videoUrl);
        intent.putExtra(EXTRA_HAS_PERMISSION, hasPermission);
        intent.putExtra(EXTRA_VIDEO_TIME, videoTime);
        // A Context that is not an Activity has no task to start into, so Android needs
        // FLAG_ACTIVITY_NEW_TASK to start from it.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_attendance_video_player;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        ((TextView) findViewById(R.id.tv_head_center_title)).setText("考勤视频");
        videoView = (VideoView) findViewById(R.id.video_view);
        tipView = (TextView) findViewById(R.id.tv_video_tip);
        TextView timeView = (TextView) findViewById(R.id.tv_video_time);
        // The time is formatted before any permission check, so it shows even when the video is
        // withheld.
        timeView.setText(formatTime(getIntent().getStringExtra(EXTRA_VIDEO_TIME)));
    }

    @Override
    protected void initEvent() {
        findViewById(R.id.ib_head_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void processLogic() {
        String videoUrl = getIntent().getStringExtra(EXTRA_VIDEO_URL);
        // Permission is checked before the address, so a user without permission sees the
        // permission tip even when the address is also empty.
        if (!getIntent().getBooleanExtra(EXTRA_HAS_PERMISSION, false)) {
            showTip("暂无权限查看该视频");
            return;
        }
        if (StringUtils.isEmpty(videoUrl)) {
            showTip(getString(R.string.parameter_error));
            return;
        }
        videoView.setMediaController(new MediaController(this));
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                showTip("视频加载失败，请稍后再试");
                // Returning true marks the error as handled, so VideoView shows no error dialog of
                // its own and the completion callback is not called.
                return true;
            }
        });
        videoView.setVideoURI(Uri.parse(videoUrl));
        videoView.start();
    }

    private void showTip(String tip) {
        videoView.setVisibility(View.GONE);
        tipView.setVisibility(View.VISIBLE);
        tipView.setText(tip);
    }

    /**
     * Unix seconds as "yyyy-MM-dd HH:mm:ss"; anything else is shown as given.
     */
    static String formatTime(String unixTime) {
        // Empty or null text gives an empty string. For example 1700000000 parses, is multiplied
        // by 1000 to milliseconds and is formatted in the device's default time zone. Text such as
        // abc fails to parse and is returned as given.
        if (StringUtils.isEmpty(unixTime)) return "";
        try {
            long seconds = Long.parseLong(unixTime.trim());
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(seconds * 1000L));
        } catch (NumberFormatException e) {
            return unixTime;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (videoView != null && videoView.isPlaying()) videoView.pause();
    }

    @Override
    protected void onDestroy() {
        if (videoView != null) videoView.stopPlayback();
        super.onDestroy();
    }
}
