// Plain stand-in for small-video-record 1.x (mabeijianxi.camera, not on Maven Central): the outcome of a local compression.
package mabeijianxi.camera.model;

public class OnlyCompressOverBean {

    private final boolean succeed;
    private final String videoPath;
    private final String picPath;

    public OnlyCompressOverBean(boolean succeed, String videoPath, String picPath) {
        this.succeed = succeed;
        this.videoPath = videoPath;
        this.picPath = picPath;
    }

    public boolean isSucceed() {
        return succeed;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public String getPicPath() {
        return picPath;
    }
}
