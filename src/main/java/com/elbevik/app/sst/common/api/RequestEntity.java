/*
 * Plain holder serialized by fastjson. Its JSONField names fix the wire keys, so renaming a Java
 * field or accessor does not change the request. Every value, including the time, travels as a
 * string.
 */
package com.elbevik.app.sst.common.api;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * The request envelope AppApiCenter sends as the "json" parameter of EventHandle:
 * AppId, Cmd, Noce, SKey, UnixTime and JsonParts (the command's parameters as a JSON string).
 */
public class RequestEntity {

    @JSONField(name = "AppId")
    private String appId;

    @JSONField(name = "Cmd")
    private String cmd;

    /**
     * The key is spelled Noce on the wire and must stay exactly so.
     */
    @JSONField(name = "Noce")
    private String noce;

    @JSONField(name = "SKey")
    private String sKey;

    @JSONField(name = "UnixTime")
    private String unixTime;

    /**
     * Holds text that is already serialized, so the parameters appear in the envelope as an
     * escaped string, not as a nested object.
     */
    @JSONField(name = "JsonParts")
    private String jsonParts;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getCmd() {
        return cmd;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public String getNoce() {
        return noce;
    }

    public void setNoce(String noce) {
        this.noce = noce;
    }

    public String getSKey() {
        return sKey;
    }

    public void setSKey(String sKey) {
        this.sKey = sKey;
    }

    public String getUnixTime() {
        return unixTime;
    }

    public void setUnixTime(String unixTime) {
        this.unixTime = unixTime;
    }

    public String getJsonParts() {
        return jsonParts;
    }

    public void setJsonParts(String jsonParts) {
        this.jsonParts = jsonParts;
    }
}
