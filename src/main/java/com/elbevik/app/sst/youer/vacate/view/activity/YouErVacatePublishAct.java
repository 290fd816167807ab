/*
 * Runs the screen where a user fills in and sends a leave request: a start and end date, a dinner
 * choice, a free-text reason and an optional SMS reminder. Account values and the SMS-forbidden
 * flag are read from AccountPreferences when the presenter is created, and initView then seeds the
 * form with today as the start date. Picker callbacks and listeners update the date and option
 * fields. The send button checks them in a fixed order before handing everything to
 * LeaveSubmitPresenter.submitLeave, which answers through showLoading, showSuccess or showError.
 * Leaving by back or the header button always goes through a confirm dialog.
 */
package com.elbevik.app.sst.youer.vacate.view.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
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
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppMVPActivity;
import com.elbevik.app.sst.base.ViewContract;
import com.elbevik.app.sst.common.constant.SharedPrefKey;
import com.elbevik.app.sst.common.dialog.CommonDialogUtils;
import com.elbevik.app.sst.common.listener.OnDialogListener;
import com.elbevik.app.sst.common.util.AppSpUtil;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.module.account.manager.AccountPreferences;
import com.elbevik.app.sst.module.vacate.presenter.LeaveSubmitPresenter;
import com.elbevik.app.sst.module.vacate.presenter.VacateContract;

import java.util.Date;

public class YouErVacatePublishAct extends BaseAppMVPActivity<LeaveSubmitPresenter> implements VacateContract.PublishView {

    @BindView(R.id.ib_head_back)
    ImageButton ibHeadBack;

    @BindView(R.id.tv_head_center_title)
    TextView tvHeadTitle;

    @BindView(R.id.btn_head_right)
    Button btnHeadRight;

    @BindView(R.id.layout_root)
    View rootView;

    @BindView(R.id.tv_interval)
    TextView tvInterval;

    @BindView(R.id.tv_start_time)
    TextView tvStartTime;

    @BindView(R.id.tv_end_time)
    TextView tvEndTime;

    @BindView(R.id.layout_start_time)
    LinearLayout layoutStartTime;

    @BindView(R.id.layout_end_time)
    LinearLayout layoutEndTime;

    @BindView(R.id.radioGroup)
    RadioGroup radioGroup;

    @BindView(R.id.rb_dinner)
    RadioButton rbDinner;

    @BindView(R.id.rb_no_dinner)
    RadioButton rbNoDinner;

    @BindView(R.id.editText)
    EditText editText;

    @BindView(R.id.sendUserRelativeLayout)
    RelativeLayout layoutSendUser;

    @BindView(R.id.syncRelativeLayout)
    RelativeLayout layoutSync;

    @BindView(R.id.smsRelativeLayout)
    RelativeLayout layoutSms;

    @BindView(R.id.cbSmsSend)
    CheckBox cbSmsSend;

    /**
     * Filled once in createPresenter from AccountPreferences and passed unchanged to submitLeave;
     * go by the getter each one is read from.
     */
    private String userId, schoolId, classId, parentId, token;

    private DateTimePicker datePicker;

    /**
     * The *Text fields hold the display form of a date and the *DateTime fields hold the string
     * sent to the server. endDateText stays null until an end date is picked, which the send check
     * relies on. dinnerOption is "1" when the dinner button is checked and "0" otherwise, starting
     * at "0".
     */
    private String startDateText, startDateTime, endDateText, endDateTime, dinnerOption = "0";

    private Date startDate, endDate;

    /**
     * smsEnabled is the user's checkbox choice; smsForbidden hides the SMS row and forces the sent
     * flag to "0" whatever the checkbox says.
     */
    private boolean smsEnabled, smsForbidden;

    @Override
    public LeaveSubmitPresenter injectDependencies() {
        return createPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_youer_vacate_publish;
    }

