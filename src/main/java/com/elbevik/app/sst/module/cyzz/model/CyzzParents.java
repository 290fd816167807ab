/*
 * Serializable record of one honor state entry, mapped to sst_cyzz_parents, holding state strings
 * and an image link. The parents grid adapter loads the image and reads only the user state.
 */
package com.elbevik.app.sst.module.cyzz.model;

import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

@Table(name = "sst_cyzz_parents")
public class CyzzParents implements Serializable {
    private String HonorState;
    private String HonorStateMessage;
    private String HonorUserState;
    private String HonorImg;//荣誉类型图片链接

    public String getHonorState() {
        return HonorState;
    }

    public void setHonorState(String honorState) {
        this.HonorState = honorState;
    }

    public String getHonorStateMessage() {
        return HonorStateMessage;
    }

    public void setHonorStateMessage(String honorStateMessage) {
        this.HonorStateMessage = honorStateMessage;
    }

    /**
     * Compared with "1" by the parents grid adapter: exactly "1" shows the state marker, and any
     * other value hides it.
     */
    public String getHonorUserState() {
        return HonorUserState;
    }

    public void setHonorUserState(String honorUserState) {
        this.HonorUserState = honorUserState;
    }

    public String getHonorImg() {
        return HonorImg;
    }

    public void setHonorImg(String honorImg) {
        this.HonorImg = honorImg;
    }
}
