/*
 * Screen for composing and sending a leave request: the user picks a start and end time, toggles a
 * two-state flag between tvYc and tvNoYc, types up to 200 characters of text and can ask for an
 * SMS notice. Account values are read once in initView, the start time defaults to now, and every
 * click is routed through onClick. Picker callbacks keep startDateTime, endDateTime and the
 * picker* fields in step with the labels. The send button validates them before handing everything
 * to LeaveSubmitPresenter.submitLeave, which reports back through showLoading, showSuccess or
 * showError. Leaving through either back control goes through a confirmation dialog.
 */
package com.elbevik.app.sst.module.vacate.view.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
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

public class XiaoXueVacatePublishAct extends BaseAppMVPActivity<LeaveSubmitPresenter> implements VacateContract.PublishView {

    @BindView(R.id.ib_head_back)
    ImageButton ibHeadBack;
    @BindView(R.id.btn_head_right)
    Button btnHeadRight;
    @BindView(R.id.layout_root)
    View rootView;
    @BindView(R.id.startTimeLinearLayout)
    LinearLayout startTimeLinearLayout;
    @BindView(R.id.endTimeLinearLayout)
    LinearLayout endTimeLinearLayout;
    @BindView(R.id.editText)
    EditText editText;
    @BindView(R.id.tvStartTime)
    TextView tvStartTime;
    @BindView(R.id.tvEndTime)
    TextView tvEndTime;
    @BindView(R.id.tvStartDate)
    TextView tvStartDate;
    @BindView(R.id.tvEndDate)
    TextView tvEndDate;
    @BindView(R.id.tvYc)
    TextView tvYc;
    @BindView(R.id.tvNoYc)
    TextView tvNoYc;
    @BindView(R.id.sendUserRelativeLayout)
    RelativeLayout layoutSendUser;
    @BindView(R.id.syncRelativeLayout)
    RelativeLayout layoutSync;
	@BindView(R.id.smsRelativeLayout)
	RelativeLayout layoutSms;
	@BindView(R.id.cbSmsSend)
	CheckBox cbSmsSend;
	@BindView(R.id.view_square)
	View viewSquare;
    @BindView(R.id.tv_head_center_title)
    TextView tvHeadTitle;

    private String userId;
    private String schoolId;
    private String orgId;
    private String roleId;
    private String token;
    private String ycFlag = "0";// "1" when tvYc is selected, "0" for tvNoYc (default)

    /**
     * Both hold text in "yyyy-MM-dd HH:mm" form; startDateTime is filled in initView, while
     * endDateTime stays null until the end picker fires, and the send check relies on that null.
     */
    private String startDateTime, endDateTime;
    /**
     * Most recently opened picker, kept so confirmExit can dismiss it if it is still showing.
     */
    private DateTimePicker dateTimePicker;
    /**
     * Month, day, hour and minute of the current start time, split out by parseTimeFields and
     * passed to the end picker as its starting position; initView overwrites these initial values.
     */
    private int pickerMonth = 1;
    private int pickerDay;
	private int pickerHour = 0;
	private int pickerMinute = 0;
	/**
	 * smsChecked mirrors the checkbox; smsHidden comes from the account setting and, when true,
	 * forces the submitted SMS flag to "0" whatever the checkbox says.
	 */
	private boolean smsChecked;
	private boolean smsHidden;

    /**
     * Start as a Date from the picker; it stays null until the user confirms the start picker,
     * because initView sets only the text form.
     */
    private Date selectedStartDate;

