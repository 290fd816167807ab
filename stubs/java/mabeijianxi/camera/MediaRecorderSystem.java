// Plain stand-in for small-video-record 1.x (mabeijianxi.camera, not on Maven Central): the recorder that uses the platform MediaRecorder (see MediaRecorderBase).
package mabeijianxi.camera;

public class MediaRecorderSystem extends MediaRecorderBase {
}
