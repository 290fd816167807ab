/*
 * Shows one leave request in full and lets the current user approve or reject it. initView reads
 * the detailId, fromType and from extras, loads the account, and asks LeaveSubmitPresenter for the
 * detail. The presenter answers through onRequestSuccess or onRequestFailed with a type code. Type
 * 40 goes to showDetail, which picks the layout by fromType, decides whether the audit buttons
 * show, and stores auditId. The approve and reject buttons pass that auditId to submitLeave. Type
 * 136 sets a list-refresh flag chosen by from and closes the screen. auditId stays null until
 * showDetail has found a current-user audit entry.
 */
package com.elbevik.app.sst.module.leavemanage.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elbevik.android.common.util.DateUtils;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.android.common.util.ViewUtils;
import com.elbevik.android.common.widget.CircleImageView;
import com.elbevik.android.common.widget.CustomListView;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppMVPActivity;
import com.elbevik.app.sst.base.ViewContract;
import com.elbevik.app.sst.common.constant.enums.LeaveManageType;
import com.elbevik.app.sst.common.util.AppSpUtil;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.common.util.ImageOptionsUtil;
import com.elbevik.app.sst.module.account.manager.AccountPreferences;
import com.elbevik.app.sst.module.account.model.Account;
import com.elbevik.app.sst.module.leavemanage.model.LeaveManageDetail;
import com.elbevik.app.sst.module.leavemanage.model.LeaveManageDetailReceipt;
import com.elbevik.app.sst.module.leavemanage.presenter.LeaveSubmitContract;
import com.elbevik.app.sst.module.leavemanage.presenter.LeaveSubmitPresenter;
import com.elbevik.app.sst.module.leavemanage.view.adapter.LeaveManageReceiptAdapter;

import java.util.List;

/**
 * 请假学生信息详情页
 */
public class XiaoXueLeaveManageDetailAct  extends BaseAppMVPActivity<LeaveSubmitPresenter> implements LeaveSubmitContract.SubmitView {

