// Plain stand-in for Umeng Share (com.umeng.socialize, not on Maven Central): the share targets the app offers.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    /**
     * Only these five targets exist here; Umeng's SHARE_MEDIA has many more, so code naming any
     * other constant does not compile against this stub.
     */
    SINA, WEIXIN, WEIXIN_CIRCLE, QQ, QZONE
}