    /**
     * Besides building the presenter this reads the account values, including smsForbidden, which
     * initView needs for the SMS row's visibility.
     */
    public LeaveSubmitPresenter createPresenter() {
        userId = AccountPreferences.getUserCode(mAppContext);
        schoolId = AccountPreferences.getTrueNameValue(mAppContext);
        classId = AccountPreferences.getClassCode(mAppContext);
        parentId = AccountPreferences.getClassName(mAppContext);
        token = AccountPreferences.getSchoolCode(mAppContext);
        smsForbidden = AccountPreferences.isSstLeaveClosed(mAppContext);
        return new LeaveSubmitPresenter(this);
    }

    @Override
    protected void initView(Bundle bundle) {
        super.initView(bundle);
        tvHeadTitle.setText("请假");
        btnHeadRight.setText("发送");
        btnHeadRight.setVisibility(View.VISIBLE);
        // The 200 passed here matches the length limit the send button checks again before
        // submitting.
        AppUtil.addTextWatcher(this, editText, 200);
        NetworkUtil.hideKeyboard(this, editText);
        layoutSendUser.setVisibility(View.GONE);
        layoutSync.setVisibility(View.GONE);
        layoutSms.setVisibility(smsForbidden ? View.GONE : View.VISIBLE);
        // Restores the last SMS choice, which showSuccess saves only after a successful send.
        smsEnabled = AppSpUtil.getVacatePublishSms(mAppContext);
        cbSmsSend.setChecked(smsEnabled);
        cbSmsSend.setText(smsEnabled ? "发送短信提醒" : "不发短信提醒");
        // Today is formatted, parsed back into a Date and formatted again, so startDate,
        // startDateText and startDateTime all describe the same day before the user touches the
        // picker.
        startDateTime = com.elbevik.android.common.util.DateUtils.formatNow("yyyy-MM-dd");
        startDate = com.elbevik.android.common.util.DateUtils.parseDate(startDateTime);
        startDateText = com.elbevik.android.common.util.DateUtils.format(startDate, "yyyy年MM月dd日");
        // Appends a midnight time so the default start string has the same shape as the one the
        // start picker builds.
        startDateTime = startDateTime + " 00:00:00";
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == rbDinner.getId()) {
                    dinnerOption = "1";
                    rbDinner.setTextColor(getResources().getColor(R.color.common_color_ffa200));
                    rbNoDinner.setTextColor(getResources().getColor(R.color.common_color_666666));
                } else {
                    dinnerOption = "0";
                    rbDinner.setTextColor(getResources().getColor(R.color.common_color_666666));
                    rbNoDinner.setTextColor(getResources().getColor(R.color.common_color_ffa200));
                }
            }
        });
        cbSmsSend.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    smsEnabled = true;
                    cbSmsSend.setText("同时短信提醒");
                } else {
                    smsEnabled = false;
                    cbSmsSend.setText("不发短信提醒");
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        showExitConfirm();
    }

    @OnClick({R.id.ib_head_back, R.id.btn_head_right, R.id.layout_start_time, R.id.layout_end_time})
    public void onClick(View view) {
        // Drops rapid repeat taps, on top of the debouncing listener the binding class installs.
        if (ViewUtils.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.layout_start_time:
                NetworkUtil.hideKeyboard(this, layoutStartTime);
                datePicker = showDateTimePickerDialog(YouErVacatePublishAct.this,
                        rootView,
                        DateTimePicker.PickerType.YEAR_MONTH_DAY, "开始时间选择",
                        new Date(),
                        new DateTimePicker.OnTimeSelectListener() {
                            @Override
                            public void onTimeSelect(Date date) {
                                startDate = date;
                                startDateText = DateUtils.format(date, "yyyy年MM月dd日");
                                // The start is sent as the first second of the day and the end
                                // (below) as the last, so picking the same day for both covers
                                // that whole day.
                                startDateTime = DateUtils.format(date, "yyyy-MM-dd 00:00:00");
                                tvStartTime.setText(AppUtil.getSpannableTextView(
                                        startDateText, 16, 12,
                                        false, false));
                                // A same-day pick is shown as one day directly. Before any end
                                // date is picked, endDateText is null, so equals returns false and
                                // getIntervalText receives a null endDate.
                                if (startDateText.equals(endDateText)) {
                                    tvInterval.setText("1天");
                                } else {
                                    tvInterval.setText(AppUtil.getIntervalText(startDate, endDate));
                                }
                            }
                        }, 1970, 2100, 1, 12);
                break;
            case R.id.layout_end_time:
                NetworkUtil.hideKeyboard(this, layoutEndTime);
                datePicker = showDateTimePickerDialog(YouErVacatePublishAct.this,
                        rootView,
                        DateTimePicker.PickerType.YEAR_MONTH_DAY, "结束时间选择",
                        new Date(),
                        new DateTimePicker.OnTimeSelectListener() {
                            @Override
                            public void onTimeSelect(Date date) {
                                endDate = date;
                                endDateText = DateUtils.format(date, "yyyy年MM月dd日");
                                endDateTime = DateUtils.format(date, "yyyy-MM-dd 23:59:59");
                                tvEndTime.setText(AppUtil.getSpannableTextView(
                                        endDateText, 16, 12,
                                        false, false));
                                if (startDateText.equals(endDateText)) {
                                    tvInterval.setText("1天");
                                } else {
                                    tvInterval.setText(AppUtil.getIntervalText(startDate, endDate));
                                }
                            }
                        }, 1970, 2100, 1, 12);
                break;
            case R.id.ib_head_back:
                showExitConfirm();
                break;
            case R.id.btn_head_right:
                // Checks run in this order and only the first failure is shown: network, end date
                // chosen, interval text, then reason length.
                if (!NetworkUtil.isNetworkConnected(mAppContext)) {
                    showToast(R.drawable.bg_prompt_tip, getString(R.string.network_not_connected));
                } else if (StringUtils.isEmpty(endDateText)) {
                    showToast(R.drawable.bg_prompt_tip, "请选择结束时间");
                } else if (tvInterval.getText().toString().equals("请正确选择请假时间")) {
                    showToast(R.drawable.bg_prompt_tip, "请正确填写请假时间");
                } else if (editText.getText().toString().length() > 200) {
                    showToast(R.drawable.bg_prompt_tip, getString(R.string.publish_content_error));
                } else {
                    NetworkUtil.hideKeyboard(this, editText);
                    ((LeaveSubmitPresenter) getPresenter()).submitLeave(token, userId, schoolId, classId,
                            parentId, editText.getText().toString(),
                            dinnerOption, startDateTime, endDateTime,
                            "", "", smsEnabled && !smsForbidden ? "1" : "0");
                }
                break;
        }
    }

    @Override
    public void showLoading() {
        showLoading(getString(R.string.send_data_start));
    }

    @Override
    public void showSuccess() {
        // The SMS choice is stored only here, so cancelling or failing keeps the previously saved
        // preference.
        AppSpUtil.setVacatePublishSms(mAppContext, smsEnabled);
        backResult(true, SharedPrefKey.VACATE_SEND);
    }

    @Override
    public void showError() {
        showToast(R.drawable.bg_prompt_tip, getString(R.string.send_data_failure));
    }

    /**
     * Any open date picker is dismissed and dropped first, so it does not stay on top of the
     * confirm dialog. Only the confirm button leaves the screen, reporting false under
     * VACATE_SEND; the neutral and cancel callbacks do nothing, so the user stays on the form.
     */
    private void showExitConfirm() {
        if (datePicker != null && datePicker.isShowing()) {
            datePicker.dismiss();
            datePicker = null;
        }
        NetworkUtil.hideKeyboard(this, editText);
        new CommonDialogUtils(this).showTextCompleteDialog(Gravity.CENTER, new OnDialogListener() {
            @Override
            public void onNeutralButton() {

            }

            @Override
            public void onSure() {
                backResult(false, SharedPrefKey.VACATE_SEND);
            }

            @Override
            public void onCancel() {

            }
        });
    }
}
