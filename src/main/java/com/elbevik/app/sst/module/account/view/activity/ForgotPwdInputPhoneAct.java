/*
 * First step of the forgot-password flow: the user enters a phone number, requests an SMS code and
 * submits phone plus code. sendSms and loadPhoneUsers go to the presenter, which answers through
 * showSmsSent and showPhoneUsers. showSmsSent starts a 60-second resend countdown. showPhoneUsers
 * moves on to the new password screen for a single account or to a selection list for several. The
 * phone field is re-read and validated before each request.
 */
package com.elbevik.app.sst.module.account.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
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
import com.elbevik.app.sst.module.account.model.Account;
import com.elbevik.app.sst.module.account.presenter.PhoneBindContract;
import com.elbevik.app.sst.module.account.presenter.PhoneBindPresenterImpl;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class ForgotPwdInputPhoneAct extends BaseAppMVPActivity<PhoneBindPresenterImpl> implements PhoneBindContract.PhoneBindView {
	private static final String EXTRA_USER_PHONE = "userPhone";

	@BindView(R.id.tv_head_center_title)
	TextView headTitle;

	@BindView(R.id.et_account_phone)
	EditText etPhone;

	@BindView(R.id.et_code)
	EditText etCode;

	@BindView(R.id.tv_send_code)
	TextView sendCode;

	/**
	 * Starts as the intent extra and is overwritten with the trimmed field text on each
	 * validatePhone call, so showPhoneUsers passes on the number last validated.
	 */
	private String phone;

    /**
     * Null until the first SMS is sent; cancelled in onDestroy and when the countdown ends.
     */
    private CodeCountDownTimer countDownTimer;

	public static void start(Context context, String phone) {
		Intent intent = new Intent(context, ForgotPwdInputPhoneAct.class);
		intent.putExtra(EXTRA_USER_PHONE, phone);
		context.startActivity(intent);
	}

	@Override
	protected boolean needLogin() {
		return false;
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.act_forgot_pwd_input_phone;
	}

	@Override
	public PhoneBindPresenterImpl injectDependencies() {
		return createComponent();
	}

	
	public PhoneBindPresenterImpl createComponent() {
		phone = getIntent().getStringExtra(EXTRA_USER_PHONE);
		return new PhoneBindPresenterImpl(this, mAppContext);
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		headTitle.setText("忘记密码");

		// Prefills only when a number was passed; null or empty leaves the field blank.
		if (!StringUtils.isEmpty(phone)) {
			etPhone.setText(phone);
		}
	}

	/**
	 * Empty input also moves focus to the phone field; a number StringUtils.isMobile rejects only
	 * shows a toast. Returns true only when the trimmed text is accepted.
	 */
	private boolean validatePhone() {
		phone = etPhone.getText().toString().trim();
		if (StringUtils.isEmpty(phone)) {
			etPhone.requestFocus();
			showToast(R.drawable.bg_prompt_tip, "请输入手机号码");
			return false;
		} else if (!StringUtils.isMobile(phone)) {
			showToast(R.drawable.bg_prompt_tip, "你输入的手机号码不正确");
			return false;
		}

		return true;
	}

	@OnClick({
		R.id.ib_head_back,
		R.id.btn_next,
		R.id.tv_send_code
	})
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_head_back:
			// Hides the keyboard using the back button's view, then closes.
			NetworkUtil.hideSoftInput(this, v);
			finish();
			break;
		case R.id.tv_send_code:
			// Send-code taps are throttled by isFastClick; the next button has no such check.
			if (!ViewUtils.isFastClick()) {
				if (validatePhone()) {
					((PhoneBindPresenterImpl) getPresenter()).sendSms(phone);
				}
			}
			break;
		case R.id.btn_next:
			// The emptiness check uses the trimmed code, while the value sent to loadPhoneUsers is
			// read again from the field without trimming.
			String code = etCode.getText().toString().trim();
			if (validatePhone()) {
				if (StringUtils.isEmpty(code)) {
					etCode.requestFocus();
					showToast(R.drawable.bg_prompt_tip, "请输入验证码");
				} else {
					((PhoneBindPresenterImpl) getPresenter()).loadPhoneUsers(phone,
							etCode.getText().toString());
				}
			}
			break;
		default:
			break;
		}
	}

    @Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling stops pending ticks once the screen is gone; the timer callbacks also check
		// isFinishing themselves.
		if (countDownTimer != null) {
			countDownTimer.cancel();
			countDownTimer = null;
		}
    }

    private void startCountDown() {
		// 60 000 ms in total, with a tick every 1000 ms.
		countDownTimer = new CodeCountDownTimer(this, 60 * 1000, 1000);
		countDownTimer.start();
	}

	private void updateCountDown(long millisUntilFinished) {
    	if (sendCode != null) {
			// Shows whole seconds left, rounding down: 45300 ms left displays 45.
			sendCode.setText("重发（" + (millisUntilFinished / 1000) + "）");
		}
	}

	/**
	 * Makes the button clickable again with the resend text and the orange color, undoing what
	 * showSmsSent set.
	 */
	private void resetSendCode() {
		if (sendCode != null) {
			sendCode.setClickable(true);
			sendCode.setText("重新发送");
			sendCode.setTextColor(getResources().getColor(R.color.common_color_ffa200));
			if (!isFinishing()) {
				if (countDownTimer != null) {
					countDownTimer.cancel();
				}
			}
		}
	}


	@Override
	public void showSmsSent(String userPhone) {
		// Shows 60 at once, greys the button and makes it unclickable so no second send starts
		// during the countdown, then creates a fresh timer.
		sendCode.setText("重发（" + 60 + "）");
		sendCode.setTextColor(getResources().getColor(R.color.common_color_cccccc));
		sendCode.setClickable(false);
		startCountDown();
	}


	@Override
	public void showPhoneUsers(ArrayList<Account> accountLis) {
		// Null or empty lists do nothing. One account goes straight to the new password screen in
		// the forgot flow (psdWake false) with the phone and code; more than one opens
		// ForgotPwdListAct to choose from.
		if (null!=accountLis && accountLis.size()>0){
			if (accountLis.size()==1){
				ForgotPwdInputNewPassAct.start(this,false,"","",accountLis.get(0),phone,etCode.getText().toString());
			}else {
				ForgotPwdListAct.start(this,phone,etCode.getText().toString(),accountLis);
			}
		}
	}

	@Override
	public void onRequestDone() {
		
	}

    /**
     * Static and holding the activity only through a WeakReference, so a running timer does not
     * keep a destroyed activity in memory.
     */
    private static class CodeCountDownTimer extends CountDownTimer {

    	private WeakReference<ForgotPwdInputPhoneAct> activityRef;

    	public CodeCountDownTimer(ForgotPwdInputPhoneAct act, long millisInFuture,
    			long countDownInterval) {
    		super(millisInFuture, countDownInterval);
    		activityRef = new WeakReference<>(act);
    	}

    	@Override
    	public void onTick(long millisUntilFinished) {
    		ForgotPwdInputPhoneAct act = activityRef.get();
    		// Ticks are dropped once the activity is collected or finishing, so views are not
    		// touched after the screen closes.
    		if (act != null && !act.isFinishing()) {
    			act.updateCountDown(millisUntilFinished);
    		}
    	}

    	@Override
    	public void onFinish() {
    		ForgotPwdInputPhoneAct act = activityRef.get();
    		if (act != null && !act.isFinishing()) {
    			act.resetSendCode();
    		}
    	}

    }


}
