/*
 * Lets the user change their password. The right header button validates the old, new and confirm
 * fields. If they pass, it asks PasswordPresenter to change the password, using the stored user
 * code, school type, account type and family student id. validateInputs keeps the trimmed inputs
 * in fields, so onPasswordChanged, called back through the view contract, saves the same new
 * password that was sent. The keyboard opens on the old-password field shortly after the view is
 * built.
 */
package com.elbevik.app.sst.module.account.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;

import com.elbevik.android.common.util.StringUtils;
import com.elbevik.android.common.util.ViewUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppMVPActivity;
import com.elbevik.app.sst.base.ViewContract;
import com.elbevik.app.sst.module.account.manager.AccountPreferences;
import com.elbevik.app.sst.module.account.presenter.PasswordContract;
import com.elbevik.app.sst.module.account.presenter.PasswordPresenter;

/**
 * 功能：密码修改
 */
public class PasswordChangeAct extends BaseAppMVPActivity<PasswordPresenter> implements PasswordContract.PasswordContractView {

    @BindView(R.id.ib_head_back) ImageButton headBack;
    @BindView(R.id.tv_head_center_title) TextView headTitle;
    @BindView(R.id.btn_head_right) Button headRight;

    @BindView(R.id.et_pwd_old)
    EditText etOldPwd;

    @BindView(R.id.et_pwd_new)
    EditText etNewPwd;

    @BindView(R.id.et_pwd_confirm)
    EditText etConfirmPwd;

    /**
     * Stored user code, read when the presenter is created and sent as the first argument of
     * changePassword.
     */
    private String token;
    /**
     * Refilled by validateInputs on each confirm click; newPwd is the value onPasswordChanged
     * saves.
     */
    private String oldPwd;
    private String newPwd;
    private String confirmPwd;

    @Override
    protected int getLayoutResId() {
        return R.layout.act_password_change;
    }

    /**
     * Also captures the token, so token is set only once the presenter is created through
     * injectDependencies.
     */
    public PasswordPresenter createPresenter() {
        this.token = AccountPreferences.getUserCode(mAppContext);
        return new PasswordPresenter(this,mAppContext);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        headRight.setVisibility(View.VISIBLE);
        headRight.setText("确定");
        headTitle.setText("修改密码");
        toggleKeyboard(true,etOldPwd);
    }

    @Override
    protected void initEvent() {
        headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        headRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks that isFastClick flags are ignored.
                if(!ViewUtils.isFastClick()){
                    if(validateInputs()){
                        // Argument order is the token, then the new password, then the old one.
                        getPresenter().changePassword(token,newPwd,oldPwd,
												    AccountPreferences.getSchoolType(mAppContext),
												    AccountPreferences.getUserAccountType(mAppContext),
												    AccountPreferences.getFamilyStudentUserId(mAppContext));
                    }
                }
            }
        });
    }

		/**
		 * 显示/隐藏软件盘
		 * @param isShow 显示：true，隐藏：false
		 * @param view 用于显示或隐藏软键盘所在的view，这个view必须是能输入文字的view，如EditText。
		 */
		private void toggleKeyboard(final boolean isShow, final EditText view) {
				// Runs 500 ms later on the current thread's looper. toggleSoftInput flips the
				// keyboard state rather than forcing it on, so a keyboard that is already showing
				// would be hidden.
				new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
								InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
								if (isShow) {
										imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
								} else {
										imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
								}
						}
				}, 500);
		}


    /**
     * Checks in a fixed order and stops at the first failure with one toast: old present, new
     * present, new 6 to 20 chars, confirm present, confirm 6 to 20 chars, new equals confirm, then
     * the letter-and-digit test. Lengths are of trimmed text, so " abc12 " counts as 5 and fails.
     * New "abc123" with confirm "abc124" passes the length checks and then fails on the mismatch.
     */
    private boolean validateInputs(){
        boolean flag = false;
        oldPwd = etOldPwd.getText().toString().trim();
        newPwd = etNewPwd.getText().toString().trim();
        confirmPwd = etConfirmPwd.getText().toString().trim();

        if(StringUtils.isEmpty(oldPwd)){
            showToast(R.drawable.bg_prompt_tip,"请输入旧密码");
            return flag;
        }

        if(StringUtils.isEmpty(newPwd)){
            showToast(R.drawable.bg_prompt_tip,"请输入新密码");
            return flag;
        }

        if(newPwd.length()<6 || newPwd.length()>20){
            showToast(R.drawable.bg_prompt_tip,"请输入6-20位数字和字母组合的新密码");
            return flag;
        }

        if(StringUtils.isEmpty(confirmPwd)){
            showToast(R.drawable.bg_prompt_tip,"请输入确认密码");
            return flag;
        }

        if(confirmPwd.length()<6 || confirmPwd.length()>20){
            showToast(R.drawable.bg_prompt_tip,"请输入6-20位的确认密码");
            return flag;
        }

        if(!newPwd.equals(confirmPwd)){
            showToast(R.drawable.bg_prompt_tip,"两次新密码输入不一致，请检查后重新输入");
            return flag;
        }

        // Runs last, so a mismatch is reported before a format problem.
        if(!StringUtils.isLetterAndDigit(newPwd)){
            showToast(R.drawable.bg_prompt_tip,"请输入6-20位数字和字母组合的新密码");
            return flag;
        }
        flag = true;
        return flag;
    }


    @Override
    public PasswordPresenter injectDependencies() {
        return createPresenter();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPasswordChanged() {
        // Saves the password kept from the last validation, then closes the screen.
        AccountPreferences.savePassword(mAppContext, newPwd);
        finish();
    }

    public static void start(Activity activity){
			Intent intent = new Intent(activity, PasswordChangeAct.class);
			activity.startActivity(intent);
    }
}
