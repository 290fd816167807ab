/*
 * Shows a student's parents' Cyzz entries for one grade at a time in a grid, with left and right
 * arrows that step through grades. initView reads the user code from the Intent and asks the
 * presenter for the account. showAccount then fixes the starting grade code, which gradeName maps
 * from 11..16 to "1年级".."6年级". It stores that code as initialGrade and loads the entries. Each
 * arrow press changes grade within 11..initialGrade, updates the label and reloads. The presenter
 * delivers results through showParents and reads the adapter, its list and the head image through
 * the getters.
 */
package com.elbevik.app.sst.module.cyzz.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elbevik.android.common.util.StringUtils;
import com.elbevik.android.common.util.ViewUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppMVPActivity;
import com.elbevik.app.sst.base.ViewContract;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.common.widget.BookShelfGridView;
import com.elbevik.app.sst.module.account.manager.AccountManager;
import com.elbevik.app.sst.module.account.model.Account;
import com.elbevik.app.sst.module.cyzz.presenter.CyzzParentsContract;
import com.elbevik.app.sst.module.cyzz.presenter.CyzzParentsPresenter;
import com.elbevik.app.sst.module.cyzz.model.CyzzParents;
import com.elbevik.app.sst.module.cyzz.view.adapter.ParentsGridAdapter;

import java.util.ArrayList;
import java.util.List;

public class XiaoXueCyzzParentsAct extends BaseAppMVPActivity<CyzzParentsPresenter> implements CyzzParentsContract.ParentsView {
    @BindView(R.id.ib_head_back)
    ImageButton ibHeadBack;

    @BindView(R.id.tv_head_center_title)
    TextView tvHeadTitle;

    @BindView(R.id.scrollView)
    ScrollView scrollView;

    @BindView(R.id.iv_left_arrow)
    ImageView ivLeftArrow;

    @BindView(R.id.iv_right_arrow)
    ImageView ivRightArrow;

    @BindView(R.id.tv_grade)
    TextView tvGrade;

    @BindView(R.id.iv_grade)
    ImageView ivGrade;

    @BindView(R.id.gridView)
    BookShelfGridView gridView;
    /**
     * Null until the first showParents call. getParentList and getParentAdapter branch on that.
     */
    private ParentsGridAdapter adapter;
    @Override
    public CyzzParentsPresenter injectDependencies() {
        return createPresenter();
    }
    /**
     * Intent extra key written by start and read back in initView.
     */
    public static final String USER_CODE = "userCode";

    private String userId;
    /**
     * Starts as the Intent extra and is replaced by the account's user id in showAccount before
     * any entries are loaded.
     */
    private String userCode;
    /**
     * Grade code for the grid currently shown, in the range 11..16 that gradeName understands.
     */
    private int grade;
    /**
     * Grade code reached in showAccount, used as the highest grade the right arrow can move to.
     */
    private int initialGrade;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets callers that are not an Activity start this screen.
     */
    public static void start(Context mContext, String userCode) {
        Intent intent = new Intent(mContext, XiaoXueCyzzParentsAct.class);
        intent.putExtra(USER_CODE, userCode);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_cyzz_parents;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        userCode = getIntent().getStringExtra(USER_CODE);
        if (StringUtils.isEmpty(userCode)) {
            goDetailError();
        }

        userId = AccountManager.getSchoolCode(mAppContext);
        tvHeadTitle.setText("雏鹰争章");
        tvHeadTitle.requestFocus();
        tvHeadTitle.setFocusableInTouchMode(true);

        ((CyzzParentsPresenter) getPresenter()).loadUserInfo(userCode);
    }

    @OnClick({R.id.ib_head_back, R.id.iv_left_arrow, R.id.iv_right_arrow})
    public void onClick(View v) {
        if (ViewUtils.isFastClick()) {
            return;
        }

        switch (v.getId()) {
            case R.id.ib_head_back:
                this.finish();
                break;
            case R.id.iv_left_arrow:
                // 11 is the lowest code gradeName maps ("1年级"), so the left arrow stops there with
                // a toast.
                if (grade == 11) {
                    showToast(R.drawable.bg_prompt_tip, "当前已是1年级");
                } else {
                    grade--;
                    tvGrade.setText(gradeName(grade));
                    ((CyzzParentsPresenter) getPresenter()).loadCyzzParents(userId, userCode, grade);
                }
                break;
            case R.id.iv_right_arrow:
                // The right arrow stops at 16, the highest mapped code, and also at initialGrade.
                // For example, with initialGrade 13, pressing right at 13 shows the toast with (13
                // + 1) % 10 = 4 inserted.
                if (grade == 16) {
                    showToast(R.drawable.bg_prompt_tip, "当前已是6年级");
                } else if (grade == initialGrade) {
                    showToast(R.drawable.bg_prompt_tip, "您还不是" + ((grade + 1) % 10) + "年级的学生");
                } else {
                    grade++;
                    tvGrade.setText(gradeName(grade));
                    ((CyzzParentsPresenter) getPresenter()).loadCyzzParents(userId, userCode, grade);
                }
                break;
        }
    }

    /**
     * Maps grade codes 11..16 to their label text. Any other value gives "" and leaves the grade
     * label blank.
     */
    private String gradeName(int g) {
        String name = "";
        switch (g) {
            case 11:
                name = "1年级";
                break;
            case 12:
                name = "2年级";
                break;
            case 13:
                name = "3年级";
                break;
            case 14:
                name = "4年级";
                break;
            case 15:
                name = "5年级";
                break;
            case 16:
                name = "6年级";
                break;
        }
        return name;
    }

    @Override
    public void showParents() {
        // The first result creates the adapter and attaches it to the grid. Later results only
        // notify it.
        if (adapter == null) {
            adapter = new ParentsGridAdapter(XiaoXueCyzzParentsAct.this);
            gridView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showLoading4() {
        showLoading(getString(R.string.load_data_start));
    }

    @Override
    public void finishRefresh() {
        // Shows a "no data" toast rather than stopping a spinner, since this screen has no
        // pull-to-refresh.
        showToast(R.drawable.bg_prompt_tip, getString(R.string.load_data_none));
    }

    @Override
    public void showAccount(Account account) {
        userCode = account.getUserId();
        grade = account.getGradeGBK();
        // A grade code outside 11..16 is replaced by one derived from the class name.
        // Integer.parseInt throws NumberFormatException if that derived string is not numeric.
        if (grade < 11 || grade > 16) {
            grade = Integer.parseInt(AppUtil.classNameToGradeGBK(account.getClassName()));
        }
        // Recorded once per account, after any fallback, so the right arrow can never go above the
        // starting grade.
        initialGrade = grade;
        tvGrade.setText(gradeName(grade));
        ((CyzzParentsPresenter) getPresenter()).loadCyzzParents(userId, userCode, grade);
    }

    @Override
    public List<CyzzParents> getParentList() {
        // Before the adapter exists, a new empty list is returned on each call, so anything added
        // to it is not kept.
        return adapter != null ? adapter.dataList : new ArrayList<CyzzParents>();
    }

    @Override
    public ParentsGridAdapter getParentAdapter() {
        // Before showParents has run, each call returns a new adapter that is not attached to the
        // grid.
        return adapter != null ? adapter : new ParentsGridAdapter(this);
    }

    @Override
    public ImageView getHeadImageView() {
        return ivGrade;
    }

    public CyzzParentsPresenter createPresenter() {
        return new CyzzParentsPresenter(XiaoXueCyzzParentsAct.this);
    }
}
