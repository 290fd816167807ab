/*
 * Fetches calendar attendance for a date range and merges the days it gets into a list the caller
 * already built. That list is replaced entry by entry where dates match. The merge runs on a
 * background thread through AsyncTask, and the result goes back to the view on the main thread.
 * The Activity is checked before any toast or list is shown, so nothing appears once it is
 * finishing.
 */
package com.elbevik.app.sst.youer.attendance.presenter;

import android.app.Activity;
import android.os.AsyncTask;

import com.elbevik.android.app.base.api.ApiResponse;
import com.elbevik.android.common.callback.BaseRequestCallback;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BasePresenter;
import com.elbevik.app.sst.youer.attendance.api.AttendanceApi;
import com.elbevik.app.sst.youer.attendance.model.YouErAttendance;
import com.elbevik.app.sst.youer.attendance.model.YouErAttendanceInfo;

import java.util.ArrayList;

public class YouErAttendancePresenter extends BasePresenter<YouErAttendanceContract.YouErAttendanceView> implements YouErAttendanceContract.YouErAttendanceLoadCallback {

    /**
     * Used only to check isFinishing before the view is updated.
     */
    private Activity activity;
    private AttendanceApi api;

    public YouErAttendancePresenter(YouErAttendanceContract.YouErAttendanceView view, Activity activity) {
        super(view);
        this.activity = activity;
        api = new AttendanceApi(apiCenter);
    }


    @Override
    public void createView() {

    }

    @Override
    public void loadYouErAttendance(String startDate, String endDate, String userId, String school, String schoolType, int userAccountType, String familyStudentUserId, ArrayList<YouErAttendance>attendanceList) {
        // The caller's list goes to the callback, which changes it in place rather than building a
        // new one.
        api.getAttendanceCalendar(TAG, startDate, endDate, userId, school, schoolType, userAccountType, familyStudentUserId, new YouErAttendanceCallback(attendanceList));
    }

    class YouErAttendanceCallback extends BaseRequestCallback<ApiResponse<YouErAttendanceInfo>> {

        private ArrayList<YouErAttendance> attendanceList;

        public YouErAttendanceCallback(ArrayList<YouErAttendance> attendanceList) {
            this.attendanceList = attendanceList;
        }

        @Override
        public void onStart() {
            // Loading is shown here and again in onPreExecute; one hideLoading in onPostExecute
            // ends both.
            getView().showLoading("加载数据中..");
        }

        @Override
        public void onError(int errorNo, String strMsg, String rawData) {
            getView().hideLoading();
            if (activity != null && !activity.isFinishing()) {
                getView().showToast(R.drawable.bg_prompt_tip, "暂无考勤记录!");
            }
        }

        @Override
        public boolean isShowErrorMsg() {
            return false;
        }

        @Override
        public void onResponse(final ApiResponse<YouErAttendanceInfo> response) {
            // The merge runs off the main thread. onPreExecute and onPostExecute run on the main
            // thread, where the view is updated.
            new AsyncTask<Void, Void, Void>() {

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    getView().showLoading("加载数据中..");
                }

                @Override
                protected Void doInBackground(Void... voids) {
                    try {
                        ArrayList<YouErAttendance> newAttendanceList = response.getValue().getKqDays();
                        // For each new day, the first existing entry with an equal date string is
                        // replaced at the same index. New days with no match are dropped, and
                        // existing days with no match stay. For example, [d1, d2, d3] merged with
                        // [d2'] gives [d1, d2', d3].
                        for (int i = 0; i < newAttendanceList.size(); i++) {
                            for (int j = 0; j < attendanceList.size(); j++) {
                                // Only the existing entry's date is null-checked. A new day with a
                                // null date throws, and the catch ends the merge with earlier
                                // replacements kept.
                                if (attendanceList.get(j).getDateStr() != null && newAttendanceList.get(i).getDateStr().equals(attendanceList.get(j).getDateStr())) {
                                    attendanceList.remove(j);
                                    attendanceList.add(j, newAttendanceList.get(i));
                                    break;
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    super.onPostExecute(aVoid);
                    getView().hideLoading();
                    // The view is updated only while the Activity is alive. An empty list then
                    // shows the no-records toast and not an empty calendar.
                    if (activity != null && !activity.isFinishing()) {
                        if (attendanceList != null && attendanceList.size() > 0) {
                            getView().showYouErAttendance(attendanceList);
                        } else {
                            getView().showToast(R.drawable.bg_prompt_tip, "暂无考勤记录!");
                        }
                    }
                }
            }.execute();

        }
    }

}
