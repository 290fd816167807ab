/*
 * Every public method builds a new DisplayImageOptions from builder, which fixes memory and disk
 * caching, EXIF-based rotation and RGB_565 decoding. The methods differ only in the placeholder
 * drawable, whether withLoading also shows it while loading, and the scale type.
 */
package com.elbevik.app.sst.common.util;

import android.graphics.Bitmap;

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.module.account.manager.AccountPreferences;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

/**
 * Image loader options for the app's pictures: the placeholder shown while loading and on a
 * failure, memory/disk caching and how far a picture is scaled down.
 */
public class ImageOptionsUtil {

    private static DisplayImageOptions.Builder builder(int placeholderResId, ImageScaleType scaleType) {
        // RGB_565 uses 2 bytes per pixel instead of the 4 of ARGB_8888, halving bitmap memory but
        // dropping transparency.
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .imageScaleType(scaleType)
                .bitmapConfig(Bitmap.Config.RGB_565);
        // A placeholder id of 0 sets neither the empty-uri image nor the failure image.
        if (placeholderResId != 0) {
            builder.showImageForEmptyUri(placeholderResId).showImageOnFail(placeholderResId);
        }
        return builder;
    }

    /**
     * Adds the same placeholder while loading; the NoLoading variants leave this step out.
     */
    private static DisplayImageOptions withLoading(int placeholderResId, ImageScaleType scaleType) {
        return builder(placeholderResId, scaleType).showImageOnLoading(placeholderResId).build();
    }

    /** 缩略图 */
    public static DisplayImageOptions optImageSmall() {
        // IN_SAMPLE_POWER_OF_2 decodes at 1/2, 1/4 and so on of full size; for example, a 1600 px
        // picture for a 300 px view decodes at 400 px.
        return withLoading(R.drawable.default_image_small, ImageScaleType.IN_SAMPLE_POWER_OF_2);
    }

    public static DisplayImageOptions optImageSmallNoLoading() {
        return builder(R.drawable.default_image_small, ImageScaleType.IN_SAMPLE_POWER_OF_2).build();
    }

    /** 缩略图，不缩小 */
    public static DisplayImageOptions optImageSmallUncompressed() {
        // NONE decodes at full size, so large pictures take their full memory.
        return withLoading(R.drawable.default_image_small, ImageScaleType.NONE);
    }

    /** 大图 */
    public static DisplayImageOptions optImageBig() {
        // IN_SAMPLE_INT allows any whole divisor, such as 3, so the decoded size can land closer
        // to the view than powers of two allow.
        return withLoading(R.drawable.default_image_big, ImageScaleType.IN_SAMPLE_INT);
    }

    public static DisplayImageOptions optImageBigNoLoading() {
        return builder(R.drawable.default_image_big, ImageScaleType.IN_SAMPLE_INT).build();
    }

    /** 大图，不缩小 */
    public static DisplayImageOptions optImageBigUncompressed() {
        return withLoading(R.drawable.default_image_big, ImageScaleType.NONE);
    }

    /** 广告、横幅 */
    public static DisplayImageOptions optImageAd() {
        // EXACTLY scales the decoded image to the target size, which suits banners that fill a
        // fixed area.
        return withLoading(R.drawable.default_image_big, ImageScaleType.EXACTLY);
    }

    /** 门户首页图片 */
    public static DisplayImageOptions optImagePortalHome() {
        // Same settings as optImageAd.
        return withLoading(R.drawable.default_image_big, ImageScaleType.EXACTLY);
    }

    /** 雏鹰争章的章 */
    public static DisplayImageOptions optImageCYZZ() {
        // Same settings as optImageSmall.
        return withLoading(R.drawable.default_image_small, ImageScaleType.IN_SAMPLE_POWER_OF_2);
    }

    /** 新闻、活动的图片，以给定图片占位 */
    public static DisplayImageOptions optImageNews(int placeholderResId) {
        return withLoading(placeholderResId, ImageScaleType.IN_SAMPLE_POWER_OF_2);
    }

    /** 头像 */
    public static DisplayImageOptions optImageUserHead() {
        return withLoading(R.drawable.default_head_student, ImageScaleType.IN_SAMPLE_POWER_OF_2);
    }

    /**
     * 按用户编码选默认头像: teacher codes (starting 3, 4 or 5) get the teacher head.
     */
    public static DisplayImageOptions optDefaultUserHead(String userCode) {
        // The choice rests on AccountPreferences.isValidCodePrefix: a code it accepts gets the
        // teacher head, and any other code gets the student head.
        int head = AccountPreferences.isValidCodePrefix(userCode) ? R.drawable.default_head_teacher
                : R.drawable.default_head_student;
        return withLoading(head, ImageScaleType.IN_SAMPLE_POWER_OF_2);
    }

    /** 空间顶部背景 */
    public static DisplayImageOptions optDefaultTopBg() {
        return withLoading(R.drawable.default_top_bg, ImageScaleType.EXACTLY);
    }

    /** 亲情相册封面 */
    public static DisplayImageOptions optDefaultFamilyCoverImage() {
        return withLoading(R.drawable.default_family_cover, ImageScaleType.EXACTLY);
    }
}
