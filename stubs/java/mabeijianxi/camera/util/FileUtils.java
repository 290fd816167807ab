// Plain stand-in for small-video-record 1.x (mabeijianxi.camera, not on Maven Central): file checks.
package mabeijianxi.camera.util;

import java.io.File;

public class FileUtils {

    /** True when file exists. */
    public static boolean checkFile(File file) {
        return file != null && file.exists();
    }
}