    @Override
    public LeaveSubmitPresenter injectDependencies() {
        // Returns a new presenter bound to this view on each call.
        return createPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_xiaoxue_vacate_publish;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Account values are read once here and reused for every submit, so changes made while
        // this screen is open are not picked up.
        userId = AccountPreferences.getUserCode(mAppContext);
        schoolId = AccountPreferences.getTrueNameValue(mAppContext);
        orgId = AccountPreferences.getClassCode(mAppContext);// 班级Id
        roleId = AccountPreferences.getClassName(mAppContext);// 班级名称
        token = AccountPreferences.getSchoolCode(mAppContext);
		smsHidden = AccountPreferences.isSstLeaveClosed(mAppContext);
        NetworkUtil.hideSoftInput(this, editText);

        tvHeadTitle.setText("请假");
        btnHeadRight.setText("发送");
        btnHeadRight.setVisibility(View.VISIBLE);
        // The 200 passed here matches the length limit checked again before sending.
        AppUtil.addTextWatcher(this, editText, 200);
        tvStartTime.setText(DateUtils.format("HH:mm"));
        tvStartDate.setText(DateUtils.format("yyyy-MM-dd"));
        // Start defaults to the current minute; parseTimeFields must run after this so the end
        // picker opens at the start time rather than at the field defaults.
        startDateTime = DateUtils.format("yyyy-MM-dd HH:mm");
        parseTimeFields(startDateTime);

        // Hide sections not used here; the SMS row only when SMS is closed
		layoutSendUser.setVisibility(View.GONE);
		layoutSync.setVisibility(View.GONE);
		layoutSms.setVisibility(smsHidden ? View.GONE : View.VISIBLE);
		viewSquare.setVisibility(View.GONE);

		// The last SMS choice is restored from preferences; it is written back only in
		// showSuccess, so a cancelled or failed send leaves the stored choice unchanged.
		smsChecked = AppSpUtil.getVacatePublishSms(mAppContext);
		cbSmsSend.setChecked(smsChecked);
		cbSmsSend.setText(smsChecked ? "发送短信提醒" : "不发短信提醒");

    }

