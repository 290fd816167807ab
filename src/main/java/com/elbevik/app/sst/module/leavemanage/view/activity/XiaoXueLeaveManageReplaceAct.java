/*
 * Runs the primary-school leave form in one of two modes, chosen by the "isFromTeacher" extra: a
 * teacher files leave for a student picked from a class list, or the signed-in user files leave
 * for themselves. initView fills in defaults and initEvent turns the radio groups and the SMS
 * switch into the flag fields. onClick opens the date pickers and the student picker, and on send
 * it checks the inputs and passes every field to LeaveAddPresenter.addLeaveWithInfo. The chosen
 * student comes back through onActivityResult, and the presenter reports through showAddLoading,
 * showAddSuccess and showAddFailed. On success, teacher mode marks a list for refresh based on the
 * "from" extra, while self mode returns RESULT_OK to its caller.
 */
package com.elbevik.app.sst.module.leavemanage.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elbevik.android.common.util.DateUtils;
import com.elbevik.android.common.util.NetworkUtil;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.android.common.util.ViewUtils;
import com.elbevik.android.common.widget.pickerview.DateTimePicker;
import com.elbevik.android.common.widget.switchbutton.SwitchButton;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppMVPActivity;
import com.elbevik.app.sst.base.ViewContract;
import com.elbevik.app.sst.common.util.AppSpUtil;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.module.account.manager.AccountPreferences;
import com.elbevik.app.sst.module.account.model.Account;
import com.elbevik.app.sst.module.common.model.SingleClassPersonal;
import com.elbevik.app.sst.module.common.view.activity.YouErSingleClassPersonalAct;
import com.elbevik.app.sst.module.leavemanage.presenter.LeaveAddContract;
import com.elbevik.app.sst.module.leavemanage.presenter.LeaveAddPresenter;

import java.util.Date;

/**
 *  代请假  和 学生请假 小学
 */

public class XiaoXueLeaveManageReplaceAct extends BaseAppMVPActivity<LeaveAddPresenter> implements LeaveAddContract.AddView{
    @BindView(R.id.ib_head_back)
    ImageButton ibHeadBack;
    @BindView(R.id.btn_head_right)
    Button btnHeadRight;
    @BindView(R.id.tv_head_center_title)
    TextView tvHeadTitle;
    @BindView(R.id.layout_root)
    LinearLayout layoutRoot;
    @BindView(R.id.layout_select_student)
    RelativeLayout layoutSelectStudent;
    @BindView(R.id.tv_student)
    TextView tvStudent;
    @BindView(R.id.tv_start_time)
    TextView tvStartTime;
    @BindView(R.id.tv_start_period)
    TextView tvStartPeriod;
    @BindView(R.id.tv_end_time)
    TextView tvEndTime;
    @BindView(R.id.tv_end_period)
    TextView tvEndPeriod;
    @BindView(R.id.et_day)
    EditText etDay;
    @BindView(R.id.et_lesson)
    EditText etLesson;
    @BindView(R.id.rg_dinner)
    RadioGroup rgDinner;
    @BindView(R.id.rg_contact)
    RadioGroup rgContact;
    @BindView(R.id.et_reason)
    EditText etReason;
    @BindView(R.id.layout_sms_remind)
    RelativeLayout layoutSmsRemind;
    @BindView(R.id.sb_sms_remind)
    SwitchButton sbSmsRemind;

    private Account account;
    /**
     * Sent as "1" until the dinner group reports rb_no_dinner; any other checked id leaves the
     * last value in place, and the same holds for contactFlag.
     */
    private String dinnerFlag = "1";
    private String contactFlag = "1";
    private Date startDate, endDate;
    /**
     * startTime and endTime hold "yyyy-MM-dd HH:mm:ss" strings that start at the moment initView
     * runs and are replaced by the pickers; these strings, not the Date fields, are what the send
     * check compares and what is submitted.
     */
    private String selectedStudentId, selectedStudentName, startTime, endTime, periodText, dayText;
    /**
     * Set only from the student picker's result; the teacher branch of the send step reads the
     * class code and class name from it.
     */
    private SingleClassPersonal selectedPersonal;
    private boolean fromTeacher;
    private String fromPage;
    /**
     * This is set from the restored switch, then by the switch listener, and is sent as 1 or 0.
     */
    private int smsFlag = 0;

