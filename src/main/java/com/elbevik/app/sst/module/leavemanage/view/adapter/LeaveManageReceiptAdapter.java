/*
 * Feeds the per-step audit receipts into a list under the leave detail. For each row it chooses an
 * icon, state text, text colour and auditor line from the receipt's isAudit value. Any exception
 * while binding a row is caught and dropped.
 */
package com.elbevik.app.sst.module.leavemanage.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseListAdapter;
import com.elbevik.app.sst.common.constant.enums.LeaveManageType;
import com.elbevik.app.sst.module.leavemanage.model.LeaveManageDetailReceipt;

/**
 * 请假学生信息详情回执adapter
 *
 */

public class LeaveManageReceiptAdapter extends BaseListAdapter<LeaveManageDetailReceipt> {


    public LeaveManageReceiptAdapter(Context context) {
        super(context);
    }

    @Override
    public int getContentView(int position) {
        return R.layout.list_item_leave_manage_detail_receipt;
    }

    @Override
    public void onInitView(View convertView, int position) {
        // Exceptions from a missing field or an audit time without ':' are caught and discarded,
        // leaving the row partly bound.
        try {
            LeaveManageDetailReceipt receipt = getItem(position);
            ImageView ivState = (ImageView) get(convertView, R.id.iv_state);
            TextView tvState = (TextView) get(convertView, R.id.tv_state);
            TextView tvAuditor = (TextView) get(convertView, R.id.tv_auditor);
            // A pending step shows getXms as the auditor line. Decided steps show "审核人:", the name
            // and the audit time.
            if (receipt.getIsAudit()==LeaveManageType.SubMit.getValue()) {
                ivState.setImageResource(R.drawable.state_waitaudit);
                tvAuditor.setText(receipt.getXms());
                tvState.setText("待批准");
                tvState.setTextColor(context.getResources().getColor(R.color.common_color_333333));
            } else if (receipt.getIsAudit()==LeaveManageType.Pass.getValue()) {
                ivState.setImageResource(R.drawable.state_agree);
                // The audit time is cut at its last ':', so "10:05:42" shows as "10:05".
                tvAuditor.setText("审核人:"+receipt.getXm()+" "+receipt.getAuidttime().substring(0,receipt.getAuidttime().lastIndexOf(":")));
                tvState.setText("已批准");
                tvState.setTextColor(context.getResources().getColor(R.color.common_color_31a84f));
            } else if (receipt.getIsAudit()==LeaveManageType.NoPass.getValue()) {
                ivState.setImageResource(R.drawable.state_refuse);
                tvAuditor.setText("审核人:"+receipt.getXm()+" "+receipt.getAuidttime().substring(0,receipt.getAuidttime().lastIndexOf(":")));
                tvState.setText("不批准");
                // Any isAudit other than SubMit, Pass or NoPass sets none of the three views.
                tvState.setTextColor(context.getResources().getColor(R.color.common_color_ed1f1f));
            }
        } catch (Exception e) {

        }
    }

}
