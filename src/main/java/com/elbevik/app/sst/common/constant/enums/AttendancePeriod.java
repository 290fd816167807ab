/*
 * Maps the six attendance slot codes to their display names. Each constant hard-codes its code and
 * label, and getPeriodName goes the other way, from code to label.
 */
package com.elbevik.app.sst.common.constant.enums;

/**
 * 考勤时段: the six slots of an account's attendance time lists (StudentTimeList/TeacherTimeList), numbered 1 to 6.
 */
public enum AttendancePeriod {
    /**
     * The codes run from 1 to 6, one more than each constant's declaration position.
     */
    MORNING_IN() {
        @Override
        public int getValue() {
            return 1;
        }

        @Override
        public String getName() {
            return "上午入校";
        }
    },
    MORNING_OUT() {
        @Override
        public int getValue() {
            return 2;
        }

        @Override
        public String getName() {
            return "上午离校";
        }
    },
    NOON_IN() {
        @Override
        public int getValue() {
            return 3;
        }

        @Override
        public String getName() {
            return "中午入校";
        }
    },
    AFTERNOON_IN() {
        @Override
        public int getValue() {
            return 4;
        }

        @Override
        public String getName() {
            return "下午入校";
        }
    },
    AFTERNOON_OUT() {
        @Override
        public int getValue() {
            return 5;
        }

        @Override
        public String getName() {
            return "下午离校";
        }
    },
    EVENING_OUT() {
        @Override
        public int getValue() {
            return 6;
        }

        @Override
        public String getName() {
            return "晚上离校";
        }
    };

    /**
     * Returns "" when the value is not one of the six slots.
     */
    public static String getPeriodName(int value) {
        // Linear scan over values(), which builds a new array on each call; with six entries that
        // costs little. Example: getPeriodName(4) returns 下午入校, while 0 or 7 fall through to the
        // final return, so an unknown code looks the same as a blank label.
        for (AttendancePeriod e : AttendancePeriod.values()) {
            if (e.getValue() == value)
                return e.getName();
        }
        return "";
    }

    public abstract int getValue();

    public abstract String getName();
}