    @Override
    public LeaveAddPresenter injectDependencies() {
        return createPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_leave_manage_replace;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        btnHeadRight.setVisibility(View.VISIBLE);
        btnHeadRight.setText("发送");
        // A missing extra counts as teacher mode, so the student row is shown and a student must
        // be chosen before sending.
        fromTeacher = getIntent().getBooleanExtra("isFromTeacher", true);
        fromPage = getIntent().getStringExtra("from");
        tvHeadTitle.setText(fromTeacher ? "代请假" : "请假");
        layoutSelectStudent.setVisibility(fromTeacher? View.VISIBLE : View.GONE);
        account = AccountPreferences.loadAccount(mAppContext);
        String currentTimeText = DateUtils.getCurrentTime("yyyy年MM月dd日");
        tvStartTime.setText(AppUtil.getSpannableTextView(currentTimeText, 16, 12, false,false));
        tvEndTime.setText(AppUtil.getSpannableTextView(currentTimeText, 16, 12, false,false));
        // The current time is formatted and parsed back only to read its hour for the period
        // labels; if parsing yields null, the labels keep whatever the layout set.
        Date currentDate = DateUtils.parseDate(DateUtils.getCurrentTime("yyyy-MM-dd HH:mm"));
        if(currentDate != null){
            int hour = currentDate.getHours();
            tvStartPeriod.setText(DateUtils.getPeriodName(hour));
            tvEndPeriod.setText(DateUtils.getPeriodName(hour));
        }
        // Start and end both default to now, so they compare equal and pass the order check until
        // the user changes one of them.
        startTime = DateUtils.getCurrentTime("yyyy-MM-dd HH:mm:ss");
        endTime = DateUtils.getCurrentTime("yyyy-MM-dd HH:mm:ss");

        // The watcher is given the same 200-character limit that the send step checks again.
        AppUtil.addTextWatcher(this, etReason, 200);
        // Only the switch itself is hidden here, and its checked state is restored either way, so
        // smsFlag still follows the saved preference while the switch is hidden.
        sbSmsRemind.setVisibility(AccountPreferences.isLiucQingJiaDxClosed(mAppContext)?
                View.GONE : View.VISIBLE);
        sbSmsRemind.setChecked(AppSpUtil.getLeaveManageSendSms(mAppContext));
        smsFlag = sbSmsRemind.isChecked() ? 1 : 0;
    }

