/*
 * Shows the members of a class as a toggle list so the user can pick students to request leave
 * for. It returns their codes and names, plus one member object, to the caller. createPresenter
 * reads account codes and the preselected id before the screen is used. processLogic seeds the
 * list from the presenter's preselected members, then starts an automatic refresh whose onRefresh
 * asks the presenter to load members. The presenter reports back through refreshList,
 * finishLoading and onLoadComplete, and the adapter works directly on the presenter's loaded list,
 * so a toggle changes the presenter's data.
 */
package com.elbevik.app.sst.module.common.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elbevik.android.common.util.NetworkUtil;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.android.common.util.ViewUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppMVPActivity;
import com.elbevik.app.sst.base.ViewContract;
import com.elbevik.app.sst.common.widget.EmptyLayout;
import com.elbevik.app.sst.common.widget.SimpleDividerItemDecoration;
import com.elbevik.app.sst.module.account.manager.AccountPreferences;
import com.elbevik.app.sst.module.common.classselect.SingleMemberContract;
import com.elbevik.app.sst.module.common.classselect.SingleMemberPresenter;
import com.elbevik.app.sst.module.common.model.SingleClassPersonal;
import com.elbevik.app.sst.module.common.view.adapter.SingleClassNameAdapter;

import java.util.List;

public class YouErSingleClassPersonalAct extends BaseAppMVPActivity<SingleMemberPresenter> implements OnRefreshListener,
	 SingleMemberContract.SingleMemberView {

    @BindView(R.id.tv_head_center_title)
    TextView tvHeadTitle;
    @BindView(R.id.btn_head_right)
    Button btnHeadRight;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.swipe_target)
    RecyclerView recyclerView;
    @BindView(R.id.empty_layout)
    EmptyLayout emptyLayout;
    @BindView(R.id.ib_head_back)
    ImageButton ibHeadBack;
    private SingleClassNameAdapter adapter;
    /**
     * Key for the preselected id on launch; the result reuses the same string for the chosen user
     * codes.
     */
    public static final String EXTRA_SELECT_ID = "selectId";
    private String userId;
    private String schoolId;
    private String selectedId;

    @Override
    public SingleMemberPresenter injectDependencies() {
        return createPresenter();
    }

    /**
     * Request code 2 identifies this screen's result in the caller.
     */
    public static void launchForResult(Activity activity, String selectedId) {
        Intent intent = new Intent(activity, YouErSingleClassPersonalAct.class);
        intent.putExtra(EXTRA_SELECT_ID, selectedId);//其中selectedId为string
        activity.startActivityForResult(intent, 2);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_youer_single_class_personal;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        tvHeadTitle.setText("需请假学生");
        btnHeadRight.setVisibility(View.VISIBLE);
        btnHeadRight.setText("确定");
    }

    @Override
    protected void processLogic() {
        // Preselected members are copied into the loaded list and shown at once, before the
        // network load finishes. A null or empty list skips this step, and the adapter is then
        // first built when the presenter reports back.
        List<SingleClassPersonal> list = ((SingleMemberPresenter) getPresenter()).getSelectedMembers();
        if (list != null && list.size() > 0) {
            ((SingleMemberPresenter) getPresenter()).getLoadedMembers().clear();
            ((SingleMemberPresenter) getPresenter()).getLoadedMembers().addAll(list);
            refreshList();
        }

        // Set before autoRefresh so that the refresh it starts reaches onRefresh.
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setLoadMoreEnabled(false);
        ViewUtils.autoRefresh(swipeToLoadLayout);
    }


    @OnClick({R.id.ib_head_back, R.id.btn_head_right})
    public void onClick(View view) {
        if (ViewUtils.isFastDoubleClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.ib_head_back:
                finish();
                break;
            case R.id.btn_head_right:
                // Both the codes and the names must be non-empty; otherwise the screen stays open
                // with a prompt.
                if (!StringUtils.isEmpty(adapter.getSelectedUserCodes()) && !StringUtils.isEmpty(adapter.getSelectedTrueNames())) {
                    Intent intent = new Intent();
                    intent.putExtra("selectId", adapter.getSelectedUserCodes());
                    intent.putExtra("selectName", adapter.getSelectedTrueNames());
                    // Besides the codes and names, the presenter's first member is returned as a
                    // whole object.
                    intent.putExtra("singleClassPersonal", ((SingleMemberPresenter) getPresenter()).getFirstMember());
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    showToast("请选择代请假学生");
                }
                break;
        }
    }

    @Override
    public void refreshList() {
        if (adapter == null) {
            // Built once on the presenter's loaded list; later calls only redraw.
            adapter = new SingleClassNameAdapter(this, ((SingleMemberPresenter) getPresenter()).getLoadedMembers());
            recyclerView.setAdapter(adapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(mAppContext));
            recyclerView.addItemDecoration(new SimpleDividerItemDecoration(mAppContext));
            adapter.setOnItemCheckListener(new SingleClassNameAdapter.OnSingleClassCheckListener() {
                @Override
                public void onItemCheck(SingleClassPersonal classPersonals, int position) {

                    // Each tap flips that member's flag, with no limit on how many are picked.
                    classPersonals.setSelect(!classPersonals.isSelect());
                    adapter.notifyDataSetChanged();

                }
            });
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void finishLoading() {
        // Ends both the loading indicator and the pull spinner started by the automatic refresh.
        hideLoading();
        ViewUtils.stopRefreshing(swipeToLoadLayout);
    }

    public SingleMemberPresenter createPresenter() {
        // userId holds the school code and schoolId holds the class code. onRefresh passes them as
        // loadMembers(schoolId, userId), so the class code goes first.
        userId = AccountPreferences.getSchoolCode(mAppContext);
        schoolId = AccountPreferences.getClassCode(mAppContext);
        selectedId = getIntent().getStringExtra(EXTRA_SELECT_ID);
        return new SingleMemberPresenter(this, selectedId);
    }

    /**
     * An empty override that does not call super, so the base class's initEvent does not run here.
     */
    @Override
    protected void initEvent() {
    }

    @Override
    public void onRefresh() {
        // Without network the spinner is stopped at once, since no request will end it.
        if (!NetworkUtil.isNetworkAvailable(mAppContext)) {
            showToast(getString(R.string.network_not_connected));
            ViewUtils.stopRefreshing(swipeToLoadLayout);
        } else {
            ((SingleMemberPresenter) getPresenter()).loadMembers(schoolId, userId);
        }
    }

    @Override
    public void onLoadComplete() {
        // Assumes the adapter exists; zero members shows the empty placeholder.
        if (adapter.getItemCount() > 0) {
            emptyLayout.hideEmptyLayout();
        } else {
            emptyLayout.showEmptyLayout(R.string.empty_no_message, R.drawable.img_empty);
        }
    }

}
