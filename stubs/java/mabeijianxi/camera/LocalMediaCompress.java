// Plain stand-in for small-video-record 1.x (mabeijianxi.camera, not on Maven Central): re-encodes a local video. The native encoder is not part of this build, so
// startCompress leaves the video as it is: the result is not successful and points at the source video, with no picture.
package mabeijianxi.camera;

import mabeijianxi.camera.model.LocalMediaConfig;
import mabeijianxi.camera.model.OnlyCompressOverBean;

public class LocalMediaCompress {

    private final LocalMediaConfig config;

    public LocalMediaCompress(LocalMediaConfig config) {
        this.config = config;
    }

    public OnlyCompressOverBean startCompress() {
        return new OnlyCompressOverBean(false, config.getVideoPath(), null);
    }
}
