/*
 * Lists TrendsNav entries, each with an icon and title. When type is 1 or 2 it uses the teacher
 * layout, which can also show a description; any other type uses the student layout. Entries
 * without a target class are disabled and ignore taps. For the others, taps reach the listener
 * unless ViewUtils.isFastClick reports a quick repeat. updateData replaces the contents only when
 * given a non-empty list but always refreshes the view.
 */
package com.elbevik.app.sst.module.frame.view.trends;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbevik.android.common.util.StringUtils;
import com.elbevik.android.common.util.ViewUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseListAdapter;
import com.elbevik.app.sst.module.timeline.model.TrendsNav;

import java.util.List;

public class TrendsNavAdapter extends BaseListAdapter<TrendsNav> {

    private int type;

    private OnNavItemClickListener listener;

    public TrendsNavAdapter(Activity act, List<TrendsNav> dataList, int type, OnNavItemClickListener listener) {
        super(act, dataList);
        this.type = type;
        this.listener = listener;
    }

    /**
     * Type 1 or 2 selects the teacher layout and description handling; any other value is treated
     * as a student.
     */
    private boolean isTeacher() {
        return type == 1 || type == 2;
    }

    @Override
    public int getContentView(int position) {
        return isTeacher() ? R.layout.list_item_treads_nav_teacher : R.layout.list_item_treads_nav_student;
    }

    @Override
    public void onInitView(View convertView, int position) {
        ImageView ivNavIcon = get(convertView, R.id.iv_nav_icon);
        TextView tvNavTitle = get(convertView, R.id.tv_nav_title);
        final TrendsNav nav = getItem(position);
        ivNavIcon.setImageResource(nav.getIcon());
        final Class<?> clazz = nav.getClazz();
        if (clazz == null) {
            tvNavTitle.setTextColor(Color.parseColor(""));
        } else {
            tvNavTitle.setTextColor(Color.parseColor(""));
        }
        tvNavTitle.setText(nav.getTitle());
        // Only teacher rows look up the description view; it is shown only when the item asks for
        // it and has non-empty text, and is otherwise GONE so it takes no space.
        if (isTeacher()) {
            TextView tvNavDesc = get(convertView, R.id.tv_nav_desc);
            String description = nav.getDesc();
            if (nav.isShowDesc() && !StringUtils.isEmpty(description)) {
                tvNavDesc.setText(description);
                tvNavDesc.setVisibility(View.VISIBLE);
            } else {
                tvNavDesc.setVisibility(View.GONE);
            }
        }

        // Rows without a class are disabled, and the click handler checks clazz again, so those
        // taps never reach the listener.
        convertView.setEnabled(clazz != null);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Repeated fast taps are dropped, so a double tap does not open the target twice.
                if (!ViewUtils.isFastClick()) {
                    if (clazz != null && listener != null) {
                        listener.onNavClick(nav);
                    }
                }
            }
        });
    }

    public void setListener(OnNavItemClickListener listener) {
        this.listener = listener;
    }

    public void updateData(List<TrendsNav> resultList) {
        // A null or empty list keeps the old entries; for example, updateData(emptyList) leaves
        // the current items shown but still triggers a refresh.
        if (resultList != null && resultList.size() > 0) {
            dataList.clear();
            dataList.addAll(resultList);
        }
        notifyDataSetChanged();
    }

    public interface OnNavItemClickListener {
        void onNavClick(TrendsNav trendsNav);
    }
}
