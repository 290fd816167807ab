/*
 * Wraps one MediaPlayer that draws onto the view's surface. openVideo works only when a path is
 * set and the surface exists, so setVideoPath and surfaceCreated both try it. The player is
 * prepared asynchronously, and the prepared flag gates every control call. A start that comes too
 * early is remembered in startWhenPrepared and carried out in the prepared callback. Losing the
 * surface only detaches the display, while release and reOpen drop and rebuild the player.
 */
package com.elbevik.android.common.media.videorecorder.widget;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * Plays a video file or url on a SurfaceView over MediaPlayer. The video opens once both the path
 * is set and the surface exists; the listeners set here get MediaPlayer's callbacks, and the play
 * state listener is told of every start and pause.
 */
public class SurfaceVideoView extends SurfaceView implements SurfaceHolder.Callback {

    public interface OnPlayStateListener {
        void onPlayStateChanged(boolean isPlaying);
    }

    /**
     * Null until the video opens and again after release; isRelease reports exactly this.
     */
    private MediaPlayer player;
    private String path;
    /**
     * Set and cleared by the surface callbacks; openVideo does nothing while it is false.
     */
    private boolean surfaceReady;
    /**
     * True only between the prepared callback and the next release, the span in which start, seek
     * and position calls reach the player.
     */
    private boolean prepared;
    /**
     * A start asked for before preparation finished, carried out in the prepared callback; pause
     * and release clear it.
     */
    private boolean startWhenPrepared;
    /**
     * -1 means no volume was set, so the player keeps its own; any value that is set is applied
     * again to each newly prepared player.
     */
    private float volume = -1;

    /**
     * Outside listeners, called by the inner listeners made in openVideo, so they may be set
     * before or after setVideoPath.
     */
    private MediaPlayer.OnPreparedListener onPreparedListener;
    private MediaPlayer.OnCompletionListener onCompletionListener;
    private MediaPlayer.OnErrorListener onErrorListener;
    private MediaPlayer.OnInfoListener onInfoListener;
    private MediaPlayer.OnVideoSizeChangedListener onVideoSizeChangedListener;
    private OnPlayStateListener onPlayStateListener;

    public SurfaceVideoView(Context context) {
        super(context);
        getHolder().addCallback(this);
    }

    public SurfaceVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    /**
     * The media volume of the system, 0 to 1.
     */
    public static float getSystemVolumn(Context context) {
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (am == null) {
            return 1f;
        }
        // Stream volume divided by its maximum, e.g. 7 of 15 gives about 0.47. A missing audio
        // service or a maximum of zero gives full volume.
        int max = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        return max <= 0 ? 1f : am.getStreamVolume(AudioManager.STREAM_MUSIC) / (float) max;
    }

    /**
     * A volume key changes the system volume; the video follows it.
     */
    public void dispatchKeyEvent(Context context, android.view.KeyEvent event) {
        // Acts on key release only, so one press sets the volume once; the release of any key
        // reads the current system volume again.
        if (event.getAction() == android.view.KeyEvent.ACTION_UP) {
            setVolume(getSystemVolumn(context));
        }
    }

    public void setVideoPath(String path) {
        // The path is stored so that surfaceCreated can open it later when the surface does not
        // exist yet.
        this.path = path;
        openVideo();
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
        onPreparedListener = l;
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener l) {
        onCompletionListener = l;
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener l) {
        onErrorListener = l;
    }

    public void setOnInfoListener(MediaPlayer.OnInfoListener l) {
        onInfoListener = l;
    }

    public void setOnVideoSizeChangedListener(MediaPlayer.OnVideoSizeChangedListener l) {
        onVideoSizeChangedListener = l;
    }

    public void setOnPlayStateListener(OnPlayStateListener l) {
        onPlayStateListener = l;
    }

