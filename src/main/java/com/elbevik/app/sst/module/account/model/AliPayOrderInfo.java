/*
 * Single-field holder: the server-signed order string is kept as-is, with no parsing or checking,
 * and handed out through getSignString.
 */
package com.elbevik.app.sst.module.account.model;

import java.io.Serializable;

/**
 * CreateSSTPayOrder reply for Alipay: the signed order string handed to PayTask.payV2.
 */
public class AliPayOrderInfo implements Serializable {
    private String SignString;

    public String getSignString() {
        return SignString;
    }

    public void setSignString(String signString) {
        SignString = signString;
    }
}
