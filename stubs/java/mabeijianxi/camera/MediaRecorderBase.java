// Plain stand-in for small-video-record 1.x (mabeijianxi.camera, not on Maven Central): the recorder. The camera capture and the native encoder are not part of this
// build, so startRecord gives null (nothing is recorded) and startEncoding reports onEncodeError; the recording
// folder and the MediaObject describing it are real.
package mabeijianxi.camera;

import android.hardware.Camera;
import android.view.SurfaceHolder;

import java.io.File;
import java.util.List;

import mabeijianxi.camera.model.MediaObject;

public abstract class MediaRecorderBase {

    public interface OnErrorListener {
        void onVideoError(int what, int extra);

        void onAudioError(int what, String message);
    }

    public interface OnEncodeListener {
        void onEncodeStart();

        void onEncodeProgress(int progress);

        void onEncodeComplete();

        void onEncodeError();
    }

    public interface OnPreparedListener {
        void onPrepared();
    }

    protected OnErrorListener onErrorListener;
    protected OnEncodeListener onEncodeListener;
    protected MediaObject mediaObject;
    protected SurfaceHolder surfaceHolder;
    protected int cameraId = Camera.CameraInfo.CAMERA_FACING_BACK;

    /** True when the device has a second (front) camera. */
    public static boolean isSupportFrontCamera() {
        return Camera.getNumberOfCameras() >= 2;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }

    public void setOnEncodeListener(OnEncodeListener listener) {
        onEncodeListener = listener;
    }

    public void setSurfaceHolder(SurfaceHolder holder) {
        surfaceHolder = holder;
    }

    /** Makes an empty folder at path for the recording named key and describes it. */
    public MediaObject setOutputDirectory(String key, String path) {
        File dir = new File(path);
        if (dir.exists()) {
            MediaObject.deleteRecursively(dir);
        }
        dir.mkdirs();
        mediaObject = new MediaObject(key, path);
        return mediaObject;
    }

    public boolean isFrontCamera() {
        return cameraId == Camera.CameraInfo.CAMERA_FACING_FRONT;
    }

    public void switchCamera() {
        cameraId = isFrontCamera() ? Camera.CameraInfo.CAMERA_FACING_BACK : Camera.CameraInfo.CAMERA_FACING_FRONT;
    }

    /** Turns the torch on or off; false when it could not be switched (no camera opened here). */
    public boolean toggleFlashMode() {
        return false;
    }

    /** Focuses on areas; false when focusing could not start (no camera opened here). */
    public boolean manualFocus(Camera.AutoFocusCallback callback, List<Camera.Area> areas) {
        return false;
    }

    /** Opens the preview on the surface holder. */
    public void prepare() {
    }

    /** Starts a new part; null when recording cannot start (no camera capture in this build). */
    public MediaObject.MediaPart startRecord() {
        return null;
    }

    public void stopRecord() {
    }

    /** Joins the recorded parts into the output video; the encoder is absent, so this reports onEncodeError. */
    public void startEncoding() {
        if (onEncodeListener != null) {
            onEncodeListener.onEncodeError();
        }
    }

    public void release() {
    }
}
