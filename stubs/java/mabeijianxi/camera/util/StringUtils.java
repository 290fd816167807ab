// Plain stand-in for small-video-record 1.x (mabeijianxi.camera, not on Maven Central): string checks.
package mabeijianxi.camera.util;

public class StringUtils {

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }
}
