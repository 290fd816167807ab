/*
 * A read-only message: who sent it, what was written and when, with the target trend nested as a
 * GrowPathMessageTarget.
 */
package com.elbevik.app.sst.module.timeline.model;

import java.io.Serializable;

/**
 * 成长消息 (GetUserPushMessageList): a comment or praise someone left on one of the user's trends.
 */
public class GrowPathMessage implements Serializable {
    private String Publisher; // the publisher's user code
    private String PublisherName;
    private String PublisherAvatar;
    private String Content;
    /**
     * Server text; nothing here parses it, so sorting by it sorts strings.
     */
    private String CreateDate;
    /**
     * Nothing here guards against this being unset, so check it for null before reading its
     * fields.
     */
    private GrowPathMessageTarget TargetObject;

    public String getPublisher() {
        return Publisher;
    }

    public String getPublisherName() {
        return PublisherName;
    }

    public String getPublisherAvatar() {
        return PublisherAvatar;
    }

    public String getContent() {
        return Content;
    }

    public String getCreateDate() {
        return CreateDate;
    }

    public GrowPathMessageTarget getTargetObject() {
        return TargetObject;
    }
}
