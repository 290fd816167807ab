/*
 * Loads class groups through GrowingApi and passes them to the view. loadClassGroups sends the
 * request with a ClassListCallback built with request code 55. When the request starts, the view
 * gets onLoadStart; on error, loading is only hidden. On a response, loading is hidden and the
 * value goes to showClassGroups as a GrowPathClassList list. createView only asks the view to
 * initialise.
 */
package com.elbevik.app.sst.module.timeline.presenter;

import com.elbevik.android.app.base.api.ApiResponse;
import com.elbevik.android.common.callback.BaseRequestCallback;
import com.elbevik.app.sst.base.BasePresenter;
import com.elbevik.app.sst.module.timeline.api.GrowingApi;
import com.elbevik.app.sst.module.timeline.model.GrowPathClassList;

import java.util.List;

public class ClassListPresenter extends BasePresenter<ClassListContract.View2> implements ClassListContract.Presenter {

    private GrowingApi timeLineApi;

    public ClassListPresenter(ClassListContract.View2 view) {
        super(view);
        this.timeLineApi = new GrowingApi(apiCenter);
    }

    @Override
    public void createView() {
        getView().initView2();
    }

    @Override
    public void loadClassGroups(String userCode, String classCode, int userType) {
        timeLineApi.getSchoolClassList(TAG, userCode, classCode, userType, new ClassListCallback(55));
    }

    class ClassListCallback<T> extends BaseRequestCallback {

        private int requestCode;

        public ClassListCallback(int requestCode) {
            this.requestCode = requestCode;
        }

        @Override
        public void onResponse(Object response) {
            handleResult((ApiResponse<T>) response);
        }

        @Override
        public void onStart() {
            getView().onLoadStart();
        }

        @Override
        public void onError(int errorType, String errorCode, String errorMessage) {
            getView().hideLoading();
        }

        public void handleResult(ApiResponse<T> response) {
            getView().hideLoading();
            try {
                // A value that is not a List fails the cast; the exception is dropped, so after
                // hideLoading the view is left unchanged.
                List<GrowPathClassList> items = (List<GrowPathClassList>) response.getValue();
                getView().showClassGroups(items);
            } catch (Exception e) {
            }
        }
    }
}
