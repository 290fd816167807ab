/*
 * Records one audio take for a homework answer, plays it back or deletes it, and returns its path
 * and timer count to the activity that launched it. The state field controls every tap: idle,
 * recording and playing decide what the record, play, delete, done and back controls do. While a
 * take runs, onTimerTick adds 200 per tick and posts a message to timerHandler, and updateTime
 * shows the count and stops the take once it reaches limitTime * 1000. Stopping moves state to
 * idle and then calls the presenter's runFormatTask and stopTimer.
 */
package com.elbevik.app.sst.module.homework.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.elbevik.android.common.listener.MediaCompletionListener;
import com.elbevik.android.common.media.AudioPlayer;
import com.elbevik.android.common.media.AudioRecorder;
import com.elbevik.android.common.util.DateUtils;
import com.elbevik.android.common.util.MediaUtil;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppMVPActivity;
import com.elbevik.app.sst.base.ViewContract;
import com.elbevik.app.sst.common.dialog.CommonDialogUtils;
import com.elbevik.app.sst.common.listener.OnDialogListener;
import com.elbevik.app.sst.module.homework.presenter.HomeworkContract;
import com.elbevik.app.sst.module.homework.presenter.TimerPresenter;

import java.io.File;
import java.lang.ref.WeakReference;

public class AudioRecordAct extends BaseAppMVPActivity<TimerPresenter> implements HomeworkContract.HomeworkView {

    /**
     * Intent extra key for the recording limit. start writes it and createPresenter reads it, and
     * updateTime multiplies the value by 1000 before comparing it with the count.
     */
    private static final String EXTRA_LIMIT_TIME = "limittime";

    /**
     * Used when the launching intent has no limit extra, so a take then ends once the count
     * reaches 600000.
     */
    public static int MAX_TIME = 600;
    public static int DEFAULT_TIME = 60;

    /**
     * Set in createPresenter, which injectDependencies calls, so it is in place before any take
     * can start.
     */
    private int limitTime;

    @BindView(R.id.ib_head_back)
    ImageButton headBack;
    @BindView(R.id.tv_head_center_title)
    TextView headTitle;
    @BindView(R.id.btn_head_right)
    Button headRight;
    @BindView(R.id.layout_head)
    View layoutHead;

    @BindView(R.id.iv_mission_record)
    ImageView ivRecord;
    @BindView(R.id.iv_mission_play)
    ImageView ivPlay;
    @BindView(R.id.tv_mission_audio_time)
    TextView tvAudioTime;
    @BindView(R.id.tv_mission_delete) TextView tvDelete;

    /**
     * Empty or null means there is no take. onRecordStart gives each take a fresh path, and a
     * confirmed delete sets it back to empty. The done, play, delete and back handlers all check
     * it first.
     */
    private String audioPath;
    /**
     * Raised by 200 on each timer tick and reset to zero by onPageRefresh. The done button returns
     * it as audioTime, so a take stopped after 50 ticks returns 10000.
     */
    private int elapsedSeconds = 0;

    /**
     * recorder holds the AudioPlayer that plays a take back, and player holds the AudioRecorder
     * that captures it. Every handler below uses them this way.
     */
    private AudioPlayer recorder;
    private AudioRecorder player;
    /**
     * Shared with the playback completion listener, so a finished playback returns state to idle.
     */
    private final int initialState = 1;
    // 1: idle, 2: recording, 3: playing back
    private int state = initialState;
    /**
     * Created while the activity is constructed on the main thread, so its messages run there and
     * updateTime can touch views.
     */
    private MessageHandler timerHandler = new MessageHandler(this);

    @Override
    protected int getLayoutResId() {
        return R.layout.act_audio_record;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        headRight.setText("完成");
        headRight.setVisibility(View.VISIBLE);

        // When playback reaches the end, the listener restores the play icon and sets state to
        // idle. The next play tap then starts from the file instead of resuming. The ivPlay check
        // covers a completion that arrives after unbind has cleared the field.
        recorder = new AudioPlayer(new MediaCompletionListener(this) {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                if (ivPlay != null) {
                    ivPlay.setImageResource(R.drawable.icon_audio_play_bg);
                }
                state = initialState;
            }
        });
        player = new AudioRecorder(this);

