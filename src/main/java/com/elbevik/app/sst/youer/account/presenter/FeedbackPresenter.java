/*
 * Validates and submits user feedback through AccountApi. submitFeedback sends whatever it is
 * given, so checking is left to validateFeedback, which reports problems as toasts.
 * FeedbackCallback shows a loading dialog while sending. It then shows either a success toast
 * followed by onFeedbackSubmitted, or a failure toast.
 */
package com.elbevik.app.sst.youer.account.presenter;

import android.content.Context;

import com.elbevik.android.app.base.api.ApiResponse;
import com.elbevik.android.common.callback.BaseRequestCallback;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BasePresenter;
import com.elbevik.app.sst.youer.account.api.AccountApi;

public class FeedbackPresenter extends BasePresenter<FeedbackContract.FeedbackView> implements FeedbackContract.FeedbackActions {

    private AccountApi accountApi;

    private Context context;

    public FeedbackPresenter(FeedbackContract.FeedbackView view, Context cxt) {
        super(view);
        context = cxt;
        accountApi = new AccountApi(apiCenter);
    }

    @Override
    public void createView() {

    }

    @Override
    public void destroyView() {
        super.destroyView();
    }

    @Override
    public void submitFeedback(String userId, String userName, String schoolId, String classId, String classIds, String content) {
        // The six strings are forwarded to sendSuggest in the order they were received.
        accountApi.sendSuggest(TAG, userId, userName, schoolId, classId, classIds, content, new FeedbackCallback());
    }


    @Override
    public boolean validateFeedback(String feedback) {
        // Empty text and text longer than 1024 characters are rejected with a toast. For example,
        // 1024 characters pass and 1025 fail. Length is String.length(), which counts UTF-16
        // units.
        boolean isValid = true;
        if (StringUtils.isEmpty(feedback)) {
            getView().showToast(R.drawable.bg_prompt_tip, "请输入反馈内容！");
            isValid = false;
        } else if (feedback.length() > 1024) {
            getView().showToast(R.drawable.bg_prompt_tip, "输入内容超出最大限制[" + 1024 + "个字符]！");
            isValid = false;
        }
        return isValid;
    }


    class FeedbackCallback extends BaseRequestCallback {

        public FeedbackCallback() {

        }

        @Override
        public void onStart() {
            getView().showLoading(context.getString(R.string.submit_data_start));
        }

        @Override
        public void onResponse(Object response) {
            ApiResponse<String> result = (ApiResponse<String>) response;
            handleSubmitResult(result);
        }

        @Override
        public void onError(int errorCode, String errorMessage, String detailMessage) {
            getView().hideLoading();
            getView().showToast(R.drawable.bg_prompt_tip, context.getString(R.string.submit_data_failure));
        }

        @Override
        public boolean isShowErrorMsg() {
            return false;
        }

        public void handleSubmitResult(ApiResponse<String> response) {
            // The response content is not inspected, so any response counts as success.
            getView().hideLoading();
            getView().showToast(context.getString(R.string.submit_data_success), true);
            getView().onFeedbackSubmitted();
        }
    }
}
