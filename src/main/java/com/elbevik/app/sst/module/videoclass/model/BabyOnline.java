/*
 * A serializable pair of server fields, so it can travel between screens in an Intent or Bundle;
 * only MachineId has a getter.
 */
package com.elbevik.app.sst.module.videoclass.model;

import java.io.Serializable;

/**
 * One "baby online" camera of a class (GetLitterClassVideo); MachineId is the camera that
 * BabyOnlineVideoPlayerAct plays.
 */
@SuppressWarnings("serial")
public class BabyOnline implements Serializable {

    private String Id;
    private String MachineId;

    public String getMachineId() {
        return MachineId;
    }
}
