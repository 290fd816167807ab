/*
 * Fills the honor student's parent screen from two requests: the parent list with the honor head
 * image, and one user's account. loadCyzzParents and loadUserInfo go through CyzzApi with
 * ParentsCallback codes 41 and 56, and handleResult routes each reply by code. Code 41 loads the
 * head image into the view's ImageView and replaces the adapter's contents. Code 56 passes the
 * Account to the view. A failure of either request only hides loading and ends the refresh.
 */
package com.elbevik.app.sst.module.cyzz.presenter;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elbevik.android.app.base.api.ApiResponse;
import com.elbevik.android.common.callback.BaseRequestCallback;
import com.elbevik.app.sst.base.BasePresenter;
import com.elbevik.app.sst.common.util.ImageOptionsUtil;
import com.elbevik.app.sst.module.account.model.Account;
import com.elbevik.app.sst.module.cyzz.api.CyzzApi;
import com.elbevik.app.sst.module.cyzz.model.CyzzParentsList;

/**
 * 文件描述：家长列表M-V-P基础实现类
 */
public class CyzzParentsPresenter extends BasePresenter<CyzzParentsContract.ParentsView>
        implements CyzzParentsContract.ParentsActions {

    /**
     * Built in the constructor on the apiCenter inherited from BasePresenter.
     */
    private CyzzApi api;

    /**
     * 41 is used for loadCyzzParents and 56 for loadUserInfo. Only 41 shows a loading state on start.
     */
    class ParentsCallback<T> extends BaseRequestCallback {

        private int requestCode;

        public ParentsCallback(int requestCode) {
            this.requestCode = requestCode;
        }

        @Override
        public void onStart() {
            switch (requestCode) {
                case 41:
                    getView().showLoading4();
                    break;
            }
        }

        @Override
        public void onResponse(Object response) {
            handleResult((ApiResponse<T>) response);
        }

        @Override
        public void onError(int status, String message, String stackTraceString) {
            // Unlike the other presenters' callbacks, this does not branch on requestCode, so both
            // requests end the refresh on failure.
            getView().hideLoading();
            getView().finishRefresh();
        }

        @SuppressWarnings("unchecked")
        public void handleResult(ApiResponse<T> result) {
            getView().hideLoading();
            switch (requestCode) {
                case 41:
                    try {
                        // getList returns one object holding both the head image URL and the honor
                        // list. If any step throws, the catch ends the branch before showParents.
                        CyzzParentsList parentsList = (CyzzParentsList) result.getValue();

                        // 加载头像
                        ImageLoader.getInstance().displayImage(parentsList.getList().getHonorHeadImg(),
                                getView().getHeadImageView(), ImageOptionsUtil.optImageAd());

                        // 加载数据列表
                        getView().getParentAdapter().clear();
                        // Because the adapter is cleared first, it holds only this reply's
                        // entries.
                        getView().getParentAdapter().addAll(parentsList.getList().getHonorList());
                        getView().showParents();
                    } catch (Exception e) {

                    }
                    break;
                case 56:
                    // The Account type comes from getUserInfo's TypeToken, and showAccount wraps
                    // the view call in its own try.
                    showAccount((Account) result.getValue());
                    break;
            }
        }
    }
    /**
     * 构造方法
     *
     * @param view
     */
    public CyzzParentsPresenter(CyzzParentsContract.ParentsView view) {
        super(view);
        api = new CyzzApi(apiCenter);
    }

    @Override
    public void createView() {
        getView().showParents();
    }

    @Override
    public void loadCyzzParents(String schoolId, String studentCode, int gradeGBKCode) {
        // CyzzApi always asks for page 1 of 15 here, so this presenter does no paging.
        api.getHonorStudentList(TAG, schoolId, studentCode, gradeGBKCode, new ParentsCallback<CyzzParentsList>(41));
    }

    @Override
    public void loadUserInfo(String userCode) {
        // Code 56 gets no loading state in onStart.
        api.getUserInfo(TAG, userCode, new ParentsCallback(56));
    }


    /**
     * Any exception thrown by the view's showAccount is caught and dropped here.
     */
    private void showAccount(Account account) {

        try {
            getView().showAccount(account);
        } catch (Exception e) {

        }
    }

}
