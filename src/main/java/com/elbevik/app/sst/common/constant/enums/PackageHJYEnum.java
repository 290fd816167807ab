/*
 * Describes the app's package variants. Each has a numeric package id, a short province code and
 * its own application package name; only HJY_ZJ also fills in a second app's package, start
 * activity and download link. The two static helpers match an application package name against
 * getCpPackageName() to pick a province code or package id. When nothing matches, they fall back
 * to an empty string or to 4.
 */
package com.elbevik.app.sst.common.constant.enums;

import android.content.Context;

import com.elbevik.android.common.util.NetworkUtil;

/**
 * 智慧校园-包名
 */
public enum PackageHJYEnum {
    HJY_ZJ() {
        @Override
        public int getPackageId() {
            return 4;
        }

        @Override
        public String getCpProvinceCode() {
            return "zj";
        }

        @Override
        public String getCpPackageName() {
            return "com.elbevik.app.sst.zj";
        }

        @Override
        public String getHJYPackageName() {
            return "cn.qtone.xxt.android.teacher";
        }

        @Override
        public String getHJYForwardPage() {
            return "cn.qtone.gdxxt.ui.SplashActivity";
        }

        @Override
        public String getHJYDownLoadUrl() {
            return "http://t.cn/R7wPpAR";
        }
    },

    /**
     * HJY_SD shares package id 4 with HJY_ZJ, so getPackageId(Context) cannot tell these two
     * apart. Its three HJY fields are empty strings, as are those of the two constants after it.
     */
    HJY_SD() {
        @Override
        public int getPackageId() {
            return 4;
        }

        @Override
        public String getCpProvinceCode() {
            return "sd";
        }

        @Override
        public String getCpPackageName() {
            return "com.elbevik.app.sst.sd";
        }

        @Override
        public String getHJYPackageName() {
            return "";
        }

        @Override
        public String getHJYForwardPage() {
            return "";
        }

        @Override
        public String getHJYDownLoadUrl() {
            return "";
        }
    },

    HJY_NX() {
        @Override
        public int getPackageId() {
            return 7;
        }

        @Override
        public String getCpProvinceCode() {
            return "nx";
        }

        @Override
        public String getCpPackageName() {
            return "com.elbevik.app.sst.nx";
        }

        @Override
        public String getHJYPackageName() {
            return "";
        }

        @Override
        public String getHJYForwardPage() {
            return "";
        }

        @Override
        public String getHJYDownLoadUrl() {
            return "";
        }
    },

    HJY_91PAXY() {
        @Override
        public int getPackageId() {
            return 8;
        }

        @Override
        public String getCpProvinceCode() {
            return "paxy";
        }

        @Override
        public String getCpPackageName() {
            return "com.elbevik.app.paxy";
        }

        @Override
        public String getHJYPackageName() {
            return "";
        }

        @Override
        public String getHJYForwardPage() {
            return "";
        }

        @Override
        public String getHJYDownLoadUrl() {
            return "";
        }
    };

    public abstract int getPackageId();

    public abstract String getCpProvinceCode();

    public abstract String getCpPackageName();

    public abstract String getHJYPackageName();

    public abstract String getHJYForwardPage();

    public abstract String getHJYDownLoadUrl();

    /**
     * Scans in declaration order and returns the province code for an exact package-name match;
     * for example, HJY_NX's package name gives nx. An unknown name gives an empty string, and a
     * null packageName throws NullPointerException because equals is called on it.
     */
    public static String getCpProvinceCode(String packageName) {
        for (PackageHJYEnum e : PackageHJYEnum.values()) {
            if (packageName.equals(e.getCpPackageName()))
                return e.getCpProvinceCode();
        }
        return "";
    }

    /**
     * Resolves the running app's package name through NetworkUtil and maps it to a package id; for
     * example, HJY_91PAXY's package name gives 8.
     */
    public static int getPackageId(Context mContext) {
        String packageName = NetworkUtil.getPackageName(mContext);
        for (PackageHJYEnum e : PackageHJYEnum.values()) {
            if (packageName.equals(e.getCpPackageName()))
                return e.getPackageId();
        }
        // Unmatched packages default to 4, the same id that HJY_ZJ and HJY_SD return.
        return 4;
    }
}
