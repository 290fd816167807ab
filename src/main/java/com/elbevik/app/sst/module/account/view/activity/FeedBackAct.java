/*
 * Screen that serves two modes chosen by the comeFrom extra: 1 sends free-text feedback and 2
 * publishes a homework reminder with an optional SMS. createComponent copies the current user's
 * stored values into fields and builds the presenter. processLogic then sets the title, button
 * text, hint and SMS row for the mode, and finishes at once for any other value. The header right
 * button validates the text through the presenter and calls submitFeedbackWithFile or
 * submitFeedback, and the presenter's onSubmitDone callback closes the screen. Both back routes go
 * through confirmExit, which asks before discarding non-empty text.
 */
package com.elbevik.app.sst.module.account.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elbevik.android.common.util.NetworkUtil;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.android.common.util.ViewUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppMVPActivity;
import com.elbevik.app.sst.base.ViewContract;
import com.elbevik.app.sst.common.dialog.CommonDialogUtils;
import com.elbevik.app.sst.common.listener.OnDialogListener;
import com.elbevik.app.sst.common.util.AppSpUtil;
import com.elbevik.app.sst.module.account.manager.AccountPreferences;
import com.elbevik.app.sst.module.account.presenter.FeedbackContract;
import com.elbevik.app.sst.module.account.presenter.FeedbackPresenterImpl;

/***
 * 意见和作业提醒
 */
public class FeedBackAct extends BaseAppMVPActivity<FeedbackPresenterImpl> implements FeedbackContract.FeedbackView {

	@BindView(R.id.tv_head_center_title)
	TextView headTitle;
	
	@BindView(R.id.btn_head_right)
	Button headRight;
	
	@BindView(R.id.et_seggustion)
	EditText etSuggestion;
	
	@BindView(R.id.sendUserRelativeLayout)
	View layoutSend;
	@BindView(R.id.syncRelativeLayout)
	View layoutsync;
	@BindView(R.id.smsRelativeLayout)
	View layoutSms;
	@BindView(R.id.cbSmsSend)
	CheckBox cbSmsSend;

	/**
	 * User values copied from AccountPreferences in createComponent and passed unchanged to the
	 * presenter on submit; userName falls back to the device phone number when the stored one is
	 * empty.
	 */
	private String userId;
	private String schoolId;
	private String userName;
	private String suggestion;
	private String userRole;
	private String teacherName;

	/**
	 * 1 for feedback, 2 for homework reminder; missionId and classCode are read from the intent
	 * only in mode 2 and stay null in mode 1.
	 */
	private int comeFrom;
	private String missionId;
	private String classCode;

	/**
	 * Defaults to true and is replaced by the stored preference in mode 2; it is sent as "1" or
	 * "0" only with the reminder submission.
	 */
	private boolean sendSms = true;

	@Override
	protected int getLayoutResId() {
		return R.layout.act_feedback;
	}

	@Override
	public FeedbackPresenterImpl injectDependencies() {
		return createComponent();
	}

	// 意见反馈:1;作业提醒:2
	public static void start(Activity act, int comeFrom, String missionId, String classCode,
			String remindContent) {
		// All four extras are packed regardless of mode; processLogic reads missionId, classCode
		// and remindContent only when comeFrom is 2.
		Intent intent = new Intent(act, FeedBackAct.class);
		intent.putExtra("comeFrom", comeFrom);
		intent.putExtra("missionId", missionId);
		intent.putExtra("classCode", classCode);
		intent.putExtra("remindContent", remindContent);
		
		act.startActivity(intent);
	}

	/**
	 * Runs from injectDependencies, so headRight must already be bound when it is called or
	 * setVisibility throws NullPointerException. Fields take the AccountPreferences getters as
	 * written, e.g. userRole gets getTrueNameValue and userName gets getMobile.
	 */
	public FeedbackPresenterImpl createComponent() {
		headRight.setVisibility(View.VISIBLE);
		userId = AccountPreferences.getUserCode(mAppContext);
		userRole = AccountPreferences.getTrueNameValue(mAppContext);
		teacherName = AccountPreferences.getMailNum(mAppContext);
		schoolId = AccountPreferences.getSchoolCode(mAppContext);
		userName = AccountPreferences.getMobile(mAppContext);
		
		return new FeedbackPresenterImpl(this, this);
	}

