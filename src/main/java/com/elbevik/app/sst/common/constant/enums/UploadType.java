/*
 * Names two upload kinds, a plain file and an avatar, each with a lowercase key string and a
 * Chinese description.
 */
package com.elbevik.app.sst.common.constant.enums;

public enum UploadType {
    FILE() {
        @Override
        public String getValue() {
            return "file";
        }

        @Override
        public String getDesc() {
            return "普通的文件";
        }
    },

    AVATAR() {
        @Override
        public String getValue() {
            return "avatar";
        }

        @Override
        public String getDesc() {
            return "头像文件";
        }
    };

    /**
     * Returns file or avatar.
     */
    public abstract String getValue();

    public abstract String getDesc();
}
