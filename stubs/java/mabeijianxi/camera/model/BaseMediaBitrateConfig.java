// Plain stand-in for small-video-record 1.x (mabeijianxi.camera, not on Maven Central): bitrate settings of a compression.
package mabeijianxi.camera.model;

public abstract class BaseMediaBitrateConfig {

    protected String velocity;

    /** Encoder speed preset, e.g. "ultrafast". */
    public BaseMediaBitrateConfig setVelocity(String velocity) {
        this.velocity = velocity;
        return this;
    }
}
