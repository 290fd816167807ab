/*
 * Three sizes in ascending order, with no numeric codes of their own.
 */
package com.elbevik.app.sst.common.constant.enums;

/**
 * 图片显示尺寸: which server rendition of an image url to load (see AppUtil.getImageForType).
 */
public enum ImageShowType {
    SMALL, MID, BIG
}
