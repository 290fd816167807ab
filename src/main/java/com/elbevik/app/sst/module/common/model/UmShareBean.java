/*
 * Plain holder of everything one share needs, filled through setters and read back through getters
 * with no checks. Target, Userid and Category describe the trend being shared. Title, Text, Url
 * and the media strings describe the content, and IsSchool and IsClass limit where it may go.
 */
package com.elbevik.app.sst.module.common.model;

import java.io.Serializable;

/**
 * 分享内容: what the share sheet sends (title, text, link, image/video/music) and, for a trend, its id,
 * category and owner. IsSchool/IsClass tell the H5 growth pages where the item may be shared.
 */
public class UmShareBean implements Serializable {
    private String Target;
    private String Userid;
    /**
     * An int, so it reads 0 when never set.
     */
    private int Category;
    private String Title;
    private String Text;
    private String Url;
    private String Image;
    /**
     * Image, Video and Music are independent strings; nothing here requires exactly one of them to
     * be set.
     */
    private String Video;
    private String Music;
    /**
     * Boolean objects, not booleans: they stay null until set, and unboxing getIsSchool or
     * getIsClass into a boolean then throws a NullPointerException.
     */
    private Boolean IsSchool;
    private Boolean IsClass;

    public String getTarget() {
        return Target;
    }

    public void setTarget(String target) {
        Target = target;
    }

    public String getUserid() {
        return Userid;
    }

    public void setUserid(String userid) {
        Userid = userid;
    }

    public int getCategory() {
        return Category;
    }

    public void setCategory(int category) {
        Category = category;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getText() {
        return Text;
    }

    public void setText(String text) {
        Text = text;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }

    public String getImage() {
        return Image;
    }

    public void setImage(String image) {
        Image = image;
    }

    public String getVideo() {
        return Video;
    }

    public void setVideo(String video) {
        Video = video;
    }

    public String getMusic() {
        return Music;
    }

    public void setMusic(String music) {
        Music = music;
    }

    public Boolean getIsSchool() {
        return IsSchool;
    }

    public void setIsSchool(Boolean isSchool) {
        IsSchool = isSchool;
    }

    public Boolean getIsClass() {
        return IsClass;
    }

    public void setIsClass(Boolean isClass) {
        IsClass = isClass;
    }
}
