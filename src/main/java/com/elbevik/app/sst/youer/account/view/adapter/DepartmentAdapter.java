/*
 * Lists departments as rows in a swipe-capable RecyclerView. Each row shows the department name, a
 * badge holding the first letter of the name, and a background drawable that repeats every three
 * rows. Tapping a row calls an optional listener with the tapped layout and its Department.
 * onCreateViewHolder and onBindViewHolder pass straight to the typed createItemViewHolder and
 * bindItem.
 */
package com.elbevik.app.sst.youer.account.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elbevik.android.common.util.StringUtils;
import com.elbevik.android.common.widget.swipe.adapter.RecyclerSwipeAdapter;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseRecyclerAdapter;
import com.elbevik.app.sst.module.account.model.Department;

import java.util.List;

public class DepartmentAdapter extends RecyclerSwipeAdapter {
    private Context context;
    /**
     * The adapter keeps the list it was given and reads the count and the items from it, so
     * callers change the list and then notify the adapter.
     */
    private List<Department> departments;
    private OnDepartmentClickListener listener;

    public DepartmentAdapter(Context context, List<Department> departments) {
        this.context = context;
        this.departments = departments;
    }

    @Override
    public int getItemCount() {
        return departments.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // Returns the adapter position as the swipe layout id.
        return position;
    }

    public DepartmentViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_youer_grade_dept, parent, false);
        return new DepartmentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((DepartmentViewHolder) holder, position);
    }

    /**
     * Binds the name, the initial badge, the badge background and the click handler for one row.
     */
    public void bindItem(final DepartmentViewHolder holder, final int position) {
        final Department department = departments.get(position);

        holder.nameView.setText(department.getName());
        // The badge gets the first character of the trimmed name only when the name is not empty
        // after trimming. For " Art" it shows "A"; for a blank name setText is not called.
        if (!StringUtils.isEmpty(department.getName()) && department.getName().trim().length() > 0) {
            holder.initialView.setText(department.getName().trim().substring(0, 1));
        }

        // The background cycles by position: rows 0, 3 and 6 get icon_menu2, rows 1 and 4 get
        // icon_menu3, and rows 2 and 5 get icon_menu4.
        if (position % 3 == 0) holder.initialView.setBackgroundResource(R.drawable.icon_menu2);
        else if (position % 3 == 1)
            holder.initialView.setBackgroundResource(R.drawable.icon_menu3);
        else if (position % 3 == 2)
            holder.initialView.setBackgroundResource(R.drawable.icon_menu4);

        holder.gradeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read when the click happens, so one set after binding still
                // receives clicks.
                if (listener != null) listener.onItemClick(holder.gradeLayout, department);
            }
        });
    }

    /**
     * Holds the row's container, name and initial views, all looked up once when the holder is
     * created.
     */
    public static class DepartmentViewHolder extends BaseRecyclerAdapter.ViewHolderHelper {
        private LinearLayout gradeLayout;
        private TextView nameView;
        private TextView initialView;

        public DepartmentViewHolder(View view) {
            super(view);
            gradeLayout = (LinearLayout) view.findViewById(R.id.layout_grade_dept);
            nameView = (TextView) view.findViewById(R.id.tv_grade_name);
            initialView = (TextView) view.findViewById(R.id.tv_grade_bj);
        }
    }

    public void setListener(OnDepartmentClickListener listener) {
        this.listener = listener;
    }

    /**
     * Called with the tapped row layout and the department bound to it.
     */
    public interface OnDepartmentClickListener {
        void onItemClick(View v, Department item);
    }
}
