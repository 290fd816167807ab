/*
 * Read-only card data for shared courseware. getXiaoXueItemType ranks it third, after second
 * classroom and honor.
 */
package com.elbevik.app.sst.module.timeline.model;

import java.io.Serializable;

/**
 * 分享课件 shared into a trend: cover image, title and size text.
 */
public class PromoteCourseware implements Serializable {
    private String ConvImgUrl;
    private String Description;
    /**
     * Already text, shown as given.
     */
    private String Size;

    public String getConvImgUrl() {
        return ConvImgUrl;
    }

    public String getDescription() {
        return Description;
    }

    public String getSize() {
        return Size;
    }
}