	@Override
	protected void initEvent() {
		// Keeps smsChecked and the checkbox label in step with the box state.
		cbSmsSend.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					smsChecked = true;
					cbSmsSend.setText("同时短信提醒");
				}else {
					smsChecked = false;
					cbSmsSend.setText("不发短信提醒");
				}
			}
		});
	}

	/**
	 * Single handler for all six bound click targets, dispatched on view id.
	 */
	@OnClick({R.id.startTimeLinearLayout, R.id.endTimeLinearLayout, R.id.tvYc, R.id.tvNoYc, R.id.ib_head_back, R.id.btn_head_right})
    public void onClick(View view) {
        // Drops a click that follows another too quickly, on top of the binding's own debouncing,
        // so a rapid double tap does not open two pickers or submit twice.
        if (ViewUtils.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.startTimeLinearLayout:
                NetworkUtil.hideSoftInput(this, startTimeLinearLayout);

                // The start picker opens at the current time, not at an earlier pick.
                dateTimePicker = showDateTimePickerDialog(this, rootView, DateTimePicker.PickerType.MONTH_DAY_HOUR_MIN, "开始时间选择", new Date(),
                        new DateTimePicker.OnTimeSelectListener() {

                            @Override
                            public void onTimeSelect(Date date) {
                                startDateTime = DateUtils.format(date, "yyyy-MM-dd HH:mm");
                                selectedStartDate = date;
                                // Re-derives the picker fields so the end picker next opens at
                                // this start time; the labels are then split at the single space
                                // into a date part and a time part.
                                parseTimeFields(startDateTime);
                                tvStartDate.setText(startDateTime.substring(0, startDateTime.indexOf(" ")));
                                tvStartTime.setText(startDateTime.substring(startDateTime.indexOf(" ") + 1, startDateTime.length()));
                            }
                        }, 1970, 2100, 1, 12);
                break;
            case R.id.endTimeLinearLayout:
                NetworkUtil.hideSoftInput(this, endTimeLinearLayout);
                // The end picker is seeded from selectedStartDate and from the start's month, day,
                // hour and minute.
                dateTimePicker = showDateTimePickerDialog2(this, rootView, DateTimePicker.PickerType.MONTH_DAY_HOUR_MIN, selectedStartDate,
                        new DateTimePicker.OnTimeSelectListener() {

                            @Override
                            public void onTimeSelect(Date date) {
                                // The end labels are enlarged and the date is shown only once an
                                // end time exists.
                                tvEndTime.setTextSize(34);
                                tvEndDate.setVisibility(View.VISIBLE);
                                endDateTime = DateUtils.format(date, "yyyy-MM-dd HH:mm");
                                tvEndDate.setText(endDateTime.substring(0, endDateTime.indexOf(" ")));
                                tvEndTime.setText(endDateTime.substring(endDateTime.indexOf(" ") + 1, endDateTime.length()));
                            }
                        }, pickerMonth, pickerDay, pickerHour, pickerMinute);
                break;
            case R.id.tvYc:
                // ycFlag and the highlighted half of the toggle change together; submitLeave sends
                // ycFlag as it stands.
                ycFlag = "1";
                tvYc.setTextColor(getResources().getColor(R.color.white));
                tvNoYc.setTextColor(getResources().getColor(R.color.black));
                tvYc.setBackgroundResource(R.drawable.btn_communication_leave_pre_left);
                tvNoYc.setBackgroundResource(R.drawable.btn_communication_leave_nor_right);
                break;
            case R.id.tvNoYc:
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
                // Checks run in order and stop at the first failure: network, end time chosen,
                // start not later than end, text within 200 characters. Start needs no check
                // because initView always fills it.
                if (NetworkUtil.isNetworkConnected(mAppContext) == false) {
                    showToast(R.drawable.bg_prompt_tip, getString(R.string.network_not_connected));
                    return;
                }
                if (StringUtils.isEmpty(endDateTime)) {
                    showToast(R.drawable.bg_prompt_tip, "请选择结束时间");
                    return;
                }

                // A positive comparison result blocks the send, so equal start and end times pass.
                if (DateUtils.compareDateTime(startDateTime, endDateTime) > 0) {
                    showToast(R.drawable.bg_prompt_tip, "请正确填写请假时间");
                    return;
                }
                if (editText.getText().toString().length() > 200) {
                    showToast(R.drawable.bg_prompt_tip, getString(R.string.publish_content_error));
                    return;
                }

                // After this the presenter gets the SMS flag "1" only when the box is checked and
                // the row is not hidden; for example, checked with smsHidden true still sends "0".
                // The two empty strings go in fixed argument positions.
                NetworkUtil.hideSoftInput(this, editText);
				((LeaveSubmitPresenter) getPresenter()).submitLeave(token, userId, schoolId, orgId, roleId, editText
						.getText().toString(), ycFlag, startDateTime, endDateTime, "", "", (smsChecked && !smsHidden) ? "1" : "0");

                break;
            default:
                break;
        }
    }

    /**
     * Splits "yyyy-MM-dd HH:mm" text by its separators: month between the first and last '-', day
     * up to the space, hour up to ':', minute to the end. For example, "-03-09 14:05" yields 3, 9,
     * 14 and 5, because parseInt drops the leading zeros. Any other shape throws
     * NumberFormatException.
     */
    private void parseTimeFields(String time) {
        pickerMonth = Integer.parseInt(time.substring(time.indexOf("-") + 1, time.lastIndexOf("-")));
        pickerDay = Integer.parseInt(time.substring(time.lastIndexOf("-") + 1, time.lastIndexOf(" ")));
        pickerHour = Integer.parseInt(time.substring(time.indexOf(" ") + 1, time.lastIndexOf(":")));
        pickerMinute = Integer.parseInt(time.substring(time.indexOf(":") + 1, time.length()));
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
	    // Saves the SMS choice only after a successful send, then closes with a positive result
	    // under the VACATE_SEND key.
	    AppSpUtil.setVacatePublishSms(mAppContext, smsChecked);
        backResult(true, SharedPrefKey.VACATE_SEND);
    }

    @Override
    public void showError() {
        // On failure the screen stays open with all input kept, so the user can send again.
        showToast(R.drawable.bg_prompt_tip, getString(R.string.send_data_failure));
    }

    @Override
    public void onBackPressed() {
        // super is not called, so system back never closes the screen directly; it goes through
        // the same confirmation as the header back button.
        confirmExit();
    }

    /**
     * Dismisses an open picker first and hides the keyboard, then asks for confirmation. Only
     * onSure closes the screen, with a negative result; cancel and neutral leave it as it is.
     */
    private void confirmExit() {
        if (dateTimePicker != null && dateTimePicker.isShowing()) {
            dateTimePicker.dismiss();
            dateTimePicker = null;
        }
        NetworkUtil.hideSoftInput(this, editText);
        CommonDialogUtils dialog = new CommonDialogUtils(this);
        dialog.showTextCompleteDialog(Gravity.CENTER, new OnDialogListener() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onSure() {
                backResult(false, SharedPrefKey.VACATE_SEND);
            }

            @Override
            public void onNeutralButton() {
            }
        });
    }
}
