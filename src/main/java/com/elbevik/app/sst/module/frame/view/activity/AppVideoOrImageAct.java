/*
 * Shows a startup splash, either a remote start image with a three-second countdown or a bundled
 * looping video, then leaves for the main screen or the login screen. initView picks one of the
 * stored start image URLs at random. A successful image load starts a java.util.Timer whose ticks
 * are posted to CountDownHandler. An empty URL, a failed load or a cancelled load falls back to
 * playVideo. Player callbacks reach the activity through static listener classes that hold weak
 * references, and they all arrive in dispatchPlayerEvent, which starts playback and schedules an
 * automatic exit. Every exit path (countdown, tap on the countdown, back key or timed finish) goes
 * through exitToNextScreen, which picks the next screen from account preferences.
 */
package com.elbevik.app.sst.module.frame.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbevik.android.common.media.videorecorder.widget.SurfaceVideoView;
import com.elbevik.android.common.util.NetworkUtil;
import com.elbevik.android.common.util.SdkVersionUtil;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppActivity;
import com.elbevik.app.sst.module.account.manager.AccountPreferences;
import com.elbevik.app.sst.module.account.view.activity.LoginAct;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class AppVideoOrImageAct extends BaseAppActivity {

    // Player event types
    private static final String PREPARED_EVENT = "prepared";
    private static final String INFO_EVENT = "info";
    private static final String ERROR_EVENT = "error";
    private static final String VIDEO_SIZE_CHANGED_EVENT = "videoSizeChanged";
    /**
     * Delay between the video being prepared, or failing, and the automatic move to the next
     * screen.
     */
    private static final long AUTO_FINISH_DELAY_MS = 2000L;

    private ImageView startImage;
    private SurfaceVideoView videoView;
    private TextView countDownText;
    private com.nostra13.universalimageloader.core.ImageLoader imageLoader;
    /**
     * Full screen size, read once in initView and applied to the video view whenever the video
     * size changes.
     */
    private int screenWidth;
    private int screenHeight;
    /**
     * Created only once an image has loaded successfully; cancelled and cleared in onDestroy.
     */
    private Timer countDownTimer;
    /**
     * The Timer runs its task on its own background thread, so ticks are sent to this handler and
     * handled on the thread whose looper it was created with.
     */
    private CountDownHandler handler;

    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, AppVideoOrImageAct.class));
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_app_video_image;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        startImage = (ImageView) findViewById(R.id.iv_start);
        videoView = (SurfaceVideoView) findViewById(R.id.video_view);
        countDownText = (TextView) findViewById(R.id.tv_count_down_time);
        screenWidth = NetworkUtil.getScreenWidth(this);
        screenHeight = NetworkUtil.getScreenHeight(this);
        imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
        // A random pick spreads displays across all stored start images. For example, with three
        // URLs, nextInt(3) yields 0, 1 or 2. With a null or empty list the URL stays empty and the
        // video is used instead.
        String startImgUrl = "";
        List<String> imageUrls = AccountPreferences.getSchoolAppStartImageUrls(mAppContext);
        if (imageUrls != null && imageUrls.size() > 0) {
            startImgUrl = imageUrls.get(new Random().nextInt(imageUrls.size()));
        }
        // In image mode the image view stays hidden until loading completes. In video mode it
        // stays visible as a cover over the video until the player is prepared.
        if (!StringUtils.isEmpty(startImgUrl)) {
            startImage.setVisibility(View.GONE);
            loadImage(startImgUrl);
        } else {
            startImage.setVisibility(View.VISIBLE);
            playVideo();
        }
        handler = new CountDownHandler(this);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        // Tapping the countdown skips the rest of it and routes onward at once.
        countDownText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitToNextScreen();
            }
        });
    }

    private void loadImage(String url) {
        imageLoader.displayImage(url, startImage, new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
                // A failed or cancelled image load falls back to the bundled video, so the splash
                // still has something to show.
                playVideo();
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // Only on success is the countdown shown and started. The video view was never set
                // up on this path, so hiding it is enough.
                videoView.setVisibility(View.GONE);
                startImage.setVisibility(View.VISIBLE);
                countDownText.setVisibility(View.VISIBLE);
                startCountDown();
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                playVideo();
            }
        });
    }

    private void playVideo() {
        // The video is packaged with the app and addressed through an android.resource URI inside
        // the app's own package.
        String uri = "android.resource://" + getPackageName() + "/2131099649";
        videoView.setVideoPath(uri);
        videoView.setVisibility(View.VISIBLE);
        // Each listener holds the activity only weakly and drops callbacks once it is finishing,
        // so the player cannot keep a closed screen alive or touch its views afterwards.
        videoView.setOnPreparedListener(new PreparedListener(this));
        videoView.setOnErrorListener(new ErrorListener(this));
        videoView.setOnInfoListener(new InfoListener(this));
        videoView.setOnVideoSizeChangedListener(new VideoSizeListener(this));
    }

    private void scheduleAutoFinish() {
        // Posting to the main looper makes the exit run on the UI thread, whichever callback
        // scheduled it.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The user may already have left this screen
                if (!isFinishing()) {
                    exitToNextScreen();
                }
            }
        }, AUTO_FINISH_DELAY_MS);
    }

    private void startCountDown() {
        // Example: the first tick fires 1000 ms after scheduling and shows 3, then 2 at 2000 ms,
        // then 1 at 3000 ms, when updateCountDown leaves the screen.
        countDownTimer = new Timer();
        TimerTask task = new TimerTask() {
            // The counter lives in the task and is touched only by the timer thread. Each tick
            // sends the current value and then decrements it.
            int countValue = 3;

            @Override
            public void run() {
                Message msg = new Message();
                msg.what = 3;
                msg.arg1 = countValue--;
                handler.sendMessage(msg);
            }
        };
        countDownTimer.schedule(task, 1000, 1000);
    }

    private void updateCountDown(Message msg) {
        switch (msg.what) {
            case 3:
                int countValue = msg.arg1;
                countDownText.setText(" " + countValue + " ");
                // Reaching 1 ends the splash immediately rather than after one more second.
                // onDestroy cancels the timer as well.
                if (countValue == 1) {
                    exitToNextScreen();
                    if (!isFinishing() && countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                }
                break;
        }
    }

    @Override
    protected boolean needLogin() {
        // Returns false; this screen chooses between login and the main frame itself in
        // routeAfterSplash.
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only a playing video is paused; in image mode the player was never started.
        if (videoView != null && videoView.isPlaying()) {
            videoView.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (videoView != null) {
            videoView.reOpen();
        }
    }

    @Override
    protected void onDestroy() {
        // Releasing the player and cancelling the timer stops new callbacks and ticks. The weak
        // references and finishing checks in the listeners and the handler cover any already
        // queued.
        super.onDestroy();
        if (videoView != null) {
            videoView.release();
            videoView = null;
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (handler != null) {
            handler = null;
        }
    }

    /**
     * Static with a weak reference, so queued countdown messages do not keep a finished activity
     * reachable. Messages that arrive while the activity is finishing are dropped.
     */
    private static class CountDownHandler extends Handler {
        WeakReference<AppVideoOrImageAct> activityRef;

        public CountDownHandler(AppVideoOrImageAct activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            AppVideoOrImageAct activity = activityRef.get();
            if (activity != null && !activity.isFinishing()) {
                activity.updateCountDown(msg);
            }
        }
    }

    private static class PreparedListener implements MediaPlayer.OnPreparedListener {
        WeakReference<AppVideoOrImageAct> activityRef;

        public PreparedListener(AppVideoOrImageAct activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onPrepared(MediaPlayer mp) {
            AppVideoOrImageAct activity = activityRef.get();
            if (activity != null && !activity.isFinishing()) {
                activity.dispatchPlayerEvent(PREPARED_EVENT, mp, -1);
            }
        }
    }

    private static class ErrorListener implements MediaPlayer.OnErrorListener {
        WeakReference<AppVideoOrImageAct> activityRef;

        public ErrorListener(AppVideoOrImageAct activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            AppVideoOrImageAct activity = activityRef.get();
            if (activity != null && !activity.isFinishing()) {
                // The MediaPlayer error code is passed through as what.
                activity.dispatchPlayerEvent(ERROR_EVENT, mp, what);
            }
            // Returning false reports the error as unhandled, so MediaPlayer goes on to call its
            // OnCompletionListener if one is set.
            return false;
        }
    }

    private static class InfoListener implements MediaPlayer.OnInfoListener {
        WeakReference<AppVideoOrImageAct> activityRef;

        public InfoListener(AppVideoOrImageAct activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            AppVideoOrImageAct activity = activityRef.get();
            if (activity != null && !activity.isFinishing()) {
                activity.dispatchPlayerEvent(INFO_EVENT, mp, -1);
            }
            return false;
        }
    }

    private static class VideoSizeListener implements MediaPlayer.OnVideoSizeChangedListener {
        WeakReference<AppVideoOrImageAct> activityRef;

        public VideoSizeListener(AppVideoOrImageAct activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
            AppVideoOrImageAct activity = activityRef.get();
            if (activity != null && !activity.isFinishing()) {
                activity.dispatchPlayerEvent(VIDEO_SIZE_CHANGED_EVENT, mp, -1);
            }
        }
    }

    /**
     * Single place where the four player callbacks act on the activity. eventType selects the
     * branch, and what carries the code forwarded by the listener.
     */
    private void dispatchPlayerEvent(String eventType, MediaPlayer mp, int what) {
        switch (eventType) {
            case PREPARED_EVENT:
                Handler handler = new Handler(getMainLooper());
                // The cover image is removed 200 ms after preparation rather than at once, so it
                // stays up briefly while playback starts.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startImage.setVisibility(View.GONE);
                    }
                }, 200);
                mp.start();
                // Looping keeps video on screen until the automatic exit fires.
                mp.setLooping(true);
                // Each prepare schedules another exit. The isFinishing check in scheduleAutoFinish
                // means only the first one to fire routes onward.
                scheduleAutoFinish();
                break;
            case INFO_EVENT:
                switch (what) {
                    case 3:
                        if (SdkVersionUtil.isJellyBeanOrLater()) {
                            videoView.setBackground(null);
                        } else {
                            videoView.setBackgroundDrawable(null);
                        }
                        break;
                    case 800:
                        videoView.setVisibility(View.GONE);
                        startImage.setVisibility(View.VISIBLE);
                        countDownText.setVisibility(View.GONE);
                        break;
                }
                break;
            case ERROR_EVENT:
                // On error the splash falls back to the cover image and still leaves after the
                // usual delay, so a broken video does not hold the user on this screen.
                if (!isFinishing()) {
                    startImage.setVisibility(View.VISIBLE);
                    videoView.setVisibility(View.GONE);
                    countDownText.setVisibility(View.GONE);
                }
                scheduleAutoFinish();
                break;
            case VIDEO_SIZE_CHANGED_EVENT:
                // Stretches the video to the full screen size, whatever the video's own aspect
                // ratio.
                if (videoView != null) {
                    videoView.getLayoutParams().width = screenWidth;
                    videoView.getLayoutParams().height = screenHeight;
                }
                break;
        }
    }

    private void exitToNextScreen() {
        // Both targets of routeAfterSplash call finish too; the call here covers this activity
        // whichever branch ran.
        routeAfterSplash();
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back routes onward, as the countdown does, before the default back handling finishes the
        // activity.
        exitToNextScreen();
        super.onBackPressed();
    }

    private void routeAfterSplash() {
        boolean accountChanged = AccountPreferences.isAccountVersionChanged(mAppContext);
        boolean hasAccount = AccountPreferences.hasMailAccount(mAppContext);
        // Only an unchanged account version together with a stored mail account goes straight to
        // the main frame. Any other combination, for example a stored account after the account
        // version changed, opens login with no username and auto-login off.
        if (!accountChanged && hasAccount) {
            openMainFrame();
        } else {
            openLogin("", false);
        }
    }

    private void openLogin(String username, boolean autoLogin) {
        LoginAct.launch(this, username, autoLogin);
        finish();
    }

    private void openMainFrame() {
        MainFrameAct.start(this, null, 0);
        finish();
    }
}
