/*
 * Shows one visitor record, passed in as the Serializable Intent extra "visitor", and lets the
 * user accept or refuse the visit. createPresenter reads the record, the school code, the user
 * code and the corner radius, then hands the same record and codes to a SignPresenter. Accept and
 * refuse call sign with 1 or 2. The SignView methods showVisitor and onSignFinished fill the views
 * and close the screen. Closing returns RESULT_OK, which VisitorsRecordAct checks for request code
 * 99 before it refreshes its list.
 */
package com.elbevik.app.sst.module.visitor.view.activity;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;

import com.elbevik.android.common.util.DateUtils;
import com.elbevik.android.common.util.NetworkUtil;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.android.common.util.ViewUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppMVPActivity;
import com.elbevik.app.sst.base.ViewContract;
import com.elbevik.app.sst.common.constant.enums.VisitorsReasonEnum;
import com.elbevik.app.sst.common.constant.enums.VisitorsTypeEnum;
import com.elbevik.app.sst.module.account.manager.AccountPreferences;
import com.elbevik.app.sst.module.visitor.contract.SignContract;
import com.elbevik.app.sst.module.visitor.contract.SignPresenter;
import com.elbevik.app.sst.module.visitor.model.Visitors;

public class VisitorsDetailsAct extends BaseAppMVPActivity<SignPresenter> implements SignContract.SignView {

    @BindView(R.id.layout_head)
    View layoutHead;
    @BindView(R.id.ib_head_back)
    ImageButton headBack;
    @BindView(R.id.tv_head_center_title)
    TextView headTitle;
    @BindView(R.id.btn_head_right)
    Button headRight;

    @BindView(R.id.tv_visit_name)
    TextView visitName;
    @BindView(R.id.tv_visit_reason)
    TextView visitReason;
    @BindView(R.id.tv_phone)
    TextView phone;
    @BindView(R.id.tv_people)
    TextView byVisitName;
    @BindView(R.id.tv_reason)
    TextView reason;
    @BindView(R.id.tv_in_date)
    TextView startDate;
    @BindView(R.id.tv_out_date)
    TextView endDate;
    @BindView(R.id.tv_remark)
    TextView remarks;
    @BindView(R.id.tv_refuse)
    TextView refuseBtn;
    @BindView(R.id.tv_accept)
    TextView acceptBtn;
    @BindView(R.id.tv_end)
    TextView endBtn;
    @BindView(R.id.tv_state)
    TextView state;

    /**
     * Record taken from the Intent; it is null when the extra is missing, and the accept and
     * refuse clicks check for that before calling the presenter.
     */
    private Visitors visitor;

    private String currentSchoolCode;
    private String currentUserCode;
    /**
     * Result of NetworkUtil.dipToPx for 4.0, used as the corner radius when the state badge
     * background is built.
     */
    private int cornerRadius;

    @Override
    public SignPresenter injectDependencies() {
        // Delegates to createPresenter, so the fields that method loads are set only when the base
        // class asks for the presenter.
        return createPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_visitors_details;
    }

    public SignPresenter createPresenter() {
        // The cast result stays null if the Intent carries no "visitor" extra.
        visitor = (Visitors) getIntent().getSerializableExtra("visitor");
        currentSchoolCode = AccountPreferences.getSchoolCode(mAppContext);
        currentUserCode = AccountPreferences.getUserCode(mAppContext);
        cornerRadius = NetworkUtil.dipToPx(mAppContext, 4.0F);
        // The presenter gets the same record object and account codes, so sign acts on the record
        // this screen shows.
        return new SignPresenter(this, mAppContext,
                visitor, currentSchoolCode, currentUserCode);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // The right header button gets its text here but no click listener anywhere in this class.
        headTitle.setText("访客记录");
        headRight.setText("搜索");
    }

