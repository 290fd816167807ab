/*
 * Maps the numeric category codes of published items, 1 to 16, to constants that each carry a
 * Chinese display label. Every constant overrides getValue and getName, and get turns a code read
 * from data back into a constant by scanning values() in declaration order. The codes are unique
 * and follow declaration order, so ordinal() + 1 happens to equal getValue(). Lookups, however,
 * only ever compare getValue.
 */
package com.elbevik.app.sst.common.constant.enums;

/**
 * 动态的发布分类 (the category of a growing item). get(int) returns the first constant with
 * that code, or null.
 */
public enum PublishCategory {
    GROWING() {
        @Override
        public int getValue() {
            return 1;
        }

        @Override
        public String getName() {
            return "成长记录";
        }
    },
    PAPER() {
        @Override
        public int getValue() {
            return 2;
        }

        @Override
        public String getName() {
            return "作文";
        }
    },
    WRITE() {
        @Override
        public int getValue() {
            return 3;
        }

        @Override
        public String getName() {
            return "书法";
        }
    },
    DRAW() {
        @Override
        public int getValue() {
            return 4;
        }

        @Override
        public String getName() {
            return "绘画";
        }
    },
    PHOTO() {
        @Override
        public int getValue() {
            return 5;
        }

        @Override
        public String getName() {
            return "摄影";
        }
    },
    REWARD() {
        @Override
        public int getValue() {
            return 6;
        }

        @Override
        public String getName() {
            return "硕果累累";
        }
    },
    CLASSROOM() {
        @Override
        public int getValue() {
            return 7;
        }

        @Override
        public String getName() {
            return "第二课堂";
        }
    },
    CYZZ() {
        @Override
        public int getValue() {
            return 8;
        }

        @Override
        public String getName() {
            return "雏鹰争章";
        }
    },
    CLASSPHOTO() {
        @Override
        public int getValue() {
            return 9;
        }

        @Override
        public String getName() {
            return "班级相册";
        }
    },
    CHILDWORD() {
        @Override
        public int getValue() {
            return 10;
        }

        @Override
        public String getName() {
            return "童言童语";
        }
    },
    YOUER_ZP() {
        @Override
        public int getValue() {
            return 11;
        }

        @Override
        public String getName() {
            return "作品";
        }
    },
    YOUER_CZDA() {
        @Override
        public int getValue() {
            return 12;
        }

        @Override
        public String getName() {
            return "成长档案";
        }
    },
    SHARE_COURSEWARE() {
        @Override
        public int getValue() {
            return 13;
        }

        @Override
        public String getName() {
            return "分享课件";
        }
    },
    SYNC_CLASSROOM() {
        @Override
        public int getValue() {
            return 14;
        }

        @Override
        public String getName() {
            return "同步课堂";
        }
    },
    USER_HOMEWORK() {
        @Override
        public int getValue() {
            return 15;
        }

        @Override
        public String getName() {
            return "作业";
        }
    },
    ORIGINALWORLD() {
        @Override
        public int getValue() {
            return 16;
        }

        @Override
        public String getName() {
            return "原创天地";
        }
    };

    /**
     * Linear search over all sixteen constants; since every code appears once, the first match is
     * the only match. Example: get(8) returns CYZZ, while get(0) or get(17) returns null, so a
     * caller must null-check before calling getName on the result.
     */
    public static PublishCategory get(int value) {
        for (PublishCategory e : PublishCategory.values()) {
            if (e.getValue() == value)
                return e;
        }
        return null;
    }

    /**
     * The code stored with an item and matched by get; a new constant needs a code no other
     * constant uses, or get would only ever find the earlier one.
     */
    public abstract int getValue();

    /**
     * Display label only; no lookup matches on it.
     */
    public abstract String getName();
}
