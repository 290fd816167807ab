/*
 * Loads the messages of one honor record page by page and keeps the gathered entries in details,
 * which the view reads through getDetailList. loadData chooses page 1 on refresh, or otherwise the
 * inherited currentPage, and calls getTeacherLeaveList with a callback tagged 41. The callback
 * shows loading on start. On success it passes details and the page to the inherited
 * onDataResponse, then shows the list and ends the refresh. On error it shows the error state. The
 * school, class and honor ids are fixed at construction, so every page uses the same filter.
 */
package com.elbevik.app.sst.module.cyzz.presenter;

import com.elbevik.android.app.base.api.ApiResponse;
import com.elbevik.android.app.base.api.PagedList;
import com.elbevik.android.common.callback.BaseRequestCallback;
import com.elbevik.app.sst.base.BasePresenter;
import com.elbevik.app.sst.module.cyzz.api.CyzzApi;
import com.elbevik.app.sst.module.cyzz.model.CyzzDetail;

import java.util.ArrayList;
import java.util.List;

/**
 * 文件描述：详情M-V-P基础实现类
 */
public class CyzzDetailPresenter extends BasePresenter<CyzzDetailContract.CyzzDetailView>
        implements CyzzDetailContract.DataLoader {

    private CyzzApi api;
    private String school;
    private String classCode;
    private String oldClassCode;
    private String honorId;
    /**
     * One list lives for the presenter's lifetime and getDetailList returns this same reference,
     * so the view sees whatever onDataResponse puts into it.
     */
    private List<CyzzDetail> details = new ArrayList<>();

    /**
     * A non-static inner class, so it can reach the outer presenter's getView. requestCode chooses
     * the branch, and only 41 is handled here.
     */
    class CyzzDetailCallback<T> extends BaseRequestCallback {

        private int requestCode;

        public CyzzDetailCallback(int requestCode) {
            this.requestCode = requestCode;
        }

        @Override
        public void onStart() {
            switch (requestCode) {
                case 41:
                    getView().showLoading3();
                    break;
            }
        }

        @Override
        public void onResponse(Object response) {
            // This unchecked cast assumes the reply matches the TypeToken used when the request
            // was sent.
            handleResult((ApiResponse<T>) response);
        }

        @Override
        public void onError(int status, String message, String stackTraceString) {
            // hideLoading runs for any code before the code-specific error handling.
            getView().hideLoading();
            switch (requestCode) {
                case 41:
                    getView().showError();
                    getView().finishRefresh();
                    break;
            }
        }
        @SuppressWarnings("unchecked")
        public void handleResult(ApiResponse<T> result) {
            getView().hideLoading();

            switch (requestCode) {
                case 41:
                    try {
                        // If the cast or any later step throws, the catch below ends the branch
                        // without calling showList or finishRefresh.
                        PagedList<CyzzDetail> pagedList = (PagedList<CyzzDetail>) result.getValue();
                        onDataResponse(details, pagedList, null);
                        getView().showList();
                        getView().finishRefresh();
                    } catch (Exception e) {

                    }
                    break;
            }
        }
    }

    /**
     * 构造方法
     *
     * @param view
     * @param schoolId
     * @param classCode
     * @param classCodeOld
     * @param honorId
     */
    public CyzzDetailPresenter(CyzzDetailContract.CyzzDetailView view, String schoolId, String classCode, String classCodeOld, String honorId) {
        super(view);
        this.school = schoolId;
        this.classCode = classCode;
        this.oldClassCode = classCodeOld;
        this.honorId = honorId;
        // The api wraps the apiCenter inherited from BasePresenter.
        api = new CyzzApi(apiCenter);
    }

    /**
     * 返回数据列表
     *
     * @return
     */
    public List<CyzzDetail> getDetailList() {
        return details;
    }

    @Override
    public void createView() {
        getView().showList();
    }

    @Override
    public void destroyView() {
        super.destroyView();
        // The shared list is emptied after the base teardown, so a view that still holds the
        // reference sees no entries.
        details.clear();
    }

    @Override
    public void loadData(boolean refresh) {
        // Without refresh, the request uses whatever page currentPage holds at that moment.
        if (refresh)
            currentPage = 1;
        api.getTeacherLeaveList(TAG, school, classCode, oldClassCode, honorId, currentPage, new CyzzDetailCallback<>(41));
    }
}
