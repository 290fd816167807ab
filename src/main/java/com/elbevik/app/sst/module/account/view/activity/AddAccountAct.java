/*
 * Adds an account to the signed-in user. The user types an account name and password, and the
 * presenter logs in with them together with the signed-in user's code, school code, account type
 * and family student id from preferences. The presenter then either calls onRequestDone or offers
 * several accounts through showAccountChoices, which opens AccountManageAct in bind mode. A
 * RESULT_OK from that screen, or from onRequestDone, is passed back to this screen's caller, which
 * reloads its list.
 */
package com.elbevik.app.sst.module.account.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;

import com.elbevik.android.common.util.StringUtils;
import com.elbevik.android.common.widget.ClearEditText;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppMVPActivity;
import com.elbevik.app.sst.base.ViewContract;
import com.elbevik.app.sst.module.account.manager.AccountPreferences;
import com.elbevik.app.sst.module.account.model.Account;
import com.elbevik.app.sst.module.account.presenter.AccountListContract;
import com.elbevik.app.sst.module.account.presenter.AccountListPresenterImpl;

import java.util.ArrayList;

public class AddAccountAct extends BaseAppMVPActivity<AccountListPresenterImpl> implements
        AccountListContract.AccountListView {

    /**
     * Request code for the bind-mode AccountManageAct; it only has to differ from this activity's
     * other request codes.
     */
    private static final int REQUEST_LOGIN = 2;
    @BindView(R.id.tv_head_center_title)
    TextView headTitle;
    @BindView(R.id.ib_head_back)
    ImageButton headBack;
    @BindView(R.id.et_account)
    ClearEditText etAccount;
    @BindView(R.id.et_pass)
    ClearEditText etPass;
    @BindView(R.id.btn_login)
    Button btnLogin;
    private String userCode;
    private String schoolCode;
    private int userAccountType;
    /**
     * Last entered credentials, stored at click time so showAccountChoices can forward them to
     * AccountManageAct.
     */
    private String account;
    private String password;
    private String familyStudentUserId;

    /**
     * Reads the signed-in user's identifiers once, when the presenter is created; later changes in
     * preferences are not seen by this screen.
     */
    public AccountListPresenterImpl createPresenter() {
        userCode = AccountPreferences.getUserCode(mAppContext);
        schoolCode = AccountPreferences.getSchoolCode(mAppContext);
        userAccountType = AccountPreferences.getUserAccountType(mAppContext);
        familyStudentUserId = AccountPreferences.getFamilyStudentUserId(mAppContext);
        return new AccountListPresenterImpl(this);
    }

    @Override
    public AccountListPresenterImpl injectDependencies() {
        return createPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_add_account;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        headTitle.setText("添加账号");
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both inputs are trimmed, so spaces-only input reaches the empty checks as an
                // empty string and gets a toast instead of a request.
                account = etAccount.getText().toString().trim();
                password = etPass.getText().toString().trim();
                if (StringUtils.isEmpty(account)) {
                    showToast(R.drawable.bg_prompt_tip, "请输入手机号");
                } else if (StringUtils.isEmpty(password)) {
                    showToast(R.drawable.bg_prompt_tip, "请输入密码");
                } else {
                    ((AccountListPresenterImpl) getPresenter()).loginAccount(account, password, userCode, schoolCode,
                            userAccountType, familyStudentUserId);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful bind closes this form; a cancelled choice keeps it open so the user
        // can try again.
        if (requestCode == REQUEST_LOGIN && resultCode == RESULT_OK) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    /**
     * Presenter callback; closing with RESULT_OK makes AccountManageAct reload its list.
     */
    @Override
    public void onRequestDone() {
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void showAccountChoices(ArrayList<Account> accounts) {
        AccountManageAct.start(this, accounts, account, password,
                2, REQUEST_LOGIN, "", false);
    }

    /**
     * Always started for a result, so the caller can refresh on RESULT_OK.
     */
    public static void start(Activity context, int requestCode) {
        Intent intent = new Intent(context, AddAccountAct.class);
        context.startActivityForResult(intent, requestCode);
    }
}
