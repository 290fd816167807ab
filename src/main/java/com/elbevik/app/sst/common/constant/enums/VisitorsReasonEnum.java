/*
 * Maps the visit-reason codes 1 to 4 of visitor records to display labels. getItemName does the
 * lookup by scanning the constants in declaration order and never returns null.
 */
package com.elbevik.app.sst.common.constant.enums;

/**
 * 来访事由 (Reason of a visitor record).
 */
public enum VisitorsReasonEnum {
    PICK_UP() {
        @Override
        public int getValue() {
            return 1;
        }

        @Override
        public String getName() {
            return "接孩子";
        }
    },
    DROP_OFF() {
        @Override
        public int getValue() {
            return 2;
        }

        @Override
        public String getName() {
            return "送孩子";
        }
    },
    BUSINESS() {
        @Override
        public int getValue() {
            return 3;
        }

        @Override
        public String getName() {
            return "公务";
        }
    },
    OTHER() {
        @Override
        public int getValue() {
            return 4;
        }

        @Override
        public String getName() {
            return "其他";
        }
    };

    /**
     * Returns "" when the code is not a known reason.
     */
    public static String getItemName(int value) {
        // Example: getItemName(2) returns 送孩子, while getItemName(0) falls through the loop to the
        // empty string, so a label shows nothing instead of failing on null.
        for (VisitorsReasonEnum e : VisitorsReasonEnum.values()) {
            if (e.getValue() == value)
                return e.getName();
        }
        return "";
    }

    public abstract int getValue();

    public abstract String getName();
}
