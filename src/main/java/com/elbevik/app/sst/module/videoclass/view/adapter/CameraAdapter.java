/*
 * RecyclerView adapter for the camera picker. Each row shows a camera name and a checkbox set from
 * isCheck. A tap on the row content is reported as a position to one CameraItemClickListener,
 * which leaves the state change to the caller. The row list is the one passed to the base class.
 */
package com.elbevik.app.sst.module.videoclass.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseRecyclerAdapter;
import com.elbevik.app.sst.module.videoclass.model.LiveCameraInfo;

import java.util.List;

public class CameraAdapter extends BaseRecyclerAdapter {

    public interface CameraItemClickListener {
        void onItemClick(int position);
    }

    private Context context;
    private CameraItemClickListener listener;

    public static class CameraViewHolder extends ViewHolderHelper {

        TextView nameView;
        LinearLayout contentLayout;
        CheckBox checkBox;

        public CameraViewHolder(View itemView) {
            super(itemView);
            contentLayout = (LinearLayout) itemView.findViewById(R.id.ll_content);
            nameView = (TextView) itemView.findViewById(R.id.tv_camerasName);
            checkBox = (CheckBox) itemView.findViewById(R.id.cb_cameras);
        }
    }

    public CameraAdapter(Context context, List<LiveCameraInfo> data) {
        super(data);
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    protected void bindItem(ViewHolderHelper h, Object item) {
        bindCamera((CameraViewHolder) h, (LiveCameraInfo) item);
    }

    public CameraViewHolder createItemHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.recycler_item_live_cameras, parent, false);
        CameraViewHolder vh = new CameraViewHolder(itemView);
        return vh;
    }

    protected void bindCamera(CameraViewHolder holder, LiveCameraInfo cameraInfo) {
        // The position comes from indexOf at bind time, so equal items map to the first index. The
        // value is refreshed only when the row is bound again, which the caller triggers with
        // notifyDataSetChanged.
        final int position = data.indexOf(cameraInfo);
        // The checkbox only mirrors isCheck. The tap is taken on the content layout, and the new
        // state appears only after the caller changes the data and rebinds.
        holder.checkBox.setChecked(cameraInfo.isCheck());
        holder.nameView.setText(cameraInfo.getCameraName());
        holder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(position);
            }
        });
    }

    /**
     * Must be set before the first tap, because the row click handler calls the listener without a
     * null check.
     */
    public void setOnItemClickListener(CameraItemClickListener listener) {
        this.listener = listener;
    }
}
