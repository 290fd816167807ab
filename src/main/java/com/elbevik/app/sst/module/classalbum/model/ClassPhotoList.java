/*
 * Holds one class album as a getter/setter bean, mapped by the xUtils @Table annotation to the
 * sst_classphoto_list table and Serializable so it can be passed whole. Most fields are strings
 * left null until a setter fills them; only PhotoCount and isClickToClose are primitives.
 */
package com.elbevik.app.sst.module.classalbum.model;

import com.elbevik.android.app.base.api.PageBase;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

/**
 * <p>
 * 类相册实体
 * </p>
 */
@Table(name = "sst_classphoto_list")
public class ClassPhotoList extends PageBase implements Serializable {
    private String AlbumId;
    private String AlbumName;
    private String UserId;
    /**
     * This is the only field that starts with a lowercase letter. Its setter assigns through this
     * because the parameter has the same name as the field.
     */
    private String userCode;
    private String School;
    private String State;

    /**
     * An int, so it reads 0 rather than null when it is never set.
     */
    private int    PhotoCount;
    private String ImgUrl;
    private String ClassCode;
    private String UpdateDate;
    /**
     * This is the only field with an explicit starting value, so a new album reports true until
     * setClickToClose(false) is called. Its accessors are isClickToClose and setClickToClose,
     * which makes the bean-style property name clickToClose.
     */
    private boolean isClickToClose = true;

    public String getAlbumId() {
        return AlbumId;
    }

    public void setAlbumId(String albumId) {
        AlbumId = albumId;
    }

    public String getAlbumName() {
        return AlbumName;
    }

    public void setAlbumName(String albumName) {
        AlbumName = albumName;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getSchool() {
        return School;
    }

    public void setSchool(String school) {
        School = school;
    }

    public String getState() {
        return State;
    }

    public void setState(String state) {
        State = state;
    }

    public int getPhotoCount() {
        return PhotoCount;
    }

    public void setPhotoCount(int photoCount) {
        PhotoCount = photoCount;
    }

    public String getImgUrl() {
        return ImgUrl;
    }

    public void setImgUrl(String imgUrl) {
        ImgUrl = imgUrl;
    }

    public String getClassCode() {
        return ClassCode;
    }

    public void setClassCode(String classCode) {
        ClassCode = classCode;
    }

    public String getUpdateDate() {
        return UpdateDate;
    }

    public void setUpdateDate(String updateDate) {
        UpdateDate = updateDate;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public boolean isClickToClose() {
        return isClickToClose;
    }

    public void setClickToClose(boolean isClickToClose) {
        this.isClickToClose = isClickToClose;
    }
}
