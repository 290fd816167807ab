/*
 * Queried by the list, so the screen answers with its current login user, role and space type.
 */
package com.elbevik.app.sst.common.listener;

import com.elbevik.app.sst.module.account.model.Account;

/**
 * What a trends list asks its screen to decide which actions the viewer may take.
 * getSpaceType: 1 personal timeline, 2 class/school space, 3 personal trends.
 */
public interface OnTimeLinePermissionListener {
    boolean isAdmin();

    int getSpaceType();

    Account getLoginUserInfo();

    boolean isAppClientTeacher();

    String getCurrentUserCode();
}
