/*
 * Records one video take against a countdown and hands the finished file back to the calling
 * activity, or opens it in a player first. onCreate builds the views and listeners, and the first
 * onResume creates the recorder on the preview surface along with the media object that tracks
 * recorded parts. Tapping the controller asks for camera, audio and storage permissions; once they
 * are granted, startRecording begins a take, starts a one-second countdown timer and posts a
 * delayed stop message for the time left. A stop from a tap, the timer or that message goes
 * through stopRecording, which restores the controls. Preview or next starts encoding, and
 * onEncodeComplete writes the thumbnail and final file on a background thread, then either opens
 * the player or returns the paths with resultDelivered set so onDestroy keeps the files.
 */
package com.elbevik.android.common.media.videorecorder.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elbevik.android.common.media.videorecorder.log.Logger;
import com.elbevik.android.common.media.videorecorder.util.VideoUtils;
import com.elbevik.android.common.util.BitmapUtil;
import com.elbevik.android.common.util.FileNameUtil;
import com.elbevik.android.common.util.NetworkUtil;
import com.elbevik.android.common.widget.ToastUtil;
import com.elbevik.app.framework.R;
import com.yixia.videoeditor.adapter.UtilityAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import mabeijianxi.camera.MediaRecorderBase;
import mabeijianxi.camera.MediaRecorderNative;
import mabeijianxi.camera.MediaRecorderSystem;
import mabeijianxi.camera.VCamera;

public class CountDownRecorderActivity extends BaseRecordActivity implements MediaRecorderBase.OnErrorListener, MediaRecorderBase.OnEncodeListener, MediaRecorderBase.OnPreparedListener {
    /**
     * Created once by initRecorder on the first onResume, released in onPause unless
     * keepCameraOnPause is set, prepared again on later resumes, and released and nulled in
     * onDestroy.
     */
    private MediaRecorderBase recorder;
    /**
     * SurfaceView
     */
    private SurfaceView previewSurface;
    /**
     * 闪光灯
     */
    private CheckBox cameraLed;
    /**
     * 摄像头切换
     */
    private CheckBox cameraSwitcher;
    /**
     * 返回按钮【退出录制】
     */
    private ImageView backButton;
    /**
     * 视频预览
     */
    private TextView previewButton;
    /**
     * 视频操作按钮【录制、暂停】
     */
    private RelativeLayout controllerLayout;
    /**
     * 删除上一段录制
     */
    private ImageView deleteButton;
    /**
     * 前往视频编辑
     */
    private ImageView nextButton;
    /**
     * 录制时长
     */
    private TextView counterText;
    /**
     * 录制控制提示
     */
    private TextView startText;
    /**
     * 预览弹出层
     */
    private LinearLayout bottomLayout;
    /**
     * 手动聚焦标识
     */
    private ImageView focusImage;
    /**
     * 聚焦size
     */
    private int focusSize;
    /**
     * 屏幕宽度
     */
    private int screenWidth;
    /**
     * 初始化标识
     */
    private boolean initialized;
    /**
     * 手动聚焦动画
     */
    private Animation focusAnimation;
    /**
     * 记录当前视频数据对象
     */
    private mabeijianxi.camera.model.MediaObject mediaObject;

