/*
 * Shows MissionPublishType choices with icon, name and description, marks the one at
 * selectedIndex, and reports taps as list positions. bindItem finds each item's position by
 * searching the data list, compares it with selectedIndex to show or hide the check view, and
 * connects the row to the listener. setSelectedIndex only stores the value, so the mark moves when
 * rows are bound again.
 */
package com.elbevik.app.sst.module.homework.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseRecyclerAdapter;
import com.elbevik.app.sst.common.constant.enums.MissionPublishType;

import java.util.List;

public class MissionTypeAdapter extends BaseRecyclerAdapter {

    private Context context;
    private OnTypeSelectListener listener;
    private int selectedIndex = 0;

    public MissionTypeAdapter(Context context, List<MissionPublishType> data, int selectedIndex) {
        super(data);
        this.selectedIndex = selectedIndex;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    protected void bindItem(BaseRecyclerAdapter.ViewHolderHelper holder, Object item) {
        // The base adapter hands over untyped values, and this casts them to the typed overload
        // below.
        bindItem((ViewHolder) holder, (MissionPublishType) item);
    }

    protected void bindItem(final ViewHolder viewHolder, final MissionPublishType item) {
        // indexOf returns the first equal entry, so duplicate types all report the first one's
        // position and share its mark. An item missing from the list gives -1, which matches no
        // valid selection.
        final int position = data.indexOf(item);
        // getValue is used as the drawable resource id for the icon.
        viewHolder.iconView.setImageResource(item.getValue());
        viewHolder.nameView.setText(item.getName());
        viewHolder.descView.setText(item.getDesc());
        viewHolder.selectedView.setVisibility(selectedIndex == position ? View.VISIBLE : View.GONE);

        viewHolder.containerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, a tap does nothing.
                if (null != listener) {
                    listener.onSelected(position);
                }
            }
        });

    }

    /**
     * Inflates against the parent without attaching, as RecyclerView requires. viewType is ignored
     * because every row uses one layout.
     */
    public ViewHolder createItemHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.recycler_item_mission_select_type, parent, false);

        return new ViewHolder(view);
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public void setOnTypeSelectListener(OnTypeSelectListener l) {
        this.listener = l;
    }

    public static class ViewHolder extends BaseRecyclerAdapter.ViewHolderHelper {

        ImageView iconView;
        ImageView selectedView;
        TextView nameView;
        TextView descView;
        View containerView;

        public ViewHolder(View itemView) {
            super(itemView);
            iconView = (ImageView) findView(R.id.iv_icon);
            selectedView = (ImageView) findView(R.id.iv_selected);
            nameView = (TextView) findView(R.id.tv_name);
            descView = (TextView) findView(R.id.tv_desc);
            containerView = findView(R.id.ll_mission_select);
        }

    }

    public interface OnTypeSelectListener {
        void onSelected(int item);

    }

}
