/*
 * Shows the signed-in account's invited family members in a pull-to-refresh list and opens
 * InviteFamilyEditAct to add or edit one. processLogic reads the account values from
 * AccountPreferences and starts a refresh, and onRefresh passes them to the presenter's
 * loadFamilyList. The presenter reports back through the view callbacks: addFamily appends or
 * clears rows, onFamilyListLoaded redraws, onRequestFinished toggles the empty view, and
 * stopRefreshing ends the spinner. The families, phones and relationships lists change together,
 * so the same index in each describes the same member.
 */
package com.elbevik.app.sst.youer.account.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elbevik.android.common.util.NetworkUtil;
import com.elbevik.android.common.util.ViewUtils;
import com.elbevik.android.common.widget.swipe.util.Attributes;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppMVPActivity;
import com.elbevik.app.sst.base.ViewContract;
import com.elbevik.app.sst.common.widget.EmptyLayout;
import com.elbevik.app.sst.module.account.manager.AccountFeatureManager;
import com.elbevik.app.sst.module.account.manager.AccountPreferences;
import com.elbevik.app.sst.youer.account.model.InviteFamily;
import com.elbevik.app.sst.youer.account.presenter.InviteFamilyContract;
import com.elbevik.app.sst.youer.account.presenter.InviteFamilyListPresenter;
import com.elbevik.app.sst.youer.account.view.adapter.InviteFamilyAdapter;

import java.util.ArrayList;
import java.util.List;

public class InviteFamilyAct extends BaseAppMVPActivity<InviteFamilyListPresenter> implements OnRefreshListener, InviteFamilyContract.InviteFamilyView {

