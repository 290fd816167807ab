/*
 * Codes 1 and 2 identify a camera's maker, each with a Chinese name for display; the integer is
 * the value to compare against, and the name is only for labels.
 */
package com.elbevik.app.sst.common.constant.enums;

/**
 * 摄像头厂商 (the Company of a camera): EZVIZ cameras play through the EZVIZ player, DH
 * (Hongshang) cameras through the H5 page from GetHongsPayUrl.
 */
public enum VideoCompany {
    EZVIZ() {
        @Override
        public int getValue() {
            return 1;
        }

        @Override
        public String getName() {
            return "萤石";
        }
    },
    DH() {
        @Override
        public int getValue() {
            return 2;
        }

        @Override
        public String getName() {
            return "宏尚";
        }
    };

    public abstract int getValue();

    public abstract String getName();
}
