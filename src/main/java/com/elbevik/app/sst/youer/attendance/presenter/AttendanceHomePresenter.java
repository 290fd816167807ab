/*
 * Drives the attendance home screen. It turns view requests into AttendanceApi calls and sends the
 * replies back to the view. Two requests, the per-user attendance list and a payment URL, share
 * one callback class, and a request code picks how each reply is handled. The view gets a list
 * only when the reply holds at least one row. Errors become an empty state for the list and a
 * toast for the URL.
 */
package com.elbevik.app.sst.youer.attendance.presenter;

import android.content.Context;

import com.elbevik.android.app.base.api.ApiResponse;
import com.elbevik.android.app.base.api.PagedList;
import com.elbevik.android.common.callback.BaseRequestCallback;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.app.sst.base.BasePresenter;
import com.elbevik.app.sst.module.attendance.model.AttendanceHome;
import com.elbevik.app.sst.youer.attendance.api.AttendanceApi;

import java.util.List;

public class AttendanceHomePresenter extends BasePresenter<AttendanceHomeContract.AttendanceHomeView> implements AttendanceHomeContract.AttendanceHomeCallback {

    private AttendanceApi api;
    /**
     * Needed only by loadPayUrl, which reads the app version through it.
     */
    private Context context;

    public AttendanceHomePresenter(Context context, AttendanceHomeContract.AttendanceHomeView view) {
        super(view);
        this.context = context;
        // apiCenter comes from BasePresenter, so the API object shares the presenter's request
        // center.
        api = new AttendanceApi(apiCenter);
    }

    @Override
    public void createView() {

    }

    /**
     * Sends the page held in the base class's currentPage. Nothing here changes that value, so
     * paging depends on whoever updates it.
     */
    @Override
    public void loadHomeList(String familyUserCode, String familySchool, String time, String schoolType, int userAccountType, String familyStudentUserId, int loginKqState, int isMySelf) {
        api.getAttendanceHomeByUser(TAG, familyUserCode, familySchool, time, currentPage, schoolType, userAccountType, familyStudentUserId, loginKqState, isMySelf,
                new HomeListCallback(41));
    }

    @Override
    public void loadPayUrl(int h, int w, String mac, String channelNo, String cardTime) {
        // The view's h, w order is swapped into the w, h order that getPayUrl expects.
        api.getPayUrl(context, TAG, w, h, mac, channelNo, cardTime,
                new HomeListCallback(260));
    }

    /**
     * Used without a type argument, so T is raw, and onResponse casts the payload by hand
     * according to requestCode.
     */
    class HomeListCallback<T> extends BaseRequestCallback<ApiResponse<T>> {

        // 41 marks the attendance list request, any other value the pay url request
        int requestCode;
        /**
         * Starts empty and is replaced by each list reply's sync date before it is passed to the
         * view.
         */
        String syncDate = "";

        public HomeListCallback(int requestCode) {
            this.requestCode = requestCode;
        }

        @Override
        public void onStart() {

        }

        @Override
        public void onError(int errorNo, String strMsg, String rawData) {
            // A failed list request shows the empty state, and any other failure shows a fixed
            // prompt toast.
            if (requestCode == 41) {
                getView().onDataEmpty();
            } else {
                getView().showToast(com.elbevik.app.sst.R.drawable.bg_prompt_tip, "参数错误，无法播放，请联系管理员");
            }
        }

        /**
         * Returns false for both request kinds, so error display is left to onError above.
         */
        @Override
        public boolean isShowErrorMsg() {
            return false;
        }

        @Override
        public void onResponse(ApiResponse<T> response) {
            if (requestCode == 41) {
                syncDate = response.getSynDate();
                PagedList<AttendanceHome> models = null;
                // An exception during the cast is swallowed and leaves models null, and then the
                // view is not touched.
                try {
                    models = (PagedList<AttendanceHome>) response.getValue();
                } catch (Exception e) {
                }
                if (models != null) {
                    List list = models.getList();
                    // An empty or null list ends with no view call at all; the view keeps whatever
                    // it showed before.
                    if (list != null && list.size() > 0) {
                        getView().showHomeList(syncDate, list);
                    }
                }
            } else {
                // An empty URL shows a prompt toast, and any other URL goes to showPayUrl.
                // Exceptions here are swallowed without any view update.
                try {
                    String payUrl = (String) response.getValue();
                    if (StringUtils.isEmpty(payUrl)) {
                        getView().showToast(com.elbevik.app.sst.R.drawable.bg_prompt_tip, "无法播放，请联系管理员");
                    } else {
                        getView().showPayUrl(payUrl);
                    }
                } catch (Exception e) {
                }

            }
        }
    }

}
