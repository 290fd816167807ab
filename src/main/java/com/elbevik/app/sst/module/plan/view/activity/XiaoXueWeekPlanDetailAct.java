/*
 * Shows one week plan that arrives in the Intent extra "data": its title, author and date, body
 * text, and one or more images. It also lets allowed accounts delete the plan. Deletion goes
 * through PlanDeletePresenter, which was created with the plan's id. The presenter reports back
 * through the PlanView callbacks. On success, a stored flag is set so the list screen removes the
 * tapped row when it resumes.
 */
package com.elbevik.app.sst.module.plan.view.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.app.sst.AppConfig;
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

import java.util.ArrayList;

public class XiaoXueWeekPlanDetailAct extends BaseAppMVPActivity<PlanDeletePresenter> implements PlanContract.PlanView {
    @BindView(R.id.ib_head_back)
    ImageButton ibHeadBack;
    @BindView(R.id.tv_head_center_title)
    TextView tvHeadTitle;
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
     * The plan read from the Intent. The fields below copy its values in createPresenter, and
     * initView reads them later.
     */
    private WeekPlan weekPlan;
    private String planId;

    private String school;
    private String userId;
    private String title;
    private String updateDate;
    private String trueName;

    /**
     * The image URLs split from the plan's file URL. The grid click listener reads this field at
     * tap time, so it always sees the list assigned in initView.
     */
    private ArrayList<String> picUrls = new ArrayList<>();

    /**
     * Reads the plan from the "data" extra and caches its fields. It builds the presenter with the
     * plan id, so delete() needs no arguments. initView relies on these fields, so this must run
     * before the view is set up.
     */
    public PlanDeletePresenter createPresenter() {
        weekPlan = (WeekPlan) getIntent().getSerializableExtra("data");
        if (weekPlan == null) {
            goDetailError();
        }
        planId = weekPlan.getId();
        school = weekPlan.getSchool();
        userId = weekPlan.getUserId();
        trueName = weekPlan.getTruename();
        title = weekPlan.getTitle();
        updateDate = weekPlan.getUpdateDate();
        return new PlanDeletePresenter(this, planId);
    }

    @Override
    public PlanDeletePresenter injectDependencies() {
        return createPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_weekplan_detail;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        tvHeadTitle.setText("周计划");
        btnHeadRight.setText("删除");

        tvTitle.setText(title);
        tvTitle.requestFocus();
        tvTitle.setFocusableInTouchMode(true);

        // Parent accounts never see the delete button. A teacher sees it if isIdentityOne is true,
        // or if both the plan's school and user id equal the logged-in account's school code and
        // user code. Matching only one of the two is not enough. Any other account keeps the
        // button's layout default.
        if (AppConfig.isParentAccount(this)) {
            btnHeadRight.setVisibility(View.GONE);
        } else if (AppConfig.isTeacherAccount(this)) {
            if (AccountPreferences.isIdentityOne(mAppContext)
                    || (school.equals(AccountPreferences.getSchoolCode(mAppContext)) && userId.equals(AccountPreferences.getUserCode(mAppContext)))) {
                btnHeadRight.setVisibility(View.VISIBLE);
            } else {
                btnHeadRight.setVisibility(View.GONE);
            }
        }
        tvTitle.setText(title);
        tvTitle.requestFocus();
        tvTitle.setFocusableInTouchMode(true);
        // Shows only the update date when there is no author name. With author "A" and date "D",
        // the text becomes "A  D".
        if (StringUtils.isEmpty(trueName)) {
            tvDate.setText(updateDate);
        } else {
            tvDate.setText(trueName + "  " + updateDate);
        }
        tvContent.setText(weekPlan.getWContext());

        // Decides how to show images by how many '|'-separated URLs the file URL holds. "x" shows
        // in the single ImageView, loaded from the whole string. "x|y" goes to the MultiImageView
        // with two cells. An empty value hides the picture area.
        String fileUrl = weekPlan.getFileUrl();
        if (!StringUtils.isEmpty(fileUrl)) {
            layoutPic.setVisibility(View.VISIBLE);
            picUrls.clear();
            // The list returned by the split replaces the field. The clear before it only empties
            // the previous list object.
            picUrls = StringUtils.splitToList(fileUrl, "\\|");
            if (picUrls.size() == 1) {
                ivPic.setVisibility(View.VISIBLE);
                mivPic.setVisibility(View.GONE);
                ImageLoader.getInstance().displayImage(fileUrl, ivPic, ImageOptionsUtil.optImageBig());
            } else {
                ivPic.setVisibility(View.GONE);
                mivPic.setVisibility(View.VISIBLE);
                mivPic.setList(picUrls, picUrls.size());
                mivPic.setOnItemClickListener(new MultiImageView.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // Opens the photo viewer on the full URL list, starting at the tapped
                        // cell.
                        SSTPhotoViewAct.start(XiaoXueWeekPlanDetailAct.this, "", null, picUrls, position, true, false);
                    }
                });
            }
        } else {
            layoutPic.setVisibility(View.GONE);
        }
    }

    /**
     * The back button closes the screen. The delete button asks for confirmation first. Tapping
     * the single image opens the viewer at index 0.
     */
    @OnClick({R.id.ib_head_back, R.id.btn_head_right, R.id.iv_pic})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_head_back:
                finish();
                break;
            case R.id.btn_head_right:
                // Only the confirm button acts: it starts the presenter's delete. Cancel and the
                // neutral button close the dialog with no effect.
                new CommonDialogUtils(XiaoXueWeekPlanDetailAct.this, 1, false, Gravity.CENTER, "提示", "是否确定删除", -1, "取消", "确定", "", new OnDialogListener() {

                    @Override
                    public void onNeutralButton() {

                    }

                    @Override
                    public void onSure() {
                        ((PlanDeletePresenter) getPresenter()).delete();
                    }

                    @Override
                    public void onCancel() {

                    }
                }, false, true);
                break;
            case R.id.iv_pic:
                SSTPhotoViewAct.start(XiaoXueWeekPlanDetailAct.this, "", null, picUrls, 0, true, false);
                break;

            default:
                break;
        }
    }

    //删除
    @Override
    public void showPlanDeleting() {
        // Called by the presenter while the delete request is running, to show a blocking loading
        // message.
        showLoading(getString(R.string.del_data_start));
    }

    @Override
    public void onDeleteSuccess() {
        showToast(getString(R.string.del_data_success), true);

        // The list screen reads this flag in onResume, removes the row at its stored clicked
        // position, and clears the flag again.
        AppSpUtil.setWeekPlanDelRefreshState(mAppContext, true);
        finish();
    }

    @Override
    public void onDeleteError() {
        // On failure only a toast is shown. The screen stays open, so the user can try the delete
        // again.
        showToast(R.drawable.bg_prompt_tip, getString(R.string.del_data_failure));
    }
}
