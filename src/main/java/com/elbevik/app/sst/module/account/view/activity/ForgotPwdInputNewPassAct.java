/*
 * Final step of setting a new password, used in two flows chosen by the psdWake flag given to
 * start. The reset flow carries the old password, username and account, and after success logs in
 * with the new password. The forgot flow carries the phone number and SMS code, and after success
 * opens the login screen. The update button checks both inputs locally, submitPassword calls the
 * presenter's updateAccount or updatePhone, and the presenter's onRequestDone callback drives the
 * next step.
 */
package com.elbevik.app.sst.module.account.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;

import com.elbevik.android.common.util.StringUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppMVPActivity;
import com.elbevik.app.sst.base.ViewContract;
import com.elbevik.app.sst.module.account.model.Account;
import com.elbevik.app.sst.module.account.presenter.PhoneBindContract;
import com.elbevik.app.sst.module.account.presenter.PhoneBindPresenterImpl;

import java.util.ArrayList;

public class ForgotPwdInputNewPassAct extends BaseAppMVPActivity<PhoneBindPresenterImpl> implements PhoneBindContract.PhoneBindView {
	@BindView(R.id.tv_head_center_title)
	TextView headTitle;
	@BindView(R.id.ib_head_back)
	ImageButton headBack;

	@BindView(R.id.et_new_pass)
	EditText etPass;
    @BindView(R.id.et_repeat_new_pass)
    EditText etRepeatPass;
    @BindView(R.id.btn_update_pwd)
    Button btn_update_pwd;
	@BindView(R.id.tv_psd_notice)
	TextView tvPsdNotice;

	private String phone;
	private String verifyCode;
	private String newPassword;
	private String repeatPassword = "";
	private Account account;
	private boolean psdWake;
	private String oldPsd;

	/**
	 * Only the extras for the chosen flow are set, plus account in both; the rest read back as
	 * null in createComponent.
	 */
	public static void start(Activity act, boolean psdWake, String oldPsd, String username,
			Account account, String phone, String verifyCode) {
		Intent intent = new Intent(act, ForgotPwdInputNewPassAct.class);
		if (psdWake) {
			intent.putExtra("isPsdWake", true);
			intent.putExtra("oldPsd", oldPsd);
			intent.putExtra("username", username);
			intent.putExtra("account", account);
		} else {
			intent.putExtra("phone", phone);
			intent.putExtra("verifyCode", verifyCode);
			intent.putExtra("account", account);
		}

		act.startActivity(intent);
	}

	@Override
	protected boolean needLogin() {
		return false;
	}


	@Override
	protected int getLayoutResId() {
		return R.layout.act_forgot_pwd_input_pass;
	}

	@Override
	public PhoneBindPresenterImpl injectDependencies() {
		return createComponent();
	}

	
	/**
	 * Reads every extra regardless of flow; psdWake defaults to false, so an intent without
	 * isPsdWake is treated as the forgot flow.
	 */
	public PhoneBindPresenterImpl createComponent() {
		verifyCode = getIntent().getStringExtra("verifyCode");
		phone = getIntent().getStringExtra("phone");
		account = (Account) getIntent().getSerializableExtra("account");
		psdWake = getIntent().getBooleanExtra("isPsdWake", false);
		oldPsd = getIntent().getStringExtra("oldPsd");
		return new PhoneBindPresenterImpl(this,
				mAppContext);
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		// The notice text is shown only in the reset flow.
		if (psdWake) {
			headTitle.setText("重置密码");
			tvPsdNotice.setVisibility(View.VISIBLE);
		} else {
			headTitle.setText("忘记密码");
			tvPsdNotice.setVisibility(View.GONE);
		}
	}


	@Override
	protected void initEvent() {
	    btn_update_pwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both inputs are trimmed before checking, so surrounding spaces never become part
                // of the password.
                newPassword = etPass.getText().toString().trim();
                repeatPassword = etRepeatPass.getText().toString().trim();
                // Checks stop at the first failure, in this order: empty new password, empty
                // repeat, mismatch, then StringUtils.isValidPassword. For example, "abc123" with
                // repeat "abc124" stops at the mismatch toast.
                if (StringUtils.isEmpty(newPassword)) {
                    showToast(R.drawable.bg_prompt_tip, "请输入新密码");
                } else if (StringUtils.isEmpty(repeatPassword)) {
                    showToast(R.drawable.bg_prompt_tip, "请输入确认密码");
                } else if (!repeatPassword.equals(newPassword)) {
                    showToast(R.drawable.bg_prompt_tip,"输入的两次密码不同");
                } else if (!StringUtils.isValidPassword(newPassword)) {
                    showToast(R.drawable.bg_prompt_tip, "请输入6-20位数字和字母组合的密码");
                } else {
                    submitPassword();
                }
            }
        });
		headBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Requires account to be non-null, as start always puts one. The reset flow sends the new and
	 * old passwords with the account's ids; the forgot flow sends the phone and SMS code.
	 */
	private void submitPassword() {
		if (psdWake) {
			((PhoneBindPresenterImpl) getPresenter()).updateAccount(
					account.getUserId(), newPassword,
					oldPsd, account.getSchoolType(),
					account.getUserAccountType(), account.getFamilyStudentUserId());
		} else {
			((PhoneBindPresenterImpl) getPresenter()).updatePhone(
					newPassword, account.getUserId(), account.getUserAccountType(), phone, verifyCode);
		}
	}


	@Override
	public void onRequestDone() {
		// The reset flow logs in at once with the username extra and the new password; the forgot
		// flow opens LoginAct with an empty string argument.
		if (psdWake) {
			((PhoneBindPresenterImpl) getPresenter()).onLoginWithPassword(account,
					getIntent().getStringExtra("username"), newPassword, false);
		} else {
			LoginAct.launch(this, "", false);
		}
	}

	@Override
	public void showSmsSent(String userPhone) {
		
	}


	@Override
	public void showPhoneUsers(ArrayList<Account> accountLis) {
		
	}

}
