package com.elbevik.app.sst.module.account.model;

import java.io.Serializable;

/**
 * CreateSSTPayOrder reply for WeChat Pay (the PayReq fields), and PayOrderCallBack reply
 * (EExpDate, IsVip).
 */
public class WeixinPayOrderInfo implements Serializable {
    private String AppId;
    private String PartnerId;
    private String Prepayid;
    private String Package;
    private String NonceStr;
    private String Timestamp;
    private String Sign;
    private String EExpDate;
    private int IsVip;

    public String getAppId() {
        return AppId;
    }

    public String getPartnerId() {
        return PartnerId;
    }

    public String getPrepayid() {
        return Prepayid;
    }

    public String getPackage() {
        return Package;
    }

    public String getNonceStr() {
        return NonceStr;
    }

    public String getTimestamp() {
        return Timestamp;
    }

    public String getSign() {
        return Sign;
    }

    public String getEExpDate() {
        return EExpDate;
    }

    public int getIsVip() {
        return IsVip;
    }
}
