/*
 * Runs the screen where a teacher files a leave request for a chosen student and sends it through
 * LeaveSubmitPresenter. initView reads the account values and seeds the start time with the
 * current time. onClick then handles every tap: the two date-time pickers, the student chooser,
 * the two-state toggle, back, and send. The chosen start time is split into month, day, hour and
 * minute fields that become the end picker's starting values. The student picked on another screen
 * comes back through onActivityResult. Send runs the form checks in order and, if they all pass,
 * calls submitLeave; the presenter's loading, success and error callbacks land in the View methods
 * here.
 */
package com.elbevik.app.sst.module.vacate.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elbevik.android.common.util.DateUtils;
import com.elbevik.android.common.util.NetworkUtil;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.android.common.util.ViewUtils;
import com.elbevik.android.common.widget.pickerview.DateTimePicker;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppMVPActivity;
import com.elbevik.app.sst.base.ViewContract;
import com.elbevik.app.sst.common.constant.SharedPrefKey;
import com.elbevik.app.sst.common.dialog.CommonDialogUtils;
import com.elbevik.app.sst.common.listener.OnDialogListener;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.module.account.manager.AccountPreferences;
import com.elbevik.app.sst.module.common.view.activity.XiaoXueSingleClassPersonalAct;
import com.elbevik.app.sst.module.vacate.presenter.LeaveSubmitPresenter;
import com.elbevik.app.sst.module.vacate.presenter.VacateContract;

import java.util.Date;

