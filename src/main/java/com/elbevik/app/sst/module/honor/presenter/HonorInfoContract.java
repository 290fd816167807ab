/*
 * Pairs the single updateExtension action with two view callbacks; HonorInfoPresenter calls
 * exactly one of them once the update request ends.
 */
package com.elbevik.app.sst.module.honor.presenter;

import com.elbevik.app.sst.base.ViewContract;

/**
 * 荣耀个人资料
 */
public interface HonorInfoContract {

    interface HonorInfoActions {

        void updateExtension(String userCode, String wcontext);

    }

    interface HonorInfoView extends ViewContract.MvpView<HonorInfoPresenter> {

        void onUpdateSuccess();

        void onUpdateFailure();

    }

}
