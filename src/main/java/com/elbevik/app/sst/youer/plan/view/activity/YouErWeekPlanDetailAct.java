/*
 * Shows one week plan received in the launching intent and lets permitted teachers delete it
 * through the delete presenter. createPresenter, reached through injectDependencies, reads the
 * plan from the "data" extra and copies its fields. initView then fills the views from those
 * fields, so it relies on that call having run first; while plan is null it returns without
 * filling anything. Pictures come from the plan's '|'-separated file URL and appear either as one
 * image or as a grid, and both open the photo viewer. A successful delete sets a shared-preference
 * flag for the list screen and closes this screen.
 */
package com.elbevik.app.sst.youer.plan.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elbevik.android.common.util.StringUtils;
import com.elbevik.android.common.util.ViewUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppMVPActivity;
import com.elbevik.app.sst.base.ViewContract;
import com.elbevik.app.sst.common.dialog.CommonDialogUtils;
import com.elbevik.app.sst.common.listener.OnDialogListener;
import com.elbevik.app.sst.common.util.AppSpUtil;
import com.elbevik.app.sst.common.util.ImageOptionsUtil;
import com.elbevik.app.sst.common.widget.MultiImageView;
import com.elbevik.app.sst.module.account.manager.AccountPreferences;
import com.elbevik.app.sst.module.common.view.activity.SSTPhotoViewAct;
import com.elbevik.app.sst.module.plan.model.WeekPlan;
import com.elbevik.app.sst.module.plan.mvp.PlanContract;
import com.elbevik.app.sst.module.plan.mvp.PlanDeletePresenter;
import com.elbevik.app.sst.AppConfig;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class YouErWeekPlanDetailAct extends BaseAppMVPActivity<PlanDeletePresenter> implements PlanContract.PlanView {

    @BindView(R.id.tv_head_center_title)
    TextView tvHeadTitle;

    @BindView(R.id.ib_head_back)
    ImageButton ibHeadBack;

    @BindView(R.id.btn_head_right)
    Button btnHeadRight;

    @BindView(R.id.tvTitle)
    TextView tvTitle;

    @BindView(R.id.tvDate)
    TextView tvDate;

    @BindView(R.id.tvContent)
    TextView tvContent;

    @BindView(R.id.layout_pic)
    RelativeLayout layoutPic;

    @BindView(R.id.iv_pic)
    ImageView ivPic;

    @BindView(R.id.miv_pic)
    MultiImageView mivPic;

    /**
     * Image URLs taken from the plan's file URL; the grid's item listener and the single-image
     * click in onClick both pass this list to the photo viewer.
     */
    private ArrayList<String> picUrls = new ArrayList<String>();

    /**
     * Set only in createPresenter; null means the intent carried no plan.
     */
    private WeekPlan plan;

    private String planId;

    private String schoolId;

    private String userId;

    private String userName;

    private String title;

    private String updateDate;

    @Override
    public PlanDeletePresenter injectDependencies() {
        // Building the presenter also loads the intent fields that initView reads.
        return createPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_weekplan_detail;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        if (plan == null) {
            return;
        }
        tvHeadTitle.setText("周计划");
        btnHeadRight.setText("删除");
        tvTitle.setText(title);
        tvTitle.requestFocus();
        tvTitle.setFocusableInTouchMode(true);
        // Parent accounts never see the delete button. Teachers see it when isIdentityOne holds,
        // or when both the plan's school code and user code equal the current account's. Any other
        // account type keeps the layout's default visibility.
        if (AppConfig.isParentAccount(this)) {
            btnHeadRight.setVisibility(View.GONE);
        } else if (AppConfig.isTeacherAccount(this)) {
            if (AccountPreferences.isIdentityOne(mAppContext) || (schoolId.equals(AccountPreferences.getSchoolCode(mAppContext)) && userId.equals(AccountPreferences.getUserCode(mAppContext)))) {
                btnHeadRight.setVisibility(View.VISIBLE);
            } else {
                btnHeadRight.setVisibility(View.GONE);
            }
        }
        // A name "A" with date "X" shows "A  X", with two spaces; an empty name shows the date
        // alone.
        if (StringUtils.isEmpty(userName)) {
            tvDate.setText(updateDate);
        } else {
            tvDate.setText(userName + "  " + updateDate);
        }
        tvContent.setText(plan.getWContext());
        String fileUrl = plan.getFileUrl();
        if (!StringUtils.isEmpty(fileUrl)) {
            layoutPic.setVisibility(View.VISIBLE);
            picUrls.clear();
            // The escaped pipe matches a literal '|', so "a.jpg|b.jpg" gives two URLs and takes
            // the grid branch.
            picUrls = StringUtils.split(fileUrl, "\\|");
            // With one URL, the single ImageView loads fileUrl itself, and tapping it opens the
            // viewer at index 0.
            if(picUrls.size() == 1){
                ivPic.setVisibility(View.VISIBLE);
                mivPic.setVisibility(View.GONE);
                ImageLoader.getInstance().displayImage(fileUrl,ivPic, ImageOptionsUtil.optImageBig());
            }else {
                ivPic.setVisibility(View.GONE);
                mivPic.setVisibility(View.VISIBLE);
                mivPic.setList(picUrls, picUrls.size());
                // The viewer opens at the tapped position within the same URL list.
                mivPic.setOnItemClickListener(new MultiImageView.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        SSTPhotoViewAct.start(YouErWeekPlanDetailAct.this, "", null, picUrls, position, true, false);
                    }
                });
            }
        } else {
            layoutPic.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.ib_head_back,R.id.btn_head_right,R.id.iv_pic})
    public void onClick(View v) {
        // Drops a second tap that arrives too soon, so the dialog or viewer is not opened twice.
        if (ViewUtils.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.ib_head_back:
                finish();
                break;
            case R.id.btn_head_right:
                // Only the confirm callback acts: the presenter deletes the plan whose id it
                // received in createPresenter.
                new CommonDialogUtils(this, 1, false, 17, "提示", "是否确定删除?",
                        -1, "取消", "确定", "", new OnDialogListener() {

                            @Override
                            public void onSure() {
                                ((PlanDeletePresenter) getPresenter()).delete();
                            }

                            @Override
                            public void onNeutralButton() {

                            }

                            @Override
                            public void onCancel() {
                            }
                        }, false, true);
                break;
            case R.id.iv_pic:
                SSTPhotoViewAct.start(this, "", null, picUrls, 0, true, false);
                break;
        }

    }

    @Override
    public void showPlanDeleting() {
        showLoading(getString(R.string.del_data_start));
    }

    @Override
    public void onDeleteSuccess() {
        showToast(getString(R.string.del_data_success), true);
        // YouErWeekPlanHomeAct.onResume reads this flag, removes the row it last opened, and
        // clears the flag.
        AppSpUtil.setWeekPlanDelRefreshState(mAppContext, true);
        finish();
    }

    @Override
    public void onDeleteError() {
        // The screen stays open after a failure, so the user can confirm the delete again.
        showToast(R.drawable.bg_prompt_tip, getString(R.string.del_data_failure));
    }

    /**
     * Called through injectDependencies. A missing "data" extra triggers goDetailError and yields
     * a presenter with a null id, leaving the other fields unset. Otherwise it copies the plan's
     * fields for initView and gives the presenter the plan id.
     */
    public PlanDeletePresenter createPresenter() {
        Intent intent = getIntent();
        plan = (WeekPlan) intent.getSerializableExtra("data");
        if (plan == null) {
            goDetailError();
            return new PlanDeletePresenter(this, null);
        }
        planId = plan.getId();
        schoolId = plan.getSchool();
        userId = plan.getUserId();
        userName = plan.getTruename();
        title = plan.getTitle();
        updateDate = plan.getUpdateDate();
        return new PlanDeletePresenter(this, planId);
    }
}
