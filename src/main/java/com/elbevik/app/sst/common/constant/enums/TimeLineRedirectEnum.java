package com.elbevik.app.sst.common.constant.enums;

/**
 * 时间轴跳转类型
 */
public enum TimeLineRedirectEnum {
    /**
     * RESEND uses -1, which lies outside the 1 to 10 range of the other redirect targets. The enum
     * has no int-to-constant lookup, so callers must compare values through getValue().
     */
    REDIRECT_RESEND(-1),//重新发布
    REDIRECT_USER_SPACE(1),//用户空间
    REDIRECT_MESSAGE_LIST(2),//消息列表
    REDIRECT_TRENDS_DETAIL(3),//动态详情
    REDIRECT_PHOTO_PREVIEW(4),//单张图片预览
    REDIRECT_PHOTO_DETAIL(5),//图片集预览
    REDIRECT_VIDEO_PREVIEW(6),//视频预览
    REDIRECT_CLASS_PHOTO(7),//班级相册
    REDIRECT_CLASS_ROOM(8),//第二课堂
    REDIRECT_CZDA(9),//成长档案
    REDIRECT_AUDIO_PLAY(10);//语音播放

    private int value;

    TimeLineRedirectEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }
}
