/*
 * Shows classes as a RecyclerView list, either as plain names or, in check mode, as labelled check
 * boxes ticked from each item's check flag. Tapping a row changes nothing itself; it hands the
 * item and its index to the OnGrowPathCheckListener, which decides whether to call selectItem,
 * deselectItem or selectAll. Selection is kept both in each item's check flag and in the separate
 * selectedClasses list, and only selectAll updates both. Nothing here refreshes the views after a
 * change.
 */
package com.elbevik.app.sst.module.common.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseRecyclerAdapter;
import com.elbevik.app.sst.module.timeline.model.GrowPathSelectClass;

import java.util.ArrayList;
import java.util.List;

/**
 * 多班级选择适配器
 */
public class GrowPathClassAdapter2 extends BaseRecyclerAdapter {

    private Context context;

    /**
     * Selected items in the order they were added; duplicates are possible because selectItem does
     * not check for them.
     */
    private List<GrowPathSelectClass> selectedClasses = new ArrayList<>();

    /**
     * When false, rows show a name label and hide the check box; when true, the check box itself
     * carries the name.
     */
    private boolean checkMode;

    public GrowPathClassAdapter2(Context context, List<GrowPathSelectClass> datas, boolean checkMode) {
        super(datas);
        this.context = context;
        this.checkMode = checkMode;
    }

    private OnGrowPathCheckListener checkListener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    protected void bindItem(ViewHolderHelper viewHolder, Object data) {
        bindView((GrowPathClassHolder) viewHolder, (GrowPathSelectClass) data);
    }

    protected void bindView(GrowPathClassHolder holder, final GrowPathSelectClass selectClass) {
        // First index of an equal element, or -1 if absent, fixed when the row is bound and passed
        // to the listener on click.
        final int position = data.indexOf(selectClass);

        if (!checkMode) {
            holder.classNameView.setVisibility(View.VISIBLE);
            holder.classNameView.setText(selectClass.getName());
            holder.checkBox.setVisibility(View.GONE);
        } else {
            holder.checkBox.setText(selectClass.getName());
            holder.checkBox.setVisibility(View.VISIBLE);
        }

        // Set in both modes so a recycled holder never keeps the previous item's tick.
        holder.checkBox.setChecked(selectClass.isCheck());

        holder.contentLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (checkListener != null) {
                    checkListener.onItemCheck(selectClass, position);
                }
            }
        });
    }

    public GrowPathClassHolder createItemHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_growpath_select_class, parent, false);
        return new GrowPathClassHolder(view);
    }

    public class GrowPathClassHolder extends BaseRecyclerAdapter.ViewHolderHelper {
        RelativeLayout contentLayout;
        CheckBox checkBox;
        TextView classNameView;

        public GrowPathClassHolder(View itemView) {
            super(itemView);
            contentLayout = (RelativeLayout) itemView.findViewById(R.id.layout_content);
            classNameView = (TextView) itemView.findViewById(R.id.tvClass);
            checkBox = (CheckBox) itemView.findViewById(R.id.checkBox);
        }
    }

    public void setOnItemCheckListener(OnGrowPathCheckListener checkListener) {
        this.checkListener = checkListener;
    }

    public interface OnGrowPathCheckListener {
        void onItemCheck(GrowPathSelectClass selectClass, int pos);
    }


    /**
     * Adds to selectedClasses only; the item's check flag and the shown box stay as they were, and
     * calling twice for one position adds the item twice.
     */
    public void selectItem(int pos) {
        selectedClasses.add((GrowPathSelectClass) data.get(pos));
    }

    public void deselectItem(int pos) {
        // List.remove(Object) drops only the first equal entry, so an item added twice stays in
        // the list once.
        selectedClasses.remove(data.get(pos));
    }

    public void selectAll(boolean select) {
        if (select) {
            for (int i = 0; i < data.size(); i++) {
                ((GrowPathSelectClass) data.get(i)).setCheck(true);
            }
            selectedClasses.clear();
            // After clearing, the list holds each item once in list order, e.g. 3 items give 3
            // entries.
            selectedClasses.addAll(data);
        } else {
            for (int i = 0; i < data.size(); i++) {
                ((GrowPathSelectClass) data.get(i)).setCheck(false);
            }
            selectedClasses.clear();
        }
    }

    public List<GrowPathSelectClass> getSelectedClasses() {
        return selectedClasses;
    }

    /**
     * Replaces the list reference only; no item's check flag is changed to match it.
     */
    public void setSelectedClasses(List<GrowPathSelectClass> selectedClasses) {
        this.selectedClasses = selectedClasses;
    }
}
