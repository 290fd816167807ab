/*
 * Shows a list of classroom entries for the user whose code arrives in the launching intent, and
 * lets the viewer switch class, refresh, load more, open, edit and delete entries, and view their
 * photos. createPresenter reads the account and works out whether the list is the viewer's own,
 * and initView then builds the adapter and starts loadData(0). The presenter answers through the
 * View2 methods: showAccountDetail moves on to loadData(1) for the grade list, and showGradeList
 * either opens the class selector or starts a refresh. Loads started from loadData first pass the
 * storage permission check, while pull-to-refresh calls the presenter directly.
 */
package com.elbevik.app.sst.module.classroom.view.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elbevik.android.common.util.NetworkUtil;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.android.common.util.ViewUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppActivity;
import com.elbevik.app.sst.base.BaseAppMVPActivity;
import com.elbevik.app.sst.base.BasePresenter;
import com.elbevik.app.sst.common.dialog.SelecteClassTopDialog;
import com.elbevik.app.sst.common.listener.OnClassASListener;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.common.widget.EmptyLayout;
import com.elbevik.app.sst.module.account.manager.AccountPreferences;
import com.elbevik.app.sst.module.account.model.Account;
import com.elbevik.app.sst.module.classroom.model.Classroom;
import com.elbevik.app.sst.module.classroom.presenter.ClassroomListContract;
import com.elbevik.app.sst.module.classroom.presenter.ClassroomListPresenter;
import com.elbevik.app.sst.module.classroom.view.adapter.ClassroomListAdapter;
import com.elbevik.app.sst.module.common.view.activity.BrowserViewAct;
import com.elbevik.app.sst.module.common.view.activity.SSTPhotoViewAct;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

/**
 * 第二课堂
 *
 */
