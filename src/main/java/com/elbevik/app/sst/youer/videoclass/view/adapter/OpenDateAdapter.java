/*
 * Lists open classroom sessions in a RecyclerView, showing each session's name, an audit-state
 * icon and its start-to-end time range. BaseRecyclerAdapter calls the Object overload of bindItem,
 * which casts and forwards to the typed overload. Tapping a row opens OpenDateDetailsAct with the
 * classroom as an extra and request code 99, so the context given to the constructor must be an
 * Activity.
 */
package com.elbevik.app.sst.youer.videoclass.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elbevik.android.common.util.DateUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseRecyclerAdapter;
import com.elbevik.app.sst.module.videoclass.model.OpenClassroom;
import com.elbevik.app.sst.module.videoclass.view.activity.OpenDateDetailsAct;

import java.util.List;

public class OpenDateAdapter extends BaseRecyclerAdapter {

    /**
     * Used to inflate rows, to load icons and, cast to Activity, to start the details screen.
     */
    private Context context;

    @Override
    protected void bindItem(ViewHolderHelper viewHolderHelper, Object model) {
        bindItem((OpenDateViewHolder) viewHolderHelper, (OpenClassroom) model);
    }

    public OpenDateAdapter(Context context, List<OpenClassroom> datas) {
        super(datas);
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public OpenDateAdapter.OpenDateViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.recycler_item_open_data, parent, false);
        return new OpenDateAdapter.OpenDateViewHolder(view);
    }


    protected void bindItem(OpenDateViewHolder viewHolder, final OpenClassroom item) {
        viewHolder.nameText.setText(item.getVideoName());
        int id = 0;
        // ifAudit values 0, 1 and 2 each pick an icon; any other value leaves id at 0, so no
        // drawable is set.
        switch (item.getIfAudit()) {
            case 0:
                id = R.drawable.icon_pending;//待审核
                break;
            case 1:
                id = R.drawable.icon_pending_auditthrough;//通过
                break;
            case 2:
                id = R.drawable.icon_pending_auditthrough_no;//未通过
                break;
            default:
                break;
        }
        Drawable right = id != 0 ? context.getResources().getDrawable(id) : null;
        // Passing null when there is no icon clears the icon that a recycled holder showed for an
        // earlier row.
        viewHolder.nameText.setCompoundDrawablesWithIntrinsicBounds(null, null, right, null);
        // Both dates are parsed and reformatted down to the minute, then joined by the separator.
        viewHolder.dateText.setText(DateUtils.format(DateUtils.parse(item.getStartDate()), "yyyy-MM-dd HH:mm") + "  至  " + DateUtils.format(DateUtils.parse(item.getEndDate()), "yyyy-MM-dd HH:mm"));
        viewHolder.dateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, OpenDateDetailsAct.class);
                // The same item bound to this holder is captured by the listener, so the details
                // screen receives the row that was tapped.
                intent.putExtra("openDate", item);
                ((Activity) context).startActivityForResult(intent, 99);
            }
        });
    }

    public static class OpenDateViewHolder extends BaseRecyclerAdapter.ViewHolderHelper {

        LinearLayout dateLayout;
        TextView nameText;
        TextView dateText;

        public OpenDateViewHolder(View itemView) {
            super(itemView);
            dateLayout = (LinearLayout) itemView.findViewById(R.id.opendate_layout);
            nameText = (TextView) itemView.findViewById(R.id.tv_visit_name);
            dateText = (TextView) itemView.findViewById(R.id.tv_visit_date);
        }
    }
}
