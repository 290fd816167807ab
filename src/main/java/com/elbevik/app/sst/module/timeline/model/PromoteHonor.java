/*
 * Just one image URL. Set on a TimeLineItem, it selects XIAOXUE_TYPE_HONOR.
 */
package com.elbevik.app.sst.module.timeline.model;

import java.io.Serializable;

/**
 * 争章/荣誉 shared into a trend.
 */
public class PromoteHonor implements Serializable {
    private String ImgUrl;

    public String getImgUrl() {
        return ImgUrl;
    }
}
