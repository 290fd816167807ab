/*
 * Each constant pairs an icon drawable id with a label for one choice in the publish popup.
 * Several constants are exact visual duplicates: PHOTO, XIAOXUE_PHOTO and OLD_PHOTO share both
 * icon and label, as do the three video entries, the two word-only entries and the two local-video
 * entries. A screen can therefore tell these apart only by the constant itself or by where it
 * placed it, not by name or icon.
 */
package com.elbevik.app.sst.common.constant.enums;

import com.elbevik.app.sst.R;

/**
 * 发布弹窗的选项: getValue is the icon's drawable id, getName the label. Screens tell a picked
 * item by its position or by comparing names.
 */
public enum SendPopItem {
    PHOTO() {
        @Override
        public int getValue() {
            return R.drawable.btn_send_photo;
        }

        @Override
        public String getName() {
            return "照片";
        }
    },
    VIDEO() {
        @Override
        public int getValue() {
            return R.drawable.btn_send_video;
        }

        @Override
        public String getName() {
            return "视频";
        }
    },
    WORDONLY() {
        @Override
        public int getValue() {
            return R.drawable.btn_send_written;
        }

        @Override
        public String getName() {
            return "文字";
        }
    },
    XIAOXUE_PHOTO() {
        @Override
        public int getValue() {
            return R.drawable.btn_send_photo;
        }

        @Override
        public String getName() {
            return "照片";
        }
    },
    XIAOXUE_VIDEO() {
        @Override
        public int getValue() {
            return R.drawable.btn_send_video;
        }

        @Override
        public String getName() {
            return "视频";
        }
    },
    XIAOXUE_WORDONLY() {
        @Override
        public int getValue() {
            return R.drawable.btn_send_written;
        }

        @Override
        public String getName() {
            return "文字";
        }
    },
    /**
     * Same icon and label as LOCALVIDEO below; only the constant differs.
     */
    XIAOXUE_LOCALVIDEO() {
        @Override
        public int getValue() {
            return R.drawable.btn_send_video_add;
        }

        @Override
        public String getName() {
            return "本地视频";
        }
    },
    LOCALVIDEO() {
        @Override
        public int getValue() {
            return R.drawable.btn_send_video_add;
        }

        @Override
        public String getName() {
            return "本地视频";
        }
    },
    AUDIO() {
        @Override
        public int getValue() {
            return R.drawable.btn_send_record;
        }

        @Override
        public String getName() {
            return "语音";
        }
    },
    /**
     * The OLD_ entries repeat PHOTO and VIDEO exactly.
     */
    OLD_PHOTO() {
        @Override
        public int getValue() {
            return R.drawable.btn_send_photo;
        }

        @Override
        public String getName() {
            return "照片";
        }
    },
    OLD_VIDEO() {
        @Override
        public int getValue() {
            return R.drawable.btn_send_video;
        }

        @Override
        public String getName() {
            return "视频";
        }
    },
    /**
     * From here on, each constant has an icon and label of its own.
     */
    COURSE() {
        @Override
        public int getValue() {
            return R.drawable.btn_send_course;
        }

        @Override
        public String getName() {
            return "课件";
        }
    },
    COMPOSITION() {
        @Override
        public int getValue() {
            return R.drawable.btn_send_composition;
        }

        @Override
        public String getName() {
            return "作文";
        }
    },
    CALLIGRAPHY() {
        @Override
        public int getValue() {
            return R.drawable.btn_send_calligraphy;
        }

        @Override
        public String getName() {
            return "书法";
        }
    },
    HANDWORK() {
        @Override
        public int getValue() {
            return R.drawable.btn_send_handwork;
        }

        @Override
        public String getName() {
            return "手工";
        }
    },
    PAINTING() {
        @Override
        public int getValue() {
            return R.drawable.btn_send_painting;
        }

        @Override
        public String getName() {
            return "绘画";
        }
    },
    PHOTOGRAPHY() {
        @Override
        public int getValue() {
            return R.drawable.btn_send_photography;
        }

        @Override
        public String getName() {
            return "摄影";
        }
    };

    /**
     * A drawable resource id from the generated R class, to be set on an image view; it is not a
     * category code, unlike PublishCategory.getValue.
     */
    public abstract int getValue();

    /**
     * Labels repeat (照片, 视频, 文字, 本地视频), so equal names do not mean the same constant.
     */
    public abstract String getName();
}
