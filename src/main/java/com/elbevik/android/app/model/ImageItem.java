/*
 * Describes one picture for the pickers and for sending. Because it is Serializable, it can be put
 * in an Intent or Bundle. Its identity is its path alone.
 */
package com.elbevik.android.app.model;

import java.io.Serializable;

/**
 * A picture on the device (or at a url): its path, name, date taken, the path of its compressed
 * copy once made, and whether the picker has it selected.
 */
public class ImageItem implements Serializable {

    private static final long serialVersionUID = 1L;

    private String path;
    private String name;
    private long time;
    private String compressPath;
    private boolean selected;

    public ImageItem() {
    }

    public ImageItem(String path, String name, long time) {
        this.path = path;
        this.name = name;
        this.time = time;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Two items are the same picture when their paths are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ImageItem)) {
            return false;
        }
        // Paths are compared ignoring case, so "/a/B.jpg" equals "/A/b.jpg". name, time,
        // compressPath and selected play no part, so lists and sets treat two such items as one
        // picture.
        String other = ((ImageItem) o).path;
        return path == null ? other == null : path.equalsIgnoreCase(other);
    }

    @Override
    public int hashCode() {
        // Lowercasing matches the case-blind equals, so equal items also hash equally. A null path
        // hashes to 0 and equals only another null path.
        return path == null ? 0 : path.toLowerCase().hashCode();
    }
}
