/*
 * Read-only data of a shared sync classroom. When set on a TimeLineItem, it picks
 * XIAOXUE_TYPE_SYNC_CLASS unless an earlier share is set.
 */
package com.elbevik.app.sst.module.timeline.model;

import java.io.Serializable;

/**
 * 同步课堂 shared into a trend.
 */
public class PromoteClassroom implements Serializable {
    private String ImageUrl;
    private String Description;
    private String ShowDesc;

    public String getImageUrl() {
        return ImageUrl;
    }

    public String getDescription() {
        return Description;
    }

    public String getShowDesc() {
        return ShowDesc;
    }
}