public class XiaoXueVacateReplaceAct extends BaseAppMVPActivity<LeaveSubmitPresenter> implements
        VacateContract.PublishView {
    @BindView(R.id.ib_head_back)
    ImageButton ibHeadBack;
    @BindView(R.id.tv_head_center_title)
    TextView tvHeadTitle;
    @BindView(R.id.btn_head_right)
    Button btnHeadRight;

    @BindView(R.id.layout_root)
    LinearLayout layoutRoot;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.layout_name)
    RelativeLayout layoutName;
    @BindView(R.id.tv_start_time)
    TextView tvStartTime;
    @BindView(R.id.tv_start_date)
    TextView tvStartDate;
    @BindView(R.id.tv_end_time)
    TextView tvEndTime;
    @BindView(R.id.tv_end_date)
    TextView tvEndDate;

    @BindView(R.id.layout_start_time)
    LinearLayout layoutStartTime;
    @BindView(R.id.layout_end_time)
    LinearLayout layoutEndTime;
    @BindView(R.id.tv_yc)
    TextView tvYc;
    @BindView(R.id.tv_no_yc)
    TextView tvNoYc;
    @BindView(R.id.editText)
    EditText editText;

    /**
     * Holds the most recently opened picker, start or end, so confirmExit can dismiss it if it is
     * still showing.
     */
    private DateTimePicker pickerDialog;
    /**
     * Stays null until a start time is picked, because initView sets only the startTime string;
     * until then the end picker is opened with null here.
     */
    private Date startDate;
    /**
     * These defaults never reach the end picker, because initView calls parseDateTime, which
     * overwrites all four.
     */
    private int pickerMonth = 1;
    private int pickerDay;
    private int pickerHour = 0;
    private int pickerMinute = 0;
    /**
     * Both strings use the "yyyy-MM-dd HH:mm" format; endTime stays null until the end picker
     * fires, which the send check catches with StringUtils.isEmpty.
     */
    private String startTime;
    private String endTime;
    private String schoolId;
    private String userName;
    private String teacherId;
    private String classId;
    private String gradeId;
    /**
     * Both are null until onActivityResult gets a student back; send is refused while either is
     * empty.
     */
    private String selectedId;
    private String selectedName;
    /**
     * Tracks the tv_yc / tv_no_yc toggle as "1" or "0" and is sent unchanged in submitLeave; the
     * default "0" is the tv_no_yc state.
     */
    private String ycFlag = "0";

    @Override
    public LeaveSubmitPresenter injectDependencies() {
        return createPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_xiaoxue_vacate_replace;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // These five account values are read once here and passed unchanged to submitLeave on
        // every send.
        schoolId = AccountPreferences.getUserCode(mAppContext);
        userName = AccountPreferences.getTrueNameValue(mAppContext);
        classId = AccountPreferences.getClassCode(mAppContext);
        gradeId = AccountPreferences.getClassName(mAppContext);
        teacherId = AccountPreferences.getSchoolCode(mAppContext);
        NetworkUtil.hideSoftInput(this, editText);
        tvHeadTitle.setText("代学生请假");
        btnHeadRight.setVisibility(View.VISIBLE);
        btnHeadRight.setText("发送");
        // The limit of 200 given to the watcher is the same limit the send handler checks again
        // before submitting.
        AppUtil.addTextWatcher(this, editText, 200);
        tvStartTime.setText(DateUtils.getCurrentTime("HH:mm"));
        tvStartDate.setText(DateUtils.getCurrentTime("yyyy-MM-dd"));
        // Seeding startTime lets a request go out without opening the start picker, and
        // parseDateTime gives the end picker its first defaults.
        startTime = DateUtils.getCurrentTime("yyyy-MM-dd HH:mm");
        parseDateTime(startTime);
    }

    @OnClick({R.id.layout_start_time, R.id.layout_end_time, R.id.tv_yc,
            R.id.tv_no_yc, R.id.ib_head_back, R.id.btn_head_right,
            R.id.layout_name})
    public void onClick(View view) {
        // Taps that ViewUtils.isFastClick flags are dropped entirely, in addition to the
        // debouncing the generated binding applies.
        if (!ViewUtils.isFastClick()) {
            switch (view.getId()) {
                case R.id.layout_start_time:
                    NetworkUtil.hideSoftInput(this, layoutStartTime);
                    pickerDialog = showDateTimePickerDialog(this, layoutRoot,
                            DateTimePicker.PickerType.MONTH_DAY_HOUR_MIN,
                            "开始时间选择", new Date(),
                            new DateTimePicker.OnTimeSelectListener() {
                                @Override
                                public void onTimeSelect(Date date) {
                                    // The selected date is formatted once, stored both as the
                                    // string and as startDate, re-split into the end picker
                                    // fields, and shown as two labels split at the single space:
                                    // the date before it, the time after it.
                                    startTime = DateUtils.formatDate(date,
                                            "yyyy-MM-dd HH:mm");
                                    startDate = date;
                                    parseDateTime(startTime);
                                    tvStartDate.setText(startTime.substring(0,
                                            startTime.indexOf(" ")));
                                    tvStartTime
                                            .setText(startTime.substring(
                                                    startTime.indexOf(" ") + 1,
                                                    startTime.length()));
                                }
                            }, 1970, 2100, 1, 12);
                    break;
                case R.id.layout_end_time:
                    NetworkUtil.hideSoftInput(this, layoutEndTime);
                    // The end picker gets startDate and the fields parsed from the latest start
                    // time, so picking a new start time changes what the end picker opens with.
                    pickerDialog = showDateTimePickerDialog2(this, layoutRoot,
                            DateTimePicker.PickerType.MONTH_DAY_HOUR_MIN,
                            startDate, new DateTimePicker.OnTimeSelectListener() {
                                @Override
                                public void onTimeSelect(Date date) {
                                    // The first end pick also enlarges the time text and reveals
                                    // the date label.
                                    tvEndTime.setTextSize(34);
                                    tvEndDate.setVisibility(View.VISIBLE);
                                    endTime = DateUtils
                                            .formatDate(date, "yyyy-MM-dd HH:mm");
                                    tvEndDate.setText(endTime.substring(0,
                                            endTime.indexOf(" ")));
                                    tvEndTime.setText(endTime.substring(endTime.indexOf(" ") + 1, endTime.length()));
                                }
                            }, pickerMonth, pickerDay, pickerHour, pickerMinute);
                    break;
                case R.id.layout_name:
                    // The current selection is passed along (null on first open); the chosen
                    // student arrives in onActivityResult.
                    XiaoXueSingleClassPersonalAct.start(this, selectedId);
                    break;
                case R.id.tv_yc:
                    ycFlag = "1";
                    tvYc.setTextColor(getResources().getColor(R.color.white));
                    tvNoYc.setTextColor(getResources().getColor(R.color.black));
                    tvYc.setBackgroundResource(R.drawable.btn_communication_leave_pre_left);
                    tvNoYc.setBackgroundResource(R.drawable.btn_communication_leave_nor_right);
                    break;
                case R.id.tv_no_yc:
                    ycFlag = "0";
                    tvYc.setTextColor(getResources().getColor(R.color.black));
                    tvNoYc.setTextColor(getResources().getColor(R.color.white));
                    tvYc.setBackgroundResource(R.drawable.btn_communication_leave_nor_left);
                    tvNoYc.setBackgroundResource(R.drawable.btn_communication_leave_pre_right);
                    break;
                case R.id.ib_head_back:
                    confirmExit();
                    break;
                case R.id.btn_head_right:
                    // Checks run in this order: network, end time set, start not after end,
                    // student chosen, text within 200 characters; the first one that fails shows a
                    // toast and nothing is sent.
                    if (!NetworkUtil.isNetworkConnected(mAppContext)) {
                        showToast(R.drawable.bg_prompt_tip,
                                getString(R.string.network_not_connected));
                    } else {
                        if (StringUtils.isEmpty(endTime)) {
                            showToast(R.drawable.bg_prompt_tip, "请选择结束时间");
                        } else {
                            // Any positive comparison result blocks sending; zero or a negative
                            // result lets the checks go on.
                            if (DateUtils.compareDateTime(startTime, endTime) > 0) {
                                showToast(R.drawable.bg_prompt_tip, "请正确填写请假时间");
                            } else {
                                if (StringUtils.isEmpty(selectedId) || StringUtils.isEmpty(selectedName)) {
                                    showToast(R.drawable.bg_prompt_tip, "请正确选择代请假的学生");
                                } else {
                                    if (this.editText.getText().toString().length() > 200) {
                                        showToast(R.drawable.bg_prompt_tip,
                                                getString(R.string.publish_content_error));
                                    } else {
                                        // On success the presenter calls showSuccess; on failure
                                        // it calls showError, which only shows a toast, so the
                                        // form stays filled in for another try.
                                        NetworkUtil.hideSoftInput(this, editText);
                                        ((LeaveSubmitPresenter)getPresenter()).submitLeave(teacherId, selectedId,
                                                selectedName, classId, gradeId, editText.getText().toString(),
                                                ycFlag, startTime, endTime, schoolId, userName, "0");
                                    }
                                }
                            }
                        }
                    }
                    break;
            }
        }
    }

    // Splits a "yyyy-MM-dd HH:mm" string into the month, day, hour and minute handed to the end time picker.
    private void parseDateTime(String dateTimeString) {
        // For "yyyy-03-07 08:05" the text between the first and last dash gives month 3, between
        // the last dash and the space gives day 7, between the space and the colon gives hour 8,
        // and after the colon gives minute 5; input missing any of these separators makes parseInt
        // or substring throw.
        pickerMonth = Integer.parseInt(dateTimeString.substring(dateTimeString.indexOf("-") + 1,
                dateTimeString.lastIndexOf("-")));
        pickerDay = Integer.parseInt(dateTimeString.substring(dateTimeString.lastIndexOf("-") + 1,
                dateTimeString.lastIndexOf(" ")));
        pickerHour = Integer.parseInt(dateTimeString.substring(dateTimeString.indexOf(" ") + 1,
                dateTimeString.lastIndexOf(":")));
        pickerMinute = Integer.parseInt(dateTimeString.substring(dateTimeString.indexOf(":") + 1,
                dateTimeString.length()));
    }

    public LeaveSubmitPresenter createPresenter() {
        return new LeaveSubmitPresenter(this);
    }

    @Override
    public void showLoading() {
        showLoading(getString(R.string.send_data_start));
    }

    @Override
    public void showSuccess() {
        // Hands the success back through backResult with the VACATE_SEND key rather than calling
        // finish here.
        backResult(true, SharedPrefKey.VACATE_SEND);
    }

    @Override
    public void showError() {
        showToast(R.drawable.bg_prompt_tip,
                getString(R.string.send_data_failure));
    }

    @Override
    public void onBackPressed() {
        // The system back key takes the same confirm path as the header back button, so leaving
        // always asks first.
        confirmExit();
    }

    /**
     * The open picker is dismissed and the keyboard hidden before the confirm dialog appears, so
     * neither is left covering it.
     */
    private void confirmExit() {
        if (pickerDialog != null && pickerDialog.isShowing()) {
            pickerDialog.dismiss();
            pickerDialog = null;
        }
        NetworkUtil.hideSoftInput(this, editText);
        CommonDialogUtils mCommonDialogUtil = new CommonDialogUtils(this);
        int mGravity = Gravity.CENTER;
        // Only onSure closes the screen; the neutral and cancel callbacks are empty, so the form
        // stays as it was.
        mCommonDialogUtil.showTextCompleteDialog(mGravity,
                new OnDialogListener() {
                    @Override
                    public void onNeutralButton() {
                    }

                    @Override
                    public void onSure() {
                        finish();
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result with request code 0x02, RESULT_OK and non-null data is used; anything else
        // leaves the current selection unchanged.
        if (requestCode == 0x02 && resultCode == RESULT_OK && data != null) {
            selectedId = data.getStringExtra("selectId");
            selectedName = data.getStringExtra("selectName");
            // The name is shown with every "|" replaced by a space, while selectedName keeps the
            // raw value that is sent.
            tvName.setText(data.getStringExtra("selectName").replace("|", " "));
        }
    }
}
