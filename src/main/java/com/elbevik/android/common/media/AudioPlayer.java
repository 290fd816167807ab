/*
 * Wraps a MediaPlayer so a screen can play a voice or sound clip with one call and show a playing
 * animation. play either resumes the paused clip with the same path, or releases the old player
 * and prepares a new one asynchronously. Completion, errors and stop all release the player, so at
 * most one is held at a time. Listeners are told only when a clip completes, not on error or stop.
 */
package com.elbevik.android.common.media;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;
import android.widget.ImageView;

/**
 * Plays one clip at a time, from a file path or a url, over MediaPlayer. An ImageView given to
 * play runs its AnimationDrawable while the clip plays.
 */
public class AudioPlayer {

    public interface OnPlayCompleteListener {
        void onPlayComplete();
    }

    /**
     * Null whenever nothing is loaded; every path that ends playback sets it back to null.
     */
    private MediaPlayer player;
    /**
     * The path last given to play; it is compared to decide whether play resumes.
     */
    private String source;
    private boolean paused;
    private ImageView animView;
    private OnPlayCompleteListener onPlayCompleteListener;
    private MediaPlayer.OnCompletionListener completionListener;

    public AudioPlayer() {
    }

    /**
     * @param completionListener told, with the player, when a clip ends by itself
     */
    public AudioPlayer(MediaPlayer.OnCompletionListener completionListener) {
        this.completionListener = completionListener;
    }

    public void setOnPlayCompleteListener(OnPlayCompleteListener listener) {
        this.onPlayCompleteListener = listener;
    }

    /**
     * Plays the clip from its start; a clip paused by pause() resumes instead.
     */
    public void play(String path) {
        play(path, null, false);
    }

    /**
     * @param animView shows its AnimationDrawable running while the clip plays; may be null
     * @param loop     play the clip over and over
     */
    public void play(String path, ImageView animView, boolean loop) {
        // Resumes only when the same path was paused and its player is still held. Example:
        // play("a"), pause(), play("a") resumes, while play("b") starts b from the beginning.
        if (paused && player != null && path != null && path.equals(source)) {
            paused = false;
            player.start();
            startAnimation();
            return;
        }
        // Any previous player is released first, so only one clip plays at a time.
        stop(true);
        this.source = path;
        this.animView = animView;
        try {
            player = new MediaPlayer();
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setDataSource(path);
            player.setLooping(loop);
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // The animation stops and the listeners run before release, so they can still
                    // query the finished player passed in.
                    stopAnimation();
                    if (completionListener != null) {
                        completionListener.onCompletion(mp);
                    }
                    if (onPlayCompleteListener != null) {
                        onPlayCompleteListener.onPlayComplete();
                    }
                    // Releases only when mp is still the held player, so a new clip that a
                    // listener started is not torn down.
                    if (player == mp) {
                        stop(false);
                    }
                }
            });
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // A pause() during preparation keeps the clip from starting once it is ready.
                    if (!paused) {
                        mp.start();
                    }
                }
            });
            player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    Log.w("AudioPlayer", "cannot play " + source + ": " + what + "/" + extra);
                    stop(true);
                    // Returning true marks the error as handled, so MediaPlayer does not then call
                    // the completion listener.
                    return true;
                }
            });
            // This returns before any sound starts; isPlaying is already true and the animation
            // runs from here.
            player.prepareAsync();
            startAnimation();
        } catch (Exception e) {
            Log.w("AudioPlayer", "cannot play " + path, e);
            // A bad path or an unusable source ends here, with the player released.
            stop(true);
        }
    }

    /**
     * true while a clip is playing or about to play; false when paused or stopped.
     */
    public boolean isPlaying() {
        return player != null && !paused;
    }

    public void pause() {
        if (player != null && !paused) {
            try {
                player.pause();
            } catch (IllegalStateException e) {
                // not prepared yet
            }
            // paused is set even when pause() threw, so onPrepared will not start the clip.
            paused = true;
            stopAnimation();
        }
    }

    /**
     * Pauses a playing clip, resumes a paused one.
     */
    public void togglePause() {
        if (player == null) {
            return;
        }
        if (paused) {
            paused = false;
            player.start();
            startAnimation();
        } else {
            pause();
        }
    }

    public void stop() {
        stop(true);
    }

    /**
     * Stops and releases the player.
     *
     * @param resetView also stops the image's animation and shows its first frame
     */
    public void stop(boolean resetView) {
        if (player != null) {
            try {
                player.stop();
            } catch (IllegalStateException e) {
                // not prepared yet
            }
            player.release();
            player = null;
        }
        // Clearing paused means a later play of the same path starts over instead of resuming.
        paused = false;
        if (resetView) {
            stopAnimation();
        }
    }

    private void startAnimation() {
        // Only an AnimationDrawable is animated; any other drawable, or no view, is left alone.
        Drawable d = animView == null ? null : animView.getDrawable();
        if (d instanceof AnimationDrawable) {
            ((AnimationDrawable) d).start();
        }
    }

    private void stopAnimation() {
        Drawable d = animView == null ? null : animView.getDrawable();
        if (d instanceof AnimationDrawable) {
            ((AnimationDrawable) d).stop();
            ((AnimationDrawable) d).selectDrawable(0);
        }
    }
}
