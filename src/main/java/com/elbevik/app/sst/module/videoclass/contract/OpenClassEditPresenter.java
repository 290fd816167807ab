/*
 * Sends a new open class, built from the form's fields plus the stored school and user codes,
 * through VideoClassApi.addOpenClass. When a reply arrives, it shows a success toast and closes
 * the page.
 */
package com.elbevik.app.sst.module.videoclass.contract;

import android.content.Context;

import com.elbevik.android.app.base.api.ApiResponse;
import com.elbevik.android.common.callback.BaseRequestCallback;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BasePresenter;
import com.elbevik.app.sst.module.videoclass.manager.VideoClassApi;

public class OpenClassEditPresenter extends BasePresenter<OpenClassEditContract.View> implements OpenClassEditContract.Presenter {
    private Context context;
    private VideoClassApi videoApi;

    private String schoolCode;
    private String userCode;

    public OpenClassEditPresenter(OpenClassEditContract.View view, Context context, String school, String userCode) {
        super(view);
        this.context = context;
        this.schoolCode = school;
        this.userCode = userCode;
        videoApi = new VideoClassApi(apiCenter);
    }

    @Override
    public void createView() {

    }

    @Override
    public void submitOpenClass(String cls, String className, String startTime, String endTime, int ifAudio, int ifRecord, int ifPublic, String cameraIds) {
        // The int flags and cameraIds pass through unchanged, and VideoClassApi sends them as
        // ifplayvoice, ifrecord, ifpublic and cameralist.
        videoApi.addOpenClass(TAG, schoolCode, userCode, cls, className, startTime, endTime, ifAudio, ifRecord, ifPublic, cameraIds, new SubmitCallback(SubmitCallback.REQUEST_CODE_SUBMIT));
    }

    class SubmitCallback extends BaseRequestCallback<ApiResponse<String>> {
        static final int REQUEST_CODE_SUBMIT = 101;

        private int requestCode;

        public SubmitCallback(int reqCode) {
            requestCode = reqCode;
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onError(int errorCode, String errorMessage, String errorDetail) {

        }

        @Override
        public void onResponse(ApiResponse<String> response) {
            handleResult(response);
        }

        /**
         * The returned string is not read. Reaching this method with REQUEST_CODE_SUBMIT is enough
         * to hide loading, show the success toast and finish the page.
         */
        public void handleResult(ApiResponse<String> apiResponse) {
            getView().hideLoading();
            if (requestCode == REQUEST_CODE_SUBMIT) {
                getView().showToast(context.getString(R.string.submit_data_success), true);
                getView().finishPage();
            }
        }
    }
}
