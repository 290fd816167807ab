/*
 * Shows one class's Cyzz entries, grouped by class name, in a pull-to-refresh list that also loads
 * more pages. initView reads the target user code from the Intent and the current account's
 * school, class and grade values, then asks the presenter for the grade/class data. Users allowed
 * to pick a class get a class dialog after 300 ms. Other users have their classes loaded, and
 * showClasses decides between loading the single class directly and opening the dialog. The
 * presenter gets the same map and lists that the adapter reads, through the getters, and reports
 * back through showList, showEmpty, finishRefresh and showNoMore. Refresh and the dialog call
 * loadCyzzList with true, while load-more calls it with false; each call passes the current class
 * and grade fields.
 */
package com.elbevik.app.sst.module.cyzz.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.elbevik.android.common.util.NetworkUtil;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.android.common.util.ViewUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppMVPActivity;
import com.elbevik.app.sst.base.ViewContract;
import com.elbevik.app.sst.common.dialog.SelecteClassTopDialog;
import com.elbevik.app.sst.common.listener.OnClassASListener;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.common.widget.EmptyLayout;
import com.elbevik.app.sst.common.widget.SimpleDividerItemDecoration;
import com.elbevik.app.sst.module.account.manager.AccountManager;
import com.elbevik.app.sst.module.common.model.WinChooseClass;
import com.elbevik.app.sst.module.common.model.WinChooseGrade;
import com.elbevik.app.sst.module.cyzz.presenter.CyzzListContract;
import com.elbevik.app.sst.module.cyzz.presenter.CyzzListPresenter;
import com.elbevik.app.sst.module.cyzz.model.Cyzz;
import com.elbevik.app.sst.module.cyzz.view.adapter.CyzzGradeAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class XiaoXueCyzzHomeAct extends BaseAppMVPActivity<CyzzListPresenter> implements OnLoadMoreListener, OnRefreshListener, CyzzListContract.CyzzListView {

    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;

    @BindView(R.id.swipe_target)
    RecyclerView recyclerView;

    @BindView(R.id.empty_layout)
    EmptyLayout emptyLayout;

    @BindView(R.id.iv_action_arrow)
    ImageView ivHeadArrow;

    @BindView(R.id.tv_head_center_title)
    TextView tvHeadTitle;
    private CyzzGradeAdapter adapter;
    /**
     * This map instance is shared with the adapter and returned by getGradeMap, and showEmpty
     * checks its size. Replacing the instance instead of changing its contents would leave the
     * adapter showing stale data.
     */
    private Map<String, List<Cyzz>> dataMap = new HashMap<>();
    /**
     * This list is shared with the adapter and returned by getGradeNames, so it must keep the same
     * instance for the same reason as dataMap.
     */
    private List<String> classNameList = new ArrayList<>();
    //全部的Grade
    private List<WinChooseGrade> gradeList = new ArrayList<>();
    /**
     * Last argument of every loadCyzzList call. It is set from the account at start and from the
     * class name in showClasses, and showClassDialog clears it to "".
     */
    private String gradeName;
    @Override
    public CyzzListPresenter injectDependencies() {
        return createPresenter();
    }
    /**
     * Intent extra key written by start and read back in initView.
     */
    public static final String USER_CODE = "userCode";

    private String userId;
    private String classCode;
    private int grade;
    private String targetUserCode;
    private String className;
    private String gradeCode;
    private String oldClassCode;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets callers that are not an Activity (for example, the application
     * context) start this screen.
     */
    public static void start(Context mContext, String userCode) {
        Intent intent = new Intent(mContext, XiaoXueCyzzHomeAct.class);
        intent.putExtra(USER_CODE, userCode);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    /**
     * Used only to post the delayed class dialog from initView. onDestroy cancels that post and
     * nulls the handler.
     */
    protected Handler handler = new Handler();

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (handler != null) {
            // Passing null removes every pending callback and message, so the delayed
            // showClassDialog cannot run against a destroyed activity.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_cyzz;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        targetUserCode = getIntent().getStringExtra(USER_CODE);
        if (StringUtils.isEmpty(targetUserCode)) {
            goDetailError();
        }

        // userId holds the school code from the account and is sent as the first id on every
        // presenter call.
        userId = AccountManager.getSchoolCode(mAppContext);
        // The account grade is turned into a string. "0" or "" falls back to a grade derived from
        // the account's class name by AppUtil.classNameToGradeGBK.
        gradeName = String.valueOf(AccountManager.getGradeGBK(mAppContext));
        if(gradeName.equals("0") || gradeName.equals("") || gradeName == null){
            gradeName = AppUtil.classNameToGradeGBK(AccountManager.getClassName(mAppContext));
        }
        classCode = AccountManager.getClassCode(mAppContext);
        oldClassCode = AccountManager.getOldClassCode(mAppContext);
        className = AccountManager.getClassName(mAppContext);
        grade = AccountManager.getGrade(mAppContext);

        ((CyzzListPresenter) getPresenter()).loadGradeClasses(userId, targetUserCode,grade);

        // Default grade code, picked by AppUtil from the current class code and gradeList.
        gradeCode = AppUtil.getDefaultGradeCode(classCode, gradeList);
        ivHeadArrow.setImageResource(R.drawable.item_arrow_down);

        // Users who can select a class, or user type 2, get the clickable title arrow and an
        // automatic class dialog. All others go through loadClasses, whose result arrives in
        // showClasses.
        if (AccountManager.canSelectClass(mAppContext) || AccountManager.getUserType(mAppContext)==2) {
            ivHeadArrow.setVisibility(View.VISIBLE);
            tvHeadTitle.setEnabled(true);
            // The dialog opens after a 300 ms delay. If gradeList is still empty when the runnable
            // runs, showClassDialog does nothing.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showClassDialog();
                }
            }, 300);
        } else {
            ((CyzzListPresenter) getPresenter()).loadClasses(userId, targetUserCode, grade);
        }

        // Pull-down calls onRefresh and pull-up calls onLoadMore, both on this activity.
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);

    }

    @OnClick({R.id.ib_head_back, R.id.layout_title_center})
    public void onClick(View v) {
        // Taps that ViewUtils.isFastClick reports as too quick are dropped, so a double tap cannot
        // open two dialogs.
        if (ViewUtils.isFastClick()) {
            return;
        }

        switch (v.getId()) {
            case R.id.ib_head_back:
                finish();
                break;
            case R.id.layout_title_center:
                showClassDialog();
                break;
        }
    }

    /**
     * Opens the class picker only when gradeList has entries, preselecting the current gradeCode
     * and classCode. Picking a class stores its codes, clears gradeName, puts the class name in
     * the title and reloads from the first page.
     */
    private void showClassDialog() {

        if (gradeList != null && gradeList.size() > 0) {
            new SelecteClassTopDialog(XiaoXueCyzzHomeAct.this, gradeList, gradeCode, classCode, false, new OnClassASListener() {
                @Override
                public void onClick(String classCode, String gradeCode, String className, String gradeName) {
                    XiaoXueCyzzHomeAct.this.classCode = classCode;
                    XiaoXueCyzzHomeAct.this.gradeCode = gradeCode;
                    // After a manual pick, the reload sends an empty grade name instead of the one
                    // derived at startup.
                    XiaoXueCyzzHomeAct.this.gradeName="";
                    tvHeadTitle.setText(className);

                    ((CyzzListPresenter) getPresenter()).loadCyzzList(true, userId, XiaoXueCyzzHomeAct.this.classCode, oldClassCode, XiaoXueCyzzHomeAct.this.gradeCode, XiaoXueCyzzHomeAct.this.gradeName);
                }
            });
        }
    }

    @Override
    public void finishRefresh() {
        // Stops the refresh or load-more spinner on the SwipeToLoadLayout.
        ViewUtils.finishLoading(swipeToLoadLayout);
    }

    @Override
    public void showList() {
        // The first call builds the adapter over the shared dataMap and classNameList. The divider
        // and layout manager are added only here, because adding the decoration on every call
        // would stack dividers. Later calls only notify the adapter.
        if (adapter == null) {
            adapter = new CyzzGradeAdapter(XiaoXueCyzzHomeAct.this, dataMap, classNameList, className);
            recyclerView.setAdapter(adapter);
            recyclerView.addItemDecoration(new SimpleDividerItemDecoration(mAppContext));
            recyclerView.setLayoutManager(new LinearLayoutManager(mAppContext));

            // Tapping an entry opens XiaoXueCyzzDetailAct, with the Cyzz under the "data" extra
            // and the class name under "className".
            adapter.setItemListener(new CyzzGradeAdapter.GradeItemListener() {
                @Override
                public void onCyzzSelected(Cyzz cyzz, String className) {
                    Intent detailIntent = new Intent(mAppContext, XiaoXueCyzzDetailAct.class);
                    detailIntent.putExtra("data", cyzz);
                    detailIntent.putExtra("className", className);
                    startActivity(detailIntent);
                }
            });
        } else {
            adapter.notifyDataSetChanged();
        }

        // Every list update re-checks whether the empty placeholder should be shown.
        showEmpty();
    }

    @Override
    public void showLoading5() {
        showLoading(getString(R.string.load_data_start));
    }

    @Override
    public void showGrades(List<WinChooseGrade> gradeList) {
        // Recomputes gradeCode from the received grades and the current classCode.
        gradeCode = AppUtil.getDefaultGradeCode(classCode, gradeList);
    }

    @Override
    public void showClasses(List<WinChooseClass> classList) {
        // The arrow and a clickable title appear only when there are at least two classes. For
        // example, 1 class hides the arrow and loads that class at once, while 3 classes show the
        // arrow, reset the title and open the dialog.
        ivHeadArrow.setVisibility(classList.size() <= 1 ? View.GONE : View.VISIBLE);
        tvHeadTitle.setEnabled(classList.size() > 1);
        // An empty class list only hides the arrow and disables the title; no list is requested.
        if (!(StringUtils.isEmpty(classList))) {
            if (classList.size() > 0) {
                if (classList.size() == 1) {
                    // With exactly one class, its code, old code and derived grade name become the
                    // request values. The title falls back to the fixed string when the class has
                    // no name.
                    classCode = classList.get(0).getCode();
                    oldClassCode = classList.get(0).getOldCode();
                    gradeName = AppUtil.classNameToGradeGBK(classList.get(0).getName());
                    tvHeadTitle.setText(StringUtils.isEmpty(classList.get(0).getName()) ? "雏鹰争章" : classList.get(0).getName());
                    ((CyzzListPresenter) getPresenter()).loadCyzzList(true, userId, classCode, oldClassCode, gradeCode, gradeName);
                } else {
                    tvHeadTitle.setText("雏鹰争章");
                    // With several classes, no class is chosen yet, so the dialog is opened with
                    // an empty class code.
                    classCode = "";
                    showClassDialog();
                }
            }
        }
    }

    @Override
    public void showError() {
        // Errors reuse the same placeholder text and icon as an empty result.
        emptyLayout.showEmptyLayout(R.string.empty_no_message, R.drawable.icon_empty);
    }

    @Override
    public void showEmpty() {
        // The placeholder depends only on whether dataMap has any keys, not on how many entries
        // the lists hold.
        if (dataMap.size() > 0) {
            emptyLayout.hideEmptyLayout();
        } else {
            emptyLayout.showEmptyLayout(R.string.empty_no_message, R.drawable.icon_empty);
        }
    }

    @Override
    public void showNoMore() {
        showToast(R.drawable.bg_prompt_tip, getString(R.string.load_data_no_more));
    }

    @Override
    public Map<String, List<Cyzz>> getGradeMap() {
        return dataMap;
    }

    @Override
    public List<String> getGradeNames() {
        return classNameList;
    }

    @Override
    public List<WinChooseGrade> getGrades() {
        return gradeList;
    }

    public CyzzListPresenter createPresenter() {
        return new CyzzListPresenter(XiaoXueCyzzHomeAct.this, mAppContext);
    }

    // SwipeToLoadLayout callback
    @Override
    public void onLoadMore() {
        // Without a network connection the request is skipped, but the spinner must still be
        // stopped, or it would keep showing.
        if (NetworkUtil.isNetworkConnected(mAppContext)) {
            ((CyzzListPresenter) getPresenter()).loadCyzzList(false, userId, classCode, oldClassCode, gradeCode, gradeName);
        } else {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.network_not_connected));
            ViewUtils.finishLoading(swipeToLoadLayout);
        }
    }

    // SwipeToLoadLayout callback
    @Override
    public void onRefresh() {
        // Same network check as onLoadMore. The first argument true asks for a fresh first page
        // instead of the next one.
        if (NetworkUtil.isNetworkConnected(mAppContext)) {
            ((CyzzListPresenter) getPresenter()).loadCyzzList(true, userId, classCode, oldClassCode, gradeCode, gradeName);
        } else {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.network_not_connected));
            ViewUtils.finishLoading(swipeToLoadLayout);
        }
    }

}
