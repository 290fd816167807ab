/*
 * Holds one compressed copy's path behind a getter and setter; the path is null until it is set.
 */
package com.elbevik.android.app.model;

/**
 * The path of a compressed copy to be cleaned up once it has been sent.
 */
public class CompressItem {

    private String compressPath;

    public String getCompressPath() {
        return compressPath;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }
}
