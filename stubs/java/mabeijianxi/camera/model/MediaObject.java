// Plain stand-in for small-video-record 1.x (mabeijianxi.camera, not on Maven Central): one recording kept in its folder, made of parts; its duration is the sum of the
// parts' durations. It is Serializable so that screens can pass it on.
package mabeijianxi.camera.model;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MediaObject implements Serializable {

    private final String key;
    private final String outputDirectory;
    private final ArrayList<MediaPart> parts = new ArrayList<>();

    public MediaObject(String key, String outputDirectory) {
        this.key = key;
        this.outputDirectory = outputDirectory;
    }

    public int getDuration() {
        int duration = 0;
        for (MediaPart part : parts) {
            duration += part.duration;
        }
        return duration;
    }

    public MediaPart getCurrentPart() {
        return parts.isEmpty() ? null : parts.get(parts.size() - 1);
    }

    public void removePart(MediaPart part, boolean deleteFile) {
        parts.remove(part);
        if (deleteFile && part != null && part.mediaPath != null) {
            new File(part.mediaPath).delete();
        }
    }

    public String getOutputVideoPath() {
        return outputDirectory + File.separator + key + ".mp4";
    }

    public String getOutputTempVideoPath() {
        return outputDirectory + File.separator + key + "_temp.mp4";
    }

    public String getOutputVideoThumbPath() {
        return outputDirectory + File.separator + key + ".jpg";
    }

    /** Deletes the recording's folder. */
    public void delete() {
        parts.clear();
        deleteRecursively(new File(outputDirectory));
    }

    public static void deleteRecursively(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        file.delete();
    }

    public static class MediaPart implements Serializable {
        public String mediaPath;
        public int duration;
    }
}