    @BindView(R.id.ib_head_back)
    ImageButton ibHeadBack;
    @BindView(R.id.tv_head_center_title)
    TextView tvHeadTitle;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.iv_head)
    CircleImageView ivHead;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_reason)
    TextView tvReason;
    @BindView(R.id.tv_length)
    TextView tvLength;
    @BindView(R.id.tv_start_time)
    TextView tvStartTime;
    @BindView(R.id.tv_end_time)
    TextView tvEndTime;
    @BindView(R.id.tv_lunch)
    TextView tvLunch;
    @BindView(R.id.layout_lunch)
    RelativeLayout layoutLunch;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.layout_type)
    RelativeLayout layoutLeaveType;
    @BindView(R.id.tv_contact)
    TextView tvContact;
    @BindView(R.id.layout_contact)
    RelativeLayout layoutContact;
    @BindView(R.id.tv_receipt)
    TextView tvReceipt;
    @BindView(R.id.listView)
    CustomListView listView;
    @BindView(R.id.tv_no_approval)
    TextView tvNoApproval;
    @BindView(R.id.tv_approval)
    TextView tvApproval;
    @BindView(R.id.layout_audit)
    LinearLayout layoutAudit;

    /**
     * Loaded once in initView and passed unchanged to every submitLeave call.
     */
    private Account currentAccount;
    /**
     * Comes from the "detailId" extra and is used both to load the detail and to submit the
     * decision.
     */
    private String detailId;
    /**
     * Set in showDetail from the first entry of the current user's audit list. It stays null if
     * that list is empty or the detail has not loaded yet.
     */
    private String auditId;
    /**
     * Rebuilt on each showDetail call and filled with that detail's procedure list.
     */
    private LeaveManageReceiptAdapter receiptAdapter;
    /**
     * "2" selects the hours-based layout in showDetail. The value is also forwarded to both
     * presenter calls.
     */
    private String fromType;
    /**
     * Matched with contains() against "Apply", "Audit" and "StudentNotice" to choose which list
     * gets a refresh flag after a successful submit.
     */
    private String from;//判断是从何而来


    /**
     * Hands back a new LeaveSubmitPresenter bound to this view, built by createPresenter.
     */
    @Override
    public LeaveSubmitPresenter injectDependencies() {
        return createPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_leave_manage_detail;
    }


    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        // All three extras are put by start(); a launch that bypasses start() leaves them null.
        detailId = getIntent().getStringExtra("detailId");
        fromType = getIntent().getStringExtra("fromType");
        from=getIntent().getStringExtra("from");

        currentAccount = AccountPreferences.loadAccount(mAppContext);
        tvHeadTitle.requestFocus();
        tvHeadTitle.setFocusableInTouchMode(true);
        // After the title is set, initView requests the detail, so showDetail runs only once the
        // presenter answers with type 40.
        tvHeadTitle.setText("请假详情");

        ((LeaveSubmitPresenter) getPresenter()).submitLeaveWithInfo(AccountPreferences.getSchoolCode(mAppContext), AccountPreferences.getUserCode(mAppContext), detailId, fromType);
    }

    @OnClick({R.id.tv_no_approval, R.id.tv_approval, R.id.ib_head_back})
    public void onClick(View view) {
        // A tap that ViewUtils.isFastDoubleClick reports as a rapid repeat is dropped, so a burst
        // of taps submits at most once.
        if (ViewUtils.isFastDoubleClick()) return;
        switch (view.getId()) {
            //不批准
            case R.id.tv_no_approval:
                ((LeaveSubmitPresenter) getPresenter()).submitLeave(currentAccount, detailId, fromType, auditId, LeaveManageType.NoPass.getValue());
                // Rejects, sending NoPass as the decision together with the auditId taken from the
                // loaded detail.
                break;
            //同意批准
            case R.id.tv_approval:
                ((LeaveSubmitPresenter) getPresenter()).submitLeave(currentAccount, detailId, fromType, auditId, LeaveManageType.Pass.getValue());
                // Approves the same way, with the Pass value.
                break;
            //返回
            case R.id.ib_head_back:
                finish();
                break;
        }
    }


    /**
     * Fills every detail view from one LeaveManageDetail and sets auditId and the receipt adapter,
     * so it must run before the audit buttons are meaningful.
     */
    private void showDetail(LeaveManageDetail detail) {
        ImageLoader.getInstance().displayImage(detail.getAvatar(), ivHead, ImageOptionsUtil.optDefaultUserHead(detail.getUserId()));
        tvName.setText(detail.getTruename());
        tvReason.setText(detail.getReason());
        // fromType "2" keeps the hour in the date text. If the first space is at index 10,
        // substring(0, 13) keeps the date, the space and the two hour digits. That text is then
        // formatted with formatDate(..., true).
        if (fromType.equals("2")) {
            String strMissionTime = detail.getLvStartDate().substring(0, detail.getLvStartDate().indexOf(" ") + 3);
            String strEndMissionTime = detail.getLvEndDate().substring(0, detail.getLvEndDate().indexOf(" ") + 3);

            //员工端
            layoutLeaveType.setVisibility(View.VISIBLE);
            layoutLunch.setVisibility(View.GONE);
            layoutContact.setVisibility(View.GONE);
            // A qjJieke of "0" shows days only. Otherwise hours are appended, so qjDays "1" and
            // qjJieke "3" give "1天3小时".
            String periodDisplay = (detail.getQjJieke().equals("0")) ? "" : (detail.getQjJieke() + "小时");
            tvLength.setText(detail.getQjDays() + "天" + periodDisplay);

            // Only GongChai, ShiJia and BingJia set a label; any other qjType leaves tvType as it
            // was.
            if (detail.getQjType() == LeaveManageType.GongChai.getValue()) {
                tvType.setText("公差");
            } else if (detail.getQjType() == LeaveManageType.ShiJia.getValue()) {
                tvType.setText("事假");
            } else if (detail.getQjType() == LeaveManageType.BingJia.getValue()) {
                tvType.setText("病假");
            }
            //设置上下请假时间
            tvStartTime.setText(AppUtil.getSpannableTextView(DateUtils.formatDate(strMissionTime, true), 18, 12, false, false));
            tvEndTime.setText(AppUtil.getSpannableTextView(DateUtils.formatDate(strEndMissionTime, true), 18, 12, false, false));
        } else {
            // Here only the date and the trailing space are kept (substring(0, 11) when the space
            // is at index 10). The hour is handled separately below.
            String strMissionTime = detail.getLvStartDate().substring(0, detail.getLvStartDate().indexOf(" ") + 1);
            String strEndMissionTime = detail.getLvEndDate().substring(0, detail.getLvEndDate().indexOf(" ") + 1);
            // The two characters after the first space are parsed as an int, so "08" gives 8. That
            // number goes to DateUtils.getTimePeriod, and its text is appended to the date. A
            // non-digit there throws NumberFormatException.
            String minutesDisplay1 = DateUtils.getTimePeriod(Integer.parseInt(detail.getLvStartDate().substring(detail.getLvStartDate().indexOf(" ") + 1, detail.getLvStartDate().indexOf(" ") + 3)));
            String minutesDisplay2 = DateUtils.getTimePeriod(Integer.parseInt(detail.getLvEndDate().substring(detail.getLvEndDate().indexOf(" ") + 1, detail.getLvEndDate().indexOf(" ") + 3)));

            layoutLeaveType.setVisibility(View.GONE);
            layoutLunch.setVisibility(View.VISIBLE);
            layoutContact.setVisibility(View.VISIBLE);

            //设置请假时长
            String periodDisplay = (detail.getQjJieke().equals("0")) ? "" : (detail.getQjJieke() + "节课");
            // The same rule in class periods: qjDays "2" with qjJieke "0" gives "2天", and with "1"
            // gives "2天1节课".
            tvLength.setText(detail.getQjDays() + "天" + periodDisplay);

            //设置午餐
            tvLunch.setText(detail.getIfhaveLunch().equals("1") ? "用" : "不用");
            //设置是否告知家长
            tvContact.setText(detail.getIsParentKnow().equals("1") ? "是" : "否");

            //设置上下请假时间
            tvStartTime.setText(AppUtil.getSpannableTextView(DateUtils.formatDate(strMissionTime, false), 18, 12, false, false) + minutesDisplay1);
            // The period text from getTimePeriod is appended after the formatted date, for both
            // start and end.
            tvEndTime.setText(AppUtil.getSpannableTextView(DateUtils.formatDate(strEndMissionTime, false), 18, 12, false, false) + minutesDisplay2);
        }

        List<LeaveManageDetailReceipt> list = detail.getProcedureList();
        // The buttons show in two cases, and only while isAudit equals SubMit. The first is when
        // there is no procedure list and the account passes isIdentityFive. The second is when
        // both the procedure list and the current user's audit list are non-empty. Every other
        // case hides them.
        List<LeaveManageDetailReceipt> list2 = detail.getCurUserAuditList();
        //判断底部审核按钮的显示
        if (StringUtils.isEmpty(list) && detail.getIsAudit() == LeaveManageType.SubMit.getValue() && AccountPreferences.isIdentityFive(mAppContext)) {
            layoutAudit.setVisibility(View.VISIBLE);
        } else if (!StringUtils.isEmpty(list) && !StringUtils.isEmpty(list2) && detail.getIsAudit() == LeaveManageType.SubMit.getValue()) {
            layoutAudit.setVisibility(View.VISIBLE);
        } else {
            layoutAudit.setVisibility(View.GONE);
        }
        //回执布局设置
        if (!StringUtils.isEmpty(detail.getProcedureList())) {
            // With a procedure list, the per-step receipt list replaces the single receipt line.
            tvReceipt.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            List<LeaveManageDetailReceipt> list1 = detail.getProcedureList();
            List<LeaveManageDetailReceipt> list3 = detail.getCurUserAuditList();
            // Only the first current-user audit entry supplies auditId; any later entries are
            // ignored.
            if (!StringUtils.isEmpty(list3) && list3.size() > 0) {
                auditId = list3.get(0).getId();
            }
            // A new adapter is filled with the whole procedure list, so calling showDetail again
            // replaces rather than appends rows.
            receiptAdapter = new LeaveManageReceiptAdapter(mAppContext);
            receiptAdapter.dataList.addAll(list1);
            listView.setAdapter(receiptAdapter);
        } else {
            // Without a procedure list, one line summarises the state. SubMit shows "暂无回执", while
            // Pass and NoPass prefix the teacher name. Any other isAudit keeps the layout's text.
            tvReceipt.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            if (detail.getIsAudit() == LeaveManageType.SubMit.getValue()) {
                tvReceipt.setText("暂无回执");
            } else if (detail.getIsAudit() == LeaveManageType.Pass.getValue()) {
                tvReceipt.setText(detail.getTeaherName() + "已批准");
            } else if (detail.getIsAudit() == LeaveManageType.NoPass.getValue()) {
                tvReceipt.setText(detail.getTeaherName()+"未批准");
            }
        }
    }

    @Override
    public void showDetailLoading() {
        showLoading(getString(R.string.load_data_start));
    }

    @Override
    public void onRequestSuccess(int type, LeaveManageDetail leaveManage) {
        // Type 40 carries the loaded detail to render. Type 136 leads to the refresh-and-close
        // path.
        if (type == 40) {
            showDetail(leaveManage);
        } else if (type == 136) {
            // Checks run in order and the first match wins, so a from containing both "Apply" and
            // "Audit" sets only the apply-list flag.
            if (from.contains("Apply")) {
                AppSpUtil.setLeaveManageApplyListRefresh(mAppContext, true);
            } else if(from.contains("Audit")){
                AppSpUtil.setLeaveManageAuditListRefresh(mAppContext, true);
            } else if(from.contains("StudentNotice")){
                AppSpUtil.setLeaveManageStudentNoticeListRefresh(mAppContext, true);
            }
            // Closes after any type 136 success, even when from matches none of the three names.
            finish();
        }
    }

    @Override
    public void onRequestFailed(int type) {
        if (type == 40) {
            // Each failure type shows its own toast; other types are ignored.
            showToast(R.drawable.bg_prompt_tip, getString(R.string.load_data_failure));
        } else if (type == 136) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.operation_fail));
        }
    }


    public LeaveSubmitPresenter createPresenter() {
        return new LeaveSubmitPresenter(this);
    }

    /**
     * Builds the intent carrying the three extras that initView reads.
     */
    public static void start(Context context, String detailId, String fromType, String from) {
        Intent intent = new Intent(context, XiaoXueLeaveManageDetailAct.class);
        intent.putExtra("detailId", detailId);
        intent.putExtra("fromType", fromType);
        intent.putExtra("from",from);
        // FLAG_ACTIVITY_NEW_TASK lets a non-Activity context, such as an application context,
        // start this activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