    @Override
    protected void initEvent() {
        headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Takes the number from the stored visitor, not from the text of the view.
                NetworkUtil.callPhone(VisitorsDetailsAct.this, visitor.getTel());
            }
        });

        refuseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guard for a missing extra: show the load failure toast instead of signing; 2
                // falls into the refused branch of showVisitor and updateActionButtons.
                if (visitor == null) {
                    showToast(R.drawable.bg_prompt_tip, getString(R.string.load_data_failure));
                } else {
                    ((SignPresenter) getPresenter()).sign(2);
                }

            }
        });

        acceptBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same guard as refuse; 1 is the IfLeave value that showVisitor and
                // updateActionButtons display as accepted.
                if (visitor == null) {
                    showToast(R.drawable.bg_prompt_tip, getString(R.string.load_data_failure));
                } else {
                    ((SignPresenter) getPresenter()).sign(1);
                }
            }
        });
    }

    @Override
    public void showVisitor(Visitors visitors) {
        // A null argument leaves every view unchanged, and the buttons are not updated either.
        if (visitors != null) {
            visitName.setText(visitors.getXM() + "(" + VisitorsTypeEnum.getItemName(visitors.getType()) + ")");
            // IfLeave 0, 1 or any other value picks the pending, accepted or refused text, and
            // each gets its own color resource, passed as both colors of the badge.
            if (visitors.getIfLeave() == 0) {
                state.setText("待核准");
                GradientDrawable drawable = ViewUtils.createGradientDrawable(mAppContext,
                        1, cornerRadius, R.color.category_color_fc9245, R.color.category_color_fc9245);
                state.setBackgroundDrawable(drawable);
            } else if (visitors.getIfLeave() == 1) {
                state.setText("接受");
                GradientDrawable drawable = ViewUtils.createGradientDrawable(mAppContext,
                        1, cornerRadius, R.color.category_color_80c957, R.color.category_color_80c957);
                state.setBackgroundDrawable(drawable);

            } else {
                state.setText("拒绝");
                GradientDrawable drawable = ViewUtils.createGradientDrawable(mAppContext,
                        1, cornerRadius, R.color.category_color_ea573b, R.color.category_color_ea573b);
                state.setBackgroundDrawable(drawable);
            }
            // Summary line: the visit time formatted as yyyy-MM-dd HH:mm, a space, then the reason
            // label.
            visitReason.setText(DateUtils.format(DateUtils.parse(visitors.getETime()), "yyyy-MM-dd HH:mm") + " " +
                    VisitorsReasonEnum.getItemName(visitors.getReason()));
            // An empty number clears the text and adds no icon; a non-empty one is shown with the
            // phone icon drawn at the right end.
            if (StringUtils.isEmpty(visitors.getTel())) {
                phone.setText("");
            } else {
                phone.setText(visitors.getTel());

                Drawable drawable = getResources().getDrawable(R.drawable.btn_phone);
                phone.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
            }
            byVisitName.setText(visitors.getWho());
            reason.setText(VisitorsReasonEnum.getItemName(visitors.getReason()));
            startDate.setText(DateUtils.format(DateUtils.parse(visitors.getETime()), "yyyy-MM-dd HH:mm"));
            // The leave time is formatted like the entry time; if the result contains 9999
            // anywhere, the screen shows not yet left the school instead.
            String endTime = DateUtils.format(DateUtils.parse(visitors.getLTime()), "yyyy-MM-dd HH:mm");
            if (endTime.contains("9999")) {
                endDate.setText("暂未出校");
            } else {
                endDate.setText(endTime);
            }
            // An empty remark shows the placeholder 无.
            remarks.setText(StringUtils.isEmpty(visitors.getRemark()) ? "无" : visitors.getRemark());
            // The button state is read from the visitor field, not from the visitors argument.
            updateActionButtons();
        }
    }

    @Override
    public void onSignFinished() {
        // Waits 300 ms on the looper of the calling thread, then returns RESULT_OK and closes, so
        // the updated screen stays visible briefly.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                setResult(RESULT_OK);
                finish();
            }
        }, 300);
    }

    /**
     * Pending (IfLeave 0) shows the refuse and accept buttons; any other value hides them and
     * shows a single end label, so on this screen a record can be signed only while it is pending.
     */
    private void updateActionButtons() {
        if (visitor.getIfLeave() == 0) {
            endBtn.setVisibility(View.GONE);
            refuseBtn.setVisibility(View.VISIBLE);
            acceptBtn.setVisibility(View.VISIBLE);
            refuseBtn.setText("拒绝访问");
            acceptBtn.setText("接受访问");
        } else {
            refuseBtn.setVisibility(View.GONE);
            acceptBtn.setVisibility(View.GONE);
            endBtn.setVisibility(View.VISIBLE);
            if (visitor.getIfLeave() == 1) {
                endBtn.setText("已接受访问");
            } else {
                endBtn.setText("已拒绝访问");
            }
        }
    }

}
