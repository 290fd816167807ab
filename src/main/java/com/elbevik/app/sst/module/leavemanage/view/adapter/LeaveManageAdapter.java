/*
 * Binds LeaveManage items into rows of the leave list for a RecyclerView. The row shape is chosen
 * first by parentMode, which always gives the student layout. Otherwise fromType "3" gives the
 * student layout and any other value the staff layout, which shows leave type and hours instead of
 * class periods and parent contact. A tap on a row's content goes to an optional
 * OnLeaveItemClickListener with the item and its index. Each bind is wrapped so that a malformed
 * item is logged instead of thrown.
 */
package com.elbevik.app.sst.module.leavemanage.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elbevik.android.common.util.DateUtils;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseRecyclerAdapter;
import com.elbevik.app.sst.common.constant.enums.LeaveManageType;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.module.leavemanage.model.LeaveManage;

import java.util.List;

/**
 * 请假主列表adapter
 */
public class LeaveManageAdapter extends BaseRecyclerAdapter<LeaveManage, LeaveManageAdapter.LeaveManageViewHolder> {

    /**
     * It may be null, in which case row taps do nothing.
     */
    private OnLeaveItemClickListener itemClickListener2;
    private Context context;
    /**
     * True forces the student layout and ignores each item's fromType.
     */
    private boolean parentMode;
    /**
     * Controls whether the class name view shows on every row.
     */
    private boolean showClassName;

    public LeaveManageAdapter(Context ctx, List<LeaveManage> list, boolean parentMode, boolean showClassName) {
        super(list);
        this.context = ctx;
        this.parentMode = parentMode;
        this.showClassName = showClassName;
    }

