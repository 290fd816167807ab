/*
 * Shows one leave request passed in the Intent extra "data" and, for a teacher account looking at
 * an unreviewed request, lets the user approve or reject it. createPresenter, called through
 * injectDependencies, reads the Vacate and account values into fields, and initView then formats
 * those fields into the views, so initView depends on createPresenter having run first. Confirm
 * and cancel both call AddLeavePresenter.submitLeave with status "1" or "2". The presenter reports
 * back through showSubmitLoading, showSuccess and showError. On success a shared-preferences flag
 * is set, which XiaoXueVacateHomeAct.onResume reads to reload its list.
 */
package com.elbevik.app.sst.module.vacate.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.ImageLoader;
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

public class XiaoXueVacateDetailAct extends BaseAppMVPActivity<AddLeavePresenter> implements AddLeaveContract.View2 {
    @BindView(R.id.ib_head_back)
    ImageButton ibHeadBack;
    @BindView(R.id.tv_head_center_title)
    TextView tvHeadTitle;
    @BindView(R.id.ivHead)
    CircleImageView ivHead;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.tvStartTime)
    TextView tvStartTime;
    @BindView(R.id.tvStartDate)
    TextView tvStartDate;
    @BindView(R.id.tvEndTime)
    TextView tvEndTime;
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
     * Request read from the Intent in createPresenter; null when the extra is missing, in which
     * case initView fills nothing.
     */
    private Vacate vacate;
    /**
     * Review status as a string: "0" not reviewed, "1" approved, "2" rejected. onClick overwrites
     * it before submitting.
     */
    private String isAudit;
    private String vacateId;
    /**
     * These three account values come from AccountPreferences in createPresenter and are only
     * passed on to submitLeave.
     */
    private String currentUserId;
    private String accountId;
    private String accountToken;
    private String endDay;
    private String endTimeText;
    private String startDay;
    private String startTimeText;
    private String startDate;
    private String endDateTime;
    private String teacherName;
    private String userId;
    private String avatar;
    private String trueName;
    /**
     * "1" selects the meal text in initView; it is also sent back unchanged with the review.
     */
    private String ifHaveLunch;

    @Override
    public AddLeavePresenter injectDependencies() {
        return createPresenter();
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.act_xiaoxue_vacate_detail;
    }

    @Override
    protected void initView(final Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        tvHeadTitle.setText("请假");
        tvHeadTitle.requestFocus();
        tvHeadTitle.setFocusableInTouchMode(true);
        // When the extra was missing, createPresenter has already called goDetailError, so the
        // views keep their layout defaults.
        if (vacate == null) {
            return;
        }

        startDate = vacate.getLvStartDateString();
        endDateTime = vacate.getLvEndDateString();

        // Both date strings must contain a space and a colon, or substring throws. The day is
        // everything before the first space; the time runs from the last space up to the last
        // colon, so "<day> 08:30:00" gives " 08:30", including the leading space.
        startDay = startDate.substring(0, startDate.indexOf(" "));
        startTimeText = startDate.substring(startDate.lastIndexOf(" "), startDate.lastIndexOf(":"));

        endDay = endDateTime.substring(0, endDateTime.indexOf(" "));
        endTimeText = endDateTime.substring(endDateTime.lastIndexOf(" "), endDateTime.lastIndexOf(":"));

        tvName.setText(trueName);
        tvStartTime.setText(startTimeText);
        tvStartDate.setText(startDay);

        tvEndTime.setText(endTimeText);
        tvEndDate.setText(endDay);
        ImageLoader.getInstance().displayImage(avatar, ivHead, ImageOptionsUtil.optDefaultUserHead(userId));

        // Any value other than "1" shows the no-meal text; a null value would throw here.
        if (ifHaveLunch.equals("1")) {
            tvYCInfo.setText("用餐");
        } else {
            tvYCInfo.setText("不用餐");
        }
        tvQKMSInfo.setText(vacate.getReason());

        vacateId = vacate.getId();
        isAudit = vacate.getIsAudit();
        // Parents only ever see the result row, never the buttons. A status outside "0" to "2"
        // leaves the result text as the layout set it.
        if (AppConfig.isParentAccount(XiaoXueVacateDetailAct.this)) {
            layoutBottom.setVisibility(View.GONE);
            layoutJSHZ.setVisibility(View.VISIBLE);
            viewLine4.setVisibility(View.VISIBLE);
            if (isAudit.equals("1")) {
                // "老师" is appended only when the name does not already end with it, so "X" becomes
                // "X老师已批准" and "X老师" stays "X老师已批准".
                tvJSHZInfo.setText(teacherName.endsWith("老师") ? teacherName + "已批准" : teacherName + "老师已批准");
            } else if (isAudit.equals("2")) {
                tvJSHZInfo.setText(teacherName.endsWith("老师") ? teacherName + "未批准" : teacherName + "老师未批准");
            } else if (isAudit.equals("0")) {
                tvJSHZInfo.setText("暂未审核");
            }
        } else if (AppConfig.isTeacherAccount(XiaoXueVacateDetailAct.this)) {
            if (isAudit.equals("1")) {
                layoutBottom.setVisibility(View.GONE);
                layoutJSHZ.setVisibility(View.VISIBLE);
                tvJSHZInfo.setText(teacherName.endsWith("老师") ? teacherName + "已批准" : teacherName + "老师已批准");
                viewLine4.setVisibility(View.VISIBLE);
            } else if (isAudit.equals("2")) {
                layoutBottom.setVisibility(View.GONE);
                layoutJSHZ.setVisibility(View.VISIBLE);
                tvJSHZInfo.setText(teacherName.endsWith("老师") ? teacherName + "未批准" : teacherName + "老师未批准");
                viewLine4.setVisibility(View.VISIBLE);
            } else if (isAudit.equals("0")) {
                viewLine3.setVisibility(View.GONE);
                layoutBottom.setVisibility(View.VISIBLE);
                layoutJSHZ.setVisibility(View.GONE);
                viewLine4.setVisibility(View.GONE);
            }
        }
    }

    @OnClick({R.id.tvConfirm, R.id.tvCancel, R.id.ib_head_back})
    public void onClick(final View v) {
        // isFastClick suppresses rapid repeat taps, so one tap sends at most one review request.
        if (!ViewUtils.isFastClick()) {
            switch (v.getId()) {
                case R.id.ib_head_back:
                    finish();
                    break;
                case R.id.tvConfirm:
                    // Confirm submits status "1" and cancel submits "2". Both send the displayed
                    // reason text, the meal flag and the school type together with the ids read in
                    // createPresenter.
                    isAudit = "1";
                    ((AddLeavePresenter) getPresenter()).submitLeave(vacateId, isAudit, currentUserId, accountId, accountToken, tvQKMSInfo.getText().toString(), ifHaveLunch, AccountPreferences.getSchoolType(mAppContext));
                    break;
                case R.id.tvCancel:
                    isAudit = "2";
                    ((AddLeavePresenter) getPresenter()).submitLeave(vacateId, isAudit, currentUserId, accountId, accountToken, tvQKMSInfo.getText().toString(), ifHaveLunch, AccountPreferences.getSchoolType(mAppContext));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Always returns a presenter, even without data, so injectDependencies never hands back null.
     * It also loads every field that initView and onClick read later.
     */
    public AddLeavePresenter createPresenter() {
        vacate = (Vacate) getIntent().getSerializableExtra("data");
        if (vacate == null) {
            goDetailError();
            return new AddLeavePresenter(this);
        }

        currentUserId = AccountPreferences.getSchoolCode(mAppContext);
        accountId = AccountPreferences.getUserCode(mAppContext);
        accountToken = AccountPreferences.getTrueNameValue(mAppContext);

        userId = vacate.getUserId();
        teacherName = vacate.getTeaherName();
        trueName = vacate.getTruename();
        avatar = vacate.getAvatar();
        ifHaveLunch = vacate.getIfhaveLunch();
        return new AddLeavePresenter(this);
    }

    /**
     * Called by the presenter while the review request is in flight.
     */
    @Override
    public void showSubmitLoading() {
        showLoading(getString(R.string.submit_data_start));
    }

    @Override
    public void showSuccess() {
        showToast(getString(R.string.submit_data_success), true);
        // This flag makes the list screen refresh on its next onResume and then clear the flag, so
        // the new status shows up there.
        AppSpUtil.setVacateSend(mAppContext, true);
        finish();
    }

    /**
     * The screen stays open on failure, so the user can tap confirm or cancel again.
     */
    @Override
    public void showError() {
        showToast(R.drawable.bg_prompt_tip, getString(R.string.submit_data_failure));
    }
}
