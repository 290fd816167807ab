/*
 * Loads a student's family members and deletes one through AccountApi, with request codes 120
 * (list) and 121 (delete) sharing one callback. A list result is passed to the view one member at
 * a time, capped at nine, with each member given the response's manager flag. Both results and
 * errors end with onRequestFinished.
 */
package com.elbevik.app.sst.youer.account.presenter;

import com.elbevik.android.app.base.api.ApiResponse;
import com.elbevik.android.common.callback.BaseRequestCallback;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BasePresenter;
import com.elbevik.app.sst.youer.account.api.AccountApi;
import com.elbevik.app.sst.youer.account.model.InviteFamily;
import com.elbevik.app.sst.youer.account.model.InviteFamilyAll;

import java.util.List;

public class InviteFamilyListPresenter extends BasePresenter<InviteFamilyContract.InviteFamilyView> implements InviteFamilyContract.InviteFamilyActions {

    private AccountApi accountApi;

    public InviteFamilyListPresenter(InviteFamilyContract.InviteFamilyView view) {
        super(view);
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
    public void loadFamilyList(String userId, int isLeader, String stuId, String classId) {
        accountApi.getFamilyUserList(TAG, userId, isLeader, stuId, classId, new InviteFamilyCallback(120));

    }

    @Override
    public void deleteFamilyMember(String userid, int roleType, String studentId, String familyId, String classId) {
        accountApi.removeFamilyUser(TAG, userid, roleType, studentId, familyId, classId, new InviteFamilyCallback(121));
    }

    class InviteFamilyCallback<T> extends BaseRequestCallback {

        // 120: family list, 121: delete family member
        private int requestCode;

        public InviteFamilyCallback(int requestCode) {
            this.requestCode = requestCode;
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onResponse(Object response) {
            ApiResponse<T> result = (ApiResponse<T>) response;
            handleResult(result);
        }

        @Override
        public void onError(int errorCode, String errorMessage, String detailMessage) {

            if (requestCode == 120) {
                getView().stopRefreshing();
                getView().showToast(R.drawable.bg_prompt_tip, "数据加载失败,请稍后重试");
            } else if (requestCode == 121) {
                getView().showToast(R.drawable.bg_prompt_tip, "删除失败");
            }
            getView().onRequestFinished();
        }

        public void handleResult(ApiResponse<T> response) {
            if (requestCode == 120) {
                // addFamily(null) is sent on every successful list response before any members,
                // even when reading the value then fails.
                getView().addFamily(null);
                getView().stopRefreshing();
                List<InviteFamily> families;
                try {
                    InviteFamilyAll familyAll = (InviteFamilyAll) response.getValue();
                    // Every added member gets this list-level isManager value copied onto it.
                    int isManager = familyAll.getIsManager();
                    families = familyAll.getList();

                    // Only indices 0 to 8 are added. For example, 12 members produce 9 addFamily
                    // calls and the rest are skipped.
                    for (int i = 0; i < families.size(); i++) {
                        InviteFamily family = families.get(i);
                        if (i < 9) {
                            family.setIsManager(isManager);
                            getView().addFamily(family);
                        }
                    }

                    getView().onFamilyListLoaded();
                } catch (Exception ignored) {
                    // A null or wrongly typed value shows this toast and skips onFamilyListLoaded,
                    // after stopRefreshing has already run.
                    getView().showToast(R.drawable.bg_prompt_tip, "网络异常，请稍后重试");

                }
            } else if (requestCode == 121) {
                // A delete counts only with result code 1. It then shows a toast, calls
                // onFamilyListLoaded and sets setRefreshRequired(true), while other codes show
                // nothing.
                if (response.getResultCode() == 1) {
                    getView().showToast("删除成功", true);
                    getView().onFamilyListLoaded();
                    getView().setRefreshRequired(true);
                }
            }

            getView().onRequestFinished();
        }
    }
}