	@Override
	protected void processLogic() {
		// With no stored mobile, submitFeedbackWithFile receives the number reported by
		// NetworkUtil instead.
		if (StringUtils.isEmpty(userName)) {
			userName = NetworkUtil.getPhoneNumber(mAppContext);
		}
		layoutSend.setVisibility(View.GONE);
		layoutsync.setVisibility(View.GONE);
		
		comeFrom = getIntent().getIntExtra("comeFrom", 0);
		if (comeFrom == 1) {
			headTitle.setText("意见反馈");
			headRight.setText("提交");
			etSuggestion.setHint("请输入你想反馈的意见");
			layoutSms.setVisibility(View.GONE);
			
			// Feedback text is capped at 220 characters; the reminder mode sets no length filter.
			etSuggestion.setFilters(new InputFilter[] { new InputFilter.LengthFilter(220) });
		} else if (comeFrom == 2) {
			headTitle.setText("作业提醒");
			headRight.setText("发布");
			missionId = getIntent().getStringExtra("missionId");
			classCode = getIntent().getStringExtra("classCode");
			String remindContent = getIntent().getStringExtra("remindContent");
			etSuggestion.setHint("请输入提醒内容");
			// The presenter combines userRole with the passed-in remindContent into the prefilled
			// text, so the field usually starts non-empty in this mode and leaving then triggers
			// the discard prompt.
			String showContent = ((FeedbackPresenterImpl) getPresenter())
					.buildNoticeText(userRole, remindContent);
			etSuggestion.setText(showContent);
			layoutSms.setVisibility(View.VISIBLE);
			// Restores the last saved SMS choice, and the checkbox label follows the flag in both
			// states.
			sendSms = AppSpUtil.getFeedBackSendSms(this.mAppContext);
			cbSmsSend.setChecked(sendSms);
			cbSmsSend.setText(sendSms ? "发送短信提醒" : "不发送短信提醒");
		} else {
			// Any comeFrom other than 1 or 2, including the 0 default when the extra is missing,
			// shows an error toast and closes the screen.
			showToast(R.drawable.bg_prompt_tip, "参数comeFrom传入错误");
			finish();
		}
	}

	@Override
	protected void initEvent() {
		cbSmsSend
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Field, label and stored preference are updated together, so the next
						// reminder screen opens with the same choice.
						sendSms = isChecked;
						cbSmsSend.setText(sendSms ? "发送短信提醒" : "不发送短信提醒");
						AppSpUtil.setFeedBackSendSms(mAppContext,
								isChecked);
					}
				});
	}

	@OnClick(R.id.ib_head_back)
	public void goBack(View v) {
		// Hides the keyboard using the back button's window token before the possible dialog
		// appears.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
		confirmExit();
	}

	@Override
	public void onBackPressed() {
		// Routed through confirmExit instead of super, so the system back key gets the same
		// discard prompt as the header back button.
		confirmExit();
	}

	private void confirmExit() {
		// Does nothing once the screen is already finishing, e.g. after onSure has called finish.
		if (!isFinishing()) {
			if (etSuggestion.getText().toString().length() > 0) {
				// Only a confirm finishes the screen; onNeutralButton and onCancel are empty, so
				// cancelling leaves the text and screen as they were. Empty text skips the dialog
				// and finishes immediately.
				new CommonDialogUtils(this, 1, false,
						Gravity.CENTER, "提示", "是否放弃本次操作", -1, "取消", "确定", "",
						new OnDialogListener() {
							@Override
							public void onSure() {
								finish();
							}

							@Override
							public void onNeutralButton() {
							}

							@Override
							public void onCancel() {
							}
						}, false, true);
			} else {
				finish();
			}
		}
	}

	@OnClick(R.id.btn_head_right)
	public void goFinish(View v) {
		// ViewUtils.isFastClick guards against duplicate submissions from rapid taps; the text is
		// sent untrimmed and only if the presenter's validateFeedback accepts it.
		if (!ViewUtils.isFastClick()) {
			suggestion = etSuggestion.getText().toString();
			if (((FeedbackPresenterImpl) getPresenter()).validateFeedback(suggestion)) {
				// Mode 1 sends the user fields with the feedback; the other branch is reached only
				// in mode 2, since other modes finish in processLogic, and sends the reminder with
				// "1" or "0" from sendSms.
				if (comeFrom == 1) {
					((FeedbackPresenterImpl) getPresenter()).submitFeedbackWithFile(schoolId,
							teacherName, userName, userId, userRole, suggestion);
				} else {
					((FeedbackPresenterImpl) getPresenter()).submitFeedback(userId,
							suggestion, classCode, sendSms ? "1" : "0",
							missionId);
				}
			}
		}
	}

	@Override
	public void onSubmitDone() {
		// Presenter callback after a successful submit; closes without the discard prompt.
		finish();
	}

	@Override
	public void toggleInput(final boolean show, final EditText input) {
		// A Handler on the calling thread delays the keyboard change by 500 ms. When show is true
		// the soft input is toggled rather than forced open, so it flips the current state;
		// otherwise it is hidden from the input's window.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			public void run() {
				InputMethodManager inputManager = 
					(InputMethodManager) input.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				if (show) {
					inputManager.toggleSoftInput(0, 
							InputMethodManager.HIDE_NOT_ALWAYS);
				} else {
					inputManager.hideSoftInputFromWindow(input.getWindowToken(), 
							0);
				}
			}
		}, 500);
	}

}
