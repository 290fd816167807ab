/*
 * A read-only banner entry: only getters exist, so its three string fields can be filled only from
 * outside the class, for example by deserialization.
 */
package com.elbevik.app.sst.module.timeline.model;

import java.io.Serializable;

/**
 * 活跃用户/活动横幅 (UserActiveList): the banner image, what it opens and its key.
 */
public class ActorInfo implements Serializable {
    private String Key;
    private String Url;
    private String IconUrl;

    public String getKey() {
        return Key;
    }

    public String getUrl() {
        return Url;
    }

    public String getIconUrl() {
        return IconUrl;
    }
}
