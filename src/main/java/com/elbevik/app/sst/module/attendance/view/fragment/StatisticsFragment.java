/*
 * Shows sign-in counts (total, signed, unsigned) for one class, date and time period, and lets the
 * user change each of the three. The choices live in selectedClass, selectedDate and period. Every
 * change goes through loadStatisticsIfReady, which asks StatisticPresenter to load only once a
 * class and a period in range are set. The presenter answers through showStatistic. Class picking
 * and re-signing run in other activities, and their results come back through onActivityResult;
 * initData fills in today's date and requests the period list before any load.
 */
package com.elbevik.app.sst.module.attendance.view.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.elbevik.android.common.listener.OnSelectListener;
import com.elbevik.android.common.util.DateUtils;
import com.elbevik.android.common.util.ViewUtils;
import com.elbevik.android.common.widget.pickerview.DateTimePicker;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseContract;
import com.elbevik.app.sst.base.BaseMvpFragment;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.module.account.manager.AccountPreferences;
import com.elbevik.app.sst.module.attendance.mvp.StatisticContract;
import com.elbevik.app.sst.module.attendance.mvp.StatisticPresenter;
import com.elbevik.app.sst.module.attendance.view.activity.ResignAct;
import com.elbevik.app.sst.module.common.view.activity.XiaoXueSelectClassAct;
import com.elbevik.app.sst.module.timeline.model.GrowPathSelectClass;

import java.util.Date;

public class StatisticsFragment extends BaseMvpFragment<StatisticPresenter> implements StatisticContract.StatisticView {
    /**
     * Request code for ResignAct; a RESULT_OK return under this code reloads the counts. Class
     * selection uses the literal request code 1 instead.
     */
    public static final int REQUEST_CODE_RESIGN = 81;

    @BindView(R.id.layout_root)
    View rootView;

    @BindView(R.id.layout_attendance_sign)
    TextView layoutSign;

    @BindView(R.id.layout_attendance_date)
    LinearLayout layoutDate;

    @BindView(R.id.layout_attendance_class)
    LinearLayout layoutClass;

    @BindView(R.id.tv_attendance_class)
    TextView tvClass;

    @BindView(R.id.layout_attendance_period)
    LinearLayout layoutPeriod;

    @BindView(R.id.tv_attendance_date)
    TextView tvDate;

    @BindView(R.id.tv_attendance_period)
    TextView tvPeriod;

    @BindView(R.id.tv_attendance_total)
    TextView tvTotal;

    @BindView(R.id.tv_attendance_sign)
    TextView tvSigned;

    @BindView(R.id.tv_attendance_unsign)
    TextView tvUnsigned;

    @BindView(R.id.tv_attendance_department_name)
    TextView tvDepartmentName;
    
    /**
     * Null until a class comes back from the picker or through setSelectedClass; while it is null,
     * loadStatisticsIfReady sends nothing.
     */
    private GrowPathSelectClass selectedClass;
    /**
     * School code from AccountPreferences, read in initData and sent as the last argument of every
     * statistics request.
     */
    private String loginCode;
    /**
     * Date as yyyy-MM-dd text; it starts at today in initData and is replaced whenever the date
     * picker returns a day.
     */
    private String selectedDate;

    /**
     * One-based period number: picker index 0 maps to period 1. Loads run only for periods 1 to 6,
     * so index 6 (period 7) would update the label but not the counts.
     */
    private int period = 1;
    /**
     * Fixed value sent as the first argument of every loadStatistic call.
     */
    private int attendanceType = 2;
    /**
     * Sent to the class picker as the selectType extra and to ResignAct as selectedType.
     */
    private String selectType = "学生考勤";

    @Override
    public StatisticPresenter injectDependencies() {
        return createPresenter();
    }