public class ClassroomAct extends BaseAppMVPActivity<ClassroomListPresenter>
        implements OnRefreshListener, OnLoadMoreListener, ClassroomListContract.View2 {

    /**
     * Request code handled in onActivityResult; on RESULT_OK it shows a success toast and
     * refreshes the list.
     */
    private static final int REQUEST_CPDE_EDIT = 98;
    @BindView(R.id.tv_head_center_title)
    TextView headTitle;
    @BindView(R.id.iv_action_arrow)
    ImageView headArrow;
    @BindView(R.id.btn_head_right)
    Button rightBack;
    @BindView(R.id.empty_layout)
    EmptyLayout emptyLayout;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.swipe_target)
    RecyclerView recyclerView;

    /**
     * Adapter index of the entry last opened through onCheckClick. Case 18 in onActivityResult
     * replaces the item at this index, so it must still point at that entry when the result
     * arrives.
     */
    private int position;
    private Account account;
    private String userCode;
    private boolean isSelf;
    /**
     * Starts empty, gets a default grade in showGradeList and then follows the class selector's
     * choice; it tells the selector which grade to preselect.
     */
    private String gradeCode = "";
    /**
     * Comes from the logged-in account and is overwritten by the class selector; every classroom
     * load and the empty-view text use the current value.
     */
    private String classCode;
    /**
     * Decides whether the title arrow shows and whether tapping the title opens the class
     * selector. Example: the viewer's own list with identity one gives true, while another user's
     * list starts false and showAccountDetail may reset it from that user's type.
     */
    private boolean headArrowVisible;

    private ClassroomListAdapter adapter;
    /**
     * Routes adapter actions: delete goes to the presenter, and check stores the position before
     * it opens the details screen. Edit and image taps open their own screens.
     */
    private ClassroomListAdapter.ItemActionListener itemListener = new ClassroomListAdapter
            .ItemActionListener() {
        @Override
        public void onDeleteRequest(HashMap<String, String> params) {
            ((ClassroomListPresenter) getPresenter()).deleteClassroom(params);
        }

        @Override
        public void onCheckClick(int position, Classroom classroom) {
            ClassroomAct.this.position = position;
            ClassroomDetailsAct.launch(ClassroomAct.this, classroom, 1);
        }

        @Override
        public void onEditClick(int position, Classroom item) {
            ClassroomEditAct.launch(ClassroomAct.this, item);
        }

        @Override
        public void onImageClick(int position, ArrayList<String> list) {
            SSTPhotoViewAct.start(mAppContext, "", null, list, position, true, false);
        }
    };

    /**
     * The user code is stored under the "userCode" extra, which createPresenter reads back.
     */
    public static void launch(Activity activity, String userCode) {
        Intent intent = new Intent(activity, ClassroomAct.class);
        intent.putExtra("userCode", userCode);
        activity.startActivity(intent);
    }

    @Override
    public ClassroomListPresenter injectDependencies() {
        return createPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_classroom;
    }

    /**
     * Runs from injectDependencies and fills account, userCode, classCode, isSelf and
     * headArrowVisible, which initView and refreshList read later.
     */
    public ClassroomListPresenter createPresenter() {
        account = AccountPreferences.loadAccount(mAppContext);

        userCode = getIntent().getStringExtra("userCode");
        classCode = account.getClassCode();
        isSelf = AccountPreferences.isSameUserCode(mAppContext, userCode);
        headArrowVisible = isSelf && (AccountPreferences.isIdentityGroupA(mAppContext)
                || AccountPreferences.isIdentityOne(mAppContext));
        return new ClassroomListPresenter(this, mAppContext, account, userCode);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        headTitle.setText("第二课堂");

        rightBack.setText("帮助");
        rightBack.setVisibility(View.VISIBLE);

        headArrow.setVisibility(headArrowVisible ? View.VISIBLE : View.GONE);
        headArrow.setImageResource(R.drawable.item_arrow_down);

        // A userCode equal to the empty string closes the screen with a toast. Otherwise the
        // adapter is created before any data arrives, and the first load (type 0) begins.
        if ("".equals(userCode)) {
            showToast(R.drawable.bg_prompt_tip, "信息获取失败，请稍后再试!");
            finish();
        } else {
            refreshList();
            loadData(0);
        }
    }

    @OnClick(R.id.ib_head_back)
    public void goBack(View view) {
        finish();
    }

    @OnClick(R.id.btn_head_right)
    public void goHelp(View view) {
        // isFastClick filters out rapid repeat taps so that the help page opens only once.
        if (!ViewUtils.isFastClick()) {
            BrowserViewAct.launch(this,
                    "http://help.example/Help/index",
                    "什么是第二课堂", false, true, false);
        }
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
    }

    @OnClick(R.id.tv_head_center_title)
    public void testButtonClick(View view) {
        // The title works as the class picker only while headArrowVisible is true.
        if (headArrowVisible) {
            showClassSelector();
        }
    }

    @Override
    public void showGradeList() {
        // This callback can arrive after the screen has finished or its views have been released,
        // so both cases are checked before the layout is touched.
        if (!ClassroomAct.this.isFinishing() && ClassroomAct.this.swipeToLoadLayout != null) {
            this.gradeCode = AppUtil.getDefaultGradeCode(classCode,
                    ((ClassroomListPresenter) getPresenter()).getGrades());

            // An identity-one viewer on their own list must pick a class first, and only when
            // grades exist; with no grades nothing is refreshed here. Every other viewer gets an
            // automatic refresh with the default grade.
            if (AccountPreferences.isIdentityOne(mAppContext) && isSelf) {
                if (!StringUtils.isEmpty((Collection) ((ClassroomListPresenter) getPresenter()).getGrades())) {
                    showClassSelector();
                }
            } else {
                ViewUtils.autoRefresh(swipeToLoadLayout);
            }
        }
    }

    @Override
    public void showAccountDetail() {
        // On the viewer's own list the value from createPresenter stays. For another user the
        // arrow depends on whether that user's type is in identity group C.
        headArrowVisible = isSelf ? headArrowVisible :
                AccountPreferences.isIdentityGroupC(
                        ((ClassroomListPresenter) getPresenter()).getAccountDetail().getUserType());
        headArrow.setVisibility(headArrowVisible ? View.VISIBLE : View.GONE);

        // Moves the chain on by requesting the grade list (type 1).
        loadData(1);
    }

    @Override
    public void refreshList() {
        // The first call creates the layout manager and adapter over the presenter's classroom
        // list, and later calls only tell the adapter that its data changed.
        if (adapter == null) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(this,
                    LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(layoutManager);
            adapter = new ClassroomListAdapter(this, ((ClassroomListPresenter) getPresenter()).getClassrooms(),
                    isSelf, AccountPreferences.getUserIdentity(mAppContext), account);
            recyclerView.setAdapter(adapter);

            adapter.setOnItemClickListener(itemListener);
        } else {
            adapter.notifyDataSetChanged();
        }
        updateEmptyView();
    }

    @Override
    public void onLoadFinished() {
        ViewUtils.finishLoading(swipeToLoadLayout);
    }

    @Override
    public void onRefresh() {
        // Without a network connection nothing is loaded, and the refresh indicator is stopped.
        if (!NetworkUtil.isNetworkConnected(mAppContext)) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.network_not_connected));
            ViewUtils.finishLoading(swipeToLoadLayout);
        } else {
            ((ClassroomListPresenter) getPresenter()).loadClassrooms(false, classCode);
        }
    }

    @Override
    public void onLoadMore() {
        // Load-more uses type 3, which reaches the final branch of loadData and calls
        // loadClassrooms with true, while pull-to-refresh passes false.
        if (!NetworkUtil.isNetworkConnected(mAppContext)) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.network_not_connected));
            ViewUtils.finishLoading(swipeToLoadLayout);
        } else {
            loadData(3);
        }
    }

    /**
     * Opens the class dialog over the presenter's grades with the current grade and class
     * preselected. Picking a class stores both codes, puts the class name in the title and
     * refreshes.
     */
    private void showClassSelector() {
        new SelecteClassTopDialog(this, ((ClassroomListPresenter) getPresenter()).getGrades(), gradeCode,
                classCode, false, new OnClassASListener() {
            @Override
            public void onClick(String clsCode, String gdeCode, String clsName,
                                String clsNums) {
                gradeCode = gdeCode;
                classCode = clsCode;
                headTitle.setText(clsName + "-第二课堂");
                ViewUtils.autoRefresh(swipeToLoadLayout);
            }
        });
    }

    private void updateEmptyView() {
        // Example: an empty list on the viewer's own screen with no classCode shows the no-class
        // message, and any other empty case shows the generic empty message.
        if (adapter.getItemCount() > 0) {
            emptyLayout.hideEmptyLayout();
        } else {
            int emptyText = R.string.empty_no_message;
            if (isSelf && StringUtils.isEmpty(classCode)) {
                emptyText = R.string.no_class;
            }
            emptyLayout.showEmptyLayout(emptyText, R.drawable.icon_empty);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CPDE_EDIT:
                if (resultCode == RESULT_OK) {
                    showToast("编辑成功！", true);
                    ViewUtils.autoRefresh(swipeToLoadLayout);
                }
                break;
            // The returned Classroom replaces the entry at position in the presenter's list, and
            // only that row is redrawn. A missing extra or a null data intent leaves the list as
            // it is.
            case 18:
                if (resultCode == RESULT_OK && data != null) {
                    Classroom classroom = (Classroom) data
                            .getSerializableExtra("classroomDetail");
                    if (classroom != null) {
                        ((ClassroomListPresenter) getPresenter()).getClassrooms().remove(position);
                        ((ClassroomListPresenter) getPresenter()).getClassrooms().add(position, classroom);
                        adapter.notifyItemChanged(position);
                    }
                }
                break;
        }
    }

    /**
     * Runs the presenter load for loadType only after the read and write storage permissions are
     * granted, using permission request code 9. Type 0 loads local classrooms and the account
     * detail, 1 loads grades, and any other value loads classrooms.
     */
    private void loadData(final int loadType) {

        String[] permission = {
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};

        performCodeWithPermission(getString(R.string.permission_app_storage),
                9, permission, new BaseAppActivity.PermissionCallback() {
                    @Override
                    public void onPermissionGranted() {
                        if (loadType == 0) {
                            ((ClassroomListPresenter) getPresenter()).loadLocalClassrooms(classCode);
                            ((ClassroomListPresenter) getPresenter()).loadAccountDetail(userCode);
                        } else if (loadType == 1) {
                            ((ClassroomListPresenter) getPresenter()).loadGradeList();
                        } else {
                            ((ClassroomListPresenter) getPresenter()).loadClassrooms(true, classCode);
                        }
                    }

                    @Override
                    public void onPermissionDenied(Boolean ever) {
                        // If the user chose never to be asked again, the app-settings prompt
                        // appears and the screen stays open. A plain denial shows a tip and closes
                        // the screen.
                        if (ever) {
                            alertAppSetPermission(getString(R.string
                                            .permission_not_ask_again),
                                    9);
                        } else {
                            showToast(R.drawable.bg_prompt_tip,
                                    getString(R.string.permission_deny_tip));
                            finish();
                        }
                    }
                });
    }
}
