/*
 * Lets the current account file a leave request on behalf of a chosen student. Account values are
 * read when the presenter is created, and the start date defaults to today; the user then picks an
 * end date, a meal choice, a note and the student. Each date pick updates the on-screen text, the
 * "yyyy-MM-dd HH:mm:ss" string that is sent, and the interval label. Pressing send checks the
 * network, the end date, the interval label and the student, then passes everything to
 * LeaveSubmitPresenter, which reports back through showLoading, showSuccess and showError. Both
 * the back key and the header back button go through an exit confirmation dialog.
 */
package com.elbevik.app.sst.youer.vacate.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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
import com.elbevik.app.sst.common.dialog.CommonDialogUtils;
import com.elbevik.app.sst.common.listener.OnDialogListener;
import com.elbevik.app.sst.common.util.AppSpUtil;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.module.account.manager.AccountPreferences;
import com.elbevik.app.sst.module.common.view.activity.YouErSingleClassPersonalAct;
import com.elbevik.app.sst.module.vacate.presenter.LeaveSubmitPresenter;
import com.elbevik.app.sst.module.vacate.presenter.VacateContract;

import java.util.Date;

/**
 * 代请假Act
 */
public class YouErVacateReplaceAct extends BaseAppMVPActivity<LeaveSubmitPresenter> implements VacateContract.PublishView {

    @BindView(R.id.tv_head_center_title)
    TextView tvHeadTitle;
    @BindView(R.id.ib_head_back)
    ImageButton ibHeadBack;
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
    @BindView(R.id.radioGroup)
    RadioGroup radioGroup;
    @BindView(R.id.rb_dinner)
    RadioButton rbDinner;
    @BindView(R.id.rb_no_dinner)
    RadioButton rbNoDinner;
    @BindView(R.id.editText)
    EditText editText;
    @BindView(R.id.layout_start_time)
    LinearLayout layoutStartTime;
    @BindView(R.id.layout_end_time)
    LinearLayout layoutEndTime;
    @BindView(R.id.tv_replace_name)
    TextView tvReplaceName;
    @BindView(R.id.layout_replace)
    LinearLayout layoutReplace;

    /**
     * Picker currently shown, if any. Each tap on a time row replaces it, and showExitConfirm
     * keeps it here so it can dismiss it.
     */
    private DateTimePicker pickerDialog;

    /**
     * Dates fed to AppUtil.getIntervalText for the interval label. endDate stays null until an end
     * date is picked.
     */
    private Date startDate, endDate;//时间
    /**
     * Strings passed to submitLeave. The start is pinned to 00:00:00 and the end to 23:59:59, so
     * choosing the same day for both covers that whole day.
     */
    private String startDateTime, endDateTime;
    /**
     * Display text for each date. When the two match, the interval shows one day; a null
     * endDateText means no end date has been picked yet, and that blocks sending.
     */
    private String startDateText, endDateText;//界面显示的时间
    /**
     * "1" while the meal button is checked and "0" otherwise; it is sent as it stands.
     */
    private String hasDinner = "0";//是否吃饭

    /**
     * Set only from the picker result in onActivityResult, and both must be non-empty before
     * sending.
     */
    private String replaceId;//代请假人ID
    private String replaceName;//代请假人名字
    /**
     * Filled from AccountPreferences in createPresenter; classId holds whatever getClassName
     * returns.
     */
    private String userId, userName, orgId, classId, schoolId;

    @Override
    protected int getLayoutResId() {
        return R.layout.act_youer_vacate_replace;
    }

    @Override
    public LeaveSubmitPresenter injectDependencies() {
        // Building the presenter also loads the account fields, so they are set whenever the
        // presenter exists.
        return createPresenter();
    }

