package com.elbevik.app.sst.module.common.classselect;

/**
 * The login contract under the name the account screens use; BaseLoginContract.LoginCallback is
 * {@link LoginContract.LoginCallback}.
 */
public interface BaseLoginContract extends LoginContract {
}
