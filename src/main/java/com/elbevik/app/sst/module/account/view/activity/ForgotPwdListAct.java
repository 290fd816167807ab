/*
 * Lets the user pick, from the accounts that share a phone number, the one whose password to
 * reset. start packs the phone, the verification code and the account list into the Intent.
 * processLogic unpacks them and shows the list through AccountSelectAdapter, which calls back
 * onItemClick for a row and onFooterClick for the footer. The checked flag on each Account is the
 * only selection state. The footer passes the checked account, together with the phone and code,
 * on to ForgotPwdInputNewPassAct.
 */
package com.elbevik.app.sst.module.account.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppActivity;
import com.elbevik.app.sst.module.account.model.Account;
import com.elbevik.app.sst.module.account.view.adapter.AccountSelectAdapter;

import java.util.ArrayList;

/**
 * @类名 ForgotPwdListAct
 * @描述 忘记密码：一个手机号下有多个账号时，选择要重置密码的账号
 */
public class ForgotPwdListAct extends BaseAppActivity implements AccountSelectAdapter.AccountItemListener {

    @BindView(R.id.tv_head_center_title)
    TextView headTitle;
    @BindView(R.id.ib_head_back)
    ImageButton headBack;
    @BindView(R.id.rv_account_list)
    RecyclerView recyclerView;

    private ArrayList<Account> accounts;
    private AccountSelectAdapter adapter;
    private String phone;
    private String verifyCode;

    /**
     * The extra keys here must match those read in processLogic. The list travels as a
     * Serializable, so every Account in it is serialized, including its checked flag.
     */
    public static void start(Activity act, String phone, String verifyCode, ArrayList<Account> accounts) {
        Intent intent = new Intent(act, ForgotPwdListAct.class);
        intent.putExtra("phone", phone);
        intent.putExtra("verifyCode", verifyCode);
        intent.putExtra("dataList", accounts);
        act.startActivity(intent);
    }

    /**
     * Returns false so the screen is marked as usable without a logged-in account, which a
     * forgotten-password flow needs.
     */
    @Override
    protected boolean needLogin() {
        return false;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_forgot_pwd_list;
    }

    @Override
    protected void processLogic() {
        headTitle.setText("选择账号");
        phone = getIntent().getStringExtra("phone");
        verifyCode = getIntent().getStringExtra("verifyCode");
        // The cast assumes the extra came from start; a list of any other type would fail only
        // when its items are used.
        accounts = (ArrayList<Account>) getIntent().getSerializableExtra("dataList");
        // A missing extra becomes an empty list, so the adapter and both click handlers loop
        // without a null check. The screen then shows no rows, and the footer only shows the
        // prompt.
        if (accounts == null) {
            accounts = new ArrayList<>();
        }
        adapter = new AccountSelectAdapter(this, accounts, this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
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
    }

    /**
     * One account at a time: the tapped row is checked and the others are cleared.
     */
    @Override
    public void onItemClick(View view, int position) {
        // Example: with three accounts and position 1, indexes 0 and 2 are cleared and index 1 is
        // checked; a position outside the list clears all of them.
        for (int i = 0; i < accounts.size(); i++) {
            accounts.get(i).setChecked(i == position);
        }
        // Redraws every row because up to two rows changed: the one newly checked and the one
        // cleared.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onFooterClick(View view) {
        // Passes on the first checked account, along with the phone and code kept from the Intent;
        // false and the two empty strings are the fixed remaining arguments.
        for (Account account : accounts) {
            if (account.isChecked()) {
                ForgotPwdInputNewPassAct.start(this, false, "", "", account, phone, verifyCode);
                return;
            }
        }
        // Reached only when no account is checked, including when the list is empty.
        showToast(R.drawable.bg_prompt_tip, "请选择要找回密码的账号");
    }
}
