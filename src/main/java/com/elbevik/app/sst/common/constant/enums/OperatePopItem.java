/*
 * Each popup action pairs an icon resource with the label shown in the operate popup.
 */
package com.elbevik.app.sst.common.constant.enums;

import com.elbevik.app.sst.R;

/**
 * 操作弹窗的选项: getValue is the icon's drawable id (0 for the default icon).
 */
public enum OperatePopItem {
    /**
     * Drawable ids come from the generated R class and can change between builds, so store the
     * constant's name rather than getValue().
     */
    TOP() {
        @Override
        public int getValue() {
            return R.drawable.btn_operate_top;
        }

        @Override
        public String getName() {
            return "置顶";
        }
    },
    CANCELTOP() {
        @Override
        public int getValue() {
            return R.drawable.btn_operate_canceltop;
        }

        @Override
        public String getName() {
            return "取消置顶";
        }
    },
    REVIEW() {
        @Override
        public int getValue() {
            return 0;
        }

        @Override
        public String getName() {
            return "点评";
        }
    };

    public abstract int getValue();

    public abstract String getName();
}
