/*
 * Maps a notice's view-status code 0, 1 or 2 to a constant with a display label; getEnum turns a
 * server code back into a constant.
 */
package com.elbevik.app.sst.common.constant.enums;

/**
 * 通知查看状态: the notestate sent with GetNoteGroupUserList and the IsViewNote of a notice.
 */
public enum NoticeStatusEnum {
    UNREAD() {
        @Override
        public int getValue() {
            return 0;
        }

        @Override
        public String getName() {
            return "未查看";
        }
    },
    READ() {
        @Override
        public int getValue() {
            return 1;
        }

        @Override
        public String getName() {
            return "已查看";
        }
    },
    UNINTALL() {
        @Override
        public int getValue() {
            return 2;
        }

        @Override
        public String getName() {
            return "未安装";
        }
    };

    /**
     * Returns null when the value is not one of the states.
     */
    public static NoticeStatusEnum getEnum(int value) {
        // Linear scan. getEnum(2) gives UNINTALL, while a code such as 3 returns null, so check
        // the result before calling getName().
        for (NoticeStatusEnum e : NoticeStatusEnum.values()) {
            if (e.getValue() == value)
                return e;
        }
        return null;
    }

    public abstract int getValue();

    public abstract String getName();
}
