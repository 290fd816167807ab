/*
 * Drives the extension update for the honor profile. updateExtension sends the request through a
 * HonorApi built on the presenter's apiCenter. UpdateCallback turns the request lifecycle into
 * view calls: a loading message on start, then hideLoading plus onUpdateSuccess or
 * onUpdateFailure.
 */
package com.elbevik.app.sst.module.honor.presenter;

import com.elbevik.android.app.base.api.ApiResponse;
import com.elbevik.android.common.callback.BaseRequestCallback;
import com.elbevik.app.sst.base.BasePresenter;
import com.elbevik.app.sst.module.honor.api.HonorApi;
import com.elbevik.app.sst.module.honor.presenter.HonorInfoContract.HonorInfoActions;
import com.elbevik.app.sst.module.honor.presenter.HonorInfoContract.HonorInfoView;

/**
 * 荣耀个人资料 Presenter
 */
public class HonorInfoPresenter extends BasePresenter<HonorInfoView> implements HonorInfoActions {

    private HonorApi honorApi;

    public HonorInfoPresenter(HonorInfoView view) {
        super(view);
        this.honorApi = new HonorApi(apiCenter);
    }

    @Override
    public void createView() {
    }

    @Override
    public void updateExtension(String userCode, String wcontext) {
        // TAG is passed as the request tag; each call makes a fresh UpdateCallback, so concurrent
        // updates do not share callback state.
        honorApi.updateUserExtension(TAG, userCode, wcontext, new UpdateCallback());
    }

    class UpdateCallback extends BaseRequestCallback<ApiResponse<String>> {

        @Override
        public void onResponse(ApiResponse<String> response) {
            // Any response that reaches onResponse counts as success; the value inside is not
            // inspected.
            handleSuccess((ApiResponse<String>) response);
        }

        @Override
        public void onStart() {
            getView().showLoading("修改中，请稍后...");
        }

        public void handleSuccess(ApiResponse<String> response) {
            getView().hideLoading();
            getView().onUpdateSuccess();
        }

        @Override
        public void onError(int statusCode, String message, String errorDesc) {
            getView().hideLoading();
            // Hides the loading message before reporting failure, so the view never stays in the
            // loading state after an error.
            getView().onUpdateFailure();
        }

        @Override
        public boolean isShowErrorMsg() {
            // Returns false; failures reach the user only through onUpdateFailure above.
            return false;
        }

    }

}
