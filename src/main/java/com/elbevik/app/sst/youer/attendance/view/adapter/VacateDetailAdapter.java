/*
 * Binds leave detail records to rows showing a name, a leave-type icon, start and end times, the
 * leave length with a lunch note, and an approval receipt. Rows are created by createDetailHolder
 * and bound through bindItem, which casts each item from BaseRecyclerAdapter to
 * AttendanceVacateDetail.
 */
package com.elbevik.app.sst.youer.attendance.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseRecyclerAdapter;
import com.elbevik.app.sst.youer.attendance.model.AttendanceVacateDetail;

import java.util.List;

public class VacateDetailAdapter extends BaseRecyclerAdapter {

    private Context mContext;

    public VacateDetailAdapter(Context mContext, List<AttendanceVacateDetail> mDatas) {
        super(mDatas);
        this.mContext = mContext;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createDetailHolder(parent, viewType);
    }

    @Override
    protected void bindItem(ViewHolderHelper viewHolder, Object item) {
        // Items must be AttendanceVacateDetail and holders VacateDetailViewHolder, or these casts
        // throw.
        bindDetail((VacateDetailViewHolder) viewHolder, (AttendanceVacateDetail) item);
    }

    protected void bindDetail(VacateDetailViewHolder viewHolder, AttendanceVacateDetail item) {
        // QJSource, IfhaveLunch, IsAudit and the teacher name are compared by calling equals or
        // endsWith on the value itself, so none of them may be null.
        viewHolder.nameText.setText(item.getTruename());

        // A QJSource of "0" picks the holiday icon; every other value picks the leave icon.
        viewHolder.typeIcon.setBackgroundResource(item.getQJSource().equals("0") ? R.drawable.stat_holiday : R.drawable.interact_leave);

        viewHolder.startTimeText.setText(item.getLvStartDateString().trim());
        viewHolder.endTimeText.setText(item.getLvEndDateString().trim());

        String length = item.getLeaveDay();
        String lunch = item.getIfhaveLunch().equals("0") ? "天(不在园就餐)" : "天(在园就餐)";
        // For a leave day of "2" and IfhaveLunch "1" the text is "2天(在园就餐)"; IfhaveLunch "0" gives
        // "2天(不在园就餐)".
        viewHolder.lengthText.setText(length + lunch);
        //0未审阅；1已批准；2未批准
        if (item.getIsAudit().equals("1")) {
            // The teacher suffix is added only when the name lacks it, so a name already ending in
            // 老师 is not doubled.
            if (item.getTeaherName().endsWith("老师")) {
                viewHolder.receiptText.setText(item.getTeaherName() + "已批准");
            } else {
                viewHolder.receiptText.setText(item.getTeaherName() + "老师已批准");
            }
        } else if (item.getIsAudit().trim().equals("2")) {
            viewHolder.receiptText.setText(item.getTeaherName() + "老师未批准");
        } else if (item.getIsAudit().equals("0")) {
            viewHolder.receiptText.setText("暂无回执");
        }
    }

    public VacateDetailViewHolder createDetailHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent and false lets the row take the RecyclerView's layout params
        // without attaching it.
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.list_item_youer_attendance_vacate_detail, parent, false);
        VacateDetailViewHolder holder = new VacateDetailViewHolder(itemView);
        return holder;
    }

    public static class VacateDetailViewHolder extends ViewHolderHelper {
        LinearLayout contentLayout;
        TextView nameText;
        ImageView typeIcon;
        TextView startTimeText;
        TextView endTimeText;
        TextView lengthText;
        TextView receiptText;

        public VacateDetailViewHolder(View itemView) {
            super(itemView);
            contentLayout = (LinearLayout) itemView.findViewById(R.id.layout_content);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            typeIcon = (ImageView) itemView.findViewById(R.id.iv_vacate_type);
            startTimeText = (TextView) itemView.findViewById(R.id.tv_start_time);
            endTimeText = (TextView) itemView.findViewById(R.id.tv_end_time);
            lengthText = (TextView) itemView.findViewById(R.id.tv_vacate_length);
            receiptText = (TextView) itemView.findViewById(R.id.tv_receipt);
        }
    }

}
