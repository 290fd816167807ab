/*
 * RecyclerView adapter that shows, for each GrowFootBean, its true name and its teacher and parent
 * counts. onCreateViewHolder and onBindViewHolder only delegate to createFootViewHolder and
 * bindFoot. A tap on a row's content area reports the bound position to the optional
 * OnFootItemClickListener, which can be set at any time because it is read at click time.
 */
package com.elbevik.app.sst.module.timeline.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.module.timeline.model.GrowFootBean;

import java.util.List;

public class GrowFootAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<GrowFootBean> items;
    private OnFootItemClickListener listener;

    public GrowFootAdapter(Context context, List<GrowFootBean> items) {
        this.context = context;
        this.items = items;
    }

    public GrowFootViewHolder createFootViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false applies the row's layout params while leaving
        // attachment to the RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.recycler_item_grow_foot_manage, parent, false);
        return new GrowFootViewHolder(view);
    }

    public void bindFoot(final GrowFootViewHolder holder, final int position) {
        GrowFootBean item = items.get(position);
        holder.nameView.setText(item.getTrueName());
        // Counts are concatenated with "" so setText receives a String; an int argument would be
        // treated as a string resource id.
        holder.teacherCountView.setText("" + item.getTeacherCount());
        holder.parentCountView.setText("" + item.getParentCount());
        holder.contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position is the one captured when the row was bound; the listener
                    // receives it as is and must map it to items itself.
                    listener.onItemClick(position);
                }
            }
        });
    }

    public void setOnFootItemClickListener(OnFootItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null item list is treated as empty instead of throwing.
        return items == null ? 0 : items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createFootViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates GrowFootViewHolder.
        bindFoot((GrowFootViewHolder) holder, position);
    }

    /**
     * Looks up the three text views and the clickable content area once per inflated row so
     * binding does no further findViewById calls.
     */
    public static class GrowFootViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView, teacherCountView, parentCountView;
        private View contentView;

        public GrowFootViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_growfoot_name);
            teacherCountView = (TextView) itemView.findViewById(R.id.tv_growfoot_teacher);
            parentCountView = (TextView) itemView.findViewById(R.id.tv_growfoot_parents);
            contentView = itemView.findViewById(R.id.layout_content);
        }
    }

    public interface OnFootItemClickListener {
        void onItemClick(int position);
    }
}
