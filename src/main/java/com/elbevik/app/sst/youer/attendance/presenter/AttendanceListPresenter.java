/*
 * Loads attendance home records page by page for a class, or a play URL, and hands the results to
 * its view. Each request goes through AttendanceApi with a ListCallback tagged 41 for pages or 260
 * for the URL. Code 41 passes the page and the homes list to onDataResponse and asks the view to
 * refresh. Any other code sends the string value to showPlayUrl. Results and errors that arrive
 * after the view reports itself inactive are dropped.
 */
package com.elbevik.app.sst.youer.attendance.presenter;

import android.content.Context;

import com.elbevik.android.app.base.api.ApiResponse;
import com.elbevik.android.app.base.api.PagedList;
import com.elbevik.android.common.callback.BaseRequestCallback;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BasePresenter;
import com.elbevik.app.sst.common.listener.OnDataCacheListener;
import com.elbevik.app.sst.module.attendance.model.AttendanceHome;
import com.elbevik.app.sst.youer.attendance.api.AttendanceApi;

import java.util.ArrayList;
import java.util.List;

public class AttendanceListPresenter extends BasePresenter<AttendanceListContract.View2> implements AttendanceListContract.Presenter {

    private AttendanceApi model;
    private Context context;

    /**
     * Receives every attendance page through onDataResponse and is emptied when the view is
     * destroyed.
     */
    private List<AttendanceHome> homes = new ArrayList<>();

    public AttendanceListPresenter(Context context, AttendanceListContract.View2 view) {
        super(view);
        this.context = context;
        this.model = new AttendanceApi(apiCenter);
    }

    @Override
    public void createView() {

    }

    @Override
    public void destroyView() {
        super.destroyView();
        this.homes.clear();
    }

    @Override
    public void loadHomeList(int dataType, int requestType, String describe, String studentId, String date) {
        // Tagged 260, so a successful result is cast to String and given to showPlayUrl, and a
        // failure shows the fixed playback-error toast.
        model.getPayUrl(context, TAG, requestType, dataType, describe, studentId, date, new ListCallback<String>(260));
    }

    @Override
    public void loadAttendance(boolean isRefresh, int subType, String userCode, int roleType, String orgCode, String classCode, String StartDate, String endDate, String classId, int gradeType, String studentId, int type, int page) {
        if (isRefresh) {
            // Refreshing restarts at page 1; without a refresh the current value of currentPage is
            // sent unchanged.
            currentPage = 1;
        }
        model.getAttendanceHomeByClass(TAG, subType, userCode, roleType, orgCode, classCode, StartDate, endDate, currentPage, classId, gradeType, studentId, type, 0, new ListCallback<PagedList<AttendanceHome>>(41));
    }

    // requestType 41: attendance list, otherwise: play url
    class ListCallback<T> extends BaseRequestCallback {

        int requestType;

        public ListCallback(int requestType) {
            this.requestType = requestType;
        }

        @Override
        public void onStart() {
            if (!getView().isViewActive()) {
            }
        }

        @Override
        public void onResponse(Object response) {
            // The raw response is treated as an ApiResponse; handleResult does the work specific
            // to the request code.
            handleResult((ApiResponse<T>) response);
        }

        @Override
        public void onError(int errorCode, String message, String tag) {
            if (getView().isViewActive()) {
                // A failed page only ends the loading state and shows no message.
                if (requestType == 41) {
                    getView().onLoadFinished();
                } else {
                    getView().showToast(R.drawable.bg_prompt_tip, "参数错误，无法播放，请联系管理员");
                }
            }
        }

        @Override
        public boolean isShowErrorMsg() {
            return false;
        }

        public void handleResult(ApiResponse<T> result) {
            if (getView().isViewActive()) {
                if (requestType == 41) {
                    PagedList<AttendanceHome> attendances = null;

                    // A missing result or a value that is not a PagedList is swallowed here.
                    // attendances then stays null, so only onLoadFinished runs.
                    try {
                        attendances = (PagedList<AttendanceHome>) result.getValue();
                    } catch (Exception ignored) {
                    }

                    if (null != attendances) {
                        onDataResponse(homes, attendances, cacheListener);
                        getView().setSyncDate(result.getSynDate());
                        getView().refreshList();
                    }

                    getView().onLoadFinished();
                } else {
                    getView().showPlayUrl((String) result.getValue());
                }
            }
        }
    }

    /**
     * cache accepts any list and reports success without storing anything, and onComplete ignores
     * its flag.
     */
    private OnDataCacheListener cacheListener = new OnDataCacheListener() {

        @Override
        public boolean cache(Object content, String tag) {
            return cacheList((List<AttendanceHome>) content, tag);
        }

        @Override
        public void onComplete(boolean success) {
        }

        private boolean cacheList(List<AttendanceHome> list, String tag) {
            return true;
        }

    };

}
