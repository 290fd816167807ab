/*
 * Shows a user's teachers as a four-column grid that can be refreshed but has no load-more.
 * createPresenter reads the user code and the stored school code. lazyLoad asks the presenter for
 * the user's class through selectClass and builds the grid on teacherList. showAccountDetail
 * stores the class code and shows the refresh indicator; onRefresh searches accounts with the user
 * code, class code and school code. showAccounts refills teacherList, and tapping a teacher opens
 * that user's home page.
 */
package com.elbevik.app.sst.module.honor.view.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elbevik.android.common.util.NetworkUtil;
import com.elbevik.android.common.util.ViewUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseRecyclerAdapter;
import com.elbevik.app.sst.base.PresenterFragment;
import com.elbevik.app.sst.base.ViewContract;
import com.elbevik.app.sst.common.widget.EmptyLayout;
import com.elbevik.app.sst.module.account.manager.AccountPreferences;
import com.elbevik.app.sst.module.account.model.Account;
import com.elbevik.app.sst.module.account.model.AccountDetail;
import com.elbevik.app.sst.module.honor.presenter.AccountListContract;
import com.elbevik.app.sst.module.honor.presenter.HonorListPresenter;
import com.elbevik.app.sst.module.honor.view.adapter.MyTeacherAdapter;
import com.elbevik.app.sst.module.timeline.view.activity.UserHomeAct;

import java.util.ArrayList;
import java.util.List;

public class TeacherFragment extends PresenterFragment<HonorListPresenter> implements OnRefreshListener,AccountListContract.AccountListView{

    private static final String KEY_USER_CODE = "userCode";

    private RecyclerView recyclerView;

    private EmptyLayout emptyLayout;

    private SwipeToLoadLayout swipeLayout;

    private MyTeacherAdapter teacherAdapter;

    /**
     * Latest detail sent by the presenter; only its class code is used here.
     */
    private AccountDetail accountDetail;// 获取用户个人信息

    private String userCode;

    /**
     * Holds the school code from preferences and is passed to searchAccounts.
     */
    private String currentUserId;

    /**
     * Handed to the adapter in lazyLoad. showAccounts clears and refills it in place, so the
     * fragment's list object stays the same.
     */
    private List<Account> teacherList =  new ArrayList<>();

    /**
     * Stays null until showAccountDetail runs, so a refresh before that passes null to
     * searchAccounts.
     */
    private String classCode;

    @Override
    public HonorListPresenter injectDependencies() {
        return createPresenter();
    }

    public static TeacherFragment newInstance(String userCode) {
        TeacherFragment fragment = new TeacherFragment();
        Bundle args = new Bundle();
        args.putString(KEY_USER_CODE, userCode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fgmt_personal_my_teacher;
    }

    @Override
    protected void bindViews(View inflate) {
        super.bindViews(inflate);
        swipeLayout = (SwipeToLoadLayout) inflate.findViewById(R.id.swipeToLoadLayout);
        recyclerView = (RecyclerView) inflate.findViewById(R.id.swipe_target);
        emptyLayout=(EmptyLayout)inflate.findViewById(R.id.empty_layout);
    }

    @Override
    protected void initData() {
        super.initData();
        swipeLayout.setOnRefreshListener(this);
        // Only pull-to-refresh is active; no onLoadMore is implemented.
        swipeLayout.setLoadMoreEnabled(false);
    }

    @Override
    protected void lazyLoad() {
        ((HonorListPresenter) getPresenter()).selectClass(userCode);

        //初始化
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 4,GridLayoutManager.VERTICAL,false);
        // The adapter is created here, so updateEmptyState and showAccounts depend on lazyLoad
        // having run first.
        recyclerView.setLayoutManager(manager);
        teacherAdapter= new MyTeacherAdapter(getActivity(),teacherList);
        recyclerView.setAdapter(teacherAdapter);
        teacherAdapter.setOnItemClickListener(new TeacherClickListener());
        // On the first load teacherList is empty, so the empty layout shows until accounts arrive.
        updateEmptyState();
    }

    @Override
    public void showAccountDetail(AccountDetail detail) {
        accountDetail = detail;
        // detail must be non-null; the class code it carries scopes the next account search.
        classCode = accountDetail.getClassCode();
        ViewUtils.showRefreshing(swipeLayout);
    }

    @Override
    public void onLoadFinished() {
        ViewUtils.hideRefreshing(swipeLayout);
    }

    @Override
    public void showAccounts(List<Account> accounts) {
        teacherList.clear();
        // The new accounts replace the old ones rather than being appended to them.
        teacherList.addAll(accounts);
        updateEmptyState();
        teacherAdapter.notifyDataSetChanged();
    }



    public HonorListPresenter createPresenter() {
        currentUserId = AccountPreferences.getSchoolCode(context);
        userCode = getArguments().getString(KEY_USER_CODE);
        if("".equals(userCode)){
            // An empty code only shows a toast; the presenter is still created, and later calls
            // use the empty code.
            showToast(com.elbevik.app.sst.R.drawable.bg_prompt_tip, "信息获取失败，请稍后再试!");
        }
        return new HonorListPresenter(this);
    }


    @Override
    public void onRefresh() {
        // When offline, the indicator is hidden right away and no search is made.
        if (!NetworkUtil.isNetworkAvailable(context)) {
            showToast(com.elbevik.app.sst.R.drawable.bg_prompt_tip,  getString(R.string.network_not_connected));
            ViewUtils.hideRefreshing(swipeLayout);
        } else {
            ((HonorListPresenter) getPresenter()).searchAccounts(userCode, classCode, currentUserId);
        }
    }


    @Override
    public void onDataEmpty() {
        super.onDataEmpty();
        updateEmptyState();
    }

    private void updateEmptyState() {
        // Needs teacherAdapter to be non-null, so it may run only after lazyLoad.
        if (teacherAdapter.getItemCount() > 0) {
            emptyLayout.hideEmptyLayout();
        } else {
            emptyLayout.showEmptyLayout(R.string.empty_no_message, R.drawable.icon_empty);
        }
    }



    class TeacherClickListener implements BaseRecyclerAdapter.OnItemClickListener<Account> {

        @Override
        public void onClick(View view, Account item) {
            // Ignores a quick second tap, so one tap opens only one user home page.
            if (!ViewUtils.isFastDoubleClick()) {
                UserHomeAct.start(activity, item.getUserId(), 0, "");
            }
        }
    }
}
