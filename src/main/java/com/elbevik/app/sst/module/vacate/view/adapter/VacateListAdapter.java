/*
 * Turns a list of Vacate records into rows showing the creation time, a title chosen by request
 * source, the applicant name, the leave period and the review result. The untyped bindItem
 * override from BaseRecyclerAdapter casts to the typed overload, and inflateViewHolder builds
 * VacateViewHolder rows from list_item_vacate. Tapping a row's content area passes the record and
 * its index to the ItemClickListener set by XiaoXueVacateHomeAct. If any step of binding throws,
 * the exception is caught, filling of that row stops, and the views not yet set keep their
 * previous content.
 */
package com.elbevik.app.sst.module.vacate.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elbevik.android.common.util.DateUtils;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseRecyclerAdapter;
import com.elbevik.app.sst.module.vacate.model.Vacate;

import java.util.List;

public class VacateListAdapter extends BaseRecyclerAdapter {
    private Context context;
    private ItemClickListener itemClickListener;

    public VacateListAdapter(Context context, List<Vacate> dataList) {
        super(dataList);
        this.context = context;
    }

    // Creates the view holder for a list row
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Ignores viewType; every row uses the same layout.
        return inflateViewHolder(parent, viewType);
    }

    @Override
    protected void bindItem(BaseRecyclerAdapter.ViewHolderHelper viewHolder, Object item) {
        bindItem((VacateViewHolder) viewHolder, (Vacate) item);
    }

    protected void bindItem(final VacateViewHolder viewHolder, final Vacate vacate) {
        try {
            // indexOf returns the first element equal to vacate, so with duplicate entries each
            // one reports the first one's position.
            final int position = data.indexOf(vacate);
            String startTime = "";
            String startDate = "";
            String startDay = "";
            // An empty creation date leaves the time, date and day text empty instead of calling
            // substring.
            if (!StringUtils.isEmpty(vacate.getCreateDateString())) {
                startDate = vacate.getCreateDateString();
                // Cuts from the last space to three characters before the end, dropping ":ss":
                // "<day> 08:30:00" gives " 08:30", which is trimmed when displayed. The day is the
                // text before the first space.
                startTime = startDate.substring(vacate.getCreateDateString().lastIndexOf(" "), startDate.length() - 3);
                startDay = startDate.substring(0, vacate.getCreateDateString().indexOf(" "));
                startDate = DateUtils.formatDisplayDay(startDate);
            }
            // Source "0" marks a request entered by a teacher for the applicant; any other value
            // gets the ordinary request title.
            viewHolder.tvTitle.setText(vacate.getQJSource().equals("0") ? "教师代请假" : "请假申请");
            viewHolder.tvTime.setText(startDate + "  " + startTime.trim());
            viewHolder.tvDate.setText(startDay.trim());
            viewHolder.tvNameInfo.setText(vacate.getTruename());
            viewHolder.tvStartTime.setText(vacate.getLvStartDateString().trim() + "  至");
            viewHolder.tvEndTime.setText(vacate.getLvEndDateString().trim());
            // Statuses "1" and "2" share a color; "0" uses the 999999 color. Any other status
            // leaves a recycled row's previous text and color. Only the "2" check trims the value
            // first.
            if (vacate.getIsAudit().equals("1")) {
                viewHolder.tvVacateInfo.setTextColor(context.getResources().getColor(R.color.common_color_576b95));
                if (vacate.getTeaherName().endsWith("老师")) {
                    viewHolder.tvVacateInfo.setText(vacate.getTeaherName() + "已批准");
                } else {
                    viewHolder.tvVacateInfo.setText(vacate.getTeaherName() + "老师已批准");
                }
            } else if (vacate.getIsAudit().trim().equals("2")) {
                viewHolder.tvVacateInfo.setTextColor(context.getResources().getColor(R.color.common_color_576b95));
                if (vacate.getTeaherName().endsWith("老师")) {
                    viewHolder.tvVacateInfo.setText(vacate.getTeaherName() + "未批准");
                } else {
                    viewHolder.tvVacateInfo.setText(vacate.getTeaherName() + "老师未批准");
                }
            } else if (vacate.getIsAudit().equals("0")) {
                viewHolder.tvVacateInfo.setTextColor(context.getResources().getColor(R.color.common_color_999999));
                viewHolder.tvVacateInfo.setText("暂无回执");
            }
            // A new listener is set on every bind, so a recycled row always reports the record it
            // currently shows.
            viewHolder.layoutContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(vacate, position);
                    }
                }
            });
        } catch (Exception e) {

        }
    }


    public VacateViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself; the parent
        // is still passed so layout params are resolved.
        View itemView = LayoutInflater.from(context).inflate(R.layout.list_item_vacate, parent, false);
        return new VacateViewHolder(itemView);
    }

    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface ItemClickListener {
        void onItemClick(Vacate vacate, int position);
    }

    /**
     * The field initializers run after super(itemView) returns, so findView can already look
     * inside the row.
     */
    public static class VacateViewHolder extends ViewHolderHelper {
        TextView tvTime = (TextView) findView(R.id.tvTime);
        TextView tvTitle = (TextView) findView(R.id.tvTitle);
        TextView tvDate = (TextView) findView(R.id.tvDate);
        TextView tvNameInfo = (TextView) findView(R.id.tvNameInfo);
        TextView tvStartTime = (TextView) findView(R.id.tvStartTime);
        TextView tvEndTime = (TextView) findView(R.id.tvEndTime);
        TextView tvVacateInfo = (TextView) findView(R.id.tvVacateInfo);
        View layoutContent = findView(R.id.layout_content);

        public VacateViewHolder(View itemView) {
            super(itemView);
        }
    }
}
