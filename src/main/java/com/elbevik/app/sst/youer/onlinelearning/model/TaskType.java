/*
 * Plain record for one task item. It has no type field, so what kind of item it is shows only
 * through which of its fields are set.
 */
package com.elbevik.app.sst.youer.onlinelearning.model;

import java.io.Serializable;

/**
 * One item of the task being sent (SendChildTaskAct): the picked course, a photo, a video (with its
 * length in ms) or a courseware, shown by its picture and name.
 */
@SuppressWarnings("serial")
public class TaskType implements Serializable {
    private String imgUrl;
    private String voideUrl;
    private String name;
    /**
     * 0 until setTimeLength is called. Being a long, it holds any millisecond length without
     * overflow.
     */
    private long timeLength;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getVoideUrl() {
        return voideUrl;
    }

    public void setVoideUrl(String voideUrl) {
        this.voideUrl = voideUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getTimeLength() {
        return timeLength;
    }

    public void setTimeLength(long timeLength) {
        this.timeLength = timeLength;
    }
}
