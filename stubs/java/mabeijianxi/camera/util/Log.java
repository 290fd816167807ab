// Plain stand-in for small-video-record 1.x (mabeijianxi.camera, not on Maven Central): debug logging through android.util.Log.
package mabeijianxi.camera.util;

public class Log {

    public static void i(String tag, String message) {
        android.util.Log.i(tag, message);
    }
}