    private void openVideo() {
        // Whichever of setVideoPath and surfaceCreated comes last opens the video; the earlier
        // call returns here.
        if (path == null || !surfaceReady) {
            return;
        }
        // Any previous player is dropped first, so one view never holds two players.
        releasePlayer();
        try {
            player = new MediaPlayer();
            player.setDisplay(getHolder());
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setScreenOnWhilePlaying(true);
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // prepared is set before the outside listener runs, so a start() inside that
                    // listener plays at once. The pending start comes last and is skipped when the
                    // listener already started playback, since start() clears the flag.
                    prepared = true;
                    if (volume >= 0) {
                        mp.setVolume(volume, volume);
                    }
                    if (onPreparedListener != null) {
                        onPreparedListener.onPrepared(mp);
                    }
                    if (startWhenPrepared) {
                        start();
                    }
                }
            });
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    notifyState(false);
                    if (onCompletionListener != null) {
                        onCompletionListener.onCompletion(mp);
                    }
                }
            });
            player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    // Returning false when no listener handles the error lets MediaPlayer go on to
                    // its completion callback, as the platform does for unhandled errors.
                    notifyState(false);
                    return onErrorListener != null && onErrorListener.onError(mp, what, extra);
                }
            });
            player.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(MediaPlayer mp, int what, int extra) {
                    return onInfoListener != null && onInfoListener.onInfo(mp, what, extra);
                }
            });
            player.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                @Override
                public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                    if (onVideoSizeChangedListener != null) {
                        onVideoSizeChangedListener.onVideoSizeChanged(mp, width, height);
                    }
                }
            });
            // The path may be a file or a url. prepareAsync returns at once, and the prepared
            // callback does the rest.
            player.setDataSource(path);
            player.prepareAsync();
        } catch (Exception e) {
            // A bad path or source ends here. The outside error listener is told with
            // MEDIA_ERROR_UNKNOWN, so callers get the same error callback for immediate and
            // asynchronous failures.
            Log.w("SurfaceVideoView", "cannot open " + path, e);
            if (onErrorListener != null && player != null) {
                onErrorListener.onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            }
        }
    }

    /**
     * Starts or resumes; before the video is prepared, it starts once it is.
     */
    public void start() {
        // Before preparation, or with no player yet, the request is only recorded. For example,
        // start() followed by the prepared callback plays the video without another call.
        if (player != null && prepared) {
            player.start();
            startWhenPrepared = false;
            notifyState(true);
        } else {
            startWhenPrepared = true;
        }
    }

    public void pause() {
        // Clearing the pending start means a pause issued during preparation keeps the video from
        // starting on its own.
        startWhenPrepared = false;
        if (player != null && prepared && player.isPlaying()) {
            player.pause();
            notifyState(false);
        }
    }

    public boolean isPlaying() {
        return player != null && prepared && player.isPlaying();
    }

    public void seekTo(int msec) {
        // Seeks made before preparation are dropped, not queued.
        if (player != null && prepared) {
            player.seekTo(msec);
        }
    }

    public int getCurrentPosition() {
        // 0 stands both for "not prepared" and for position 0.
        return player != null && prepared ? player.getCurrentPosition() : 0;
    }

    public int getDuration() {
        return player != null && prepared ? player.getDuration() : 0;
    }

    public void setVolume(float volume) {
        // Stored so that each newly prepared player gets the same volume.
        this.volume = volume;
        if (player != null) {
            player.setVolume(volume, volume);
        }
    }

    /**
     * Stops and frees the player; reOpen opens the same video again.
     */
    public void release() {
        // With the pending start cleared, a video that surfaceCreated opens again is prepared but
        // does not play by itself.
        startWhenPrepared = false;
        releasePlayer();
    }

    public boolean isRelease() {
        return player == null;
    }

    public void reOpen() {
        // reOpen wants playback, so the start is queued before opening; without a surface it waits
        // for surfaceCreated.
        startWhenPrepared = true;
        openVideo();
    }

    private void releasePlayer() {
        if (player != null) {
            // Read before reset, so listeners hear of a stop only if playback was running.
            boolean wasPlaying = prepared && player.isPlaying();
            player.reset();
            player.release();
            player = null;
            // With prepared cleared, start only queues and seek is ignored until the next player
            // is prepared.
            prepared = false;
            if (wasPlaying) {
                notifyState(false);
            }
        }
    }

    private void notifyState(boolean playing) {
        if (onPlayStateListener != null) {
            onPlayStateListener.onPlayStateChanged(playing);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        // With no player the video is opened now; an existing player only needs the new surface,
        // so it keeps its position.
        if (player == null) {
            openVideo();
        } else {
            player.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        if (player != null) {
            // The player survives without a surface, so coming back only reattaches the display in
            // surfaceCreated.
            player.setDisplay(null);
        }
    }
}
