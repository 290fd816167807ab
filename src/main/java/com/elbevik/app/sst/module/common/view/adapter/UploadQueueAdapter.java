/*
 * Shows an upload queue in a RecyclerView, one swipeable row per UploadQueueInfo with a thumbnail,
 * a current/total count, a progress bar and buttons whose visibility depends on the item's numeric
 * state. Each bind first resets the views that one state hides, then a single branch per state
 * sets text, colors, buttons and progress. Taps only forward the bind-time position and item to an
 * UploadActionListener, and the adapter never changes the queue itself. Each bound row is also
 * registered with a SwipeItemManager created for this adapter.
 */
package com.elbevik.app.sst.module.common.view.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elbevik.android.common.widget.swipe.SwipeLayout;
import com.elbevik.android.common.widget.swipe.adapter.RecyclerSwipeAdapter;
import com.elbevik.android.common.widget.swipe.manager.SwipeItemManager;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.util.ImageOptionsUtil;
import com.elbevik.app.sst.module.common.model.UploadQueueInfo;

import java.util.List;

public class UploadQueueAdapter extends RecyclerSwipeAdapter {

    private Context context;
    /**
     * This is the same list object the caller passed in; it is read on every bind and count and
     * never modified here.
     */
    private List<UploadQueueInfo> uploadQueue;
    protected SwipeItemManager swipeItemManager = new SwipeItemManager(this);
    private UploadActionListener actionListener;

    public UploadQueueAdapter(Context context, List<UploadQueueInfo> dataSource) {
        this.context = context;
        this.uploadQueue = dataSource;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createUploadViewHolder(parent, viewType);
    }

