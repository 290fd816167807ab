/*
 * Loads pages of attendance home records for the logged-in account, and separately fetches a play
 * URL, sending both results back to the attendance view. Both requests go through AttendanceApi
 * with an AccountCallback whose code picks the handling. Code 41 hands each page to onDataResponse
 * with the shared homes list and refreshes the view. Code 260 passes the string value to
 * showPlayUrl. Results and errors that arrive while the view reports itself inactive are dropped,
 * and the homes list lives as long as the presenter until destroyView empties it.
 */
package com.elbevik.app.sst.youer.attendance.presenter;

import android.content.Context;

import com.elbevik.android.app.base.api.ApiResponse;
import com.elbevik.android.app.base.api.PagedList;
import com.elbevik.android.common.callback.BaseRequestCallback;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BasePresenter;
import com.elbevik.app.sst.common.listener.OnDataCacheListener;
import com.elbevik.app.sst.module.account.model.Account;
import com.elbevik.app.sst.module.attendance.model.AttendanceHome;
import com.elbevik.app.sst.youer.attendance.api.AttendanceApi;

import java.util.ArrayList;
import java.util.List;

public class AttendanceAccountPresenter extends BasePresenter<AttendanceAccountContract.View2> implements AttendanceAccountContract.Presenter {

    private AttendanceApi model;

    /**
     * Supplies the user id, school type, account type and family student id sent with every
     * attendance request.
     */
    private Account account;
    private Context context;

    /**
     * Passed to onDataResponse for every page that arrives and returned as-is by getHomes, so an
     * adapter holding it sees the same list.
     */
    private List<AttendanceHome> homes = new ArrayList<>();

    public AttendanceAccountPresenter(Context context, AttendanceAccountContract.View2 view, Account account) {
        super(view);
        this.account = account;
        this.context = context;
        this.model = new AttendanceApi(apiCenter);
    }

    @Override
    public void createView() {

    }

    @Override
    public void destroyView() {
        super.destroyView();
        // Empties the shared list, so a view still holding it through getHomes shows nothing after
        // teardown.
        this.homes.clear();
    }

    @Override
    public void loadHomeList(int dataType, int requestType, String describe, String studentId, String date) {
        // The callback is tagged 260, so a success goes to showPlayUrl and a failure shows the
        // fixed playback-error toast.
        model.getPayUrl(context, TAG, requestType, dataType, describe, studentId, date, new AccountCallback<String>(260));
    }

    @Override
    public void loadAttendance(boolean isRefresh, int type, String classCode, int gradeCode, String school, String grade, String startDate, String endDate, int isLeave, int recordId) {
        if (isRefresh) {
            // A refresh restarts at page 1; otherwise whatever currentPage already holds is
            // requested.
            currentPage = 1;
        }
        model.getAttendanceHome(TAG, type, account.getUserId(), classCode, gradeCode, school, grade, startDate, endDate, currentPage, account.getSchoolType(), account.getUserAccountType(), account.getFamilyStudentUserId(), isLeave, 0, new AccountCallback<PagedList<AttendanceHome>>(41));
    }

    // requestType 41: attendance list, otherwise: play url
    class AccountCallback<T> extends BaseRequestCallback {

        int requestType;

        public AccountCallback(int requestType) {
            this.requestType = requestType;
        }

        @Override
        public void onStart() {
            if (!getView().isViewActive()) {
            }
        }

        @Override
        public void onResponse(Object response) {
            handleResult((ApiResponse<T>) response);
        }

        @Override
        public void onError(int errorCode, String message, String tag) {
            // Errors on an inactive view are dropped; a failed page only ends loading and shows no
            // message.
            if (getView().isViewActive()) {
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

                    // A missing result or a value that is not a PagedList lands in the catch. The
                    // list is then left untouched, but onLoadFinished is still called below.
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

    public List<AttendanceHome> getHomes() {
        return homes;
    }

    /**
     * cache accepts any list and reports success without storing it, and onComplete ignores its
     * flag.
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
