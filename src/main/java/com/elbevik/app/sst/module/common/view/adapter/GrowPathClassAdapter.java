/*
 * Lists selectable classes in a RecyclerView, showing each name as plain text or on a checkbox
 * depending on compact mode, with the checkbox mirroring the class's own check flag. Row taps only
 * report the row index to an OnClassCheckListener. The adapter also keeps a separate
 * checkedClasses list that callers change through checkItem, uncheckItem, checkAll or
 * setCheckedClasses. Only checkAll updates both the flags and that list together.
 */
package com.elbevik.app.sst.module.common.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseRecyclerAdapter;
import com.elbevik.app.sst.module.timeline.model.GrowPathSelectClass;

import java.util.ArrayList;
import java.util.List;

/**
 * 用途：成长轨迹的班级选择适配器
 */
public class GrowPathClassAdapter extends BaseRecyclerAdapter {

    private List<GrowPathSelectClass> classList;
    private boolean compactMode;
    private Context context;
    /**
     * This list is independent of the isCheck flags: checkItem and uncheckItem change only the
     * list.
     */
    private List<GrowPathSelectClass> checkedClasses = new ArrayList<>();
    private OnClassCheckListener onItemCheckListener;

    public GrowPathClassAdapter(Context context, List<GrowPathSelectClass> dataSource, boolean compactMode) {
        super(dataSource);
        this.context = context;
        this.classList = dataSource;
        this.compactMode = compactMode;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createClassViewHolder(parent, viewType);
    }

    /**
     * Both casts rely on onCreateViewHolder always returning a ClassViewHolder and on the data
     * being GrowPathSelectClass objects.
     */
    @Override
    protected void bindItem(BaseRecyclerAdapter.ViewHolderHelper holder, Object item) {
        bindClassItem((ClassViewHolder) holder, (GrowPathSelectClass) item);
    }

    protected void bindClassItem(ClassViewHolder holder, GrowPathSelectClass cls) {
        // Uses the first index whose element equals cls, so every duplicate entry reports the
        // first one's position.
        final int position = classList.indexOf(cls);
        if (!compactMode) {
            holder.classNameView.setVisibility(View.VISIBLE);
            holder.classNameView.setText(cls.getName());
            holder.checkBox.setVisibility(View.GONE);
        } else {
            holder.checkBox.setText(cls.getName());
            holder.checkBox.setVisibility(View.VISIBLE);
        }
        // The checked state is set in both modes, so the checkbox stays current even while it is
        // hidden.
        holder.checkBox.setChecked(cls.isCheck());
        holder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemCheckListener != null) {
                    onItemCheckListener.onClassClick(position);
                }
            }
        });
    }

    public ClassViewHolder createClassViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_growpath_select_class, parent, false);
        return new ClassViewHolder(view);
    }

    public void setOnItemCheckListener(OnClassCheckListener listener) {
        this.onItemCheckListener = listener;
    }

    public List<GrowPathSelectClass> getCheckedClasses() {
        return checkedClasses;
    }

    /**
     * Replaces the list reference, so later checkItem and uncheckItem calls change the caller's
     * list directly.
     */
    public void setCheckedClasses(List<GrowPathSelectClass> checkedClasses) {
        this.checkedClasses = checkedClasses;
    }

    public void checkItem(int position) {
        // Adds without checking whether the class is already there, so checking the same position
        // twice stores it twice; an out-of-range position throws IndexOutOfBoundsException.
        checkedClasses.add(classList.get(position));
    }

    public void uncheckItem(int position) {
        // Removes only the first equal entry and leaves the class's isCheck flag untouched.
        checkedClasses.remove(classList.get(position));
    }

    /**
     * Sets every flag and rebuilds checkedClasses to match, but it sends no change notification,
     * so visible checkboxes update only after the caller refreshes the view.
     */
    public void checkAll(boolean isChecked) {
        if (isChecked) {
            for (int i = 0; i < classList.size(); i++) {
                classList.get(i).setCheck(true);
            }
            checkedClasses.clear();
            checkedClasses.addAll(classList);
        } else {
            for (int i = 0; i < classList.size(); i++) {
                classList.get(i).setCheck(false);
            }
            checkedClasses.clear();
        }
    }

    /**
     * Only stores the mode; rows that are already bound keep their look until they are bound
     * again.
     */
    public void setCompactMode(boolean compactMode) {
        this.compactMode = compactMode;
    }

    public static class ClassViewHolder extends BaseRecyclerAdapter.ViewHolderHelper {
        TextView classNameView;
        CheckBox checkBox;
        View contentLayout;
        public ClassViewHolder(View convertView) {
            super(convertView);
            classNameView = findView(R.id.tvClass);
            checkBox = findView(R.id.checkBox);
            contentLayout = findView(R.id.layout_content);
        }
    }

    public interface OnClassCheckListener {
        public void onClassClick(int position);
    }
}
