/*
 * Runs the leave request form: it takes start and end times, a day and hour duration, a leave type
 * chosen in a separate selector screen, a reason and an SMS choice, then hands them to
 * LeaveAddPresenter. initView fills both times with the current hour and restores the SMS switch,
 * and initEvent keeps the switch, its field and the stored preference in step. submit validates
 * the form before calling addLeave, and the presenter reports back through showAddLoading,
 * showAddSuccess or showAddFailed. On success, the "from" extra passed to start decides which list
 * screen's refresh flag is set before the screen closes.
 */
package com.elbevik.app.sst.module.leavemanage.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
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
import com.elbevik.android.common.widget.switchbutton.SwitchButton;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppMVPActivity;
import com.elbevik.app.sst.base.ViewContract;
import com.elbevik.app.sst.common.util.AppSpUtil;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.module.account.manager.AccountPreferences;
import com.elbevik.app.sst.module.account.model.Account;
import com.elbevik.app.sst.module.leavemanage.model.LeaveManageSelectType;
import com.elbevik.app.sst.module.leavemanage.presenter.LeaveAddContract;
import com.elbevik.app.sst.module.leavemanage.presenter.LeaveAddPresenter;

import java.util.Date;

/**
 * 请假发布页面
 */
public class XiaoXueLeaveManagePublishAct extends BaseAppMVPActivity<LeaveAddPresenter> implements LeaveAddContract.AddView {

    @BindView(R.id.tv_head_center_title)
    TextView tvHeadTitle;
    @BindView(R.id.ib_head_back)
    ImageButton ibHeadBack;
    @BindView(R.id.btn_head_right)
    Button btnHeadRight;

    @BindView(R.id.layout_root)
    LinearLayout layoutRoot;

    @BindView(R.id.tv_start_time)
    TextView tvStartTime;
    @BindView(R.id.tv_end_time)
    TextView tvEndTime;

    @BindView(R.id.et_day)
    EditText etDay;
    @BindView(R.id.et_hour)
    EditText etHour;

    @BindView(R.id.layout_leave_type)
    RelativeLayout layoutLeaveType;
    @BindView(R.id.tv_leave_type)
    TextView tvLeaveType;

    @BindView(R.id.et_reason)
    EditText etReason;

    @BindView(R.id.layout_sms_remind)
    RelativeLayout layoutSmsRemind;
    @BindView(R.id.sb_sms_remind)
    SwitchButton sbSmsRemind;

    /**
     * Set only in onActivityResult from the selector's result; submit sends its type value and the
     * selector receives it back as the current choice.
     */
    private LeaveManageSelectType leaveType;
    /**
     * Sent to the presenter as-is: 1 sends an SMS, 0 does not. It is set from the restored switch
     * state, then changed by the switch listener.
     */
    private int sendSmsFlag = 1;//0--不发送，1--发送
    private Account account;

    /**
     * Read from the "from" extra; showAddSuccess matches substrings of it to pick which list to
     * mark for refresh.
     */
    private String fromSource;
    private Date startTime;
    private Date endTime;
    /**
     * These "yyyy-MM-dd HH:mm:ss" strings, not the Date fields, are what submit compares and
     * sends; both start as now, so an untouched form has equal start and end.
     */
    private String startTimeText;
    private String endTimeText;
    private String pendingText;
    private String pendingNote;

    @Override
    protected int getLayoutResId() {
        return R.layout.act_leave_manage_publish;
    }

