/*
 * A read-only reply holder with no setters. Its fields are filled only by deserialization, and
 * AreaVersion reads 0 if never set.
 */
package com.elbevik.app.sst.module.common.model;

import com.elbevik.app.sst.module.account.model.Account;
import com.elbevik.app.sst.module.account.model.Config;
import java.io.Serializable;

/**
 * GetUserConfigInfo reply: the account as the server has it now, the school's addresses and
 * switches (Url), the newest area-list version and the start images (comma separated).
 */
public class ConfigInfo implements Serializable {
    private Account UserInfo;
    private Config Url;
    private int AreaVersion;
    private String SchoolAppStartImageUrl;

    public Account getUserInfo() {
        return UserInfo;
    }

    public Config getUrl() {
        return Url;
    }

    public int getAreaVersion() {
        return AreaVersion;
    }

    /**
     * Returns the raw comma-separated text; splitting it into single images is left to the caller.
     */
    public String getSchoolAppStartImageUrl() {
        return SchoolAppStartImageUrl;
    }
}
