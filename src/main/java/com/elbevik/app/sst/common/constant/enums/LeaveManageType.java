/*
 * Holds three separate code sets in one enum: audit states, leave types and list pages, each
 * constant carrying an int code and a name. The codes are unique only inside a set; 0, for
 * example, matches SubMit, GongChai and MyApply. No reverse lookup by code is offered, so a caller
 * must know which set it is in.
 */
package com.elbevik.app.sst.common.constant.enums;

/**
 * 请假管理: audit states of a leave (IsAudit / auditstate), leave types (QjType) and the
 * list pages, whose getName is the cache key of each list. ALL (-1) asks for every audit state.
 */
public enum LeaveManageType {
    /**
     * -1 lies outside the audit codes 0 to 2, so a query with it is not taken for any single
     * state.
     */
    ALL() {
        @Override
        public int getValue() {
            return -1;
        }

        @Override
        public String getName() {
            return "All";
        }
    },
    SubMit() {
        @Override
        public int getValue() {
            return 0;
        }

        @Override
        public String getName() {
            return "SubMit";
        }
    },
    Pass() {
        @Override
        public int getValue() {
            return 1;
        }

        @Override
        public String getName() {
            return "Pass";
        }
    },
    NoPass() {
        @Override
        public int getValue() {
            return 2;
        }

        @Override
        public String getName() {
            return "NoPass";
        }
    },
    /**
     * The leave-type codes start here: 0, 2 and 3.
     */
    GongChai() {
        @Override
        public int getValue() {
            return 0;
        }

        @Override
        public String getName() {
            return "GongChai";
        }
    },
    ShiJia() {
        @Override
        public int getValue() {
            return 2;
        }

        @Override
        public String getName() {
            return "ShiJia";
        }
    },
    BingJia() {
        @Override
        public int getValue() {
            return 3;
        }

        @Override
        public String getName() {
            return "BingJia";
        }
    },
    /**
     * The list-page codes start here and run from 0 to 3. Their names also key each list's cache,
     * so changing a name leaves data cached under the old key unread.
     */
    MyApply() {
        @Override
        public int getValue() {
            return 0;
        }

        @Override
        public String getName() {
            return "MyApply";
        }
    },
    MyAudit() {
        @Override
        public int getValue() {
            return 1;
        }

        @Override
        public String getName() {
            return "MyAudit";
        }
    },
    StudentNotice() {
        @Override
        public int getValue() {
            return 2;
        }

        @Override
        public String getName() {
            return "StudentNotice";
        }
    },
    Student() {
        @Override
        public int getValue() {
            return 3;
        }

        @Override
        public String getName() {
            return "Student";
        }
    };

    public abstract int getValue();

    public abstract String getName();
}
