/*
 * Both flags arrive with the account in one call, so a page can set up its edit controls at once.
 */
package com.elbevik.app.sst.common.listener;

import com.elbevik.app.sst.module.account.model.Account;

/**
 * Hands the user whose space is shown to a page: whether the viewer may edit it and whether it is
 * the viewer's own.
 */
public interface OnGetUserInfoListener {
    void onGetUserInfo(Account account, boolean canEdit, boolean mine);
}
