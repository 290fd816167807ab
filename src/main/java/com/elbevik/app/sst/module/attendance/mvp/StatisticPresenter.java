/*
 * Loads attendance statistics through AttendanceApi and builds display labels for attendance
 * periods from the stored account. A statistic request shows a loading message, and its callback
 * hides it, then passes the three counts as strings to the view or shows a toast on failure.
 * loadTimeList fills periodNames, which the view reads through getPeriodNames; destroyView clears
 * it.
 */
package com.elbevik.app.sst.module.attendance.mvp;

import android.content.Context;

import com.elbevik.android.app.base.api.ApiResponse;
import com.elbevik.android.common.callback.BaseRequestCallback;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BasePresenter;
import com.elbevik.app.sst.common.constant.enums.AttendancePeriod;
import com.elbevik.app.sst.module.account.manager.AccountPreferences;
import com.elbevik.app.sst.module.account.model.Account;
import com.elbevik.app.sst.module.attendance.model.Statistic;
import com.elbevik.app.sst.youer.attendance.api.AttendanceApi;

import java.util.ArrayList;

public class StatisticPresenter extends BasePresenter<StatisticContract.StatisticView> implements StatisticContract.StatisticActions {

    private AttendanceApi attendanceApi;
    private ArrayList<String> periodNames = new ArrayList<String>();
    private Context context;

    public StatisticPresenter(StatisticContract.StatisticView view, Context context) {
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
        periodNames.clear();
    }

    @Override
    public void loadStatistic(int purpose, String personID, String timeID, int schoolType, String checkDate) {
        // The contract names the first parameter personType; it is forwarded here as purpose
        // without change.
        attendanceApi.getAttendanceStatistic(TAG, purpose, personID, timeID, schoolType, checkDate, new StatisticCallback());
    }

    @Override
    public void loadTimeList(String studentType) {
        // The account is read again from preferences on every call, so the labels reflect the
        // latest stored time lists.
        Account account = AccountPreferences.loadAccount(context);

        String[] times = null;
        // Clearing first keeps repeated calls from stacking duplicate labels; if the array is not
        // used below, the list stays empty.
        periodNames.clear();

        // Only the exact value "部门" selects the teacher time list; any other value selects the
        // student list.
        if (studentType.equals("部门")) {
            times = account.getTeacherTimeList();
        } else {
            times = account.getStudentTimeList();
        }

        // Only a six-entry array is used. Blank entries are skipped but still advance n, so each
        // label keeps its slot's period number: for entries filled only in slots 0 and 2, the
        // labels use getPeriodName(1) and getPeriodName(3), each followed by a space and the entry
        // text.
        if (times.length == 6) {
            int n = 0;
            for (String item : times) {
                if (!StringUtils.isEmpty(item)) {
                    String periodName = AttendancePeriod.getPeriodName(n + 1) + " " + item;
                    periodNames.add(periodName);
                }
                n++;
            }
        }
    }

    public ArrayList<String> getPeriodNames() {
        return periodNames;
    }

    class StatisticCallback extends BaseRequestCallback {

        @Override
        public void onError(int i, String s, String s2) {
            getView().hideLoading();
            getView().showToast(R.drawable.bg_prompt_tip, context.getResources().getString(R.string.load_data_failure));
        }

        @Override
        public void onStart() {
            // Shows the loading message from resources; handleStatistic and onError hide it again.
            getView().showLoading(context.getResources().getString(R.string.load_data_start));
        }

        @Override
        public void onResponse(Object o) {
            // An unchecked cast; the value is assumed to be a Statistic.
            handleStatistic((ApiResponse<Statistic>)o);
        }

        @Override
        public boolean isShowErrorMsg() {
            return false;
        }

        public void handleStatistic(ApiResponse<Statistic> response) {
            getView().hideLoading();
            try {
                // A null value shows nothing and no toast; the loading message is already gone.
                Statistic statistic = response.getValue();

                if (statistic != null) {
                    String total = statistic.getTotalUserCount() + "";
                    String noKaoQin = statistic.getNoUserCount() + "";
                    String kaoQin = statistic.getKqUserCount() + "";

                    // kaoQin is passed before noKaoQin, matching the order of showStatistic's
                    // parameters.
                    getView().showStatistic(total, kaoQin, noKaoQin);
                }
            } catch (Exception e) {
                // Any exception while reading the counts or showing them ends in the
                // load_data_none toast.
                getView().showToast(R.drawable.bg_prompt_tip, context.getResources().getString(R.string.load_data_none));
                e.printStackTrace();
            }
        }
    }
}