    /**
     * 是否录制中
     */
    private volatile boolean recording;
    /**
     * 最后点击按钮【播放、下一步】打开播放器类型标识True为播放，False为视频编辑
     */
    private boolean openPreview;
    /**
     * 录制时长
     */
    private long duration;
    /**
     * 定时器
     */
    private Timer timer;
    /**
     * 倒计时任务
     */
    private CountDownTask timerTask;
    /**
     * 录制倒计时 单位：秒
     */
    private int remainingSeconds;
    /**
     * Posted with a delay in startRecording for the time left before the limit, handled by
     * handleStopRecord, and removed by cancelStopMessage and stopRecording.
     */
    final int messageStopRecord = 1;
    /**
     * Passed to requestRuntimePermissions and checked in both permission callbacks, so only this
     * request starts recording or shows the denial dialog.
     */
    private final int permissionRequestCode = 1;
    /**
     * 停止聚焦
     */
    private final int messageHideFocus = 2;
    /**
     * 最短录制时长
     */
    private final int messageMinRecord = 3;
    /**
     * Read and then cleared in each onPause, so a true value skips releasing the recorder for that
     * one pause only.
     */
    private volatile boolean keepCameraOnPause;// onPause时保持录制摄像头状态
    /**
     * The recording was returned as the result.
     */
    private volatile boolean resultDelivered;
    /**
     * Touches are ignored until the recorder exists and onCreate has finished. Only ACTION_DOWN
     * triggers focusing, and returning true consumes the gesture so later events of it keep coming
     * to this listener.
     */
    private final View.OnTouchListener touchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            if (null == recorder || !initialized) {
                return false;
            }
            switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                focusAt(motionEvent);
                break;
            default:
                break;
            }
            return true;
        }
    };

    /**
     * Built while the activity is constructed, so messages run on the main thread and
     * handleStopRecord can touch views. The minimum-duration message only logs; any other what
     * value falls through with no action.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case messageStopRecord:
                Logger.debug("[" + tag + "]HANDLE_STOP_RECORD...");
                handleStopRecord();
                break;
            case messageMinRecord:
                Logger.debug("[" + tag + "]HANDLE_MIN_RECORD...");
                break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Cleared before setup so the touch listener ignores events until views and listeners are
        // in place; it is set back to true only after bindListeners.
        initialized = false;
        super.onCreate(savedInstanceState);
        // Keeps the display awake while this window is shown, so the screen does not dim during a
        // long take.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        initCameraConfig();
        initViews();
        bindListeners();
        initialized = true;
    }

    /**
     * 初始化摄像头配置参数
     */
    private void initCameraConfig() {
        // screenWidth bounds where focusAt places the focus icon; focusSize is 64 dp converted to
        // pixels for the current density.
        screenWidth = mabeijianxi.camera.util.DeviceUtils.getScreenWidth(this);
        focusSize = NetworkUtil.dip2px(this, 64);
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        // The layout has to be set before any findViewById call below, or every lookup returns
        // null.
        setContentView(R.layout.record_activity_countdown_recorder);
        // 预览画面
        previewSurface = (SurfaceView) findViewById(R.id.record_preview);
        // 镜头切换按钮
        cameraSwitcher = (CheckBox) findViewById(R.id.record_camera_switcher);
        // 闪光灯
        cameraLed = (CheckBox) findViewById(R.id.record_camera_led);
        // 关闭按钮
        backButton = (ImageView) findViewById(R.id.record_action_back);
        // 播放按钮
        previewButton = (TextView) findViewById(R.id.record_action_preview);
        // 录制倒计时
        counterText = (TextView) findViewById(R.id.record_counter);
        // 录制控制提示
        startText = (TextView) findViewById(R.id.record_start_txt);
        // 聚焦图标
        focusImage = (ImageView) findViewById(R.id.record_focusing);

        // 删除按钮
        deleteButton = (ImageView) findViewById(R.id.record_delete);
        // 下一步按钮
        nextButton = (ImageView) findViewById(R.id.record_next);
        // 预览弹出层
        bottomLayout = (LinearLayout) this.findViewById(R.id.bottom_layout);
        // 控制按钮
        controllerLayout = (RelativeLayout) findViewById(R.id.controller_layout);

        // 设置手动聚焦
        if (mabeijianxi.camera.util.DeviceUtils.hasICS()) {
            // Tap-to-focus is attached only on Ice Cream Sandwich and later, because focusAt
            // builds Camera.Area focus regions, which that API level introduced.
            previewSurface.setOnTouchListener(touchListener);
        }
        // 隐藏播放按钮
        previewButton.setVisibility(View.INVISIBLE);
        // Controls for hardware the device lacks are removed from the layout, not just disabled.
        if (!MediaRecorderBase.isSupportFrontCamera()) {
            cameraSwitcher.setVisibility(View.GONE);
        }
        if (!mabeijianxi.camera.util.DeviceUtils.isSupportCameraLedFlash(getPackageManager())) {
            cameraLed.setVisibility(View.GONE);
        }
        // A failure to decode the focus drawable is logged and leaves the icon without an image
        // instead of ending the activity.
        try {
            focusImage.setImageResource(R.drawable.record_camera_video_focus);
        } catch (OutOfMemoryError e) {
            Logger.error("[" + tag + "]" + e);
        }
        // Recording limit in milliseconds from the "duration" extra, 60,000 if absent. It seeds
        // the countdown text and, minus the recorded time, the delay of the automatic stop
        // message.
        duration = getIntent().getLongExtra("duration", 1 * 60 * 1000);
        updateCounterText();
        // Called last in initViews so the preview and bottom layout are sized once the views are
        // known.
        adjustPreviewSize();
    }

    /**
     * 初始化监听
     */
    private void bindListeners() {
        // 返回按钮
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removing the pending stop message keeps handleStopRecord from stopping the take
                // and starting the encode through nextButton while the exit dialog is showing.
                cancelStopMessage();
                onBackPressed();
            }
        });
        // 播放按钮
        previewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelStopMessage();
                openPreview = true;
                // openPreview must be set before recorder.startEncoding(), because onEncodeComplete() reads it to choose
                // between opening the player and returning the result.
                recorder.startEncoding();
            }
        });
        /**
         * 切换镜头
         */
        cameraSwitcher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelStopMessage();
                if (MediaRecorderBase.isSupportFrontCamera()) {
                    // A checked LED is switched back with the same recorder.toggleFlashMode() call the LED
                    // button makes, and unchecked before switching, so its state is not carried to
                    // the other camera.
                    if (cameraLed.isChecked()) {
                        if (null != recorder) {
                            recorder.toggleFlashMode();
                        }
                        cameraLed.setChecked(false);
                    }
                    if (null != recorder) {
                        recorder.switchCamera();
                        // After switching, the LED stays disabled while recorder.isFrontCamera() is true. The
                        // LED handler skips on the same condition.
                        if (recorder.isFrontCamera()) {
                            cameraLed.setEnabled(false);
                        } else {
                            cameraLed.setEnabled(true);
                        }
                    }
                }
            }
        });
        // 闪光灯
        cameraLed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelStopMessage();
                if (mabeijianxi.camera.util.DeviceUtils.isSupportCameraLedFlash(getPackageManager())) {
                    // 前置不支持闪光灯
                    if (null == recorder || !recorder.isFrontCamera()) {
                        if (null != recorder) {
                            recorder.toggleFlashMode();
                        }
                    }
                }
            }
        });
        // 录制按钮
        controllerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no SD card available the tap only shows a toast; neither recording state
                // nor labels change.
                if (!FileNameUtil.isSdCardAvailable(CountDownRecorderActivity.this.getApplicationContext())) {
                    Toast.makeText(
                            CountDownRecorderActivity.this.getApplicationContext(),
                            R.string.record_video_sdcard_error, Toast.LENGTH_SHORT)
                            .show();
                    return;
                }
                // A stop is refused while the recorded duration is under 3000 ms; for example, a
                // tap at 2500 ms shows the toast and recording continues.
                if (recording) {// 停止录制
                    if (!isFinishing() && null != mediaObject
                            && mediaObject.getDuration() < 3000) {
                        Toast.makeText(CountDownRecorderActivity.this, "视频时长不能小于3秒",
                                Toast.LENGTH_SHORT).show();
                    } else {
                        // 设置开始录制
                        startText.setText("开始");
                        stopRecording();
                    }
                } else {// 开始录制
                    // Once the recorded duration has reached the limit, a start tap does nothing.
                    // Otherwise the label changes at once, but recording only begins when
                    // onPermissionsGranted calls startRecording.
                    if (null != mediaObject
                            && mediaObject.getDuration() >= duration) {
                        Log.d(tag, "mOnVideoControllerTouchListener--超时");
                        // 超过录制时间
                    } else {
                        updateControls();
                        // 设置停止录制
                        startText.setText("停止");
                        // 申请权限后开始录制
                        requestRecordPermissions();
                    }
                }
            }
        });
        /**
         * 下一步 - 前往视频编辑
         */
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelStopMessage();
                openPreview = false;
                // With openPreview false, onEncodeComplete returns the paths through
                // finishWithResult instead of opening the player.
                recorder.startEncoding();
            }
        });
        // 删除按钮
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelStopMessage();
                if (null != mediaObject) {
                    // Removes the current part, then resets the countdown text to the full limit
                    // and clears the recording flag, so the next tap takes the start branch.
                    mabeijianxi.camera.model.MediaObject.MediaPart part = mediaObject.getCurrentPart();
                    if (null != part) {
                        mediaObject.removePart(part, true);
                    }
                    updateControls();
                }
                updateCounterText();
                // 设置开始录制
                startText.setText("开始");
                recording = false;
            }
        });
    }

    /**
     * 取消停止录制处理handler的what
     */
    private void cancelStopMessage() {
        // Both the preview, next, back, switch, LED and delete buttons call this first so a queued
        // automatic stop cannot fire after the user has acted.
        if (handler.hasMessages(messageStopRecord)) {
            handler.removeMessages(messageStopRecord);
        }
    }

    /**
     * 调整预览size
     */
    private void adjustPreviewSize() {
        // The preview is sized to the screen width by 4/3 of it; for a 1080 px wide screen that is
        // 1080 by 1440. The bottom layout's top margin is set to the width, so it starts 1080 px
        // from the top.
        int screenWidth = mabeijianxi.camera.util.DeviceUtils.getScreenWidth(this);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bottomLayout
                .getLayoutParams();

        params.topMargin = screenWidth;
        int screenHeight = screenWidth * 4 / 3;
        params = (RelativeLayout.LayoutParams) previewSurface.getLayoutParams();
        params.width = screenWidth;
        params.height = screenHeight;
        previewSurface.setLayoutParams(params);
    }

    /**
     * Runs once, from the first onResume. The surface holder is handed over before recorder.prepare() is
     * called.
     */
    private void initRecorder() {
        // The recorder reports errors and encode progress back to this activity; no prepared
        // listener is registered here.
        recorder = new MediaRecorderNative();
        recorder.setOnErrorListener(this);
        recorder.setOnEncodeListener(this);
        // 指定视频输出目录和名称前缀
        File outputDir = new File(VCamera.getVideoCachePath());
        // The cache directory is created when checkFile reports it missing, so setOutputDirectory
        // has a place to write parts.
        if (!mabeijianxi.camera.util.FileUtils.checkFile(outputDir)) {
            outputDir.mkdirs();
        }
        // 设置缓存文件夹、以及录制输出的名称
        String key = String.valueOf(System.currentTimeMillis());
        // The current time in milliseconds names the output, so each recorder session gets its own
        // path under VCamera.getVideoCachePath().
        mediaObject = recorder.setOutputDirectory(key, VCamera.getVideoCachePath() + key);
        recorder.setSurfaceHolder(previewSurface.getHolder());
        // prepare runs after setSurfaceHolder so the preview has a surface to draw on.
        recorder.prepare();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The filter parser is freed before it is initialised again, and onPause frees it too, so
        // each resume starts from a fresh parser.
        UtilityAdapter.freeFilterParser();
        UtilityAdapter.initFilterParser();
        if (null == recorder) {
            initRecorder();
        } else {
            // 重置闪光灯
            cameraLed.setChecked(false);
            // After onPause released the recorder, the same object is prepared again here with the
            // flash checkbox reset to match.
            recorder.prepare();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // stopRecording runs on every pause, even when nothing is recording, which also makes the
        // delete and next buttons visible and cancels the countdown.
        stopRecording();
        UtilityAdapter.freeFilterParser();

        if (!keepCameraOnPause && null != recorder) {
            recorder.release();
        }
        keepCameraOnPause = false;
    }

    @SuppressLint("NewApi")
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private boolean focusAt(MotionEvent motionEvent) {
        // Any icon left from an earlier tap is hidden before the new focus attempt.
        focusImage.setVisibility(View.GONE);
        float x = motionEvent.getX();
        float y = motionEvent.getY();
        float touchMajor = motionEvent.getTouchMajor();
        float touchMinor = motionEvent.getTouchMinor();
        // The touch rectangle spans the touch ellipse's axes around the touch point; for x=540,
        // y=400, major 40, minor 30 it is (520, 385, 560, 415).
        Rect touchRect = new Rect((int) (x - touchMajor / 2),
                (int) (y - touchMinor / 2), (int) (x + touchMajor / 2),
                (int) (y + touchMinor / 2));
        // The rectangle is mapped from preview pixels to the -1000..1000 range of Camera.Area
        // coordinates and clamped to that range.
        int viewWidth = previewSurface.getWidth();
        int viewHeight = previewSurface.getHeight();
        // With a 1080 by 1440 preview, the rectangle (520, 385, 560, 415) maps to left
        // 520*2000/1080-1000 = -38, top -466, right 37 and bottom -424, using integer division.
        Rect areaRect = new Rect(touchRect.left * 2000 / viewWidth - 1000,
                touchRect.top * 2000 / viewHeight - 1000,
                touchRect.right * 2000 / viewWidth - 1000,
                touchRect.bottom * 2000 / viewHeight - 1000);
        if (areaRect.right > 1000) {
            areaRect.right = 1000;
        }
        if (areaRect.bottom > 1000) {
            areaRect.bottom = 1000;
        }
        if (areaRect.left < -1000) {
            areaRect.left = -1000;
        }
        if (areaRect.top < -1000) {
            areaRect.top = -1000;
        }
        // A rectangle that is empty after clamping, such as one from zero touch axes, is not sent
        // to the camera and the method returns false.
        if ((areaRect.left >= areaRect.right) || (areaRect.top >= areaRect.bottom)) {
            return false;
        }
        List<Camera.Area> focusArea = new ArrayList<Camera.Area>();
        // Weight 1000 is the highest value Camera.Area accepts, and this list holds the single
        // area.
        focusArea.add(new Camera.Area(areaRect, 1000));
        // When manualFocus returns false the icon is hidden; otherwise the autofocus callback
        // hides it once focusing ends.
        if (!recorder.manualFocus(new Camera.AutoFocusCallback() {
            @Override
            public void onAutoFocus(boolean success, Camera camera) {
                focusImage.setVisibility(View.GONE);
            }
        }, focusArea)) {
            focusImage.setVisibility(View.GONE);
        }
        RelativeLayout.LayoutParams layout = (RelativeLayout.LayoutParams) focusImage
                .getLayoutParams();
        // The icon's corner is placed half its size up and left of the touch rectangle's corner;
        // with focusSize 192 and left 520 that gives 328. Horizontal placement is clamped to
        // 0..screenWidth-focusSize; vertically only the lower edge is kept within screenWidth.
        int left = touchRect.left - focusSize / 2;
        int top = touchRect.top - focusSize / 2;
        if (left < 0) {
            left = 0;
        } else if (left + focusSize > screenWidth) {
            left = screenWidth - focusSize;
        }
        if (top + focusSize > screenWidth) {
            top = screenWidth - focusSize;
        }
        layout.leftMargin = left;
        layout.topMargin = top;
        focusImage.setLayoutParams(layout);
        focusImage.setVisibility(View.VISIBLE);
        // The animation is loaded on the first tap and the same instance is reused afterwards.
        if (focusAnimation == null) {
            focusAnimation = AnimationUtils.loadAnimation(this,
                    R.anim.record_camera_focus);
        }
        focusImage.startAnimation(focusAnimation);
        handler.sendEmptyMessageDelayed(messageHideFocus, 3500L);
        return true;
    }

    @Override
    public void onEncodeStart() {
        // The loading dialog stays up until onEncodeComplete's worker thread posts hideLoading or
        // onEncodeError runs.
        showLoading("", getString(R.string.record_preview_building));
    }

    @Override
    public void onEncodeProgress(int duration) {
        Logger.error("[" + tag + "]" + "onEncodeProgress..." + duration);
    }

    @Override
    public void onEncodeComplete() {
        // Thumbnailing and copying run off the main thread; openPreview is read here, so it must
        // already be set by the button that started encoding. If mediaObject is null, the thread
        // only hides the loading dialog.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (null != mediaObject) {
                    // The thumbnail is made from the temporary encoded file and saved at quality
                    // 100, and the temporary file is then copied to the final output path that the
                    // result reports.
                    Bitmap bitmap = VideoUtils.createVideoThumbnail(mediaObject.getOutputTempVideoPath(),
                            480,
                            800,
                            1);
                    BitmapUtil.saveBitmap(mediaObject.getOutputVideoThumbPath(),
                            bitmap,
                            100);
                    // 保存到mp4
                    FileNameUtil.copyFile(mediaObject.getOutputTempVideoPath(),
                            mediaObject.getOutputVideoPath());

                    if (openPreview) {
                        // 播放本地视频
                        Intent intent = new Intent(CountDownRecorderActivity.this,
                                MediaPlayerActivity.class);
                        intent.putExtra("record_media_object",
                                mediaObject);
                        // Request code 1 matches the case in onActivityResult, which forwards the
                        // player's result through finishWithResult.
                        startActivityForResult(intent, 1);
                    } else {
                        // 将录制视频信息回传至指定的Activity
                        String outputVideoPath = mediaObject.getOutputVideoPath();
                        String outputVideoThumbPath = mediaObject.getOutputVideoThumbPath();
                        int videoLength = mediaObject.getDuration();
                        // finishWithResult sets resultDelivered, so onDestroy leaves these files
                        // for the caller.
                        finishWithResult(outputVideoPath, outputVideoThumbPath, videoLength);
                    }
                }
                runOnUiThread(new Runnable() {
                    public void run() {
                        hideLoading();
                    }
                });
            }
        }).start();
    }

    @Override
    public void onEncodeError() {
        // The recorded parts are kept, so the user can press preview or next again to retry
        // encoding.
        hideLoading();
        Toast.makeText(this, R.string.record_video_transcoding_faild,
                Toast.LENGTH_SHORT).show();
    }

    /**
     * Video errors reported by the recorder leave the screen unchanged.
     */
    @Override
    public void onVideoError(int activeCamera, int openCameraId) {}

    /**
     * Audio errors reported by the recorder leave the screen unchanged.
     */
    @Override
    public void onAudioError(int state, String msg) {}

    @Override
    public void onPrepared() {}

    @Override
    protected void onDestroy() {
        // The recorder is released before the media object's files are deleted, and nulled so
        // later calls skip it.
        if (null != recorder) {
            recorder.release();
            recorder = null;
        }
        // A recording handed back as the result is kept for the caller; any other is deleted.
        if (null != mediaObject && !resultDelivered) {
            mediaObject.delete();
            mediaObject = null;
        }
        // Cancelling the timer ends its thread, so no countdown tick posts work to a destroyed
        // activity.
        stopTimer();
        super.onDestroy();
    }

    /**
     * 将录制视频数据以Intent形式回传
     * 
     * @param path
     *            视频地址
     * @param thumbPath
     *            视频缩略图地址
     * @param duration
     *            视频时长[ms]
     */
    private void finishWithResult(String path, String thumbPath, int duration) {
        // Asks for a media scan of external storage; any exception from sending the broadcast is
        // ignored so the result is still set.
        try {
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://"
                    + Environment.getExternalStorageDirectory())));
        } catch (Exception e) {
        }
        Intent intent = new Intent();
        // These extra keys are the same ones onActivityResult reads from the player, so a result
        // passes through unchanged.
        intent.putExtra("record_video_path", path);
        intent.putExtra("record_video_thumbnail", thumbPath);
        intent.putExtra("record_video_length", duration);
        setResult(RESULT_OK, intent);
        // Set before finish so onDestroy, which runs later, does not delete the returned files.
        resultDelivered = true;
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
        case 1:
            // Only a RESULT_OK with data from the player ends this activity; otherwise the user
            // stays on the recorder. A missing length extra becomes 0.
            if (resultCode == RESULT_OK && null != data) {
                String path = data.getStringExtra("record_video_path");
                String thumbnail = data
                        .getStringExtra("record_video_thumbnail");
                int duration = data.getIntExtra("record_video_length",
                        0);
                finishWithResult(path, thumbnail, duration);
            }
            break;
        default:
            break;
        }
    }

    /**
     * 处理录制
     */
    private void handleStopRecord() {
        // Acts only if a take is still running. When the recorded time has reached the limit,
        // clicking next cancels any stop message, clears openPreview and starts encoding, so the
        // result is returned without a tap.
        if (recording) {
            stopRecording();
            if (mediaObject.getDuration() >= duration) {
                nextButton.performClick();
            }
        }
    }

    /**
     * 开始录制
     */
    private void startRecording() {
        // Each start resets the countdown to the full limit, matching the removal of the current
        // part just below.
        updateCounterText();
        if (null != recorder) {
            if (null != mediaObject) {
                mabeijianxi.camera.model.MediaObject.MediaPart part = mediaObject.getCurrentPart();
                if (null != part) {
                    mediaObject.removePart(part, true);
                }
            }

            // A null from startRecord means the take did not start, so the method returns before
            // the flag, timer and stop message are set.
            if (null == recorder.startRecord()) {
                return;
            }

            if (recorder instanceof MediaRecorderSystem) {
                cameraSwitcher.setVisibility(View.GONE);
            }
        }
        recording = true;
        startTimer();
        // With a 60,000 ms limit and nothing recorded, the stop message is due in 60,000 ms;
        // earlier copies of both messages are removed first so only one of each is queued.
        if (null != handler) {
            handler.removeMessages(messageMinRecord);
            // 最短录制时长
            handler.sendEmptyMessageDelayed(messageMinRecord, 3 * 1000);
            handler.removeMessages(messageStopRecord);
            handler.sendEmptyMessageDelayed(messageStopRecord, duration - mediaObject
                    .getDuration());
        }
        // Editing and camera controls are locked for the length of the take; stopRecording
        // restores them.
        deleteButton.setVisibility(View.INVISIBLE);
        nextButton.setVisibility(View.INVISIBLE);
        cameraSwitcher.setEnabled(false);
        cameraLed.setEnabled(false);
        if (previewButton.getVisibility() != View.INVISIBLE) {
            previewButton.setVisibility(View.INVISIBLE);
            previewButton.setClickable(false);
        }
    }

    @Override
    public void onBackPressed() {
        // Any recorded duration above 1 ms asks for confirmation; the negative button deletes the
        // recording and finishes, the positive one only closes the non-cancelable dialog.
        if (null != mediaObject && mediaObject.getDuration() > 1) {
            new AlertDialog.Builder(this).setTitle(R.string.record_dialog_hint)
                    .setMessage(R.string.record_camera_exit_dialog_message)
                    .setNegativeButton(R.string.record_camera_cancel_dialog_yes,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    mediaObject.delete();
                                    finish();
                                }
                            }).setPositiveButton(R.string.record_camera_cancel_dialog_no, null)
                    .setCancelable(false).show();
        } else {
            if (null != mediaObject) {
                mediaObject.delete();
            }
            finish();
        }
    }

    /**
     * 更新计时器
     */
    private void updateCounterText() {
        // The cast applies to duration before the division; a 60,000 ms limit gives 60 and the
        // text "00:60".
        remainingSeconds = (int) duration / 1000;
        counterText.setText("00:" + remainingSeconds);
    }

    /**
     * 记数器
     */
    class CountDownTask extends TimerTask {

        /**
         * Runs on the Timer thread and posts each tick to the UI thread, so remainingSeconds and
         * the text change only on the main thread. Starting from 60, the first tick at 0 s shows
         * 59 and the tick at 60 s reaches -1 and stops recording. Because stopRecording also
         * removes the pending stop message, when this tick runs first handleStopRecord does not
         * start the automatic next step.
         */
        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    remainingSeconds--;
                    counterText.setText("00:" + remainingSeconds);

                    if (remainingSeconds < 0) {
                        stopRecording();
                        stopTimer();
                    }
                }
            });
        }
    }

    /**
     * 启动定时器
     */
    private void startTimer() {
        // stopTimer nulls both objects, so each start after a stop gets a fresh Timer and task; a
        // cancelled Timer or TimerTask cannot be scheduled again.
        if (null == timer) {
            timer = new Timer();
        }
        if (null == timerTask) {
            timerTask = new CountDownTask();
        }
        timer.schedule(timerTask, 0, 1000);// 延迟0秒后，每隔1s执行
    }

    /**
     * 停止定时器
     */
    private void stopTimer() {
        if (null != timerTask) {
            timerTask.cancel();
            timerTask = null;
        }
        if (null != timer) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * 停止录制
     */
    private void stopRecording() {
        // The flag is cleared first so handleStopRecord and controller taps already see the take
        // as stopped. Next is made visible here, and updateControls then hides it again if less
        // than 3000 ms is recorded.
        recording = false;
        if (null != recorder) {
            recorder.stopRecord();
        }
        stopTimer();
        deleteButton.setVisibility(View.VISIBLE);
        nextButton.setVisibility(View.VISIBLE);
        cameraSwitcher.setEnabled(true);
        cameraLed.setEnabled(true);
        handler.removeMessages(messageStopRecord);
        updateControls();
        if (previewButton.getVisibility() != View.VISIBLE) {
            previewButton.setVisibility(View.VISIBLE);
            previewButton.setClickable(true);
        }
    }

    /**
     * 更新UI
     * 
     * @return mediaObject的总时间
     */
    private int updateControls() {
        // The local duration is the recorded time, not the field limit. For example, 0 ms shows
        // the switcher and hides delete, 2000 ms hides next, and 3000 ms or more shows next. It
        // returns 0 while finishing or without a media object.
        int duration = 0;
        if (!isFinishing() && null != mediaObject) {
            duration = mediaObject.getDuration();
            if (duration < 3000) {// 当视频时长小于3秒时
                // 尚未录制时显示切换按钮、隐藏删除按钮
                if (0 == duration) {
                    cameraSwitcher.setVisibility(View.VISIBLE);
                    deleteButton.setVisibility(View.INVISIBLE);
                }
                // 隐藏下一步按钮
                if (nextButton.getVisibility() != View.INVISIBLE) {
                    nextButton.setVisibility(View.INVISIBLE);
                }
            } else if (nextButton.getVisibility() != View.VISIBLE) {
                nextButton.setVisibility(View.VISIBLE);
            }
        }
        return duration;
    }

    /**
     * 申请录制所需的摄像头、录音、存储权限
     */
    private void requestRecordPermissions() {
        // The base class shows the rationale and performs the request; the outcome arrives in
        // onPermissionsGranted or onPermissionsDenied with this request code.
        requestRuntimePermissions("录制视频需要摄像头，声音，SD卡权限", permissionRequestCode,
                new String[]{"android.permission.CAMERA", "android.permission.RECORD_AUDIO",
                        "android.permission.WRITE_EXTERNAL_STORAGE"});
    }

    /**
     * 动态权限申请 回调
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> permissions) {
        super.onPermissionsGranted(requestCode, permissions);
        if (requestCode == permissionRequestCode) {
            // Recording starts only here, after the permissions for this request code are granted.
            startRecording();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> permissions) {
        super.onPermissionsDenied(requestCode, permissions);
        if (requestCode == permissionRequestCode) {
            // A denial of this request shows the dialog; a denial under any other code shows a
            // toast and closes the recorder.
            showPermissionDeniedDialog(getString(R.string.permission_not_ask_again), permissionRequestCode);
        } else {
            ToastUtil.showToast(this, getString(R.string.permission_deny_tip), false);
            finish();
        }
    }
}
