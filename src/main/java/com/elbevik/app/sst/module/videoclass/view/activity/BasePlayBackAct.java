/*
 * Gives playback subclasses the header and player views of act_playback and a simple play flag. A
 * subclass sets currentCamera, startCalendar and endCalendar, then calls startPlay; stopPlay and
 * resetPlayState undo it. The playing flag guards stopPlay, so the stopped text only replaces a
 * running play, and orientation follows configuration changes.
 */
package com.elbevik.app.sst.module.videoclass.view.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbevik.android.common.util.DateUtils;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppActivity;
import com.elbevik.app.sst.common.util.ImageOptionsUtil;
import com.elbevik.app.sst.module.videoclass.model.LiveCameraInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Calendar;

/**
 * Base of the recorded playback screen: plays currentCamera's recording between startCalendar
 * and endCalendar. The EZVIZ player SDK is not part of this build: the player area shows the
 * camera's picture, name and the played time range.
 */
public abstract class BasePlayBackAct extends BaseAppActivity {

    protected View backView;
    protected TextView titleView;
    protected View openDateView;
    protected View extraActionView;
    protected View controlView;
    protected ImageView posterImage;
    protected TextView playStateText;

    protected LiveCameraInfo currentCamera;
    protected Calendar startCalendar;
    protected Calendar endCalendar;
    protected int orientation = Configuration.ORIENTATION_PORTRAIT;
    protected boolean playing;

    @Override
    protected int getLayoutResId() {
        return R.layout.act_playback;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // The poster and state views use the same ids as the live screen, iv_realplay_poster and
        // tv_realplay_state.
        backView = findViewById(R.id.ib_head_back);
        titleView = (TextView) findViewById(R.id.tv_head_center_title);
        openDateView = findViewById(R.id.btn_head_right);
        extraActionView = findViewById(R.id.ib_head_right);
        controlView = findViewById(R.id.ly_playback_control);
        posterImage = (ImageView) findViewById(R.id.iv_realplay_poster);
        playStateText = (TextView) findViewById(R.id.tv_realplay_state);
    }

    /** Plays currentCamera's recording of the time range. */
    protected void startPlay() {
        // If any of the three is missing, nothing is shown and playing stays false.
        if (currentCamera == null || startCalendar == null || endCalendar == null) {
            return;
        }
        ImageLoader.getInstance().displayImage(currentCamera.getVideoPicURL(), posterImage, ImageOptionsUtil.optImageBigNoLoading());
        // cameraTitle wins when not empty, otherwise CameraName; a null name becomes "" in the
        // text.
        String title = StringUtils.isEmpty(currentCamera.getCameraTitle()) ? currentCamera.getCameraName() : currentCamera.getCameraTitle();
        // The start prints with month and day and the end only as a time, so a range from 08:00 to
        // 09:30 reads "MM-dd 08:00" and "09:30".
        playStateText.setText(getString(R.string.playback_playing, title == null ? "" : title,
                DateUtils.format(startCalendar.getTime(), "MM-dd HH:mm"), DateUtils.format(endCalendar.getTime(), "HH:mm")));
        playing = true;
    }

    protected void stopPlay() {
        // When nothing is playing, the text is left as it is, so repeated calls are harmless.
        if (playing) {
            playStateText.setText(R.string.realplay_stopped);
        }
        playing = false;
    }

    protected void resetPlayState() {
        stopPlay();
        // Runs after stopPlay, so the stopped text it may set is wiped together with the poster.
        posterImage.setImageDrawable(null);
        playStateText.setText("");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        orientation = newConfig.orientation;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The play state ends with the screen, after the base activity's own teardown.
        stopPlay();
    }
}
