/*
 * Holds one picture folder for a folder list; every field is null until it is set. getImages
 * returns the list it was given, not a copy, so changes to that list show through the folder.
 */
package com.elbevik.android.app.model;

import java.util.ArrayList;

/**
 * A folder holding pictures: its name, path, cover picture and pictures.
 */
public class ImageFolder {

    private String name;
    private String path;
    private ImageItem cover;
    private ArrayList<ImageItem> images;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public ImageItem getCover() {
        return cover;
    }

    public void setCover(ImageItem cover) {
        this.cover = cover;
    }

    public ArrayList<ImageItem> getImages() {
        return images;
    }

    public void setImages(ArrayList<ImageItem> images) {
        this.images = images;
    }
}