    @BindView(R.id.tv_head_center_title)
    TextView headTitle;
    @BindView(R.id.ib_head_back)
    ImageButton headBack;
    @BindView(R.id.ib_head_right)
    ImageButton headRight;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.swipe_target)
    RecyclerView lvFamily;
    @BindView(R.id.empty_layout)
    EmptyLayout emptyLayout;

    /**
     * The adapter is built over this same list instance, so it must be changed in place and never
     * reassigned, or the list would stop updating.
     */
    private List<InviteFamily> families = new ArrayList<>();
    /**
     * Kept in step with families by addFamily; only phones and relationships, not the member
     * objects, are handed to the edit screen from the header button.
     */
    private ArrayList<String> relationships = new ArrayList<>();
    private ArrayList<String> phones = new ArrayList<>();

    private InviteFamilyAdapter adapter;

    private String userId;
    private String regionCode;
    private int roleType;
    private String loginToken;

    /**
     * Set in createPresenter and read by initView to hide the add button, so it only holds the
     * real permission once createPresenter has run.
     */
    private boolean canInvite;

    /**
     * Sends no extras; every value the screen needs is read from AccountPreferences in
     * processLogic.
     */
    public static void start(Activity context) {
        Intent intent = new Intent(context, InviteFamilyAct.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_invite_family;
    }

    @Override
    public InviteFamilyListPresenter injectDependencies() {
        return createPresenter();
    }

    /**
     * Besides building the presenter, this caches the invite permission in canInvite as a side
     * effect.
     */
    public InviteFamilyListPresenter createPresenter() {
        canInvite = AccountFeatureManager.canInviteFamily(mAppContext);
        return new InviteFamilyListPresenter(this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // The title depends on the account type; the add button is first made visible and then
        // hidden again when inviting is not allowed.
        headTitle.setText(AccountPreferences.isUserAccountTypeOne(mAppContext) ? "查看亲友" : "邀请亲友");
        headBack.setVisibility(View.VISIBLE);
        headRight.setVisibility(View.VISIBLE);
        headRight.setImageResource(R.drawable.nav_add_pre_youer);
        if (!canInvite)
            headRight.setVisibility(View.GONE);
        // Called with an empty list so the RecyclerView gets its adapter before any data arrives;
        // later calls only notify the adapter.
        onFamilyListLoaded();
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setLoadMoreEnabled(false);
        headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        headRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The check counts loaded rows: with 8 rows, 8 >= 9 is false and the editor opens;
                // with 9 rows the toast shows and nothing opens.
                if (families.size() >= 9)
                    showToast(R.drawable.bg_prompt_tip, "最多邀请8位亲友!");
                else if (canInvite) {
                    // Closes any swiped-open row before leaving the screen, because Single mode
                    // keeps at most one row open.
                    adapter.closeAllItems();
                    // Passes the phone and relationship lists with no member, whereas a row click
                    // passes the clicked member and no phone list.
                    InviteFamilyEditAct.start(mAppContext, phones, relationships, null);
                }

            }
        });
    }

    @Override
    protected void processLogic() {
        userId = AccountPreferences.getUserCode(mAppContext);
        regionCode = AccountPreferences.getSchoolType(mAppContext);
        roleType = AccountPreferences.getUserAccountType(mAppContext);
        // This getFamilyStudentUserId value becomes the last argument of loadFamilyList.
        loginToken = AccountPreferences.getFamilyStudentUserId(mAppContext);

        /**启动本界面加载界面*/
        ViewUtils.startRefresh(swipeToLoadLayout);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads when InviteFamilyEditAct reports a successful invite, so the new member shows
        // without a manual pull.
        if (InviteFamilyEditAct.getInviteSucceeded())
            onRefresh();
    }

    @Override
    protected void onPause() {
        super.onPause();
        /**离开本界面停止刷新*/
        ViewUtils.stopRefresh(swipeToLoadLayout);
    }

    @Override
    public void onRefresh() {
        // With no network, the spinner is stopped at once and no request is sent.
        if (!NetworkUtil.isNetworkAvailable(mAppContext)) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.network_not_connected));
            /**停止刷新*/
            ViewUtils.stopRefresh(swipeToLoadLayout);
        } else
            ((InviteFamilyListPresenter) getPresenter()).loadFamilyList(userId, roleType, regionCode, loginToken);
    }

    @Override
    public void onFamilyListLoaded() {
        // The adapter is created only once; a null adapter marks the first call, made from
        // initView.
        if (adapter == null) {
            lvFamily.setLayoutManager(new LinearLayoutManager(mAppContext));
            adapter = new InviteFamilyAdapter(this, families);
            adapter.setMode(Attributes.Mode.Single);
            lvFamily.setAdapter(adapter);
            adapter.setListener(new InviteFamilyAdapter.OnFamilyActionListener() {

                @Override
                public void onItemClick(InviteFamily family) {
                    // Unlike the header button, this reads the permission again on each click
                    // instead of using the cached canInvite.
                    if (AccountFeatureManager.canInviteFamily(mAppContext)) {
                        adapter.closeAllItems();
                        InviteFamilyEditAct.start(mAppContext, null, relationships, family);
                    }
                }

                @Override
                public void onItemDelete(InviteFamily family) {
                    // The second argument inverts the master flag: getIsMaster() of 1 sends 0, and
                    // any other value sends 1.
                    if (family != null)
                        ((InviteFamilyListPresenter) getPresenter()).deleteFamilyMember(family.getId(), family.getIsMaster() == 1 ? 0 : 1, regionCode, family.getStudentUserId(), family.getTel());
                }
            });
        } else
            adapter.notifyDataSetChanged();
    }

    @Override
    public void onRequestFinished() {
        // This relies on the adapter already existing, which the onFamilyListLoaded call in
        // initView ensures.
        if (adapter.getItemCount() > 0)
            emptyLayout.hideEmptyLayout();
        else
            emptyLayout.showEmptyLayout(R.string.empty_no_message, R.drawable.img_empty);
    }

    @Override
    public void stopRefreshing() {
        /**停止刷新*/
        ViewUtils.stopRefresh(swipeToLoadLayout);
    }

    @Override
    public void addFamily(InviteFamily family) {
        // A null member resets all three lists together, which keeps them aligned by index.
        if (family != null) {
            phones.add(family.getTel());
            relationships.add(family.getRelatioship());
            families.add(family);
        } else {
            families.clear();
            relationships.clear();
            phones.clear();
        }
    }

    @Override
    public void setRefreshRequired(boolean isRefreshRequired) {
        // The flag only enables or disables the header add button.
        headRight.setEnabled(isRefreshRequired);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Empties the lists when the screen is destroyed.
        families.clear();
        phones.clear();
        relationships.clear();
    }
}
