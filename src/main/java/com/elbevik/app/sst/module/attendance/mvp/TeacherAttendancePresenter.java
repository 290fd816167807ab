/*
 * Sends class-based attendance-home list requests and detail requests through AttendanceApi and
 * routes their results to the teacher view. Both share one callback class keyed by request code:
 * 41 for the paged list and 260 for the detail call. Each page is merged into attendanceList by
 * the inherited onDataResponse with a cache listener that always answers true. The view reads that
 * list through getAttendanceList, and destroyView clears it.
 */
package com.elbevik.app.sst.module.attendance.mvp;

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

public class TeacherAttendancePresenter extends BasePresenter<TeacherAttendanceContract.TeacherAttendanceView> implements TeacherAttendanceContract.TeacherAttendanceActions {
    private Context context;
    private AttendanceApi attendanceApi;

    private List<AttendanceHome> attendanceList = new ArrayList<>();

    /**
     * Passed to onDataResponse with each page; cache returns true for every list through
     * checkCache, and onComplete does nothing.
     */
    private OnDataCacheListener cacheListener = new OnDataCacheListener() {
        @Override
        public boolean cache(Object object, String cacheKey) {
            boolean isOk = checkCache((List<AttendanceHome>) object, cacheKey);
            return isOk;
        }

        @Override
        public void onComplete(boolean result) {

        }

        public boolean checkCache(List<AttendanceHome> list, String cacheKey) {
            return true;
        }
    };

    public TeacherAttendancePresenter(Context context, TeacherAttendanceContract.TeacherAttendanceView view) {
        super(view);

        this.context = context;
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
        attendanceApi.getPayUrl(context, TAG, ResetTimeType, lookRole, classID, bodyID, myUserID, new TeacherAttendanceCallback<String>(260));
    }

    @Override
    public void loadAttendanceList(boolean refresh, int lookRole, String lookUserID, int mySchoolType,
                                   String mySchoolCode, String myClassCode, String myUserCode, String checkDate,
                                   int isUrl, int isRead) {

        // Only a refresh resets the inherited page counter to 1; this class never advances it.
        if (refresh) {
            currentPage = 1;
        }

        // Two empty strings and a 0 fill the middle positions, and isUrl and isRead are forwarded
        // as received; no account data is sent.
        attendanceApi.getAttendanceHomeByClass(TAG, lookRole, lookUserID,
                mySchoolType, mySchoolCode, myClassCode, myUserCode, checkDate,
                currentPage, "", 0, "",
                isUrl,
                isRead,
                new TeacherAttendanceCallback<PagedList<AttendanceHome>>(41));

    }

    public List<AttendanceHome> getAttendanceList() {
        return attendanceList;
    }

    @SuppressWarnings("unchecked")
    class TeacherAttendanceCallback<T> extends BaseRequestCallback {
        int requestCode;

        public TeacherAttendanceCallback(int requestCode) {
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
                // Hides loading for list results, although this class never shows a loading
                // message itself.
                getView().hideLoading();
                // This local shadows the field, so the merge below names the outer field
                // explicitly.
                PagedList<AttendanceHome> attendanceList = null;
                try {
                    // A value that is not a PagedList makes the cast throw; the empty catch leaves
                    // the local null, so nothing is merged.
                    attendanceList = (PagedList<AttendanceHome>) response.getValue();
                } catch (Exception e) {}

                if (attendanceList != null) {
                    onDataResponse(TeacherAttendancePresenter.this.attendanceList, attendanceList, cacheListener);

                    getView().showSynDate(((ApiResponse<PagedList<AttendanceHome>>)response).getSynDate());
                    getView().onListLoaded();
                }

                // Runs even when no page was read, so the refresh indicator always stops for code
                // 41.
                getView().stopRefreshing();
            } else {
                // For code 260 the value is cast to String and shown as a message.
                getView().showMessage((String) response.getValue());
            }
        }
    }
}