        // Starts the count and display at 00:00 before any take exists.
        onPageRefresh();
    }

    @Override
    protected void initEvent() {
        headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The head back arrow takes the same confirm-before-discard path as the system
                // back key.
                onLoadEnd();
            }
        });

        headRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A take must exist first. isRecording then refuses while a take runs and stops
                // any playback, so only a finished take is returned as RESULT_OK with its path and
                // count.
                if (StringUtils.isEmpty(audioPath)) {
                    showToast(R.drawable.bg_prompt_tip, "请先录音哦！");
                } else if (isRecording()) {
                    Intent intent = new Intent();
                    intent.putExtra("audioPath", audioPath);
                    intent.putExtra("audioTime", elapsedSeconds);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            }
        });

        ivRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Idle: zero the count and begin a new take. Playing: stop playback and restore
                // the play icon, then begin a new take. Recording: stop it. Each new take replaces
                // audioPath.
                if (state == initialState) {
                    onPageRefresh();
                    onRecordStart();
                } else if (state == 3) {
                    recorder.stop();
                    ivPlay.setImageResource(R.drawable.icon_audio_play_bg);
                    onPageRefresh();
                    onRecordStart();

                } else {
                    onRecordStop();
                }
            }
        });

        ivPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtils.isEmpty(audioPath)) {
                    showToast(R.drawable.bg_prompt_tip, "请先录音哦！");
                } else {
                    // While playing, a tap pauses the clip and state stays 3, so the next tap
                    // reaches the state == 3 branch and resumes through togglePause. When nothing
                    // is playing, a running take blocks playback, and an idle clip starts from
                    // audioPath with state moving to 3.
                    if (recorder.isPlaying()) {
                        recorder.togglePause();
                        ivPlay.setImageResource(R.drawable.icon_audio_play_bg);
                    } else {
                        if (state == 2) {
                            showToast(R.drawable.bg_prompt_tip, "请先停止录音！");
                        } else {
                            if (state == 3) {
                                recorder.togglePause();
                            } else {
                                recorder.play(audioPath);
                                state = 3;
                            }
                            ivPlay.setImageResource(R.drawable.icon_audio_pause_bg);
                        }
                    }
                }
            }
        });

        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletion is refused while recording, and any playback stops before the file is
                // touched.
                if (isRecording()) {
                    if (StringUtils.isEmpty(audioPath)) {
                        showToast(R.drawable.bg_prompt_tip,"请先录音哦！");
                    } else {
                        if (!isFinishing()) {
                            new CommonDialogUtils(AudioRecordAct.this, 1,
                                    false, 17, "提示", "确认删除文件吗？", -1,
                                    "取消", "确定", "", new OnDialogListener() {
                                        @Override
                                        public void onSure() {
                                            // On success audioPath becomes empty, so the play,
                                            // done and back handlers then treat the screen as
                                            // having no take. A missing file or a failed delete
                                            // leaves audioPath unchanged.
                                            File file = new File(audioPath);
                                            if (!file.exists()) {
                                                showToast(R.drawable.bg_prompt_tip, getString(R.string.file_not_exit));
                                            } else {
                                                if (file.delete()) {
                                                    showToast(getString(R.string.file_delete_success), true);
                                                    audioPath = "";
                                                    onPageRefresh();
                                                } else {
                                                    showToast(R.drawable.bg_prompt_tip, getString(R.string.file_delete_failure));
                                                }
                                            }
                                        }

                                        @Override
                                        public void onNeutralButton() {

                                        }

                                        @Override
                                        public void onCancel() {

                                        }

                                    }, false, true);
                        }
                    }
                }
            }
        });

    }

    @Override
    public void onBackPressed() {
        // onLoadEnd decides whether to finish at once or ask before discarding the recording.
        onLoadEnd();
    }

    @Override
    protected void onDestroy() {
        // saveTo ends the take and releases the recorder; the presenter's timer stops with the
        // view, and no format task may start now that the view goes away.
        if (state == 2) {
            player.saveTo(audioPath);
        } else if (state == 3) {
            recorder.stop();
        }
        super.onDestroy();
    }

    @Override
    public TimerPresenter injectDependencies() {
        // Builds the presenter through createPresenter, which also reads limitTime from the
        // intent.
        return createPresenter();
    }

    @Override
    public void onRecordStart() {
        // Order: mark the take as recording, swap the icon, start capture, take a new file path
        // under medias/audio/, and start the timer last.
        state = 2;
        ivRecord.setImageResource(R.drawable.btn_audio_record_pause_bg);
        player.start();
        audioPath = MediaUtil.createFilePath(mAppContext, "medias/audio/");
        ((TimerPresenter) getPresenter()).startTimer();
    }

    @Override
    public void onRecordStop() {
        // State returns to idle before the format task runs and the timer stops. A tick that still
        // arrives raises the count but posts no display update.
        state = initialState;
        ivRecord.setImageResource(R.drawable.btn_audio_record_begin_bg);
        ((TimerPresenter) getPresenter()).runFormatTask();
        ((TimerPresenter) getPresenter()).stopTimer();
    }

    @Override
    public void onPageRefresh() {
        // Clears only the count and the display. audioPath and the file are left as they are.
        elapsedSeconds = 0;
        tvAudioTime.setText("00:00");
    }

    @Override
    public void onLoadEnd() {
        // With no take, or while the activity is already finishing, it closes at once. Otherwise a
        // dialog appears: only the confirm button finishes, and cancel keeps the screen open.
        if (StringUtils.isEmpty(audioPath) || isFinishing()) {
            finish();
        } else {
            new CommonDialogUtils(AudioRecordAct.this, 1, false, 17, "提示", "确认要放弃录音吗？", -1, "取消", "确定", "", new OnDialogListener() {
                @Override
                public void onSure() {
                    finish();
                }

                @Override
                public void onCancel() {
                }

                @Override
                public void onNeutralButton() {
                }
            }, false, true);
        }
    }

    @Override
    public boolean isRecording() {
        // Returns true when no take is in progress, so the caller may go ahead. While recording it
        // shows a toast and returns false. On the true path it also stops any playback and
        // restores the play icon.
        boolean b = true;
        if (state == 2) {
            b = false;
            showToast(R.drawable.bg_prompt_tip, "请先停止录音！");
        } else {
            if (recorder.isPlaying()) {
                recorder.stop();
                ivPlay.setImageResource(R.drawable.icon_audio_play_bg);
            }
        }
        return b;
    }

    @Override
    public void onTimerTick() {
        // Adds 200 on every tick whatever the state, but posts what = 1 only while recording, so
        // the display updates only during a take. Five ticks add 1000.
        elapsedSeconds += 200;
        if (state == 2) {
            timerHandler.sendEmptyMessage(1);
        }
    }

    @Override
    public void onConvertWork() {
        // Passes audioPath to player.saveTo. onDestroy makes the same call when the screen closes
        // in the middle of a take.
        player.saveTo(audioPath);
    }

    /**
     * Launches for a result with request code 8. The caller gets the audioPath and audioTime
     * extras only through the done button.
     */
    public static void start(Activity activity, int limitTime) {
        Intent intent = new Intent(activity, AudioRecordAct.class);
        intent.putExtra(EXTRA_LIMIT_TIME, limitTime);
        activity.startActivityForResult(intent, 8);
    }

    /**
     * Holds the activity weakly so a queued message does not keep a destroyed activity in memory.
     * When the reference has been cleared, the message is dropped.
     */
    private static class MessageHandler extends Handler {
        private WeakReference<Activity> activityRef;

        public MessageHandler(Activity parent) {
            activityRef = new WeakReference<>(parent);
        }

        @Override
        public void handleMessage(Message msg) {
            AudioRecordAct activity = (AudioRecordAct) activityRef.get();
            if (activity != null) {
                activity.updateTime(msg);
            }
        }

    }

    /**
     * Only what = 1 is handled. The tvAudioTime check covers a message that arrives after unbind
     * has cleared the field.
     */
    public void updateTime(Message msg) {
        if (msg.what == 1) {
            if (tvAudioTime != null) {
                tvAudioTime.setText(DateUtils.formatDuration(elapsedSeconds));
            }
            // The count may already be past limitTime * 1000 when this runs, so any value at or
            // above it stops a running recording. For example, a limit of 60 stops at 60000 ms,
            // after 300 ticks.
            if (state == 2 && elapsedSeconds >= limitTime * 1000) {
                onRecordStop();
            }
        }
    }


    public TimerPresenter createPresenter() {
        // A launch with limit 0 stops at the first display update, because 200 >= 0 * 1000 already
        // holds.
        limitTime = getIntent().getIntExtra(EXTRA_LIMIT_TIME, MAX_TIME);
        return new TimerPresenter(this);
    }
}
