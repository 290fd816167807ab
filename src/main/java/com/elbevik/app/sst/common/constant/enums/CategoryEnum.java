/*
 * Maps each category to a fixed integer code and a Chinese display label, with each constant
 * overriding two abstract getters instead of storing fields. The static get and getNameValue
 * lookups scan values() in declaration order and compare codes, turning a stored or received
 * integer back into a constant or label. Codes are 1 to 15, 19 to 27, 39, 40, and -1 for ALL. The
 * numbers 16 to 18 and 28 to 38 have no constant and fall through to the not-found results.
 */
package com.elbevik.app.sst.common.constant.enums;

/**
 * 空间-行为分类
 */
public enum CategoryEnum {
    /**
     * Codes 1 to 15 run consecutively in declaration order. Each code is hard-wired in its body,
     * so reordering constants changes ordinal() but never getValue().
     */
    NOTICE() {
        @Override
        public int getValue() {
            return 1;
        }

        @Override
        public String getNameValue() {
            return NAME_NOTICE;
        }
    },
    NEWS() {
        @Override
        public int getValue() {
            return 2;
        }

        @Override
        public String getNameValue() {
            return NAME_NEWS;
        }
    },
    ACTIVE() {
        @Override
        public int getValue() {
            return 3;
        }

        @Override
        public String getNameValue() {
            return NAME_ACTIVE;
        }
    },
    KQ() {
        @Override
        public int getValue() {
            return 4;
        }

        @Override
        public String getNameValue() {
            return NAME_KQ;
        }
    },
    HOMEWORK() {
        @Override
        public int getValue() {
            return 5;
        }

        @Override
        public String getNameValue() {
            return NAME_HOMEWORK;
        }
    },
    GROWING() {
        @Override
        public int getValue() {
            return 6;
        }

        @Override
        public String getNameValue() {
            return NAME_GROWING;
        }
    },
    FOOD() {
        @Override
        public int getValue() {
            return 7;
        }

        @Override
        public String getNameValue() {
            return NAME_FOOD;
        }
    },
    PLAN() {
        @Override
        public int getValue() {
            return 8;
        }

        @Override
        public String getNameValue() {
            return NAME_PLAN;
        }
    },
    LEAVE() {
        @Override
        public int getValue() {
            return 9;
        }

        @Override
        public String getNameValue() {
            return NAME_LEAVE;
        }
    },
    ARTICLE() {
        @Override
        public int getValue() {
            return 10;
        }

        @Override
        public String getNameValue() {
            return NAME_ARTICLE;
        }
    },
    CALLIGRAPHY() {
        @Override
        public int getValue() {
            return 11;
        }

        @Override
        public String getNameValue() {
            return NAME_CALLIGRAPHY;
        }
    },
    PAINTING() {
        @Override
        public int getValue() {
            return 12;
        }

        @Override
        public String getNameValue() {
            return NAME_PAINTING;
        }
    },
    PHOTOGRAPH() {
        @Override
        public int getValue() {
            return 13;
        }

        @Override
        public String getNameValue() {
            return NAME_PHOTOGRAPH;
        }
    },
    FRUIT() {
        @Override
        public int getValue() {
            return 14;
        }

        @Override
        public String getNameValue() {
            return NAME_FRUIT;
        }
    },
    STUDY() {
        @Override
        public int getValue() {
            return 15;
        }

        @Override
        public String getNameValue() {
            return NAME_STUDY;
        }
    },
    /**
     * The code jumps from 15 to 19 here, so get(16), get(17) and get(18) return null, and
     * getNameValue for those codes returns an empty string.
     */
    BABY_COURSE() {
        @Override
        public int getValue() {
            return 19;
        }

        @Override
        public String getNameValue() {
            return NAME_BABY_COURSE;
        }
    },
    USER_HOMEWORK() {
        @Override
        public int getValue() {
            return 20;
        }

        @Override
        public String getNameValue() {
            return NAME_USER_HOMEWORK;
        }
    },
    THOUGHTS() {
        @Override
        public int getValue() {
            return 21;
        }

        @Override
        public String getNameValue() {
            return NAME_THOUGHTS;
        }
    },
    CLASSROOM() {
        @Override
        public int getValue() {
            return 22;
        }

        @Override
        public String getNameValue() {
            return NAME_CLASSROOM;
        }
    },
    HONOR() {
        @Override
        public int getValue() {
            return 23;
        }

        @Override
        public String getNameValue() {
            return NAME_HONOR;
        }
    },
    STAR() {
        @Override
        public int getValue() {
            return 24;
        }

        @Override
        public String getNameValue() {
            return NAME_STAR;
        }
    },
    CLASS_PHOTO() {
        @Override
        public int getValue() {
            return 25;
        }

        @Override
        public String getNameValue() {
            return NAME_CLASS_PHOTO;
        }
    },
    SYN_CLASS() {
        @Override
        public int getValue() {
            return 26;
        }

        @Override
        public String getNameValue() {
            return NAME_SYN_CLASS;
        }
    },
    /**
     * 27 ends the consecutive run. A new category must use an integer no other constant returns,
     * because both lookups stop at the first match in declaration order.
     */
    SHARE_COURSEWARE() {
        @Override
        public int getValue() {
            return 27;
        }

        @Override
        public String getNameValue() {
            return NAME_SHARE_COURSEWARE;
        }
    },

