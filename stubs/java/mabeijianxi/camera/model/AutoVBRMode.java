// Plain stand-in for small-video-record 1.x (mabeijianxi.camera, not on Maven Central): variable bitrate at a constant quality (crf).
package mabeijianxi.camera.model;

public class AutoVBRMode extends BaseMediaBitrateConfig {

    private final int crf;

    public AutoVBRMode(int crf) {
        this.crf = crf;
    }
}
