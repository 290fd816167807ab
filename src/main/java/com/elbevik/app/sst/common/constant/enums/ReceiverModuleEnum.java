/*
 * Pairs each receiver module with a dotted key string from getModule() and a getData(Bundle) hook.
 * Every constant's getData returns its bundle argument itself rather than a copy, so data passes
 * through unchanged and a null argument comes back as null. The enum offers no lookup from a key
 * to a constant, so a key is matched by comparing it with each constant's getModule().
 */
package com.elbevik.app.sst.common.constant.enums;

import android.os.Bundle;

/**
 * 推送接收器-Module
 *
 */
public enum ReceiverModuleEnum {
    /**
     * The constants through RECV_MUDULE_WXPAY use the RECV_MUDULE_ prefix, while the last two use
     * RECV_MODULE_, so a search by prefix must cover both spellings.
     */
    RECV_MUDULE_PLAYER() {
        @Override
        public String getModule() {
            return "module.player";
        }

        @Override
        public Bundle getData(Bundle bundle) {
            return bundle;
        }
    },
    RECV_MUDULE_NOTICE_DETAIL() {
        @Override
        public String getModule() {
            return "module.notice.detail";
        }

        @Override
        public Bundle getData(Bundle bundle) {
            return bundle;
        }
    },
    /**
     * The detail and count keys share the module.notice prefix but are different strings, so a
     * match must compare the full key.
     */
    RECV_MUDULE_NOTICE_COUNT() {
        @Override
        public String getModule() {
            return "module.notice.count";
        }

        @Override
        public Bundle getData(Bundle bundle) {
            return bundle;
        }
    },
    RECV_MUDULE_NAV() {
        @Override
        public String getModule() {
            return "module.nav";
        }

        @Override
        public Bundle getData(Bundle bundle) {
            return bundle;
        }
    },

    RECV_MUDULE_INTERACTION() {
        @Override
        public String getModule() {
            return "module.interaction";
        }

        @Override
        public Bundle getData(Bundle bundle) {
            return bundle;
        }
    },
    /**
     * The key puts delete before the subject, in the same order as module.delete.growth and
     * module.delete.image.
     */
    RECV_MUDULE_DEL_CHILDTASK() {
        @Override
        public String getModule() {
            return "module.delete.childtask";
        }

        @Override
        public Bundle getData(Bundle bundle) {
            return bundle;
        }
    },
    RECV_MUDULE_GROWTH_SHARE() {
        @Override
        public String getModule() {
            return "module.growth.share";
        }

        @Override
        public Bundle getData(Bundle bundle) {
            return bundle;
        }
    },
    RECV_MUDULE_GROWTH_BUTTON_TYPE() {
        @Override
        public String getModule() {
            return "module.growth.button.type";
        }

        @Override
        public Bundle getData(Bundle bundle) {
            return bundle;
        }
    },
    RECV_MUDULE_GROWTH_ERROR() {
        @Override
        public String getModule() {
            return "module.growth.error";
        }

        @Override
        public Bundle getData(Bundle bundle) {
            return bundle;
        }
    },

    RECV_MUDULE_DEL_GROWTH() {
        @Override
        public String getModule() {
            return "module.delete.growth";
        }

        @Override
        public Bundle getData(Bundle bundle) {
            return bundle;
        }
    },

    RECV_MUDULE_ONLINE_STATUS() {
        @Override
        public String getModule() {
            return "module.online.status";
        }

        @Override
        public Bundle getData(Bundle bundle) {
            return bundle;
        }
    },

    RECV_MUDULE_UPLOAD_IMAGE() {
        @Override
        public String getModule() {
            return "module.upload.image";
        }

        @Override
        public Bundle getData(Bundle bundle) {
            return bundle;
        }
    },
    RECV_MUDULE_PUSH_TOKEN() {
        @Override
        public String getModule() {
            return "module.push.token";
        }

        @Override
        public Bundle getData(Bundle bundle) {
            return bundle;
        }
    },

    RECV_MUDULE_DELETE_IMAGE() {
        @Override
        public String getModule() {
            return "module.delete.image";
        }

        @Override
        public Bundle getData(Bundle bundle) {
            return bundle;
        }
    },

    RECV_MUDULE_OPEN_VIP() {
        @Override
        public String getModule() {
            return "module.open.vip";
        }

        @Override
        public Bundle getData(Bundle bundle) {
            return bundle;
        }
    },

    /**
     * The key is module.wxpay.callback. It is a separate string from the
     * ReceiverActionEnum.ACTION_WXPAY action.
     */
    RECV_MUDULE_WXPAY() {
        @Override
        public String getModule() {
            return "module.wxpay.callback";
        }

        @Override
        public Bundle getData(Bundle bundle) {
            return bundle;
        }
    },

    RECV_MODULE_OPEN_POST_GROWING() {
        @Override
        public String getModule() {
            return "module.open.post.growing";
        }

        @Override
        public Bundle getData(Bundle bundle) {
            return bundle;
        }
    },
    RECV_MODULE_OPEN_SHARE_WEI_XIN() {
        @Override
        public String getModule() {
            return "module.open.share.wei.xin";
        }

        @Override
        public Bundle getData(Bundle bundle) {
            return bundle;
        }
    };

    /**
     * Returns a constant dotted string. Every key is distinct, so a key identifies at most one
     * constant.
     */
    public abstract String getModule();

    /**
     * Each constant implements this, and every one returns its argument as the same Bundle object.
     * Changes made through the result are therefore visible to whoever passed the bundle in.
     */
    public abstract Bundle getData(Bundle bundle);

}
