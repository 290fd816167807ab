/*
 * Read-only holder for the unread push message result: the count, plus the id and avatar of one
 * sender. It has no setters or constructor, so the values arrive only when the object is built
 * from a response.
 */
package com.elbevik.app.sst.module.timeline.model;

import java.io.Serializable;

/**
 * 未读成长消息 (GetUserPushMessage): how many, and who sent the latest.
 */
public class UserPushMessage implements Serializable {
    private int NoReadMessageCount;
    private String Avatar;
    private String UserId;

    public int getNoReadMessageCount() {
        return NoReadMessageCount;
    }

    public String getAvatar() {
        return Avatar;
    }

    public String getUserId() {
        return UserId;
    }
}
