/*
 * Carries one camera between list and player screens. Both player bases read VideoPicURL for the
 * poster and prefer cameraTitle over CameraName for the shown name. The getters spell Id where the
 * fields spell ID, so getCameraId returns CameraID and getDeviceId returns DeviceID.
 */
package com.elbevik.app.sst.module.videoclass.model;

import java.io.Serializable;

/**
 * A class camera as the server lists it (GetSchoolCameraList, and the CameraList of an open
 * classroom). check, voiceEnable and cameraTitle are set on the phone: the picked or playing
 * camera, and the voice flag and title copied from the open classroom before playing.
 */
@SuppressWarnings("serial")
public class LiveCameraInfo implements Serializable {

    private String Id;
    private String CameraName;
    private String CameraID;
    private String DeviceID;
    /**
     * The live base names an EZVIZ camera to play by this serial.
     */
    private String DeviceSerial;
    private String CameraNo;
    private String CameraPass;
    /**
     * Shown as the poster while playing in both player bases; resetPlayState and releasePlayer
     * clear it from the view.
     */
    private String VideoPicURL;
    private int Status;
    /** 摄像头厂商, see VideoCompany */
    private int Company;
    private int IfAudit;
    /** 1 when the camera can record (录播) */
    private int IfLuBo;

    /**
     * False when built; a list screen sets it on the camera that was picked or is playing.
     */
    private boolean check;
    private boolean voiceEnable;
    /**
     * When empty, the players fall back to CameraName, and when both are null the text shows an
     * empty name.
     */
    private String cameraTitle;

    public String getId() {
        return Id;
    }

    public String getCameraName() {
        return CameraName;
    }

    public void setCameraName(String cameraName) {
        CameraName = cameraName;
    }

    public String getCameraId() {
        return CameraID;
    }

    public void setCameraId(String cameraId) {
        CameraID = cameraId;
    }

    public String getDeviceId() {
        return DeviceID;
    }

    public void setDeviceId(String deviceId) {
        DeviceID = deviceId;
    }

    public String getDeviceSerial() {
        return DeviceSerial;
    }

    public void setDeviceSerial(String deviceSerial) {
        DeviceSerial = deviceSerial;
    }

    public String getCameraNo() {
        return CameraNo;
    }

    public String getCameraPass() {
        return CameraPass;
    }

    public void setCameraPass(String cameraPass) {
        CameraPass = cameraPass;
    }

    public String getVideoPicURL() {
        return VideoPicURL;
    }

    public void setVideoPicURL(String videoPicURL) {
        VideoPicURL = videoPicURL;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public int getCompany() {
        return Company;
    }

    public int getIfAudit() {
        return IfAudit;
    }

    public int getIfLuBo() {
        return IfLuBo;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public boolean isVoiceEnable() {
        return voiceEnable;
    }

    public void setVoiceEnable(boolean voiceEnable) {
        this.voiceEnable = voiceEnable;
    }

    public String getCameraTitle() {
        return cameraTitle;
    }

    public void setCameraTitle(String cameraTitle) {
        this.cameraTitle = cameraTitle;
    }
}
