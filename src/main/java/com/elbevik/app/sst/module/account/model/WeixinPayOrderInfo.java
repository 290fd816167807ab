/*
 * One class serves two replies: CreateSSTPayOrder fills the WeChat PayReq fields, and
 * PayOrderCallBack fills EExpDate and IsVip. Fields the current reply does not carry stay null, or
 * 0 for IsVip, so an order object reports IsVip 0 unless the reply sent it.
 */
package com.elbevik.app.sst.module.account.model;

import java.io.Serializable;

/**
 * CreateSSTPayOrder reply for WeChat Pay (the PayReq fields), and PayOrderCallBack reply
 * (EExpDate, IsVip).
 */
public class WeixinPayOrderInfo implements Serializable {
    private String AppId;
    private String PartnerId;
    /**
     * Spelled with a lowercase i to match the server key; since field names are the keys, renaming
     * it would leave it unfilled.
     */
    private String Prepayid;
    /**
     * Capital P keeps it a legal name; the setter's parameter is aPackage because package is a
     * Java keyword.
     */
    private String Package;
    private String NonceStr;
    /**
     * Kept as a String, not a number, so it is passed on exactly as received.
     */
    private String Timestamp;
    private String Sign;
    private String EExpDate;
    private int IsVip;

    public String getAppId() {
        return AppId;
    }

    public void setAppId(String appId) {
        AppId = appId;
    }

    public String getPartnerId() {
        return PartnerId;
    }

    public void setPartnerId(String partnerId) {
        PartnerId = partnerId;
    }

    public String getPrepayid() {
        return Prepayid;
    }

    public void setPrepayid(String prepayid) {
        Prepayid = prepayid;
    }

    public String getPackage() {
        return Package;
    }

    public void setPackage(String aPackage) {
        Package = aPackage;
    }

    public String getNonceStr() {
        return NonceStr;
    }

    public void setNonceStr(String nonceStr) {
        NonceStr = nonceStr;
    }

    public String getTimestamp() {
        return Timestamp;
    }

    public void setTimestamp(String timestamp) {
        Timestamp = timestamp;
    }

    public String getSign() {
        return Sign;
    }

    public void setSign(String sign) {
        Sign = sign;
    }

    public String getEExpDate() {
        return EExpDate;
    }

    public void setEExpDate(String eExpDate) {
        EExpDate = eExpDate;
    }

    public int getIsVip() {
        return IsVip;
    }

    public void setIsVip(int isVip) {
        IsVip = isVip;
    }
}
