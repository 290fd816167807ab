// Plain stand-in for small-video-record 1.x (mabeijianxi.camera, not on Maven Central): where recordings are kept.
package mabeijianxi.camera;

public class VCamera {

    private static String videoCachePath = "";

    public static void setVideoCachePath(String path) {
        videoCachePath = path;
    }

    public static String getVideoCachePath() {
        return videoCachePath;
    }
}
