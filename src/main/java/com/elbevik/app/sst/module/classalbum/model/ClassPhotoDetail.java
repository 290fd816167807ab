/*
 * Holds one album photo as a getter/setter bean, mapped by the xUtils @Table annotation to the
 * sst_classphoto_detail table and Serializable so it can be passed whole between components. Both
 * presenters group these photos by the part of CreateDate before its first space.
 */
package com.elbevik.app.sst.module.classalbum.model;

import com.elbevik.android.app.base.api.PageBase;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

/**
 * <p>
 * 类相册相册下的照片数据实体
 * </p>
 */
@Table(name = "sst_classphoto_detail")
public class ClassPhotoDetail extends PageBase implements Serializable {

    private String PhotoId;
    private String AlbumId;
    private String PhotoName;
    private String UserId;
    private String PhotoUrl;
    /**
     * Both presenters need a space in this value. The text before the first space becomes the
     * group key, so "a b" gives the key "a".
     */
    private String CreateDate;

    public String getPhotoId() {
        return PhotoId;
    }

    public void setPhotoId(String photoId) {
        PhotoId = photoId;
    }

    public String getAlbumId() {
        return AlbumId;
    }

    public void setAlbumId(String albumId) {
        AlbumId = albumId;
    }

    public String getPhotoName() {
        return PhotoName;
    }

    public void setPhotoName(String photoName) {
        PhotoName = photoName;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getPhotoUrl() {
        return PhotoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        PhotoUrl = photoUrl;
    }

    public String getCreateDate() {
        return CreateDate;
    }

    public void setCreateDate(String createDate) {
        CreateDate = createDate;
    }
}
