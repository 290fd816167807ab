/*
 * Holds one background image address, ZoneBGImgUrl, and is Serializable so it can travel in an
 * Intent or Bundle.
 */
package com.elbevik.app.sst.module.frame.model;

import java.io.Serializable;

/**
 * 空间（学校/班级/个人）背景图，GetSSTZoneImage / SetSSTZoneImage 的返回值
 */
public class Zone implements Serializable {

    private String ZoneBGImgUrl;

    public String getZoneBGImgUrl() {
        return ZoneBGImgUrl;
    }

    public void setZoneBGImgUrl(String zoneBGImgUrl) {
        ZoneBGImgUrl = zoneBGImgUrl;
    }
}
