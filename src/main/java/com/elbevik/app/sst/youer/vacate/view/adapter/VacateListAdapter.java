/*
 * Binds Vacate records into rows of list_item_youer_vacate for the leave list and reports row taps
 * through VacateClickListener. The base adapter holds the items and hands each one to bindItem.
 * bindItem casts the item and fills the row with the creation time, name, type icon, dates, leave
 * length with a lunch note, and the teacher receipt.
 */
package com.elbevik.app.sst.youer.vacate.view.adapter;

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
import com.elbevik.app.sst.module.vacate.model.Vacate;

import java.util.List;

public class VacateListAdapter extends BaseRecyclerAdapter {

    /**
     * Used only to get the LayoutInflater for new rows.
     */
    private Context context;

    /**
     * Optional; row taps are ignored while it is null.
     */
    private VacateClickListener listener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createItemViewHolder(viewGroup, i);
    }

    @Override
    protected void bindItem(ViewHolderHelper viewHolderHelper, Object o) {
        bindVacate((VacateViewHolder) viewHolderHelper, (Vacate) o);
    }

    public VacateListAdapter(Context context, List<Vacate> list) {
        super(list);
        this.context = context;
    }

    protected void bindVacate(VacateViewHolder viewHolder, final Vacate vacate) {
        // Any exception while filling the row, for example from equals on a null field, is caught
        // and dropped, so the row keeps whatever was set before it.
        try {
            // The position is looked up with indexOf when the row is bound and is captured by the
            // click listener below.
            final int position = data.indexOf(vacate);

            //显示时间
            viewHolder.tvTime.setText(vacate.getCreateDateString());
            viewHolder.tvName.setText(vacate.getTruename());

            // 假期类型图标
            int iconId = R.drawable.interact_leave;
            // A source of "0" uses stat_holiday; any other value keeps interact_leave.
            if (vacate.getQJSource().equals("0")) {
                iconId = R.drawable.stat_holiday;
            }
            viewHolder.ivVacateType.setBackgroundResource(iconId);
            // 开始时间
            viewHolder.tvStartTime.setText(vacate.getLvStartDateString().trim());
            // 结束时间
            viewHolder.tvEndTime.setText(vacate.getLvEndDateString().trim());

            // 是否在园就餐
            String ifhaveLunch;
            // Only "0" means not eating at school. For example, leave day "2" with flag "0" shows
            // 2天(不在园就餐), and any other flag shows 2天(在园就餐).
            if (vacate.getIfhaveLunch().equals("0")) {
                ifhaveLunch = "天(不在园就餐)";
            } else {
                ifhaveLunch = "天(在园就餐)";
            }
            // 假期时长
            viewHolder.tvVacateLength.setText(vacate.getLeaveDay() + ifhaveLunch);

            // 老师回执:已批准 0提交申请中  1批准 2没有批准
            if (vacate.getIsAudit().equals("1")) {
                if (vacate.getTeaherName().endsWith("老师")) {
                    viewHolder.tvReceipt.setText(vacate.getTeaherName() + "已批准");
                } else {
                    viewHolder.tvReceipt.setText(vacate.getTeaherName() + "老师已批准");
                }
            } else if (vacate.getIsAudit().trim().equals("2")) {
                viewHolder.tvReceipt.setText(vacate.getTeaherName() + "老师未批准");
            } else if (vacate.getIsAudit().equals("0")) {
                viewHolder.tvReceipt.setText("暂无回执");
            }

            viewHolder.layoutContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onVacateClick(vacate, position);
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * viewType is ignored: every row uses the same layout.
     */
    public VacateViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_youer_vacate, parent, false);
        return new VacateViewHolder(view);
    }

    public void setListener(VacateClickListener listener) {
        this.listener = listener;
    }

    /**
     * Looks up the row's views once when the holder is created, so binding does not search the
     * view tree again.
     */
    public static class VacateViewHolder extends BaseRecyclerAdapter.ViewHolderHelper {

        LinearLayout layoutContent;
        TextView tvTime;
        TextView tvName;
        ImageView ivVacateType;
        TextView tvStartTime;
        TextView tvEndTime;
        TextView tvVacateLength;
        TextView tvReceipt;

        public VacateViewHolder(View itemView) {
            super(itemView);
            layoutContent = (LinearLayout) itemView.findViewById(R.id.layout_content);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            ivVacateType = (ImageView) itemView.findViewById(R.id.iv_vacate_type);
            tvStartTime = (TextView) itemView.findViewById(R.id.tv_start_time);
            tvEndTime = (TextView) itemView.findViewById(R.id.tv_end_time);
            tvVacateLength = (TextView) itemView.findViewById(R.id.tv_vacate_length);
            tvReceipt = (TextView) itemView.findViewById(R.id.tv_receipt);
        }
    }

    /**
     * position is the index found by indexOf at bind time.
     */
    public interface VacateClickListener {
        void onVacateClick(Vacate vacate, int position);
    }
}
