/*
 * Drives the review of a single visitor. createView hands the visitor to the view, and sign sends
 * the chosen decision with the visitor's id and number through VisitorApi. The callback keeps the
 * decision so the success toast can say which way it went. It hides loading on either outcome and
 * calls onSignFinished only after success.
 */
package com.elbevik.app.sst.module.visitor.contract;

import android.content.Context;

import com.elbevik.android.app.base.api.ApiResponse;
import com.elbevik.android.common.callback.BaseRequestCallback;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BasePresenter;
import com.elbevik.app.sst.module.visitor.data.VisitorApi;
import com.elbevik.app.sst.module.visitor.model.Visitors;

public class SignPresenter extends BasePresenter<SignContract.SignView> implements SignContract.SignListener {
    private Context context;
    private String school;
    private String userCode;
    private Visitors visitor;
    private VisitorApi visitorApi;

    public SignPresenter(SignContract.SignView listView, Context context, Visitors visitor, String school, String userCode) {
        super(listView);
        this.context = context;
        this.visitor = visitor;
        this.school = school;
        this.userCode = userCode;

        visitorApi = new VisitorApi(apiCenter);
    }

    @Override
    public void createView() {
        getView().showVisitor(visitor);
    }

    @Override
    public void sign(int sign) {
        // The sign value is sent as the ifleave parameter and also kept in the callback; visitor
        // must be non-null here because its id and number are read.
        visitorApi.updateVisitSignUser(TAG, visitor.getId(), school, userCode, sign, visitor.getNumber(), new SignResultCallback(sign));
    }

    class SignResultCallback extends BaseRequestCallback<ApiResponse<String>> {
        private int sign;

        public SignResultCallback(int sign) {
            this.sign = sign;
        }

        @Override
        public void onStart() {
            getView().showLoading(context.getString(R.string.load_data_start));
        }

        @Override
        public void onError(int errorCode, String errorMessage, String originalResponse) {
            getView().hideLoading();
            getView().showToast("审核失败，请稍后再试");
        }

        @Override
        public void onResponse(ApiResponse<String> response) {
            getView().hideLoading();
            // A value of 1 is shown as access granted; every other value is shown as access
            // refused.
            getView().showToast(sign == 1 ? "同意访问" : "拒绝访问", true);
            getView().onSignFinished();
        }
    }
}
