/*
 * Carries one punch record for the attendance lists: when the card was used, which kind of capture
 * it produced (KaoqingType), an error flag, the media URL and a temperature in both numeric and
 * text form. The adapters parse KaoqingType to an int to choose a row layout, colour the time when
 * ErrType is nonzero, show StrTemperature rather than the float, and pass the whole object back
 * through onPlayClick.
 */
package com.elbevik.app.sst.module.attendance.model;

import java.io.Serializable;

public class LogList implements Serializable {
    /**
     * A fixed version id keeps serialized instances readable after field changes that Java
     * serialization treats as compatible.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Shown verbatim as the row time, and also parsed by the adapters' isWithinDays to decide
     * whether the play button appears.
     */
    private String CardDayTime;
    private String CardNumber;
    /**
     * Any nonzero value makes the adapters draw the time in the error colour; zero leaves the
     * default colour.
     */
    private int ErrType;
    /**
     * A numeric code kept as text; the adapters convert it with StringUtils.toInt and fall back to
     * 0 when it cannot be read.
     */
    private String KaoqingType;
    /**
     * The adapters never display this float; they show StrTemperature instead.
     */
    private float Temperature;
    private String UserId;
    private String VideoOrImgUrl;
    private String Sign;
    private String UnixTime;
    private String MathId;
    private String StrTemperature;       //体温字符
    private String DengHoneMac;          //mac地址
    private String DenghongCNo;           //序列号


    public String getCardDayTime() {
        return CardDayTime;
    }

    public void setCardDayTime(String cardDayTime) {
        CardDayTime = cardDayTime;
    }

    public String getCardNumber() {
        return CardNumber;
    }

    public void setCardNumber(String cardNumber) {
        CardNumber = cardNumber;
    }

    public int getErrType() {
        return ErrType;
    }

    public void setErrType(int errType) {
        ErrType = errType;
    }

    public String getKaoqingType() {
        return KaoqingType;
    }

    public void setKaoqingType(String kaoqingType) {
        KaoqingType = kaoqingType;
    }


    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getVideoOrImgUrl() {
        return VideoOrImgUrl;
    }

    public void setVideoOrImgUrl(String videoOrImgUrl) {
        VideoOrImgUrl = videoOrImgUrl;
    }

    public String getSign() {
        return Sign;
    }

    public void setSign(String sign) {
        Sign = sign;
    }

    public String getUnixTime() {
        return UnixTime;
    }

    public void setUnixTime(String unixTime) {
        UnixTime = unixTime;
    }

    public String getMathId() {
        return MathId;
    }

    public void setMathId(String mathId) {
        MathId = mathId;
    }

    public float getTemperature() {
        return Temperature;
    }

    public void setTemperature(float temperature) {
        Temperature = temperature;
    }

    public String getStrTemperature() {
        return StrTemperature;
    }

    public void setStrTemperature(String strTemperature) {
        StrTemperature = strTemperature;
    }

    public String getDengHoneMac() {
        return DengHoneMac;
    }

    public void setDengHoneMac(String dengHoneMac) {
        DengHoneMac = dengHoneMac;
    }

    public String getDenghongCNo() {
        return DenghongCNo;
    }

    public void setDenghongCNo(String denghongCNo) {
        DenghongCNo = denghongCNo;
    }
}
