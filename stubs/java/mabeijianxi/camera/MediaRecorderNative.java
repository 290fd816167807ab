// Plain stand-in for small-video-record 1.x (mabeijianxi.camera, not on Maven Central): the recorder that encodes with the native codec (see MediaRecorderBase).
package mabeijianxi.camera;

public class MediaRecorderNative extends MediaRecorderBase {
}
