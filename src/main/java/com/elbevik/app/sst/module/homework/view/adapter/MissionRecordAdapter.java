/*
 * Lists study records grouped by day: each MissionRecord row shows a day and a month, followed by
 * one child view per StudyTrack stacked in an UnderLineLinearLayout. bindItem passes each item to
 * bindRecord, which empties the container and calls bindTrack for each track in list order.
 * bindTrack then inflates, fills and appends a single child.
 */
package com.elbevik.app.sst.module.homework.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseRecyclerAdapter;
import com.elbevik.app.sst.common.util.ImageOptionsUtil;
import com.elbevik.app.sst.common.widget.UnderLineLinearLayout;
import com.elbevik.app.sst.module.homework.model.MissionRecord;
import com.elbevik.app.sst.module.homework.model.StudyTrack;

import java.util.List;

public class MissionRecordAdapter extends BaseRecyclerAdapter {
    /**
     * Used only to inflate the parent row and child layouts.
     */
    private Context context;

    public MissionRecordAdapter(Context context, List<MissionRecord> list) {
        super(list);
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createRecordViewHolder(parent, viewType);
    }

    @Override
    protected void bindItem(ViewHolderHelper viewHolder, Object item) {
        bindRecord((RecordViewHolder) viewHolder, (MissionRecord) item);
    }

    protected void bindRecord(RecordViewHolder holder, MissionRecord item) {
        holder.dayView.setText(item.getDay());
        holder.monthView.setText(item.getMonth());
        List<StudyTrack> stracks = item.getStudyTrackList();
        // Children are cleared and rebuilt on every bind, so a recycled row drops the previous
        // day's tracks even when this day has none.
        holder.trackLayout.removeAllViews();
        // A null or empty track list leaves the container empty after the clear above.
        if (stracks != null && stracks.size() > 0) {
            for (int i = 0; i < stracks.size(); i++) {
                StudyTrack track = stracks.get(i);
                bindTrack(holder, track);
            }
        }
    }

    private void bindTrack(RecordViewHolder holder, StudyTrack track) {
        // The child is inflated against trackLayout with attachToRoot false so the container's
        // layout params apply. It is then added explicitly at the end, which keeps tracks in list
        // order.
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_mission_record_child, holder.trackLayout, false);
        TextView dateView = (TextView) view.findViewById(R.id.tv_date);
        TextView contentView = (TextView) view.findViewById(R.id.tv_content);
        ImageView imageView = (ImageView) view.findViewById(R.id.iv_cover);

        dateView.setText(track.getCreateTime());
        String trackContent = track.getContext();
        // Whatever StringUtils.isEmpty treats as empty is shown as a blank string.
        contentView.setText(StringUtils.isEmpty(trackContent) ? "" : trackContent);

        DisplayImageOptions options = ImageOptionsUtil.optImageSmallNoLoading();
        // The icon loads through the shared ImageLoader into this child's cover view, not into the
        // parent row.
        ImageLoader.getInstance().displayImage(track.getAppIcon(), imageView, options);

        holder.trackLayout.addView(view);
    }


    public RecordViewHolder createRecordViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_mission_record_parent, parent, false);
        return new RecordViewHolder(view);
    }

    /**
     * Caches the day, month and track container of one parent row.
     */
    public static class RecordViewHolder extends ViewHolderHelper {
        TextView dayView;
        TextView monthView;
        UnderLineLinearLayout trackLayout;

        public RecordViewHolder(View view) {
            super(view);
            dayView = findView(R.id.tv_day);
            monthView = findView(R.id.tv_month);
            trackLayout = findView(R.id.underline_layout);
        }
    }
}