    @SuppressLint("NewApi")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((UploadViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return uploadQueue.size();
    }

    @SuppressLint("NewApi")
    public void bindItem(final UploadViewHolder holder, final int position) {
        final UploadQueueInfo info = uploadQueue.get(position);
        //加载图片，排除重复加载
        if (!info.getPic().equals(holder.ivUpload.getTag())) {
            // The path is kept as the ImageView tag, so a recycled row that already shows the same
            // picture skips the reload; getPic must not be null.
            holder.ivUpload.setTag(info.getPic());
            String url = info.getPic().startsWith("http") ? info.getPic() : ("file://" + info.getPic());
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(url, holder.ivUpload, ImageOptionsUtil.optImageSmall());
        }
        // With current 3 and total 10 this reads 上传图片 (3/10), and the bar's maximum becomes 10.
        holder.tvUpload.setText("上传图片" + " (" + info.getCurrent() + "/" + info.getTotal() + ")");
        holder.pbUpload.setMax(info.getTotal());

        holder.swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
        holder.swipeLayout.setSwipeEnabled(true);
        // Rows are recycled, so the swipe is closed and the three views hidden by the state -1
        // branch are made visible again before any state branch runs.
        holder.swipeLayout.close();
        holder.tvUpload.setVisibility(View.VISIBLE);
        holder.tvUploadState.setVisibility(View.VISIBLE);
        holder.pbUpload.setVisibility(View.VISIBLE);
        //普通显示样式：开始、等待、上传中、暂停
        if (info.getState() == 2 || info.getCurrent() == info.getTotal()) {
            // This test runs before the others, so any item whose current equals its total,
            // whatever its state, gets the ffa200 description with no pause or resume button and
            // the bar at current.
            holder.tvUploadState.setText(info.getStateDesc());
            holder.tvUploadState.setTextColor(context.getResources()
                    .getColor(R.color.common_color_ffa200));
            holder.ibtnPause.setVisibility(View.GONE);
            holder.ibtnPauseRestart.setVisibility(View.GONE);
            holder.rlUploadFail.setVisibility(View.GONE);
            holder.pbUpload.setProgress(info.getCurrent());
        } else if (info.getState() == 1) {
            holder.tvUploadState.setText(info.getStateDesc());
            holder.tvUploadState.setTextColor(context.getResources()
                    .getColor(R.color.common_color_999999));
            holder.pbUpload.setProgress(info.getCurrent());
            holder.ibtnPauseRestart.setVisibility(View.GONE);
            holder.ibtnPause.setVisibility(View.VISIBLE);
            holder.tvUpload.setVisibility(View.VISIBLE);
            holder.tvUploadState.setVisibility(View.VISIBLE);
            holder.pbUpload.setVisibility(View.VISIBLE);
            holder.rlUploadFail.setVisibility(View.GONE);
        } else if (info.getState() == 3) {
            // Primary progress is cleared and the current count moves to the secondary bar, beside
            // the resume button.
            holder.tvUploadState.setText(info.getStateDesc());
            holder.tvUploadState.setTextColor(context.getResources()
                    .getColor(R.color.common_color_ffa200));
            holder.ibtnPauseRestart.setVisibility(View.VISIBLE);
            holder.ibtnPause.setVisibility(View.GONE);
            holder.rlUploadFail.setVisibility(View.GONE);
            holder.pbUpload.setProgress(0);
            holder.pbUpload.setSecondaryProgress(info.getCurrent());
        } else if (info.getState() == -1) {
            //上传失败
            holder.tvUpload.setVisibility(View.GONE);
            // State -1 is the only state that shows the failure panel and its text; binding any
            // other state later brings the hidden views back.
            holder.tvUploadState.setVisibility(View.GONE);
            holder.ibtnPause.setVisibility(View.GONE);
            holder.ibtnPauseRestart.setVisibility(View.GONE);
            holder.pbUpload.setVisibility(View.GONE);
            holder.rlUploadFail.setVisibility(View.VISIBLE);

            holder.tvUploadFail.setText(info.getStateDesc());
            holder.tvUploadFail.setTextColor(context.getResources()
                    .getColor(R.color.black));
        } else if (info.getState() == 0) {
            // Like state 3, this state offers resume, but its description uses
            // common_color_999999.
            holder.tvUploadState.setText(info.getStateDesc());
            holder.tvUploadState.setTextColor(context.getResources()
                    .getColor(R.color.common_color_999999));
            holder.ibtnPauseRestart.setVisibility(View.VISIBLE);
            holder.ibtnPause.setVisibility(View.GONE);
            holder.rlUploadFail.setVisibility(View.GONE);
        }

        // Every click handler keeps the position and item captured at this bind, and the progress
        // bar update happens even when no listener is set.
        holder.ibtnPause.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Pausing freezes the current count in the secondary bar, which matches how state
                // 3 draws it.
                holder.pbUpload.setSecondaryProgress(info.getCurrent());
                if (actionListener != null) {
                    actionListener.onPauseClick(position, info);
                }
            }
        });

        holder.ibtnPauseRestart.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Resuming moves the count back to the primary bar.
                holder.pbUpload.setProgress(info.getCurrent());
                if (actionListener != null) {
                    actionListener.onResumeClick(position, info);
                }
            }
        });

        holder.ibtnRestart.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    actionListener.onRestartClick(position, info);
                }
            }
        });

        holder.deleteLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    actionListener.onDeleteClick(position, info);
                }
            }
        });

        // Registers this row's view and position with the swipe manager, then calls refresh, once
        // per bind.
        swipeItemManager.bind(holder.itemView, position);
        swipeItemManager.refresh();

    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // Must match the SwipeLayout id that UploadViewHolder looks up, R.id.sl_upload_del.
        return R.id.sl_upload_del;//你返回的是你item的根布局内固定存在的SwiepeLayout资源id。
    }

    public UploadViewHolder createUploadViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.recycler_item_photo_upload, parent, false);

        return new UploadViewHolder(view);
    }

    /**
     * Looks up every row view once at inflation, so binds reuse them.
     */
    public static class UploadViewHolder extends RecyclerView.ViewHolder {
        /** 文件Icon */
        ImageView ivUpload;

        /** 上传文件名 */
        TextView tvUpload;
        /** 上传状态描述 */
        TextView tvUploadState;

        /** 暂停图标 */
        ImageButton ibtnPause;
        /**
         * Resume button, shown for states 3 and 0.
         */
        ImageButton ibtnPauseRestart;

        /** 上传进度 */
        ProgressBar pbUpload;

        /**
         * Failure panel, visible only for state -1.
         */
        RelativeLayout rlUploadFail;
        /** 上传failIcon */
        ImageView ivUploadFail;
        /** 重传提示文字 */
        TextView tvUploadFail;
        /** 重传按钮 */
        ImageButton ibtnRestart;

        SwipeLayout swipeLayout;

        /**
         * Tapping it forwards onDeleteClick; the adapter does not remove the row itself.
         */
        LinearLayout deleteLayout;

        public UploadViewHolder(View convertView) {
            super(convertView);

            ivUpload = (ImageView) convertView.findViewById(R.id.iv_upload);
            tvUpload = (TextView) convertView.findViewById(R.id.tv_upload);

            tvUploadState = (TextView) convertView.findViewById(R.id.tv_upload_state);
            ibtnPause = (ImageButton) convertView
                    .findViewById(R.id.ibtn_pause);
            ibtnPauseRestart = (ImageButton) convertView
                    .findViewById(R.id.ibtn_pause_restart);
            pbUpload = (ProgressBar) convertView
                    .findViewById(R.id.pb_upload);

            rlUploadFail = (RelativeLayout) convertView.findViewById(R.id.rl_upload_fail);
            ivUploadFail = (ImageView) convertView
                    .findViewById(R.id.iv_upload_fail);
            tvUploadFail = (TextView) convertView.findViewById(R.id.tv_upload_fail);
            ibtnRestart = (ImageButton) convertView
                    .findViewById(R.id.ibtn_restart);

            swipeLayout = (SwipeLayout) convertView.findViewById(R.id.sl_upload_del);
            deleteLayout = (LinearLayout) convertView.findViewById(R.id.rl_upload_del);
        }
    }

    /**
     * Without a listener, taps still update the progress bar but trigger nothing else.
     */
    public void setActionListener(UploadActionListener listener) {
        this.actionListener = listener;
    }

    /**
     * 照片上传动作监听器
     */
    public interface UploadActionListener {
        /**
         * Each callback receives the position captured at bind time, which no longer matches if
         * the list changes without a rebind.
         */
        public void onPauseClick(int position, UploadQueueInfo info);

        public void onResumeClick(int position, UploadQueueInfo info);

        public void onRestartClick(int position, UploadQueueInfo info);

        public void onDeleteClick(int position, UploadQueueInfo info);
    }

}