    @OnClick({R.id.ib_head_back, R.id.btn_head_right,
            R.id.tv_start_time, R.id.tv_end_time,
            R.id.layout_select_student})
    public void onClick(View v) {
        // Rapid repeat clicks are dropped here before any branch runs, on top of the debouncing
        // done by the view binding.
        if (ViewUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_start_time:
                // The picker always opens at the current time, not at the previous choice; a
                // selection updates both the submitted string and the shown date and period label.
                AppUtil.showDateTimePickerDialog(this, layoutRoot, DateTimePicker.PickerType.YEAR_MONTH_DAY_HOUR,
                        "开始时间选择", new Date(), new DateTimePicker.OnTimeSelectListener() {
                            @Override
                            public void onTimeSelect(Date date) {
                                startDate = date;
                                startTime = DateUtils.formatDate(date, "yyyy-MM-dd HH:mm:ss");
                                tvStartPeriod.setText(DateUtils.getPeriodName(date.getHours()));
                                tvStartTime.setText(AppUtil.getSpannableTextView(DateUtils.formatDate(date, "yyyy年MM月dd日"), 16, 12, false,false));
                            }
                        });
                break;
            case R.id.tv_end_time:
                AppUtil.showDateTimePickerDialog(this, layoutRoot, DateTimePicker.PickerType.YEAR_MONTH_DAY_HOUR,
                        "结束时间选择", new Date(), new DateTimePicker.OnTimeSelectListener() {
                            @Override
                            public void onTimeSelect(Date date) {
                                endDate = date;
                                endTime = DateUtils.formatDate(date, "yyyy-MM-dd HH:mm:ss");
                                tvEndPeriod.setText(DateUtils.getPeriodName(date.getHours()));
                                tvEndTime.setText(AppUtil.getSpannableTextView(DateUtils.formatDate(date, "yyyy年MM月dd日"), 16, 12, false,false));
                            }
                        });
                break;
            case R.id.layout_select_student:
                // The current selection is passed along, and the picked student is read back in
                // onActivityResult under request code 2.
                YouErSingleClassPersonalAct.launchForResult(this, selectedStudentId);
                break;
            case R.id.ib_head_back:
                finish();
                break;
            case R.id.btn_head_right:
                // Only a start later than the end is rejected; for example, a start at 14:00 and
                // an end at 09:00 on the same day gives a positive result and shows the toast,
                // while equal times pass.
                if (DateUtils.compareDateTime(startTime, endTime) > 0) {
                    showToast(R.drawable.bg_prompt_tip, "请正确填写请假时间");
                    return;
                }

                String reason = etReason.getText().toString();
                String day = etDay.getText().toString();
                String lesson = etLesson.getText().toString();

                // The reason is checked first, then the student, then the duration, so only the
                // first failing check shows a toast.
                if (reason.length() > 200) {
                    showToast(R.drawable.bg_prompt_tip, getString(R.string.publish_content_error));
                    return;
                }
                if (fromTeacher && StringUtils.isEmpty(selectedStudentId)) {
                    showToast(R.drawable.bg_prompt_tip, "请正确选择代请假学生");
                    return;
                }
                // Day and lesson are only checked for non-empty text; they are sent as typed,
                // without parsing.
                if (StringUtils.isEmpty(day) || StringUtils.isEmpty(lesson)) {
                    showToast(R.drawable.bg_prompt_tip, "请正确填写请假时长");
                    return;
                }

                NetworkUtil.hideKeyboard(this, etReason);
                // The branches differ in whose id, class and name are sent: teacher mode sends the
                // picked student's details plus the account's true name and user id in the
                // trailing fields, while self mode sends the account's own details and empty
                // strings in those two fields.
                if (fromTeacher) {
                    ((LeaveAddPresenter) getPresenter()).addLeaveWithInfo(account.getSchoolCode(), selectedStudentId,
                            selectedPersonal.getClassCode(), selectedPersonal.getClassName(),
                            etReason.getText().toString(),
                            selectedStudentName, dinnerFlag, contactFlag,
                            startTime, endTime, day, lesson, "",
                            account.getTrueName(), account.getUserId(), smsFlag);
                } else {
                    ((LeaveAddPresenter) getPresenter()).addLeaveWithInfo(account.getSchoolCode(), account.getUserId(),
                            account.getClassCode(), account.getClassName(),
                            etReason.getText().toString(),
                            account.getTrueName(), dinnerFlag, contactFlag,
                            startTime, endTime, day, lesson, "", "", "" ,smsFlag);
                }
                break;
        }
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        rgDinner.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkId) {
                // Each checked id other than the two handled ones leaves dinnerFlag unchanged.
                if (checkId == R.id.rb_dinner) {
                    dinnerFlag = "1";
                } else if (checkId == R.id.rb_no_dinner) {
                    dinnerFlag = "0";
                }
            }
        });
        rgContact.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkId) {
                if (checkId == R.id.rb_contact) {
                    contactFlag = "1";
                } else if (checkId == R.id.rb_no_contact) {
                    contactFlag = "0";
                }
            }
        });
        sbSmsRemind.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    smsFlag = 1;
                }else{
                    smsFlag = 0;
                }
                // The choice is saved so that the next initView restores the switch and smsFlag
                // from it.
                AppSpUtil.setLeaveManageSendSms(mAppContext, isChecked);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result, or one without data, leaves the previous selection as it was.
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == 2) {
                selectedStudentId = data.getStringExtra("selectId");
                selectedStudentName = data.getStringExtra("selectName");
                selectedPersonal = (SingleClassPersonal) data.getSerializableExtra("singleClassPersonal");
                // The shown name has "|" replaced by spaces, but selectedStudentName keeps the raw
                // text, and that raw text is what gets submitted.
                tvStudent.setText(selectedStudentName.replace("|", " "));
            }
        }
    }

    @Override
    public void showAddLoading() {
        showLoading(getString(R.string.send_data_start));
    }

    @Override
    public void showAddSuccess() {
        showToast(getString(R.string.send_data_success), true);
        if (fromTeacher) {
            // Matching is by substring, and the first match wins: a "from" value that contains
            // both "Apply" and "Audit" marks only the apply list. If nothing matches, no flag is
            // set and the screen still closes.
            if (fromPage.contains("Apply")) {
                AppSpUtil.setLeaveManageApplyListRefresh(mAppContext, true);
            } else if (fromPage.contains("Audit")) {
                AppSpUtil.setLeaveManageAuditListRefresh(mAppContext, true);
            } else if (fromPage.contains("StudentNotice")) {
                AppSpUtil.setLeaveManageStudentNoticeListRefresh(mAppContext, true);
            }
            finish();
        } else {
            // Self mode was started for result with request code 80, so the caller receives
            // RESULT_OK with an empty intent.
            setResult(RESULT_OK, new Intent());
            finish();
        }
    }

    @Override
    public void showAddFailed() {
        showToast(R.drawable.bg_prompt_tip, getString(R.string.send_data_failure));
    }

    public LeaveAddPresenter createPresenter() {
        return new LeaveAddPresenter(this);
    }

    /**
     * Teacher mode passes "from" and starts the screen with FLAG_ACTIVITY_NEW_TASK without asking
     * for a result; self mode sends no "from" and starts for a result with request code 80.
     */
    public static void start(Activity activity, boolean isTeacher, String from) {
        Intent intent = new Intent(activity, XiaoXueLeaveManageReplaceAct.class);
        intent.putExtra("isFromTeacher", isTeacher);
        if (isTeacher) {
            intent.putExtra("from", from);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } else {
            activity.startActivityForResult(intent, 80);
        }
    }
}
