/*
 * RecyclerView adapter for recorded-class rows. Each row shows the video name followed by its
 * start time as hours and minutes. A tap on the row's control layout is reported as a position to
 * one VisualRecordClickListener.
 */
package com.elbevik.app.sst.module.videoclass.view.adapter;

import android.content.Context;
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

import java.util.List;

public class VisualRecordAdapter extends BaseRecyclerAdapter {

    public interface VisualRecordClickListener {
        void onItemClick(int position);
    }

    private Context context;
    private VisualRecordClickListener listener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    protected void bindItem(ViewHolderHelper h, Object item) {
        bindRecord((VisualRecordViewHolder) h, (OpenClassroom) item);
    }

    public VisualRecordAdapter(Context context, List<OpenClassroom> data) {
        super(data);
        this.context = context;
    }

    public static class VisualRecordViewHolder extends ViewHolderHelper {

        TextView recordView;
        LinearLayout controlLayout;

        public VisualRecordViewHolder(View itemView) {
            super(itemView);
            controlLayout = (LinearLayout) itemView.findViewById(R.id.control_layout);
            recordView = (TextView) itemView.findViewById(R.id.tv_record);
        }
    }

    protected void bindRecord(VisualRecordViewHolder holder, OpenClassroom classroom) {
        // The position is taken with indexOf at bind time, so equal records resolve to the first
        // index. It stays as captured until the row is bound again.
        final int position = data.indexOf(classroom);
        // The start date string is parsed and reformatted to HH:mm and joined to the name with one
        // space. For example, a video named "Art" that starts at 09:30 shows as "Art 09:30", with
        // the date part dropped.
        holder.recordView.setText(classroom.getVideoName()+" "+
                DateUtils.format(DateUtils.parse(classroom.getStartDate()), "HH:mm"));
        holder.controlLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reported to the listener without a null check, so setOnItemClickListener must
                // run before rows can be tapped.
                listener.onItemClick(position);
            }
        });
    }

    public VisualRecordViewHolder createItemHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.recycler_item_visual_record, parent, false);
        VisualRecordViewHolder vh = new VisualRecordViewHolder(itemView);
        return vh;
    }

    public void setOnItemClickListener(VisualRecordClickListener listener) {
        this.listener = listener;
    }
}