    @Override
    protected void bindItem(LeaveManageViewHolder helper, final LeaveManage leaveManage) {
        try {
            // indexOf returns the first element equal to the item, or -1 if it is absent. The
            // value is captured here and handed to the click listener.
            final int position = data.indexOf(leaveManage);

            helper.layoutContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener2!= null) {
                        itemClickListener2.onItemClick(leaveManage, position);
                    }
                }
            });

            String strTime = leaveManage.getCreateDate();
            // Drops everything from the last ':' onward, so a time ending "08:30:15" shows as
            // "08:30".
            helper.tvTime.setText(strTime.substring(0, strTime.lastIndexOf(":")));
            helper.tvName.setText(leaveManage.getTruename());
            helper.tvClassName.setText(leaveManage.getClassName());
            helper.tvClassName.setVisibility(showClassName ? View.VISIBLE : View.GONE);
            String strStartTime = leaveManage.getLvStartDate();
            String strEndTime = leaveManage.getLvEndDate();
            // Keeps the date and the trailing space. The hour is taken separately further down for
            // the period label.
            String strMissionTime = leaveManage.getLvStartDate().substring(0, leaveManage.getLvStartDate().indexOf(" ") + 1);
            String strEndMissionTime = leaveManage.getLvEndDate().substring(0, leaveManage.getLvEndDate().indexOf(" ") + 1);
            helper.tvStartTime.setText(AppUtil.getSpannableTextView(DateUtils.formatDate(strMissionTime, false), 15, 11, false, false));
            helper.tvEndTime.setText(AppUtil.getSpannableTextView(DateUtils.formatDate(strEndMissionTime, false), 15, 11, false, false));

            //回执布局设置
            if (leaveManage.getIsAudit() == LeaveManageType.SubMit.getValue()) {
                helper.tvReceipt.setText("暂无回执");
            } else if (leaveManage.getIsAudit() == LeaveManageType.Pass.getValue()) {
                helper.tvReceipt.setText(leaveManage.getTeaherName() + "已批准");
            } else if (leaveManage.getIsAudit() == LeaveManageType.NoPass.getValue()) {
                helper.tvReceipt.setText(leaveManage.getTeaherName() + "未批准");
            } else if (leaveManage.getIsAudit() == -100) {
                helper.tvReceipt.setText("审核中");
            }

            if (parentMode) {
                //家长端
                if (leaveManage.getQJSource().equals("0")) {
                    helper.ivLeaveType.setVisibility(View.VISIBLE);
                } else {
                    helper.ivLeaveType.setVisibility(View.GONE);
                }
                helper.ivUserType.setImageResource(R.drawable.porfile_user1);//学生
                helper.layoutContact.setVisibility(View.GONE);
                helper.layoutLeaveType.setVisibility(View.GONE);//无请假类型


                // The two characters after the last space are parsed as the hour. For a
                // single-space timestamp this is the same as using indexOf. The parsed value goes
                // to DateUtils.getTimePeriod.
                String startPeriod = DateUtils.getTimePeriod(Integer.parseInt(strStartTime.substring(strStartTime.lastIndexOf(" ") + 1, strStartTime.lastIndexOf(" ") + 3)));
                String endPeriod = DateUtils.getTimePeriod(Integer.parseInt(strEndTime.substring(strEndTime.lastIndexOf(" ") + 1, strEndTime.lastIndexOf(" ") + 3)));
                helper.tvStartPeriod.setText(startPeriod);
                helper.tvEndPeriod.setText(endPeriod);

                //是否通知了家长
                String isContact = leaveManage.getIsParentKnow().equals("1") ? "是" : "否";
                helper.tvContact.setText(isContact);

                //设置请假时长
                String periodDisplay = (leaveManage.getQjJieke().equals("0") || StringUtils.isEmpty(leaveManage.getQjJieke())) ? "" : (leaveManage.getQjJieke() + "节课");
                helper.tvLeaveLength.setText(leaveManage.getQjDays() + "天" + periodDisplay);

            } else {
                // fromType "3" marks a student request. Every other value is shown as a staff
                // request with leave type and hours.
                if (leaveManage.getFromType().equals("3")) {
                    //学生请假
                    if (leaveManage.getQJSource().equals("0")) {
                        helper.ivLeaveType.setVisibility(View.VISIBLE);
                    } else {
                        helper.ivLeaveType.setVisibility(View.GONE);
                    }
                    helper.ivUserType.setImageResource(R.drawable.porfile_user1);//学生

                    helper.layoutLeaveType.setVisibility(View.GONE);//无请假类型
                    helper.layoutContact.setVisibility(View.VISIBLE);

                    String startPeriod = DateUtils.getTimePeriod(Integer.parseInt(strStartTime.substring(strStartTime.lastIndexOf(" ") + 1, strStartTime.lastIndexOf(" ") + 3)));
                    String endPeriod = DateUtils.getTimePeriod(Integer.parseInt(strEndTime.substring(strEndTime.lastIndexOf(" ") + 1, strEndTime.lastIndexOf(" ") + 3)));
                    helper.tvStartPeriod.setText(startPeriod);
                    helper.tvEndPeriod.setText(endPeriod);

                    // qjJieke "2" with qjDays "1" gives "1天2节课".
                    String periodDisplay = leaveManage.getQjJieke().equals("0") ? "" : (leaveManage.getQjJieke() + "节课");
                    helper.tvLeaveLength.setText(leaveManage.getQjDays() + "天" + periodDisplay);

                    //是否需要通知家长
                    String isContact = leaveManage.getIsParentKnow().equals("1") ? "是" : "否";
                    helper.tvContact.setText(isContact);
                } else {
                    helper.ivLeaveType.setVisibility(View.GONE);
                    helper.ivUserType.setImageResource(R.drawable.porfile_user2);//老师
                    helper.layoutLeaveType.setVisibility(View.VISIBLE);
                    helper.layoutContact.setVisibility(View.GONE);
                    // Only three known types set a label; an unknown qjType leaves tvLeaveType
                    // unchanged.
                    if (leaveManage.getQjType() == LeaveManageType.GongChai.getValue()) {
                        helper.tvLeaveType.setText("公差");
                    } else if (leaveManage.getQjType() == LeaveManageType.ShiJia.getValue()) {
                        helper.tvLeaveType.setText("事假");
                    } else if (leaveManage.getQjType() == LeaveManageType.BingJia.getValue()) {
                        helper.tvLeaveType.setText("病假");
                    }
                    // Staff lengths are in hours, so qjDays "0" and qjJieke "4" give "0天4小时".
                    String periodDisplay = leaveManage.getQjJieke().equals("0") ? "" : (leaveManage.getQjJieke() + "小时");
                    helper.tvLeaveLength.setText(leaveManage.getQjDays() + "天" + periodDisplay);
                }

            }

        } catch (Exception e) {
            // Binding stops at the first failing step, and views already set for this row keep
            // those values.
            Log.w("LeaveManageAdapter", "Failed to bind leave item", e);
        }
    }

    @Override
    public LeaveManageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself, while parent still
        // supplies layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_leave_manage, parent, false);
        return new LeaveManageViewHolder(view);
    }

    /**
     * Looks up each row view once, at creation, so bindItem only sets values.
     */
    public static class LeaveManageViewHolder extends BaseRecyclerAdapter.ViewHolderHelper {
        LinearLayout layoutContent;
        TextView tvTime;
        TextView tvName;
        TextView tvClassName;
        ImageView ivUserType;
        ImageView ivLeaveType;
        TextView tvStartTime;
        TextView tvStartPeriod;
        TextView tvEndTime;
        TextView tvEndPeriod;
        RelativeLayout layoutLeaveType;
        TextView tvLeaveType;
        RelativeLayout layoutContact;
        TextView tvContact;
        TextView tvLeaveLength;
        TextView tvReceipt;

        public LeaveManageViewHolder(View view) {
            super(view);
            layoutContent = (LinearLayout) view.findViewById(R.id.layout_content);
            tvTime = (TextView) view.findViewById(R.id.tv_time);
            tvName = (TextView) view.findViewById(R.id.tv_name);
            tvClassName = (TextView) view.findViewById(R.id.tv_class_name);
            ivUserType = (ImageView) view.findViewById(R.id.iv_user_type);
            ivLeaveType = (ImageView) view.findViewById(R.id.iv_leave_type);
            tvStartTime = (TextView) view.findViewById(R.id.tv_start_time);
            tvStartPeriod = (TextView) view.findViewById(R.id.tv_start_period);
            tvEndTime = (TextView) view.findViewById(R.id.tv_end_time);
            tvEndPeriod = (TextView) view.findViewById(R.id.tv_end_period);
            layoutLeaveType = (RelativeLayout) view.findViewById(R.id.layout_leave_type);
            tvLeaveType = (TextView) view.findViewById(R.id.tv_leave_type);
            layoutContact = (RelativeLayout) view.findViewById(R.id.layout_contact);
            tvContact = (TextView) view.findViewById(R.id.tv_contact);
            tvLeaveLength = (TextView) view.findViewById(R.id.tv_leave_length);
            tvReceipt = (TextView) view.findViewById(R.id.tv_receipt);
        }
    }

    /**
     * Replaces any earlier listener; passing null turns row taps off.
     */
    public void setOnItemClickListener(OnLeaveItemClickListener itemClickListener2) {
        this.itemClickListener2 = itemClickListener2;
    }

    public interface OnLeaveItemClickListener {
        void onItemClick(LeaveManage item, int position);
    }
}
