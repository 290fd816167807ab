/*
 * Full-screen video player that plays a list of videos taken from the "playlist" intent extra,
 * starting at the entry flagged by isIsstart. loadIntentData chooses the index, updateCurrentVideo
 * sets url and title, and startPlayback registers this activity as the player's listeners before
 * setting the path. onPrepared then starts the video and begins a once-per-second progress loop on
 * ControlHandler. Completion and errors move on to the next entry, wrapping around, and a delayed
 * MSG_HIDE message hides the control bars. Call-state and lifecycle callbacks pause, resume and
 * release the player and the wake lock.
 */
package com.elbevik.app.sst.module.common.view.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnInfoListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.media.MediaPlayer.OnVideoSizeChangedListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.elbevik.android.common.util.DateUtils;
import com.elbevik.android.common.media.videorecorder.widget.SurfaceVideoView;
import com.elbevik.android.common.media.videorecorder.widget.SurfaceVideoView.OnPlayStateListener;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.module.common.model.PlayList;
import com.elbevik.app.sst.module.common.model.Video;

import java.lang.ref.WeakReference;
import java.util.LinkedList;

/**
 *
 * @ClassName: TYvideoPlayerAct
 * @Description: 视频播放界面
 *
 *
 */
@SuppressLint("ClickableViewAccessibility")
public class TYvideoPlayerAct extends Activity implements OnCompletionListener, OnErrorListener, OnInfoListener,
		OnPreparedListener, OnVideoSizeChangedListener, OnPlayStateListener {

	/**
	 * Each handled MSG_PROGRESS refreshes the time texts and the seek bar, then posts the next one
	 * 1000 ms later.
	 */
	static final int MSG_PROGRESS = 100;
	/**
	 * Delayed message that hides the control bars; scheduleHide keeps at most one of these
	 * pending.
	 */
	static final int MSG_HIDE = 1;
	private final String TAG = getClass().getSimpleName();
	/** 播放控制栏是否显示 */
	private boolean controlsVisible = true;
	/** 播放控制器隐藏的延迟时间 */
	final int hideDelayMillis = 3000;
	/**
	 * Set to true when buffering starts during playback; on buffering end, onInfo calls start only
	 * when this is true.
	 */
	private boolean wasPlayingBeforeBuffer;
	/** 设备的宽度和高度 */
	private int screenWidth, screenHeight;
	/**
	 * Partial wake lock, acquired in onResume; setWakeLock nulls it on release, so later calls on
	 * this instance do nothing.
	 */
	private PowerManager.WakeLock wakeLock;
	private TelephonyManager telephonyManager;
	private SurfaceVideoView videoView;
	private ImageButton lockButton, backButton, nextButton, prevButton, pauseButton;
	private ImageView playFlag;
	private TextView titleText, currentTimeText, totalTimeText, loadingTip;
	private boolean locked;
	private SeekBar seekBar;
	private Animation enterAnim, exitAnim;
	private View topBar, bottomBar, loadProgress;
	private String title;
	private String url;
	/**
	 * Index into videoList of the playing video; playNext and playPrevious wrap it at both ends.
	 */
	protected int currentIndex = 0;
	protected PlayList playList;
	protected Video currentVideo;
	/** 播放的视频列表 */
	protected LinkedList<Video> videoList = new LinkedList<Video>();
	/**
	 * Counts errors that caused an automatic skip; once it reaches the list size, the next error
	 * leaves the player.
	 */
	private int errorCount;
	/**
	 * Set by onBackPressed and onDestroy so that an error during teardown exits instead of
	 * skipping to another video.
	 */
	private boolean exiting;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// requestWindowFeature must come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.act_ty_video_player);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// The wake lock is only created here; onResume acquires it.
		PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
		wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, TAG);
		telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);

		// Views and listeners must exist before loadIntentData, which writes the title text and
		// starts playback.
		initViews();
		initListeners();
		// 加载intent传递数据
		loadIntentData();
	}

	// 初始化界面
	protected void initViews() {
		videoView = (SurfaceVideoView) findViewById(R.id.player_video_view);
		topBar = findViewById(R.id.player_top_bar);
		backButton = (ImageButton) findViewById(R.id.player_back);
		lockButton = (ImageButton) findViewById(R.id.player_lock);
		playFlag = (ImageView) findViewById(R.id.player_play_flag);// 右下角的暂停标志
		pauseButton = (ImageButton) findViewById(R.id.player_pause);
		prevButton = (ImageButton) findViewById(R.id.player_prev);
		nextButton = (ImageButton) findViewById(R.id.player_next);
		seekBar = (SeekBar) findViewById(R.id.player_seekbar);
		titleText = (TextView) findViewById(R.id.player_title);
		totalTimeText = (TextView) findViewById(R.id.player_time_total);
		totalTimeText.setVisibility(View.VISIBLE);
		currentTimeText = (TextView) findViewById(R.id.player_time_current);
		bottomBar = findViewById(R.id.player_bottom_bar);
		enterAnim = AnimationUtils.loadAnimation(this, R.anim.videoplayer_enter_in);
		enterAnim.setFillAfter(true);
		exitAnim = AnimationUtils.loadAnimation(this, R.anim.videoplayer_enter_out);
		exitAnim.setFillAfter(true);
		loadProgress = findViewById(R.id.player_load_progress);
		loadingTip = (TextView) findViewById(R.id.player_loading_tip);
		if (pauseButton != null)
			pauseButton.requestFocus();

		// The player volume starts at the system volume read when the views are set up.
		videoView.setVolume(SurfaceVideoView.getSystemVolumn(this));
		videoView.setKeepScreenOn(true);

		// Screen size in pixels is captured here and used by onVideoSizeChanged to centre the
		// video.
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;

	}

	// 初始化监听器
	protected void initListeners() {
		// 退出
		backButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		// 上一个视频
		prevButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A one-video list has no other entry; with two or more, playPrevious wraps from
				// index 0 to the last index.
				if (videoList.size() == 1) {
					Toast.makeText(TYvideoPlayerAct.this, "没有上一个视频", Toast.LENGTH_SHORT).show();
				} else {
					// showController does not use its argument; the 3000 ms auto-hide comes from
					// scheduleHide, restarted on each press.
					showController(0);
					scheduleHide(hideDelayMillis);
					playPrevious();
				}
			}
		});

		// 下一个视频
		nextButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (videoList.size() == 1) {
					Toast.makeText(TYvideoPlayerAct.this, "没有下一个视频", Toast.LENGTH_SHORT).show();
				} else {
					showController(0);
					scheduleHide(hideDelayMillis);
					playNext();
				}
			}
		});

		// 锁定视频底部栏，不能触发事件拖动播放时间
		lockButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showController(0);
				scheduleHide(hideDelayMillis);
				// While locked, the seek bar is disabled and pause, previous and next ignore
				// clicks; back, lock and tapping the video still work.
				locked = !locked;
				updateLockIcon();
				if (locked) {
					Toast.makeText(TYvideoPlayerAct.this, "已锁定", Toast.LENGTH_SHORT).show();
					seekBar.setEnabled(false);
					pauseButton.setClickable(false);
					prevButton.setClickable(false);
					nextButton.setClickable(false);
				} else {
					seekBar.setEnabled(true);
					pauseButton.setClickable(true);
					prevButton.setClickable(true);
					nextButton.setClickable(true);
				}
			}
		});
		// 暂停按钮
		pauseButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showController(0);
				scheduleHide(hideDelayMillis);
				// The icon is picked before togglePlayPause changes the state, so a click while
				// playing sets btn_player_play as the video pauses.
				updatePlayPauseIcon();
				togglePlayPause();
			}
		});
		// 点击播放界面，显示或隐藏控制栏
		videoView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A tap on the video toggles the bars, and showing them arms a 3000 ms hide.
				if (controlsVisible) {
					hideController();
				} else {
					showController(hideDelayMillis);
					scheduleHide(hideDelayMillis);
				}
			}
		});

		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				scheduleHide(hideDelayMillis);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				showController(0);
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Only drags by the user seek, so updateProgress setting the progress does not
				// feed back into seekTo. Progress is in milliseconds because onPrepared sets the
				// maximum to the duration.
				if (fromUser && videoView != null) {
					videoView.seekTo(progress);
					TYvideoPlayerAct.this.seekBar.setProgress(progress);
				}
			}
		});
	}

	// 加载intent传递数据
	protected void loadIntentData() {
		// The key must match the one used by launchers such as TYh5VideoPlayerAct.start.
		playList = (PlayList) getIntent().getSerializableExtra("playlist");

		if (playList != null) {// 有视频播放地址
			videoList.clear();
			videoList.addAll(playList.getPlaylist());
			// When several entries are flagged, the later loop pass overwrites the index. When
			// none is flagged, currentIndex keeps its previous value (0 on first launch).
			for (Video video : videoList) {
				if (video.isIsstart()) {// isstart选中当前要播放的视频
					currentIndex = videoList.indexOf(video);
				}
			}
			updateCurrentVideo();
			startPlayback();
			updatePlayPauseIcon();
		} else {
			// Without a list there is nothing to play, so the screen closes after the toast.
			Toast.makeText(this, "参数不合法，请检查！", Toast.LENGTH_LONG).show();
			finish();
		}
	}

	private void updateCurrentVideo() {
		// Requires a non-empty list and 0 <= currentIndex < size, otherwise get throws.
		currentVideo = videoList.get(currentIndex);
		if (currentVideo != null) {
			url = currentVideo.getUrl();
			title = currentVideo.getTitle();
			titleText.setText(title);
		}
	}

	// 播放下一个视频
	private void playNext() {
		Toast.makeText(this, "下一集", Toast.LENGTH_SHORT).show();
		currentIndex++;
		// With three videos, index 2 becomes 3, which exceeds 2, so it wraps to 0.
		if (currentIndex > videoList.size() - 1) {
			currentIndex = 0;
		}
		updateCurrentVideo();
		startPlayback();
	}

	// 播放前一个视频
	private void playPrevious() {
		Toast.makeText(this, "上一集", Toast.LENGTH_SHORT).show();
		currentIndex--;
		// From index 0 in a three-video list, this wraps to index 2.
		if (currentIndex < 0) {
			currentIndex = videoList.size() - 1;
		}
		updateCurrentVideo();
		startPlayback();
	}

	// 视频加载中显示的状态
	private void showLoading(String message) {
		loadProgress.setVisibility(View.VISIBLE);
		loadingTip.setText(message);
	}

	// 隐藏加载状态
	private void hideLoading() {
		loadProgress.setVisibility(View.GONE);
	}

	// 开始播放
	private void startPlayback() {
		showLoading("视频加载中...");
		// Listeners are set again for every video; any exception while setting the path closes the
		// activity.
		try {
			videoView.setOnVideoSizeChangedListener(this);
			videoView.setOnPreparedListener(this);
			videoView.setOnPlayStateListener(this);
			videoView.setOnErrorListener(this);
			videoView.setOnCompletionListener(this);
			videoView.setVideoPath(url);
		} catch (Exception e) {
			Log.e(TAG, "error: " + e.getMessage(), e);
			hideLoading();
			this.finish();
		}
	}

	// 更新播放与暂停按钮状态
	private void updatePlayPauseIcon() {
		if (videoView != null) {
			if (videoView.isPlaying()) {
				pauseButton.setImageResource(R.drawable.btn_player_play);
			} else {
				pauseButton.setImageResource(R.drawable.btn_player_pause);
			}
		}
	}

	// 更新锁按钮状态
	private void updateLockIcon() {
		if (locked) {
			lockButton.setImageResource(R.drawable.icon_player_lock);
		} else {
			lockButton.setImageResource(R.drawable.icon_player_unlock);
		}
	}

	// 播放或暂停
	private void togglePlayPause() {
		if (videoView != null) {
			if (videoView.isPlaying()) {
				videoView.pause();
				playFlag.setImageResource(R.drawable.videoplayer_pause);
				playFlag.setVisibility(View.VISIBLE);
			} else {
				videoView.start();
				playFlag.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		Log.d(TAG, "onPrepared called");
		hideLoading();
		// 设置总时间
		totalTimeText.setText(DateUtils.formatDuration((long) mp.getDuration()));
		seekBar.setMax(mp.getDuration());// 设置总时间

		videoView.start();// 开始播放
		playFlag.setVisibility(View.GONE);// 隐藏暂停标志
		// Starts the progress loop; it keeps re-posting until releasePlayer or onDestroy removes
		// MSG_PROGRESS.
		handler.sendEmptyMessage(MSG_PROGRESS);// 发送消息，更新进度条

		// The bars hide 4000 ms after a video starts.
		scheduleHide(4000);
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		Log.d(TAG, "onCompletion called");
		mp.stop();
		// A single video stops at its end; a longer list moves on, going from the last entry back
		// to the first.
		if (videoList.size() > 1) {
			playNext();
		}
	}

	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		Log.d(TAG, "onInfo what:" + what + "---bits:" + extra);
		switch (what) {
		// Only a video that is playing gets paused and remembered for resuming.
		case MediaPlayer.MEDIA_INFO_BUFFERING_START:
			if (videoView.isPlaying()) {
				videoView.pause();
				wasPlayingBeforeBuffer = true;
			}
			break;
		case MediaPlayer.MEDIA_INFO_BUFFERING_END:
			if (wasPlayingBeforeBuffer) {
				videoView.start();
			}
			this.hideLoading();
			break;
		default:
			break;
		}
		return true;
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		Log.d(TAG, "onError called");
		// Example with 3 videos: errors 1 to 3 each skip ahead and raise errorCount to 3; error 4
		// exits. The count is not reset when a video plays.
		if (videoList.size() > 1) {
			if (!exiting) {
				if (errorCount >= videoList.size()) {
					onBackPressed();
				} else {
					this.hideLoading();
					String msg = "视频播放失败,系统为您自动播放下一集";
					Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
					playNext();
					errorCount++;
				}
			} else {// 正准备退出，此时触发onError，直接调用onBackPressed
				onBackPressed();
			}
		} else {// 播放列表只有一个视频
			Toast.makeText(getApplicationContext(), "视频播放失败", Toast.LENGTH_SHORT).show();
			onBackPressed();
		}
		return false;
	}

	@Override
	public void onPlayStateChanged(boolean playing) {
	}

	@Override
	public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
		if (width == 0 || height == 0) {
			Log.e(TAG, "invalid video width(" + width + ") or height(" + height + ")");
			return;
		} else {
			// Fits the video to the screen height and centres it. On a 1920x1080 screen, a 640x480
			// video gets a width of 1080*640/480 = 1440 and margins of (1920-1440)/2 = 240 on each
			// side.
			int layout_width = screenHeight * width / height;
			int w = (screenWidth - layout_width) / 2;
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);
			lp.setMargins(w, 0, w, 0);
			videoView.setLayoutParams(lp);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes loadIntentData read the new list; views are looked up and listeners
		// attached again first.
		setIntent(intent);
		initViews();
		initListeners();
		// 加载intent传递数据
		loadIntentData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		setWakeLock(true);
		// Call states are listened to only while the activity is resumed.
		telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);// 监听通话状态
	}

	@Override
	protected void onPause() {
		super.onPause();
		telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);// 停止监听通话状态
		setWakeLock(false);
	}

	@Override
	public void onBackPressed() {
		// exiting is set before release, so any onError arriving from now on goes straight to
		// exit.
		exiting = true;
		setWakeLock(false);
		releasePlayer();
		this.finish();
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		videoList.clear();
		exiting = true;
		releasePlayer();
		// After videoView is nulled, the call-state handler and the icon update skip the player;
		// all pending handler messages are dropped.
		videoView = null;
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_VOLUME_DOWN:
		case KeyEvent.KEYCODE_VOLUME_UP:
			// Volume keys go to videoView and then on to the default handling as well.
			videoView.dispatchKeyEvent(this, event);
			break;
		default:
			break;
		}
		return super.dispatchKeyEvent(event);
	}

	// 停止播放
	private void releasePlayer() {
		if (videoView != null) {
			// Pending hide and progress messages are removed only when a player exists.
			videoView.release();
			handler.removeMessages(MSG_HIDE);
			handler.removeMessages(MSG_PROGRESS);
		}
	}

	// 休眠唤醒
	@SuppressLint("Wakelock")
	private void setWakeLock(boolean hold) {
		if (wakeLock != null) {
			// Acquires only when asked to and not already held; every other call releases the lock
			// and drops it.
			if (hold && !wakeLock.isHeld()) {
				wakeLock.acquire();
			} else {
				wakeLock.release();
				wakeLock = null;
			}
		}
	}

	// 隐藏播放界面顶部栏和底部栏
	public void hideController() {
		if (controlsVisible) {
			bottomBar.setVisibility(View.GONE);
			topBar.setVisibility(View.GONE);
			controlsVisible = false;
		}
	}

	// 显示播放界面顶部栏和底部栏
	public void showController(int timeout) {
		// timeout is not read here; callers pair this call with scheduleHide.
		bottomBar.setVisibility(View.VISIBLE);
		topBar.setVisibility(View.VISIBLE);
		controlsVisible = true;
	}

	private void scheduleHide(int delayMills) {
		// Removing any pending hide first keeps a single timer. A delay of 0 only cancels it,
		// which keeps the bars up, for example while the seek bar is being dragged.
		handler.removeMessages(MSG_HIDE);
		if (delayMills == 0) {
			return;
		}
		Message message = handler.obtainMessage(MSG_HIDE);
		handler.sendMessageDelayed(message, delayMills);
	}

	// Handler 更新播放进度并定时隐藏控制栏
	private Handler handler = new ControlHandler(this);

	/**
	 * Like handler above, the listener holds the activity only weakly, so a registration that
	 * outlives it does not keep it in memory.
	 */
	private PhoneStateListener phoneStateListener = new CallStateListener(this);

	/**
	 * Re-posts itself every second; the loop stops when MSG_PROGRESS is removed or when
	 * ControlHandler drops a message because the activity is finishing.
	 */
	private void updateProgress() {
		int currentTime = videoView.getCurrentPosition();
		totalTimeText.setText(DateUtils.formatDuration((long) videoView.getDuration()));
		currentTimeText.setText(DateUtils.formatDuration((long) currentTime));
		seekBar.setProgress(currentTime);
		handler.sendEmptyMessageDelayed(MSG_PROGRESS, 1000L);
	}

	/**
	 * Idle starts the video whether or not it was playing before the call; ringing or off-hook
	 * pauses only a video that is playing.
	 */
	private void handleCallState(int state) {
		switch (state) {
		case TelephonyManager.CALL_STATE_IDLE:// 空闲状态
			if (videoView != null) {
				videoView.start();// 开始播放
				playFlag.setVisibility(View.GONE);// 隐藏暂停标志
			}
			break;
		case TelephonyManager.CALL_STATE_RINGING:// 来电响铃
		case TelephonyManager.CALL_STATE_OFFHOOK:// 通话中
			if (videoView != null && videoView.isPlaying()) {
				videoView.pause();
				playFlag.setImageResource(R.drawable.videoplayer_pause);
				playFlag.setVisibility(View.VISIBLE);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Static class with a weak reference, so queued messages do not keep a closed activity in
	 * memory.
	 */
	private static class ControlHandler extends Handler {
		private final WeakReference<TYvideoPlayerAct> activityRef;

		public ControlHandler(TYvideoPlayerAct activity) {
			this.activityRef = new WeakReference<TYvideoPlayerAct>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			TYvideoPlayerAct activity = activityRef.get();
			// Messages arriving after the activity is collected or finishing are ignored, which
			// also ends the progress loop.
			if ((activity != null) && (!activity.isFinishing())) {
				switch (msg.what) {
				case MSG_HIDE:
					activity.hideController();
					break;
				case MSG_PROGRESS:
					activity.updateProgress();
					break;
				default:
					break;
				}
			}
		}
	}

	/**
	 * Forwards call-state changes to handleCallState only while the activity is alive and not
	 * finishing.
	 */
	static class CallStateListener extends PhoneStateListener {
		WeakReference<TYvideoPlayerAct> activity;

		CallStateListener(TYvideoPlayerAct activity) {
			this.activity = new WeakReference<TYvideoPlayerAct>(activity);
		}

		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			TYvideoPlayerAct ref = activity.get();
			if ((ref != null) && (!ref.isFinishing())) {
				ref.handleCallState(state);
			}
		}
	}

}
