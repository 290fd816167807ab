/*
 * Lets the user pick one account from a list and then log in with it, bind it to the signed-in
 * user, or switch to it. An int mode read from the launching Intent drives the behaviour: modes
 * other than 1 show a fixed list passed in the Intent, while mode 1 shows the primary account's
 * list with pull-to-refresh. createPresenter must run before initView, which builds the adapter
 * that initEvent then wires to the presenter. The adapter holds the presenter's own account list,
 * so entries added there appear once refreshList runs, and presenter callbacks close the screen or
 * update the header.
 */
package com.elbevik.app.sst.module.account.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elbevik.android.app.base.adapter.HeaderAndFooterRecyclerViewAdapter;
import com.elbevik.android.common.util.NetworkUtil;
import com.elbevik.android.common.util.RecyclerViewUtils;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.android.common.util.ViewUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppMVPActivity;
import com.elbevik.app.sst.base.ViewContract;
import com.elbevik.app.sst.common.dialog.CommonDialogUtils;
import com.elbevik.app.sst.common.listener.OnDialogListener;
import com.elbevik.app.sst.common.widget.EmptyLayout;
import com.elbevik.app.sst.module.account.manager.AccountPreferences;
import com.elbevik.app.sst.module.account.model.Account;
import com.elbevik.app.sst.module.account.presenter.AccountContract;
import com.elbevik.app.sst.module.account.presenter.AccountPresenterImpl;
import com.elbevik.app.sst.module.account.view.adapter.AccountManagerAdapter;
import com.elbevik.app.sst.youer.account.view.activity.WhoLinkMeAct;

import java.util.ArrayList;

