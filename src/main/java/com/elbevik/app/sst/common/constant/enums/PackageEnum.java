/*
 * Each constant names an outside Android app by its package name, with the intent action used to
 * ask it for authorization and a page to download it from. Every constant overrides all three
 * abstract getters.
 */
package com.elbevik.app.sst.common.constant.enums;

/**
 * 外部应用: the partner apps the app opens or links to.
 */
public enum PackageEnum {
    TIANYIN_XUEQU() {
        @Override
        public String getPackageName() {
            return "com.tianyin.xuequ";
        }

        @Override
        public String getActionAuthorize() {
            return "com.tianyin.xuequ.action.AUTHORIZE";
        }

        @Override
        public String getDownLoadUrl() {
            return "http://xuequ.example/download";
        }
    },
    EXTERNAL_BANDU() {
        @Override
        public String getPackageName() {
            return "me.happybandu.talk.android.phone";
        }

        @Override
        public String getActionAuthorize() {
            // Empty, as is the download url below, so only the package name is set for this
            // constant.
            return "";
        }

        @Override
        public String getDownLoadUrl() {
            return "";
        }
    };

    public abstract String getPackageName();

    public abstract String getActionAuthorize();

    public abstract String getDownLoadUrl();
}
