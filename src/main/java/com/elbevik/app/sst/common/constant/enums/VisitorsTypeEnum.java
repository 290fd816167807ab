/*
 * Maps the visitor-type codes 1 to 3 of visitor records to display labels, looked up by
 * getItemName, which never returns null.
 */
package com.elbevik.app.sst.common.constant.enums;

/**
 * 访客类型 (Type of a visitor record).
 */
public enum VisitorsTypeEnum {
    PARENT() {
        @Override
        public int getValue() {
            return 1;
        }

        @Override
        public String getName() {
            return "家长";
        }
    },
    VISITOR() {
        @Override
        public int getValue() {
            return 2;
        }

        @Override
        public String getName() {
            return "访客";
        }
    },
    OTHER() {
        @Override
        public int getValue() {
            return 3;
        }

        @Override
        public String getName() {
            return "其他";
        }
    };

    /**
     * Returns "" when the code is not a known type.
     */
    public static String getItemName(int value) {
        // Example: 3 gives 其他 and 5 gives the empty string; OTHER is 3 here but 4 in
        // VisitorsReasonEnum, so each field must be read with its own enum.
        for (VisitorsTypeEnum e : VisitorsTypeEnum.values()) {
            if (e.getValue() == value)
                return e.getName();
        }
        return "";
    }

    public abstract int getValue();

    public abstract String getName();
}
