/*
 * Sends attendance-home list and detail requests through AttendanceApi and routes their results
 * back to the parent view. Both requests share one callback class, told apart by a request code:
 * 41 for the paged list and 260 for the detail call. Each received page is merged into
 * attendanceList by the inherited onDataResponse, and the view reads that same list through
 * getAttendanceList. destroyView empties the list.
 */
package com.elbevik.app.sst.module.attendance.mvp;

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

public class ParentAttendancePresenter extends BasePresenter<ParentAttendanceContract.ParentAttendanceView> implements ParentAttendanceContract.ParentAttendanceActions {
    private Account account;
    private Context context;
    private AttendanceApi attendanceApi;

    private List<AttendanceHome> attendanceList = new ArrayList<>();

    /**
     * Passed to onDataResponse with every page; cache always answers false here and onComplete
     * does nothing.
     */
    OnDataCacheListener cacheListener = new OnDataCacheListener() {
        @Override
        public boolean cache(Object object, String cacheKey) {
            return false;
        }

        @Override
        public void onComplete(boolean result) {

        }
    };

    public ParentAttendancePresenter(Context context, ParentAttendanceContract.ParentAttendanceView view, Account account) {
        super(view);

        this.account = account;
        this.context = context;
        // Built on the apiCenter inherited from BasePresenter.
        attendanceApi = new AttendanceApi(apiCenter);
    }

    @Override
    public void createView() {

    }

    @Override
    public void destroyView() {
        super.destroyView();
        attendanceList.clear();
    }

    @Override
    public void loadAttendanceDetail(int lookRole, int ResetTimeType, String classID, String bodyID, String myUserID) {
        // With code 260, a failure shows the fixed error toast and a success passes the response
        // value to showMessage as a String.
        attendanceApi.getPayUrl(context, TAG, ResetTimeType, lookRole, classID, bodyID, myUserID, new ParentAttendanceCallback<String>(260));
    }

    @Override
    public void loadAttendanceList(boolean refresh, int lookRole, String lookUserID, int mySchoolType,
                                   String mySchoolCode, String myClassCode, String myUserCode, String checkDate,
                                   int isUrl, int isRead) {

        // Only a refresh resets the inherited page counter to 1; this class never advances it, so
        // a non-refresh call sends whatever page the counter already holds.
        if (refresh) {
            currentPage = 1;
        }

        // User ID, school type, account type and family student ID come from the Account given to
        // the constructor; the other filters come from the caller, and a literal 0 is sent where
        // the other presenter sends isRead.
        attendanceApi.getAttendanceHome(TAG, lookRole, account.getUserId(),
                lookUserID, mySchoolType, mySchoolCode,
                myClassCode, myUserCode,
                checkDate,
                currentPage, account.getSchoolType(),
                account.getUserAccountType(),
                account.getFamilyStudentUserId(),
                isUrl, 0,
                new ParentAttendanceCallback<PagedList<AttendanceHome>>(41));

    }

    public List<AttendanceHome> getAttendanceList() {
        return attendanceList;
    }

    @SuppressWarnings("unchecked")
    class ParentAttendanceCallback<T> extends BaseRequestCallback {
        int requestCode;

        public ParentAttendanceCallback(int requestCode) {
            this.requestCode = requestCode;
        }

        @Override
        public void onStart() {
            if (!getView().isActive()) {return;}

        }

        @Override
        public void onError(int i, String s, String s2) {
            if (!getView().isActive()) {return;}

            // A failed list load only stops the refresh indicator; any other code shows the fixed
            // error toast.
            if (requestCode == 41) {
                getView().stopRefreshing();
            } else {
                getView().showToast(R.drawable.bg_prompt_tip, "参数错误，无法播放，请联系管理员");
            }

        }

        @Override
        public void onResponse(Object o) {
            handleResult((ApiResponse)o);
        }

        @Override
        public boolean isShowErrorMsg() {
            return false;
        }

        public void handleResult(ApiResponse<T> response) {
            if (!getView().isActive()) {return;}

            if (requestCode == 41) {
                // This local shadows the field of the same name, which is why the merge below
                // qualifies the field with the outer class.
                PagedList<AttendanceHome> attendanceList = null;
                try {
                    // If the value is not a PagedList, the cast throws, the empty catch leaves the
                    // local null, and nothing is merged, yet refreshing still stops below.
                    attendanceList = (PagedList<AttendanceHome>) response.getValue();
                } catch (Exception e) {}

                if (attendanceList != null) {
                    onDataResponse(ParentAttendancePresenter.this.attendanceList, attendanceList, cacheListener);

                    getView().showSynDate(((ApiResponse<PagedList<AttendanceHome>>)response).getSynDate());
                    getView().onListLoaded();
                }

                // Runs whether or not a page arrived, so the indicator stops for empty or
                // unreadable responses as well.
                getView().stopRefreshing();
            } else {
                // For code 260 the value is expected to be a String; it is cast and shown as a
                // message.
                getView().showMessage((String) response.getValue());
            }
        }
    }
}