    /**
     * Shown times use an hour-precision label while the submitted strings carry seconds, so the
     * screen and the request use two formats of the same moment.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        fromSource = getIntent().getStringExtra("from");

        tvHeadTitle.setText("请假");
        btnHeadRight.setVisibility(View.VISIBLE);
        btnHeadRight.setText("发送");

        AppUtil.addTextWatcher(this, etReason, 200);

        String nowTimeText = DateUtils.formatNow("yyyy年MM月dd日HH点");
        tvStartTime.setText(AppUtil.getSpannableTextView(nowTimeText, 16, 12, false, false));
        tvEndTime.setText(AppUtil.getSpannableTextView(nowTimeText, 16, 12, false, false));
        startTimeText = DateUtils.formatNow("yyyy-MM-dd HH:mm:ss");
        endTimeText = DateUtils.formatNow("yyyy-MM-dd HH:mm:ss");

        account = AccountPreferences.loadAccount(mAppContext);

        AppUtil.addTextWatcher(this, etReason, 200);

        // The switch is hidden when the account preference marks SMS as closed, but its restored
        // checked state still sets sendSmsFlag.
        sbSmsRemind.setVisibility(AccountPreferences.isLiucQingJiaDxClosed(mAppContext) ? View.GONE : View.VISIBLE);
        sbSmsRemind.setChecked(AppSpUtil.getLeaveManageSendSms(mAppContext));
        sendSmsFlag = sbSmsRemind.isChecked() ? 1 : 0;
    }

    @Override
    protected void initEvent() {
        super.initEvent();

        // Saving each change means the next opening of this form restores the same SMS choice.
        sbSmsRemind.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    sendSmsFlag = 1;
                } else {
                    sendSmsFlag = 0;
                }
                AppSpUtil.setLeaveManageSendSms(mAppContext, isChecked);
            }
        });
    }

    @OnClick({R.id.ib_head_back, R.id.btn_head_right, R.id.tv_start_time, R.id.tv_end_time, R.id.layout_leave_type})
    public void onClick(View v) {
        // Taps that come too quickly after an earlier one are dropped before any dialog or request
        // starts.
        if (ViewUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {

            case R.id.tv_start_time:
                // The picker opens at the current time; a selection updates the Date, the
                // submitted string and the label together.
                AppUtil.showDateTimePickerDialog(this, layoutRoot, DateTimePicker.PickerType.YEAR_MONTH_DAY_HOUR, "开始时间选择", new Date(), new DateTimePicker.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date) {
                        startTime = date;
                        startTimeText = DateUtils.formatDate(date, "yyyy-MM-dd HH:mm:ss");
                        tvStartTime.setText(AppUtil.getSpannableTextView(DateUtils.formatDate(date, "yyyy年MM月dd日HH点"), 16, 12, false, false));
                    }
                });
                break;
            case R.id.tv_end_time:
                AppUtil.showDateTimePickerDialog(this, layoutRoot, DateTimePicker.PickerType.YEAR_MONTH_DAY_HOUR, "结束时间选择", new Date(), new DateTimePicker.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date) {
                        endTime = date;
                        endTimeText = DateUtils.formatDate(date, "yyyy-MM-dd HH:mm:ss");
                        tvEndTime.setText(AppUtil.getSpannableTextView(DateUtils.formatDate(date, "yyyy年MM月dd日HH点"), 16, 12, false, false));
                    }
                });
                break;

            case R.id.layout_leave_type:
                Intent leaveManageSelectTypeIntent = new Intent(this, XiaoXueLeaveManageSelectTypeAct.class);
                leaveManageSelectTypeIntent.putExtra("selectType", leaveType);
                // Request code 38 is the one onActivityResult checks.
                startActivityForResult(leaveManageSelectTypeIntent, 38);
                break;

            case R.id.ib_head_back:
                finish();
                break;
            case R.id.btn_head_right:
                submit();
                break;
            default:
                break;
        }
    }

    /**
     * Builds the presenter through createPresenter with this activity as its view.
     */
    @Override
    public LeaveAddPresenter injectDependencies() {
        return createPresenter();
    }

    /**
     * Checks run in a fixed order and the first failure shows a toast and stops: time order,
     * reason at most 200 characters, leave type chosen, day and hour both filled, hour at most 24.
     */
    private void submit() {

        // A positive comparison result stops submission; equal start and end strings pass this
        // check.
        if (DateUtils.compareTime(startTimeText, endTimeText) > 0) {
            showToast(R.drawable.bg_prompt_tip, "请正确填写请假时间");
            return;
        }

        String pendingNote = etReason.getText().toString();
        String day = etDay.getText().toString();
        String hour = etHour.getText().toString();
        if (pendingNote.length() > 200) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.publish_content_error));
        } else if (tvLeaveType.getText().toString().contains("请选择")) {
            showToast(R.drawable.bg_prompt_tip, "请选择请假类型");
        } else if (StringUtils.isEmpty(day) || StringUtils.isEmpty(hour)) {
            showToast(R.drawable.bg_prompt_tip, "请正确填写请假时长");
        } else {
            // Only the hour is range-checked: "24" is sent, while "25" shows the duration toast;
            // day is sent as typed.
            if (Integer.parseInt(hour) > 24) {
                showToast(R.drawable.bg_prompt_tip, "请正确填写请假时长");
            } else {
                // The keyboard is hidden before the request so the loading display is not covered.
                NetworkUtil.hideSoftInput(XiaoXueLeaveManagePublishAct.this, etReason);
                ((LeaveAddPresenter) getPresenter()).addLeave(account, pendingNote, startTimeText, endTimeText, day, hour, leaveType.getTypeValue(), sendSmsFlag);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled selector or one returning no data leaves the previous type and label
        // unchanged.
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == 38) {
                leaveType = (LeaveManageSelectType) data.getSerializableExtra("selectType");
                tvLeaveType.setText(leaveType.getTypeName());
            }
        }
    }

    @Override
    public void showAddLoading() {
        showLoading(getString(R.string.send_data_start));
    }

    @Override
    public void showAddSuccess() {
        // The first matching substring wins, so only one list flag is set per success.
        if (fromSource.contains("Apply")) {
            AppSpUtil.setLeaveManageApplyListRefresh(mAppContext, true);
        } else if (fromSource.contains("Audit")) {
            AppSpUtil.setLeaveManageAuditListRefresh(mAppContext, true);
        } else if (fromSource.contains("StudentNotice")) {
            AppSpUtil.setLeaveManageStudentNoticeListRefresh(mAppContext, true);
        }
        showToast(getString(R.string.send_data_success), true);
        finish();
    }

    @Override
    public void showAddFailed() {
        showToast(R.drawable.bg_prompt_tip, getString(R.string.send_data_failure));
    }

    public LeaveAddPresenter createPresenter() {
        return new LeaveAddPresenter(this);
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK allows starting from a context that is not an activity; the from
     * value becomes fromSource.
     */
    public static void start(Context context, String from) {
        Intent starter = new Intent(context, XiaoXueLeaveManagePublishAct.class);
        starter.putExtra("from", from);
        starter.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(starter);
    }

}