    /**
     * ALL uses -1 rather than a positive code, so it never collides with a real category code.
     * get(-1) returns ALL and getNameValue(-1) returns its label.
     */
    ALL() {
        @Override
        public int getValue() {
            return -1;
        }

        @Override
        public String getNameValue() {
            return NAME_ALL;
        }
    },

    /**
     * After ALL the codes resume at 39 and 40, which leaves 28 to 38 unassigned.
     */
    YOUER_ZP() {
        @Override
        public int getValue() {
            return 39;
        }

        @Override
        public String getNameValue() {
            return NAME_YOUER_ZP;
        }
    },
    YOUER_CZDA() {
        @Override
        public int getValue() {
            return 40;
        }

        @Override
        public String getNameValue() {
            return NAME_YOUER_CZDA;
        }
    };

    /**
     * Each constant body supplies this code, and it is the value both static lookups compare
     * against.
     */
    public abstract int getValue();

    /**
     * Returns one of the private NAME_ constants below. The bodies can read them despite their
     * later declaration because they are compile-time constant strings used only inside methods.
     */
    public abstract String getNameValue();

    /**
     * The labels are private, so callers reach them only through getNameValue() on a constant or
     * the static getNameValue(int).
     */
    private static final String NAME_NOTICE = "通知";
    private static final String NAME_NEWS = "新闻";
    private static final String NAME_ACTIVE = "活动";
    private static final String NAME_KQ = "考勤";
    private static final String NAME_HOMEWORK = "作业";
    private static final String NAME_GROWING = "成长日志";
    private static final String NAME_FOOD = "食谱";
    private static final String NAME_PLAN = "学习计划";
    private static final String NAME_LEAVE = "请假信息";
    private static final String NAME_ARTICLE = "作文";
    private static final String NAME_CALLIGRAPHY = "书法";
    private static final String NAME_PAINTING = "绘画";
    private static final String NAME_PHOTOGRAPH = "摄影";
    private static final String NAME_FRUIT = "硕果累累";
    private static final String NAME_STUDY = "学习活动";
    private static final String NAME_BABY_COURSE = "宝宝课程";
    private static final String NAME_USER_HOMEWORK = "用户作业";
    private static final String NAME_THOUGHTS = "读后感";
    private static final String NAME_CLASSROOM = "第二课堂";
    private static final String NAME_HONOR = "雏鹰争章";
    private static final String NAME_STAR = "每月创星";
    private static final String NAME_CLASS_PHOTO = "班级相册";
    private static final String NAME_SYN_CLASS = "同步课堂";
    private static final String NAME_SHARE_COURSEWARE = "分享课件";

    private static final String NAME_ALL = "全部";

    private static final String NAME_YOUER_ZP = "幼儿作品";
    private static final String NAME_YOUER_CZDA = "幼儿成长档案";

    /**
     * Scans a fresh values() array and returns the first constant whose code equals value, or null
     * when none does, so callers must check for null. For example, get(22) returns CLASSROOM and
     * get(16) returns null.
     */
    public static CategoryEnum get(int value) {
        for (CategoryEnum e : CategoryEnum.values()) {
            if (e.getValue() == value)
                return e;
        }
        return null;
    }

    /**
     * Same scan as get, but returns the label instead of the constant, and an empty string instead
     * of null on a miss. An unknown code such as 30 therefore yields a displayable empty string
     * without a null check.
     */
    public static String getNameValue(int value) {
        for (CategoryEnum e : CategoryEnum.values()) {
            if (e.getValue() == value)
                return e.getNameValue();
        }
        return "";
    }
}
