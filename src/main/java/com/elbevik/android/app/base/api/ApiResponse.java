/*
 * Serializable generic envelope for a server reply: a payload of type V plus a result code, a
 * result message and a sync-date string, each set and read through plain accessors with no
 * validation.
 */
package com.elbevik.android.app.base.api;

import java.io.Serializable;

public class ApiResponse<V> implements Serializable {
    public static final int REQUEST_OK = 1;

    /**
     * Code paired with REQUEST_SERVER_EXCP_MSG below, used for replies that report a server-side
     * exception.
     */
    public static final int REQUEST_SERVER_EXCP = -99999;
    public static final String REQUEST_SERVER_EXCP_MSG = "服务器异常";

    private V Value;

    private String ResultMessage;

    private int ResultCode;

    /**
     * Kept as a raw string; this class does no parsing or format check on it.
     */
    private String SynDate;

    public V getValue() {
        return Value;
    }

    public void setValue(V value) {
        Value = value;
    }

    public String getResultMessage() {
        return ResultMessage;
    }

    public void setResultMessage(String resultMessage) {
        ResultMessage = resultMessage;
    }

    public int getResultCode() {
        return ResultCode;
    }

    public void setResultCode(int resultCode) {
        ResultCode = resultCode;
    }

    public String getSynDate() {
        return SynDate;
    }

    public void setSynDate(String synDate) {
        SynDate = synDate;
    }

    @Override
    public String toString() {
        return "ApiResponseInfo{" +
                "Value=" + Value +
                ", ResultMessage='" + ResultMessage + '\'' +
                ", ResultCode=" + ResultCode +
                ", SynDate='" + SynDate + '\'' +
                '}';
    }
}
