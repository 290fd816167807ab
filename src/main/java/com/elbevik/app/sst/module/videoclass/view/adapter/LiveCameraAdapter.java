/*
 * ListView adapter for class camera tiles. Each row loads the camera's poster through Universal
 * Image Loader, shows its name, and shows a playing indicator for cameras whose isCheck is true.
 */
package com.elbevik.app.sst.module.videoclass.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseListAdapter;
import com.elbevik.app.sst.common.util.ImageOptionsUtil;
import com.elbevik.app.sst.module.videoclass.model.LiveCameraInfo;

import java.util.List;

public class LiveCameraAdapter extends BaseListAdapter<LiveCameraInfo> {

    /**
     * A single options object is shared by every row's image load.
     */
    private com.nostra13.universalimageloader.core.DisplayImageOptions imageOptions = ImageOptionsUtil.optImageSmallNoLoading();

    public LiveCameraAdapter(Context context, List<LiveCameraInfo> data) {
        super(context, data);
    }

    @Override
    public int getContentView(int position) {
        return R.layout.list_item_class_camera;
    }

    @Override
    public void onInitView(View view, int position) {
        //初始化控件
        LiveCameraInfo liveCameraInfo = getItem(position);
        ImageView ivCameraPoster = (ImageView) get(view, R.id.iv_camera_poster);
        TextView tvCameraName = (TextView) get(view, R.id.tv_camera_name);
        LinearLayout lyItemPlaying = (LinearLayout) get(view, R.id.ly_item_playing);

        // Loads the poster from getVideoPicURL into the tile's image view with the small options.
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(liveCameraInfo.getVideoPicURL(), ivCameraPoster, imageOptions);
        tvCameraName.setText(liveCameraInfo.getCameraName());
        // The playing strip is shown for a checked camera and set to GONE otherwise. It is set
        // both ways so that a reused row view does not keep the previous camera's state.
        lyItemPlaying.setVisibility(liveCameraInfo.isCheck() ? View.VISIBLE : View.GONE);
    }
}
