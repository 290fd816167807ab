/*
 * Plain holder for one album row in an album list; all fields are public and set directly.
 */
package com.elbevik.android.app.model;

/**
 * An album of the media store: its bucket id and name, how many pictures it holds and the path of
 * the newest one.
 */
public class AlbumBucket {

    public String bucketId;
    public String bucketName;
    public int count;
    public String coverPath;
}
