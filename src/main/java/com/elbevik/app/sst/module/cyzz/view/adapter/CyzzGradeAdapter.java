/*
 * Recycler adapter with one row per grade key: the list passed to the constructor gives the keys
 * in display order, and gradeMap supplies the honor items for each key. Each row shows a grade
 * label taken from its first item and a grid of all its items through CyzzGridAdapter. A tap on a
 * grid cell reports that item and the fixed class name to the listener set by setItemListener.
 */
package com.elbevik.app.sst.module.cyzz.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elbevik.android.common.util.StringUtils;
import com.elbevik.android.common.util.ViewUtils;
import com.elbevik.android.common.widget.CustomGridView;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseRecyclerAdapter;
import com.elbevik.app.sst.module.cyzz.model.Cyzz;

import java.util.Collection;
import java.util.List;
import java.util.Map;

public class CyzzGradeAdapter extends BaseRecyclerAdapter {
    private Context context;
    /**
     * Keyed by the same strings as the list passed to super; a key with no entry, or with an empty
     * list, leaves its holder's views as they were.
     */
    private Map<String, List<Cyzz>> gradeMap;
    private GradeItemListener itemListener;
    private String className;

    public CyzzGradeAdapter(Context context, Map<String, List<Cyzz>> gradeMap, List<String> list, String className) {
        super(list);
        this.context = context;
        this.gradeMap = gradeMap;
        this.className = className;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createGradeHolder(parent, viewType);
    }

    @Override
    protected void bindItem(ViewHolderHelper viewHolderHelper, Object item) {
        bindGradeHolder((GradeViewHolder) viewHolderHelper, (String) item);
    }


    public GradeViewHolder createGradeHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_cyzz, parent, false);
        return new GradeViewHolder(view);
    }

    protected void bindGradeHolder(GradeViewHolder holder, String item) {
        // StringUtils.isEmpty is used here on the collection, so both a null list and an empty
        // list skip binding.
        final List<Cyzz> cyzzList = gradeMap.get(item);
        if (!StringUtils.isEmpty((Collection<?>) cyzzList)) {
            if (cyzzList.size() > 0) {
                if (!StringUtils.isEmpty(cyzzList.get(0).getGrade())) {
                    // only the last digit of the grade code is shown
                    holder.gradeView.setText(Integer.parseInt(cyzzList.get(0).getGrade()) % 10 + "年级");
                }
                // A new grid adapter is built on each bind from the key's list.
                CyzzGridAdapter gridAdapter = new CyzzGridAdapter(context, cyzzList);
                holder.gridView.setAdapter(gridAdapter);
                holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, final View view, final int i, long id) {
                        if (!ViewUtils.isFastDoubleClick()) {
                            // The grid position indexes the same list the grid adapter was given,
                            // so i maps directly to its item.
                            Cyzz cyzz = cyzzList.get(i);
                            // itemListener is called without a null check, so setItemListener must
                            // be called before any cell can be tapped.
                            itemListener.onCyzzSelected(cyzz, className);
                        }
                    }
                });
            }
        }
    }

    public void setItemListener(GradeItemListener itemListener) {
        this.itemListener = itemListener;
    }


    public static class GradeViewHolder extends ViewHolderHelper {
        private TextView gradeView;
        private CustomGridView gridView;
        private LinearLayout contentLayout;

        public GradeViewHolder(View view) {
            super(view);
            contentLayout = (LinearLayout) view.findViewById(R.id.ll_content);
            gradeView = (TextView) view.findViewById(R.id.tv_grade);
            gridView = (CustomGridView) view.findViewById(R.id.gridView);
        }
    }


    /**
     * Callback for a chosen honor item, together with the class name the adapter was built with.
     */
    public interface GradeItemListener {
        public void onCyzzSelected(Cyzz cyzz,String className);
    }
}
