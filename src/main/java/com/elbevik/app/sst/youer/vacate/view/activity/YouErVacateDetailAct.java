/*
 * Shows one leave request passed in the launching Intent under "data" and, for a teacher account
 * with a pending request, lets it be approved or rejected. buildPresenter reads the Vacate and
 * account values into fields, and initView then fills the header, dates, lunch line and reason
 * from those fields, so it relies on injectDependencies having run first. Which blocks are visible
 * depends on the account type and the audit status: parents see the receipt line, while teachers
 * see the confirm/cancel bar only while the status is "0". A click sends the new status through
 * AddLeavePresenter.submitLeave. On success a shared-preferences flag is set so the list screen
 * refreshes when it resumes.
 */
package com.elbevik.app.sst.youer.vacate.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elbevik.android.common.util.ViewUtils;
import com.elbevik.android.common.widget.CircleImageView;
import com.elbevik.app.sst.AppConfig;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppMVPActivity;
import com.elbevik.app.sst.base.ViewContract;
import com.elbevik.app.sst.common.util.AppSpUtil;
import com.elbevik.app.sst.common.util.ImageOptionsUtil;
import com.elbevik.app.sst.module.account.manager.AccountPreferences;
import com.elbevik.app.sst.module.vacate.model.Vacate;
import com.elbevik.app.sst.module.vacate.presenter.AddLeaveContract;
import com.elbevik.app.sst.module.vacate.presenter.AddLeavePresenter;

import com.nostra13.universalimageloader.core.ImageLoader;

public class YouErVacateDetailAct extends BaseAppMVPActivity<AddLeavePresenter> implements AddLeaveContract.View2 {

