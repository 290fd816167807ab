/*
 * Carries one school photo's title, image URL and creation date as strings, bound by xUtils to the
 * portal_school_photo table; being Serializable, an instance can be stored in an Intent or Bundle
 * extra.
 */
package com.elbevik.app.sst.module.portal.model;

import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

/**
 * 学校照片
 */
@Table(name="portal_school_photo")
public class SchoolPhoto implements Serializable {
    private String Title;
    private String ImageUrl;
    /**
     * Creation date is kept as text and is never parsed here.
     */
    private String CreatedDate;
    public String getTitle() {
        return Title;
    }
    public void setTitle(String title) {
        Title = title;
    }
    public String getImageUrl() {
        return ImageUrl;
    }
    public void setImageUrl(String imageUrl) {
        ImageUrl = imageUrl;
    }
    public String getCreatedDate() {
        return CreatedDate;
    }
    public void setCreatedDate(String createdDate) {
        CreatedDate = createdDate;
    }
}
