/*
 * Holds the fixed action strings for the push receiver, one per constant through getAction(). The
 * enum offers no lookup from a string back to a constant.
 */
package com.elbevik.app.sst.common.constant.enums;

/**
 * 推送接收器-Action
 *
 */
public enum ReceiverActionEnum {
    ACTION_PUSH() {
        @Override
        public String getAction() {
            return "com.elbevik.app.sst.action.PushAction";
        }
    },
    ACTION_NOTIFY() {
        @Override
        public String getAction() {
            return "com.elbevik.app.sst.action.NotifyAction";
        }
    },
    ACTION_HTML5() {
        @Override
        public String getAction() {
            return "com.elbevik.app.sst.action.H5BridgeAction";
        }
    },
    ACTION_ONLIE_STATUS() {
        @Override
        public String getAction() {
            return "com.elbevik.app.sst.action.OnlineStatusAction";
        }
    },
    ACTION_UPLOAD_IMAGE() {
        @Override
        public String getAction() {
            return "com.elbevik.app.sst.action.UploadImageAction";
        }
    },
    /**
     * This action is the only one without the com.elbevik.app.sst prefix. Any filter that matches on
     * it must use this exact string.
     */
    ACTION_DELETE_IMAGE() {
        @Override
        public String getAction() {
            return "action.photo.view.DeleteAction";
        }
    },
    /**
     * Unlike the other actions, this string's last segment is all lowercase, so a match must use
     * it exactly as written.
     */
    ACTION_WXPAY() {
        @Override
        public String getAction() {
            return "com.elbevik.app.sst.action.wxpay";
        }
    },
    ACTION_POLLING() {
        @Override
        public String getAction() {
            return "com.elbevik.app.sst.action.PollingAction";
        }
    };

    /**
     * Each constant returns a fixed literal, so the string is the same on every call, and every
     * constant's string is distinct from the others.
     */
    public abstract String getAction();
}
