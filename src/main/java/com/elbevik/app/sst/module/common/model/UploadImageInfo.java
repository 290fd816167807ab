/*
 * Maps one queued image to a row of the sst_upload_image_info table through the xUtils database
 * annotations. queueId is a String like UploadQueueInfo's id and links the image to its queue.
 * state, current and total hold the image's progress as stored in the row.
 */
package com.elbevik.app.sst.module.common.model;

import java.io.Serializable;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

/**
 * 上传队列里的一张图片. state: 1 uploading, 3 failed, 4 waiting again, 5 uploaded; current is the
 * uploaded percentage and total the file size.
 */
@Table(name = "sst_upload_image_info")
public class UploadImageInfo implements Serializable {
    /**
     * Numeric primary key; this table is keyed by a long, while the queue table is keyed by a
     * string.
     */
    @Id(column = "id")
    private long id;
    @Column(column = "queueId")
    private String queueId;
    @Column(column = "imageLocalPath")
    private String imageLocalPath;
    /**
     * There is only a setter, so the server path is written for storage and never read back
     * through this class.
     */
    @Column(column = "imageServerPath")
    private String imageServerPath;
    @Column(column = "state")
    private int state;
    /**
     * current is a percentage from 0 to 100, while total is the file size held as a long, so large
     * sizes cannot overflow an int; both have setters only.
     */
    @Column(column = "current")
    private int current;
    @Column(column = "total")
    private long total;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getQueueId() {
        return queueId;
    }

    public void setQueueId(String queueId) {
        this.queueId = queueId;
    }

    public String getImageLocalPath() {
        return imageLocalPath;
    }

    public void setImageLocalPath(String imageLocalPath) {
        this.imageLocalPath = imageLocalPath;
    }

    public void setImageServerPath(String imageServerPath) {
        this.imageServerPath = imageServerPath;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setCurrent(int current) {
        this.current = current;
    }

    public void setTotal(long total) {
        this.total = total;
    }
}
