/*
 * Lists four homework submission kinds: text, photo, audio and video. Each gives a drawable
 * resource id, a Chinese name and a Chinese description through abstract getters.
 */
package com.elbevik.app.sst.common.constant.enums;

import com.elbevik.app.sst.R;

/**
 * 作业发布类型
 *
 */
public enum MissionPublishType {
    WORD() {
        @Override
        public int getValue() {
            return R.drawable.btn_send_written;
        }

        @Override
        public String getName() {
            return "文字作业";
        }

        @Override
        public String getDesc() {
            return "作业由学生回复文字完成";
        }
    },
    PHOTO() {
        @Override
        public int getValue() {
            return R.drawable.btn_send_photo;
        }

        @Override
        public String getName() {
            return "图片作业";
        }

        @Override
        public String getDesc() {
            return "作业由学生拍摄图片完成";
        }
    },
    AUDIO() {
        @Override
        public int getValue() {
            return R.drawable.btn_send_record;
        }

        @Override
        public String getName() {
            return "朗读作业";
        }

        @Override
        public String getDesc() {
            return "作业由学生朗读一段声音完成";
        }
    },
    VIDEO() {
        @Override
        public int getValue() {
            return R.drawable.btn_send_video;
        }

        @Override
        public String getName() {
            return "视频作业";
        }

        @Override
        public String getDesc() {
            return "作业由学生拍一段视频完成";
        }
    };

    /**
     * Looks a type up by its drawable id rather than an ordinal, so value must be one of the four
     * R.drawable ids. Any other number returns null.
     */
    public static MissionPublishType getPeriod(int value) {
        for (MissionPublishType e : MissionPublishType.values()) {
            if (e.getValue() == value)
                return e;
        }
        return null;
    }

    /**
     * Uses the same drawable-id scan as getPeriod, but returns the name, or an empty string when
     * no type matches.
     */
    public static String getPeriodName(int value) {
        for (MissionPublishType e : MissionPublishType.values()) {
            if (e.getValue() == value)
                return e.getName();
        }
        return "";
    }

    /**
     * Returns an R.drawable id, which getPeriod and getPeriodName compare against. If two types
     * shared a drawable, both lookups would always return the first one declared.
     */
    public abstract int getValue();

    public abstract String getName();

    public abstract String getDesc();
}
