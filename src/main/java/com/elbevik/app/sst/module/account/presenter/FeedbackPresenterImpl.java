/*
 * Validates feedback text and sends either a suggestion or a homework reminder through AccountApi.
 * submitFeedbackWithFile sends a suggestion with an attachment path under request code 1, and
 * submitFeedback sends a homework reminder under code 2. Both share one callback that shows a
 * submitting message, hides it on any result, and on success shows the same toast and calls
 * onSubmitDone. validateFeedback sends nothing: it reports problems as toasts and returns whether
 * the text may be sent.
 */
package com.elbevik.app.sst.module.account.presenter;

import android.content.Context;

import com.elbevik.android.app.base.api.ApiResponse;
import com.elbevik.android.common.callback.BaseRequestCallback;
import com.elbevik.android.common.util.NetworkUtil;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BasePresenter;
import com.elbevik.app.sst.module.account.manager.AccountApi;

/**
 * 意见反馈 Presenter 实现类
 */

public class FeedbackPresenterImpl extends BasePresenter<FeedbackContract.FeedbackView> implements FeedbackContract.FeedbackPresenter{
    private Context context;
    private AccountApi accountManager;
    public FeedbackPresenterImpl(FeedbackContract.FeedbackView feedbackView, Context context) {
        super(feedbackView);
        this.context = context;
        this.accountManager = new AccountApi(apiCenter);
    }

    @Override
    public void createView() {

    }

    @Override
    public void destroyView() {
        super.destroyView();
    }

    @Override
    public String buildNoticeText(String teacherName, String className) {
        // Only teacherName is used; className has no effect on the text.
        return teacherName+"老师发布了作业已经好几天啦，要记得及时完成哦";
    }

    @Override
    public void submitFeedbackWithFile(String userId, String schoolCode, String familyStudentUserId, String content, String feedbackPhone, String attachmentPath) {
        //发送意见反馈
        this.accountManager.sendSuggest(TAG, userId, schoolCode, familyStudentUserId,
                content, feedbackPhone, attachmentPath, new FeedbackCallback(1));
    }

    @Override
    public void submitFeedback(String userId, String schoolCode, String familyStudentUserId, String content, String feedbackPhone) {
        //执行家校交互作业的催交
        this.accountManager.addHomeWorkReminder(TAG, userId, schoolCode, familyStudentUserId, content, feedbackPhone, new FeedbackCallback(2));
    }

    @Override
    public boolean validateFeedback(String content) {
        boolean validate=false;
        // Empty input is checked before length, so an empty string never reaches the limit test;
        // length() counts UTF-16 chars, so 1024 passes and 1025 gets the limit toast.
        if (StringUtils.isEmpty(content)){
            getView().showToast(R.drawable.bg_prompt_tip, "请输入反馈内容！");
        }else if (content.length() > 1024){
            getView().showToast(R.drawable.bg_prompt_tip, "输入内容超出最大限制[1024个字符]！");
        }else {
            validate=true;
        }

        return validate;

    }

    class  FeedbackCallback extends BaseRequestCallback {
        private int requestCode;

        @Override
        public void onResponse(Object o) {
            handleResponse((ApiResponse) o);
        }

        public FeedbackCallback(int requestCode) {
            this.requestCode = requestCode;
        }

        @Override
        public void onStart() {
            getView().showLoading(context.getString(R.string.submit_data_start));
        }

        @Override
        public void onError(int errorCode, String errorType, String errorMessage) {
            getView().hideLoading();
            // Code 1 shows the generic failure text. Any other code is the reminder, whose failure
            // is read as the once-a-day limit when the network is up and as a network error
            // otherwise.
            if (requestCode == 1) {
                getView().showToast(R.drawable.bg_prompt_tip, context.getString(R.string.submit_data_failure));
            } else {
                if (NetworkUtil.isNetworkAvailable(context)) {
                    getView().showToast(R.drawable.bg_prompt_tip, "每天只能催交一次作业哦");
                } else {
                    getView().showToast(R.drawable.bg_prompt_tip, "网络异常");
                }
            }
        }

        @Override
        public boolean isShowErrorMsg() {
            return false;
        }

        /**
         * The response body is not read; both request codes get the same success handling.
         */
        public void handleResponse(ApiResponse<String> apiResponse) {
            getView().hideLoading();
            getView().showToast(context.getString(R.string.submit_data_success), true);
            getView().onSubmitDone();
        }
    }
}