    public StatisticPresenter createPresenter() {
        return new StatisticPresenter(this, getActivity());
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fgmt_attendance_statistics;
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        layoutDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on the date currently shown, which initData sets to today. A
                // picked date rewrites both the field and the label before the reload.
                Date currentDate = DateUtils.parseDate(tvDate.getText().toString());
                AppUtil.showDateTimePickerDialog(getActivity(), rootView, DateTimePicker.PickerType.YEAR_MONTH_DAY,
                        "日期选择", currentDate, new DateTimePicker.OnTimeSelectListener() {
                            @Override
                            public void onTimeSelect(Date date) {
                                selectedDate = DateUtils.formatDate(date, "yyyy-MM-dd");
                                tvDate.setText(selectedDate);
                                loadStatisticsIfReady();
                            }
                        });
            }
        });

        layoutClass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isFastClick filters out repeated taps so that a double tap does not open the
                // class picker twice.
                if (!ViewUtils.isFastClick()) {
                    Intent it = new Intent(context, XiaoXueSelectClassAct.class);
                    it.putExtra("isMultiSelect", false);
                    it.putExtra("selectType", selectType);
                    // Request code 1 is matched in onActivityResult, which reads the chosen class
                    // from the chooseDatas extra.
                    startActivityForResult(it, 1);
                }
            }
        });

        layoutPeriod.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no period names loaded there is nothing to pick, so a toast is shown
                // instead of the dialog.
                if (((StatisticPresenter) getPresenter()).getPeriodNames().size() <= 0) {
                    showToast(R.drawable.bg_prompt_tip, "暂无可选时间段");
                    return;
                }
                AppUtil.showValuesPickerDialog(getActivity(), rootView, "时间段选择",
                        ((StatisticPresenter) getPresenter()).getPeriodNames(),
                        period - 1, new OnSelectListener() {
                            @Override
                            public void onSelect(int index) {
                                period = index + 1;
                                tvPeriod.setText((CharSequence) ((StatisticPresenter) getPresenter())
                                        .getPeriodNames().get(index));
                                loadStatisticsIfReady();
                            }
                        });
            }
        });

        layoutSign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ViewUtils.isFastClick()) {
                    // ResignAct is given the class code and name, so it is not opened until a
                    // class is chosen.
                    if (selectedClass == null) {
                        showToast(R.drawable.bg_prompt_tip, "请选择班级！");
                        return;
                    }
                    if (period == 0) {
                        showToast(R.drawable.bg_prompt_tip, "请选择时间段！");
                        return;
                    }
                    
                    // ResignAct gets the current type, period, date and class. Its RESULT_OK
                    // return triggers a reload under REQUEST_CODE_RESIGN.
                    Intent it = new Intent(context, ResignAct.class);
                    it.putExtra("selectedType", selectType);
                    it.putExtra("selectedPeriod", period);
                    it.putExtra("selectedDate", selectedDate);
                    
                    it.putExtra("classCode", selectedClass.getCode());
                    it.putExtra("className", selectedClass.getName());

                    startActivityForResult(it, REQUEST_CODE_RESIGN);
                }
            }
        });
    }

    @Override
    protected void initData() {
        // loginCode is read before any load, so every request carries the school code.
        loginCode = AccountPreferences.getSchoolCode(appContext);
        tvDepartmentName.setText("班级");
        tvClass.setHint("请选择班级");
        selectedDate = DateUtils.getCurrentTime("yyyy-MM-dd");
        tvDate.setText(selectedDate);
        ((StatisticPresenter) getPresenter()).loadTimeList(tvDepartmentName.getText().toString());
        // tvPeriod shows the first name only if the period list is already non-empty when
        // loadTimeList returns; otherwise it keeps the text from the layout.
        if (((StatisticPresenter) getPresenter()).getPeriodNames().size() > 0) {
            tvPeriod.setText((CharSequence) ((StatisticPresenter) getPresenter()).getPeriodNames().get(0));
        }
        // Nothing loads here unless setSelectedClass ran earlier, because selectedClass starts out
        // null.
        loadStatisticsIfReady();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
        case 1: {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    // The extra is cast to GrowPathSelectClass. A missing extra gives null, which
                    // setSelectedClass accepts, and the load is then skipped.
                    setSelectedClass((GrowPathSelectClass) data.getSerializableExtra("chooseDatas"));
                }
            }
            break;
        }
        case REQUEST_CODE_RESIGN: {
            if (resultCode == Activity.RESULT_OK) {
                // Uses the checked load, since selectedClass can be null here if this fragment was
                // recreated while ResignAct was open.
                loadStatisticsIfReady();
            }
            break;
        }
        default:
            break;
        }
    }

    /**
     * Public entry for setting the class. A null argument clears the selection but leaves tvClass
     * showing the previous name.
     */
    public void setSelectedClass(GrowPathSelectClass selected) {
        selectedClass = selected;
        if ((selected != null)) {
            tvClass.setText(selected.getName());
        }
        loadStatisticsIfReady();
    }

    /**
     * Sends the same request as loadStatisticsIfReady but without its checks; callers must already
     * have set selectedClass.
     */
    public void loadStatistics() {
        ((StatisticPresenter) getPresenter()).loadStatistic(attendanceType, selectedClass.getCode(),
                selectedDate, period, loginCode);
    }

    // Loads only once a class and a valid period (1..6) are selected
    private void loadStatisticsIfReady() {
        if ((selectedClass != null) && (period >= 1 && period <= 6)) {
            ((StatisticPresenter) getPresenter()).loadStatistic(attendanceType, selectedClass.getCode(),
                    selectedDate, period, loginCode);
        }
    }

    @Override
    public void showStatistic(String total, String signed, String unsigned) {
        // Each count is appended after its label and a space; for example, a total of "42" shows
        // as the total label followed by 42.
        tvTotal.setText("总数 " + total);
        tvSigned.setText("签到 " + signed);
        tvUnsigned.setText("未签到 " + unsigned);
    }
    
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();
        } catch (Exception e) {
        }
    }

}