    /**
     * Reads the user, class and school values that the submit call needs, then builds a presenter
     * bound to this view.
     */
    public LeaveSubmitPresenter createPresenter() {
        userId = AccountPreferences.getUserCode(mAppContext);
        userName = AccountPreferences.getTrueNameValue(mAppContext);
        orgId = AccountPreferences.getClassCode(mAppContext);
        classId = AccountPreferences.getClassName(mAppContext);
        schoolId = AccountPreferences.getSchoolCode(mAppContext);
        return new LeaveSubmitPresenter(this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        tvHeadTitle.setText("请假");
        btnHeadRight.setText("发送");
        btnHeadRight.setVisibility(View.VISIBLE);

        NetworkUtil.hideSoftInput(this, editText);

        // Builds today's start in three forms: the date-only string is parsed back to a Date,
        // formatted for display, then extended with " 00:00:00" for the request.
        startDateTime = DateUtils.formatNow("yyyy-MM-dd");
        startDate = DateUtils.parseDate(startDateTime);
        startDateText = DateUtils.formatDate(startDate, "yyyy年MM月dd日");
        startDateTime = startDateTime + " 00:00:00";
        // Keeps hasDinner and the highlight colours in step with the checked button. Any checked
        // id other than the meal button counts as "0".
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkId) {
                if (checkId == rbDinner.getId()) {
                    hasDinner = "1";
                    rbDinner.setTextColor(getResources().getColor(R.color.common_color_ffa200));
                    rbNoDinner.setTextColor(getResources().getColor(R.color.common_color_666666));
                } else {
                    hasDinner = "0";
                    rbDinner.setTextColor(getResources().getColor(R.color.common_color_666666));
                    rbNoDinner.setTextColor(getResources().getColor(R.color.common_color_ffa200));
                }
            }
        });
    }

    @OnClick({R.id.ib_head_back, R.id.btn_head_right, R.id.layout_start_time, R.id.layout_end_time, R.id.layout_replace})
    public void onClick(View view) {
        // Drops repeated taps inside the ViewUtils fast-click window, so a send or a picker is not
        // triggered twice.
        if (ViewUtils.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.ib_head_back:
                showExitConfirm();
                break;
            case R.id.btn_head_right:
                // Checks run in this order: network, end date chosen, interval label not showing
                // the wrong-time message (compared by exact text), then a student picked. The
                // first failure shows a toast and stops.
                if (NetworkUtil.isNetworkConnected(mAppContext)) {
                    if (StringUtils.isEmpty(endDateText)) {
                        showToast(R.drawable.bg_prompt_tip, "请选择结束时间");
                        return;
                    }
                    if (tvInterval.getText().toString().equals("请正确选择请假时间")) {
                        showToast(R.drawable.bg_prompt_tip, "请正确填写请假时间");
                        return;
                    }
                    if (StringUtils.isEmpty(replaceId) || StringUtils.isEmpty(replaceName)) {
                        showToast(R.drawable.bg_prompt_tip, "请正确选择代请假的学生");
                        return;
                    }
                    // The note is not checked, so it may be sent empty.
                    NetworkUtil.hideSoftInput(this, editText);
                    ((LeaveSubmitPresenter) getPresenter()).submitLeave(schoolId, replaceId, replaceName, orgId, classId,
                            editText.getText().toString(), hasDinner, startDateTime, endDateTime, userId, userName, "0");
                } else {
                    showToast(R.drawable.bg_prompt_tip, getString(R.string.network_not_connected));
                }
                break;
            case R.id.layout_start_time:
                NetworkUtil.hideSoftInput(this, layoutStartTime);
                // The picker opens on the current date, with years 1970 to 2100 and months 1 to
                // 12, and the chosen day becomes the start at 00:00:00. When the start and end
                // display texts match, the label is set to one day instead of asking AppUtil.
                pickerDialog = showDateTimePickerDialog(this, rootView, DateTimePicker.PickerType.YEAR_MONTH_DAY, "开始时间选择", new Date(), new DateTimePicker.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date time) {
                        startDate = time;
                        startDateText = DateUtils.formatDate(time, "yyyy年MM月dd日");
                        startDateTime = DateUtils.formatDate(time, "yyyy-MM-dd 00:00:00");
                        tvStartTime.setText(AppUtil.getSpannableTextView(startDateText, 16, 12, false, false));
                        if (startDateText.equals(endDateText)) {
                            tvInterval.setText("1天");
                        } else {
                            tvInterval.setText(AppUtil.getIntervalText(startDate, endDate));
                        }
                    }
                }, 1970, 2100, 1, 12);
                break;
            case R.id.layout_end_time:
                NetworkUtil.hideSoftInput(this, layoutEndTime);
                // Works like the start picker but sets the end, pinned to 23:59:59. startDateText
                // has been set since initView, so the equality check runs on a non-null value.
                pickerDialog = showDateTimePickerDialog(this, rootView, DateTimePicker.PickerType.YEAR_MONTH_DAY, "结束时间选择", new Date(), new DateTimePicker.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date time) {
                        endDate = time;
                        endDateText = DateUtils.formatDate(time, "yyyy年MM月dd日");
                        endDateTime = DateUtils.formatDate(time, "yyyy-MM-dd 23:59:59");
                        tvEndTime.setText(AppUtil.getSpannableTextView(endDateText, 16, 12, false, false));
                        if (startDateText.equals(endDateText)) {
                            tvInterval.setText("1天");
                        } else {
                            tvInterval.setText(AppUtil.getIntervalText(startDate, endDate));
                        }
                    }
                }, 1970, 2100, 1, 12);
                break;
            case R.id.layout_replace:
                // Passes the current replaceId; the selection comes back through onActivityResult.
                YouErSingleClassPersonalAct.launchForResult(this, replaceId);
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        showExitConfirm();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Accepts only request code 2 with RESULT_OK and non-null data. The id and name are stored
        // as returned, but the shown name has each "|" replaced by a space, so "A|B" displays as
        // "A B".
        if (requestCode == 2 && resultCode == Activity.RESULT_OK && data != null) {
            replaceId = data.getStringExtra("selectId");
            replaceName = data.getStringExtra("selectName");
            tvReplaceName.setText(data.getStringExtra("selectName").replace("|", " "));
        }
    }

    @Override
    public void showLoading() {
        showLoading(getString(R.string.send_data_start));
    }

    @Override
    public void showSuccess() {
        // Records the send flag in AppSpUtil, then closes the screen.
        showToast(getString(R.string.send_data_success), true);
        AppSpUtil.setVacateSend(mAppContext, true);
        finish();
    }

    @Override
    public void showError() {
        showToast(R.drawable.bg_prompt_tip, getString(R.string.send_data_failure));
    }

    private void showExitConfirm() {
        // Dismisses and drops an open picker first so it does not stay above the confirmation
        // dialog, and hides the keyboard as well.
        if (pickerDialog != null && pickerDialog.isShowing()) {
            pickerDialog.dismiss();
            pickerDialog = null;
        }
        NetworkUtil.hideSoftInput(this, editText);
        CommonDialogUtils commonDialogUtils = new CommonDialogUtils(this);
        // Only the sure button acts, by closing the screen. Neutral and cancel leave the user on
        // the form.
        commonDialogUtils.showTextCompleteDialog(Gravity.CENTER, new OnDialogListener() {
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

}