    @BindView(R.id.tv_head_center_title)
    TextView tvHeadTitle;
    @BindView(R.id.ib_head_back)
    ImageButton ibHeadBack;
    @BindView(R.id.ivHead)
    CircleImageView ivHead;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.tvStartDate)
    TextView tvStartDate;
    @BindView(R.id.tvEndDate)
    TextView tvEndDate;
    @BindView(R.id.tvYCInfo)
    TextView tvYCInfo;
    @BindView(R.id.tvQKMSInfo)
    TextView tvQKMSInfo;
    @BindView(R.id.tvJSHZInfo)
    TextView tvJSHZInfo;
    @BindView(R.id.tvConfirm)
    TextView tvConfirm;
    @BindView(R.id.tvCancel)
    TextView tvCancel;
    @BindView(R.id.line3)
    View viewLine3;
    @BindView(R.id.line4)
    View viewLine4;
    @BindView(R.id.layout_jshz)
    LinearLayout layoutJSHZ;
    @BindView(R.id.layout_bottom)
    LinearLayout layoutBottom;

    /**
     * Request read from the Intent extra in buildPresenter; it is null until that method runs.
     */
    private Vacate vacate;
    private String schoolId;
    private String parentId;
    private String classId;
    private String userId;
    private String vacateId;
    private String avatarUrl;
    private String teacherName;
    private String trueName;
    /**
     * Starts as the request's own status in initView and is overwritten with "1" or "2" just
     * before submitting.
     */
    private String auditStatus;
    private String lunchFlag;//是否在园就餐

    @Override
    public AddLeavePresenter injectDependencies() {
        return buildPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_youer_vacate_detail;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        tvHeadTitle.setText("请假");
        tvHeadTitle.requestFocus();
        tvHeadTitle.setFocusableInTouchMode(true);
        tvName.setText(trueName);
        tvStartDate.setText(vacate.getLvStartDateString());
        tvEndDate.setText(vacate.getLvEndDateString());
        ImageLoader.getInstance().displayImage(avatarUrl, ivHead, ImageOptionsUtil.optDefaultUserHead(userId));
        // Only the exact string "1" is shown as eating at school; "0" and any other value fall to
        // the not-eating text.
        if (lunchFlag.equals("1")) {
            //是否在园就餐
            tvYCInfo.setText("用餐");
        } else {
            tvYCInfo.setText("不用餐");
        }
        tvQKMSInfo.setText(vacate.getReason());//缺课描述
        //老师回执按钮显示效果
        vacateId = vacate.getId();
        auditStatus = vacate.getIsAudit();
        // Parent accounts never get the approve/reject bar; they only see the receipt text.
        if (AppConfig.isParentAccount(this)) {
            layoutBottom.setVisibility(View.GONE);
            layoutJSHZ.setVisibility(View.VISIBLE);
            viewLine4.setVisibility(View.VISIBLE);
            // 老师回执:已批准 0提交申请中  1批准 2没有批准
            if (auditStatus.equals("1")) {
                if (teacherName.endsWith("老师")) {
                    tvJSHZInfo.setText(teacherName + "已批准");
                } else {
                    tvJSHZInfo.setText(teacherName + "老师已批准");
                }
            } else if (auditStatus.equals("2")) {
                if (teacherName.endsWith("老师")) {
                    tvJSHZInfo.setText(teacherName + "未批准");
                } else {
                    tvJSHZInfo.setText(teacherName + "老师未批准");
                }
            } else if (auditStatus.equals("0")) {
                tvJSHZInfo.setText("暂未审核");
            }
        } else if (AppConfig.isTeacherAccount(this)) {
            if (auditStatus.equals("1")) {
                layoutBottom.setVisibility(View.GONE);
                layoutJSHZ.setVisibility(View.VISIBLE);
                if (teacherName.endsWith("老师")) {
                    tvJSHZInfo.setText(teacherName + "已批准");
                } else {
                    tvJSHZInfo.setText(teacherName + "老师已批准");
                }
                viewLine4.setVisibility(View.VISIBLE);
            } else if (auditStatus.equals("2")) {
                layoutBottom.setVisibility(View.GONE);
                layoutJSHZ.setVisibility(View.VISIBLE);
                if (teacherName.endsWith("老师")) {
                    tvJSHZInfo.setText(teacherName + "未批准");
                } else {
                    tvJSHZInfo.setText(teacherName + "老师未批准");
                }
                viewLine4.setVisibility(View.VISIBLE);
            } else if (auditStatus.equals("0")) {
                viewLine3.setVisibility(View.GONE);
                layoutBottom.setVisibility(View.VISIBLE);
                layoutJSHZ.setVisibility(View.GONE);
                viewLine4.setVisibility(View.GONE);
            }
        }
    }

    @OnClick({R.id.tvConfirm, R.id.tvCancel, R.id.ib_head_back})
    public void onClick(View view) {
        // Returns early when ViewUtils.isFastDoubleClick reports a too-quick second tap, so one
        // press cannot submit twice.
        if (ViewUtils.isFastDoubleClick())
            return;
        switch (view.getId()) {
            case R.id.tvConfirm://同意
                // Besides the new status, submitLeave receives the reason as currently shown in
                // tvQKMSInfo, the lunch flag and the school type from AccountPreferences.
                auditStatus = "1";
                ((AddLeavePresenter) getPresenter()).submitLeave(vacateId, auditStatus, schoolId, parentId, classId, tvQKMSInfo.getText().toString(), lunchFlag, AccountPreferences.getSchoolType(mAppContext));
                break;
            case R.id.tvCancel://拒绝
                auditStatus = "2";
                ((AddLeavePresenter) getPresenter()).submitLeave(vacateId, auditStatus, schoolId, parentId, classId, tvQKMSInfo.getText().toString(), lunchFlag, AccountPreferences.getSchoolType(mAppContext));
                break;
            case R.id.ib_head_back:
                finish();
                break;
        }
    }

    @Override
    public void showSubmitLoading() {
        showLoading(getString(R.string.submit_data_start));
    }

    @Override
    public void showSuccess() {
        showToast(getString(R.string.submit_data_success), true);
        //退出 刷新列表
        AppSpUtil.setVacateSend(mAppContext, true);
        finish();
    }

    @Override
    public void showError() {
        showToast(R.drawable.bg_prompt_tip, getString(R.string.submit_data_failure));
    }


    /**
     * Runs before initView. It reads the Vacate extra and the stored account codes into fields,
     * then builds the presenter with this activity as its view. The null check calls goDetailError
     * when there is no extra.
     */
    public AddLeavePresenter buildPresenter() {
        vacate = (Vacate) getIntent().getSerializableExtra("data");
        if (vacate == null) {
            goDetailError();
        }
        schoolId = AccountPreferences.getSchoolCode(mAppContext);
        parentId = AccountPreferences.getUserCode(mAppContext);
        classId = AccountPreferences.getTrueNameValue(mAppContext);
        userId = vacate.getUserId();
        teacherName = vacate.getTeaherName();
        trueName = vacate.getTruename();
        avatarUrl = vacate.getAvatar();
        lunchFlag = vacate.getIfhaveLunch();
        return new AddLeavePresenter(this);
    }
}