public class AccountManageAct extends BaseAppMVPActivity<AccountPresenterImpl>
        implements OnRefreshListener,
        AccountContract.AccountView {

    /**
     * Request code for AddAccountAct; a RESULT_OK reply reloads the list through onRefresh.
     */
    private static final int REQUEST_REFRESH = 1;
    /**
     * Request code for WhoLinkMeAct; its reply carries the count that decides whether the right
     * header button stays visible.
     */
    private static final int REQUEST_WHO_LINK_ME = 2;

    @BindView(R.id.layout_head)
    View layoutHead;
    @BindView(R.id.tv_head_center_title)
    TextView headTitle;
    @BindView(R.id.btn_head_right)
    Button headRight;
    @BindView(R.id.ib_head_back)
    ImageButton headBack;
    @BindView(R.id.swipe_target)
    RecyclerView recyclerView;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.empty_layout)
    EmptyLayout emptyLayout;

    /**
     * Wraps the presenter's account list; created on the first refreshList call and only notified
     * on later ones.
     */
    private AccountManagerAdapter adapter;
    /**
     * Read from the "isFromSet" extra: 0 logs in with the passed credentials, 1 lists the primary
     * account's accounts with refresh enabled, 2 binds the tapped account to the signed-in user.
     */
    private int sourceMode;
    private String username, password;
    /**
     * True when StringUtils.isNotEmpty rejects the password extra; in mode 0 a tap then opens the
     * password dialog instead of logging in.
     */
    private boolean isPasswordWeak;
    private boolean isYouer;
    /**
     * True when the saved account and the primary account share a user id; gates the add-account
     * header row and the right header button.
     */
    private boolean isSelfAccount;
    private String externalUrl;
    /**
     * Signed-in account loaded from preferences; its user id is the owner in bind and delete
     * calls.
     */
    private Account currentAccount;
    /**
     * Loaded through loadMfAccountFields; mode 1 lists and refreshes the accounts of this user id.
     */
    private Account primaryAccount;
    private boolean isExternal = false;

    /**
     * Loads both accounts and every Intent extra before building the presenter; initView,
     * initEvent and processLogic read these fields, so this must run first. getUserId is called on
     * both accounts without a null check, so both must be loaded.
     */
    public AccountPresenterImpl createPresenter() {
        currentAccount = AccountPreferences.loadAccount(mAppContext);
        primaryAccount = AccountPreferences.loadMfAccountFields(mAppContext);
        isSelfAccount = primaryAccount.getUserId().equals(currentAccount.getUserId());
        sourceMode = getIntent().getIntExtra("isFromSet", 0);
        username = getIntent().getStringExtra("username");
        password = getIntent().getStringExtra("password");

        isPasswordWeak = !StringUtils.isNotEmpty(password);
        externalUrl = getIntent().getStringExtra("externalUrl");
        isExternal = getIntent().getBooleanExtra("isExternal", false);
        return new AccountPresenterImpl(this, this, externalUrl, isExternal);
    }

    @Override
    public AccountPresenterImpl injectDependencies() {
        return createPresenter();
    }

    @Override
    protected int getLayoutResId() {
        // Records the school type as a side effect; refreshList and the click dialog read isYouer
        // later, so they depend on the layout having been chosen first.
        isYouer = AccountPreferences.isSchoolTypeSpecial(mAppContext);
        return isYouer ? R.layout.act_youer_account_manage : R.layout.act_xiaoxue_account_manage;
    }

    @Override
    protected boolean needLogin() {
        return false;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Mode 1 takes its title from a string resource; every other mode uses a fixed literal.
        headTitle.setText(sourceMode == 1 ? getResources()
                .getString(R.string.change_account) : "选择账号");
        // The text is always set, but showRelationCount and onActivityResult decide whether the
        // button is visible.
        headRight.setText("谁关联我");
        // Creates the adapter here; initEvent dereferences it, so initView must run before
        // initEvent.
        refreshList();
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        adapter.setOperateListener(new AccountManagerAdapter.AccountOperateListener() {
            @Override
            public void onAccountClick(final Account account) {
                // Bind mode attaches the tapped account to the signed-in user, passing its school
                // code, account type and family student id; onBindSuccess ends this mode with
                // RESULT_OK.
                if (sourceMode == 2) {
                    ((AccountPresenterImpl) getPresenter()).bindAccount(currentAccount.getUserId(),
                            currentAccount.getSchoolCode(), currentAccount.getUserAccountType(),
                            currentAccount.getFamilyStudentUserId(), account);
                } else {
                    // The isFinishing check avoids attaching a dialog to an Activity that is
                    // already closing, which can leak its window.
                    if (isPasswordWeak && sourceMode == 0 && !isFinishing()) {
                        new CommonDialogUtils(AccountManageAct.this,
                                2, isYouer,
                                Gravity.CENTER, "", "密码过于简单，请重新设置密码",
                                isYouer ? R.drawable.int_elastic : R.drawable.int_elastic_xiaoxue, "", "",
                                "确定", new OnDialogListener() {
                            @Override
                            public void onSure() {
                            }

                            @Override
                            public void onNeutralButton() {
                                // The neutral button sends the user to the new-password screen
                                // with the tapped account and the passed credentials, then closes
                                // this list.
                                ForgotPwdInputNewPassAct.start(AccountManageAct.this,
                                        isPasswordWeak, password, username,
                                        account, "", "");
                                finish();
                            }

                            @Override
                            public void onCancel() {
                            }
                        }, true, false);
                    } else if (sourceMode == 1 && currentAccount.getUserId().equals(account.getUserId())) {
                        //当前账号
                    } else {
                        ((AccountPresenterImpl) getPresenter()).onLoginWithPassword(account, username, password,
                                sourceMode == 0);
                    }
                }
            }

            // Removes the tapped account from the signed-in user's set, keyed by currentAccount's
            // user id rather than the primary account's.
            @Override
            public void onAccountDelete(Account account) {
                ((AccountPresenterImpl) getPresenter()).deleteAccount(currentAccount.getUserId(), account);
            }
        });
    }

    /**
     * Modes other than 1 take the list from the "dataList" extra with refresh turned off; mode 1
     * turns refresh on, registers this as listener and starts the loading indicator. Load-more is
     * disabled in every mode.
     */
    @Override
    protected void processLogic() {
        if (sourceMode != 1) {
            swipeToLoadLayout.setRefreshEnabled(false);
            @SuppressWarnings("unchecked")
            ArrayList<Account> accounts = (ArrayList<Account>) getIntent()
                    .getSerializableExtra("dataList");
            // A missing or empty list leaves nothing to choose, so the screen closes at once and
            // nothing else below runs.
            if (accounts == null || accounts.size() <= 0) {
                finish();
                return;
            } else if (accounts.size() == 1) {
                Account account = accounts.get(0);
                if (sourceMode == 2) {
                    ((AccountPresenterImpl) getPresenter()).bindAccount(currentAccount.getUserId(),
                            currentAccount.getSchoolCode(), currentAccount.getUserAccountType(),
                            currentAccount.getFamilyStudentUserId(), account);
                } else {
                    ((AccountPresenterImpl) getPresenter()).onLoginWithPassword(account, username, password,
                            sourceMode == 0);
                }
            }
            ((AccountPresenterImpl) getPresenter()).getAccountList().addAll(accounts);
            // Runs after addAll so the adapter, which holds the same list object, shows the passed
            // accounts.
            refreshList();
        } else {
            swipeToLoadLayout.setRefreshEnabled(true);
            swipeToLoadLayout.setOnRefreshListener(this);
            ViewUtils.startLoading(swipeToLoadLayout);
        }
        swipeToLoadLayout.setLoadMoreEnabled(false);
    }

    /**
     * The first call builds the adapter around the presenter's list and wraps it in
     * HeaderAndFooterRecyclerViewAdapter so a header row can be added; later calls only notify it.
     * Either way the empty layout is updated afterwards.
     */
    private void refreshList() {
        if (adapter == null) {
            adapter = new AccountManagerAdapter(this, ((AccountPresenterImpl) getPresenter()).getAccountList(),
                    currentAccount.getUserId(),
                    currentAccount.getUserAccountType(),
                    isYouer, sourceMode, isSelfAccount);
            LinearLayoutManager layoutManager = new LinearLayoutManager(mAppContext);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(new HeaderAndFooterRecyclerViewAdapter(adapter));
            addHeaderView();
        } else {
            adapter.notifyDataSetChanged();
        }
        updateEmptyLayout();
    }

    /**
     * Reads the count from the inner AccountManagerAdapter, not the wrapper; zero accounts shows
     * the empty layout.
     */
    public void updateEmptyLayout() {
        if (adapter.getItemCount() > 0) {
            emptyLayout.hideEmptyLayout();
        } else {
            emptyLayout.showEmptyLayout(R.string.empty_no_message, R.drawable.img_empty);
        }
    }

    /**
     * Only mode 1 viewed by the primary account's owner gets the add-account row; AddAccountAct
     * answers REQUEST_REFRESH, and RESULT_OK reloads the list.
     */
    private void addHeaderView() {
        if (sourceMode != 1 || !isSelfAccount) {
            return;
        }
        View headerView = LayoutInflater.from(this)
                .inflate(R.layout.layout_include_account_manage_header, recyclerView, false);
        headerView.findViewById(R.id.layout_add_account).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddAccountAct.start(AccountManageAct.this, REQUEST_REFRESH);
            }
        });
        RecyclerViewUtils.addHeaderView(recyclerView, headerView);
    }

    /**
     * Without network the indicator is stopped at once and nothing loads. With network only mode 1
     * loads, always for primaryAccount rather than the signed-in account, with an empty third
     * argument.
     */
    @Override
    public void onRefresh() {
        if (!NetworkUtil.isNetworkAvailable(mAppContext)) {
            showToast(R.drawable.bg_prompt_tip,
                    getString(R.string.network_not_connected));
            ViewUtils.stopLoading(swipeToLoadLayout);
        } else {
            if (sourceMode == 1) {
                ((AccountPresenterImpl) getPresenter()).loadAccountList(primaryAccount.getUserId(),
                        primaryAccount.getUserAccountType(), "", primaryAccount.getFamilyStudentUserId());
            }
        }
    }

    /**
     * Presenter callback that ends the pull-to-refresh indicator once a request completes.
     */
    @Override
    public void onRequestDone() {
        swipeToLoadLayout.setRefreshing(false);
    }

    /**
     * Returns RESULT_OK so a caller that started this in mode 2 with startActivityForResult learns
     * the bind succeeded.
     */
    @Override
    public void onBindSuccess() {
        setResult(Activity.RESULT_OK);
        finish();
    }

    /**
     * Shows the right header button only in mode 1, for the primary account's owner, with at least
     * one relation; for example, count 3 in mode 2 still hides it. The list is then redrawn.
     */
    @Override
    public void showRelationCount(int count) {
        headRight.setVisibility(sourceMode == 1 && count > 0 && isSelfAccount
                ? View.VISIBLE : View.GONE);
        refreshList();
    }

    /**
     * Both header buttons share this handler and are told apart by view id.
     */
    @OnClick({R.id.ib_head_back, R.id.btn_head_right})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_head_back:
                finish();
                break;
            case R.id.btn_head_right:
                WhoLinkMeAct.start(this, REQUEST_WHO_LINK_ME);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Adding an account reloads only on RESULT_OK; a cancelled add leaves the list unchanged.
        if (requestCode == REQUEST_REFRESH) {
            if (resultCode == Activity.RESULT_OK) {
                onRefresh();
            }
        } else if (requestCode == REQUEST_WHO_LINK_ME) {
            // Here the returned count alone sets visibility, without the mode or owner checks; a
            // missing extra reads as 0 and hides the button.
            if (resultCode == RESULT_OK && data != null) {
                int count = data.getIntExtra("whoLinkMeNum", 0);
                headRight.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * Packs the arguments into the extras that createPresenter and processLogic read. Only fromSet
     * 2 waits for a result, so requestCode is ignored otherwise; for example, AddAccountAct passes
     * 2 with REQUEST_LOGIN and gets RESULT_OK back through onBindSuccess.
     */
    public static void start(Activity context, ArrayList<Account> accounts, String username,
                             String password, int fromSet, int requestCode, String externalUrl,
                             boolean isExternal) {
        Intent intent = new Intent(context, AccountManageAct.class);
        // The ArrayList is stored as a Serializable, so every Account in it must be serializable
        // for the Intent to carry it.
        intent.putExtra("dataList", accounts);
        intent.putExtra("username", username);
        intent.putExtra("password", password);
        intent.putExtra("isFromSet", fromSet);
        intent.putExtra("externalUrl", externalUrl);
        intent.putExtra("isExternal", isExternal);
        if (fromSet == 2) {
            context.startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent);
        }
    }

}
