/*
 * Fixed int codes 0 to 4, each with a display name, for the media attached to an attendance
 * record. No lookup from code to constant is offered, so callers compare with getValue().
 */
package com.elbevik.app.sst.common.constant.enums;

/**
 * 考勤记录的媒体类型 (the MediaType of an attendance log row): a photo, a video from one of the camera makers, or none.
 */
public enum AttendanceMediaType {
    NONE() {
        @Override
        public int getValue() {
            return 0;
        }

        @Override
        public String getName() {
            return "无";
        }
    },
    IMAGE() {
        @Override
        public int getValue() {
            return 1;
        }

        @Override
        public String getName() {
            return "图片";
        }
    },
    VIDEO_ONE() {
        @Override
        public int getValue() {
            return 2;
        }

        @Override
        public String getName() {
            return "视频";
        }
    },
    /**
     * Has the same display name as VIDEO_ONE, so only getValue() tells the two apart.
     */
    VIDEO_TWO() {
        @Override
        public int getValue() {
            return 3;
        }

        @Override
        public String getName() {
            return "视频";
        }
    },
    VIDEO_DENGHONG() {
        @Override
        public int getValue() {
            return 4;
        }

        @Override
        public String getName() {
            return "登虹视频";
        }
    };

    public abstract int getValue();

    public abstract String getName();
}
