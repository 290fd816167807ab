/*
 * Maps one upload queue to a row of sst_upload_queue_info through the xUtils annotations, keyed by
 * a string id. The queue's images live in uploadImageInfos. That list is marked @Transient, so it
 * is never stored in this table and must be filled separately after a load. getStateDesc turns the
 * numeric state into the label shown to the user.
 */
package com.elbevik.app.sst.module.common.model;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Transient;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 上传队列: the images of one publish that upload in the background. id is the trend's id (a temporary
 * one until the trend is saved). state: 0 waiting, 1 uploading, 2 done, 3 paused, -1 failed;
 * current of total images are up.
 */
@Table(name = "sst_upload_queue_info")
public class UploadQueueInfo implements Serializable {
    /**
     * String primary key set by the caller; nothing here generates it.
     */
    @Id(column = "id")
    private String id;
    @Column(column = "name")
    private String name;
    @Column(column = "pic")
    private String pic;
    @Column(column = "time")
    private String time;
    @Column(column = "userId")
    private String userId;
    @Column(column = "isSms")
    private int isSms;
    @Column(column = "state")
    private int state;
    /**
     * current counts uploaded images out of total; both are plain ints, and nothing keeps current
     * at or below total.
     */
    @Column(column = "current")
    private int current;
    @Column(column = "total")
    private int total;
    /**
     * Starts as an empty list, so a newly built queue never returns null here, though
     * setUploadImageInfos can store null.
     */
    @Transient
    private List<UploadImageInfo> uploadImageInfos = new ArrayList<UploadImageInfo>();

    /**
     * Maps each state code to its label; for example state 3 gives 已暂停. Any code other than 0, 1,
     * 2, 3 and -1 gives an empty string, not an error.
     */
    public String getStateDesc() {
        switch (state) {
            case 0:
                return "等待上传";
            case 1:
                return "上传中";
            case 2:
                return "上传完成";
            case 3:
                return "已暂停";
            case -1:
                return "上传失败";
            default:
                return "";
        }
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    /**
     * time has a setter but no getter, so it is only ever written.
     */
    public void setTime(String time) {
        this.time = time;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getIsSms() {
        return isSms;
    }

    public void setIsSms(int isSms) {
        this.isSms = isSms;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getCurrent() {
        return current;
    }

    public void setCurrent(int current) {
        this.current = current;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<UploadImageInfo> getUploadImageInfos() {
        return uploadImageInfos;
    }

    public void setUploadImageInfos(List<UploadImageInfo> uploadImageInfos) {
        this.uploadImageInfos = uploadImageInfos;
    }
}
