/*
 * Adapter for a RecyclerView video picker grid. When showCamera is true, position 0 is a camera
 * tile and each later position p shows videos[p - 1]. Otherwise positions map straight onto the
 * list. Clicks go to an optional OnVideoSelectListener, and setVideos replaces the list contents
 * in place and refreshes the grid.
 */
package com.elbevik.android.app.ui.common.adapter;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.elbevik.android.app.model.MediaItem;
import com.elbevik.android.common.widget.CheckedImageView;
import com.elbevik.app.framework.R;

import java.util.ArrayList;

public class VideoSelectorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * This is the screen width divided by the column count, for example 1080 px across 3 columns
     * gives 360; integer division drops any remainder.
     */
    final int itemWidth;//根据要展示的列数传入动态改变的itemWidth

    private ArrayList<MediaItem> videos = new ArrayList<>();
    private boolean showCamera = true;

    private OnVideoSelectListener listener;

    static public final int TYPE_CAMERA = 1;
    static public final int TYPE_VIDEO = 2;

    /**
     * The list passed in is stored by reference, so setVideos later clears and refills the
     * caller's list too; spanCount must be non-zero or the division throws ArithmeticException.
     */
    public VideoSelectorAdapter(Context context, ArrayList<MediaItem> videos, boolean showCamera, int spanCount) {
        this.showCamera = showCamera;
        this.videos = videos;

        //get item's width
        int screen_width;
        WindowManager wm =(WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // API 13 and later read the size through getSize; older versions fall back to getWidth.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {

            Point size = new Point();
            wm.getDefaultDisplay().getSize(size);

            screen_width = size.x;
        }else{

            screen_width = wm.getDefaultDisplay().getWidth();
        }
        itemWidth = screen_width / spanCount;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 can be the camera tile, and only when showCamera is set.
        return (showCamera && position == 0) ? TYPE_CAMERA : TYPE_VIDEO;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        final RecyclerView.ViewHolder holder;

        if(viewType == TYPE_CAMERA){

            final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_camera, parent, false);
            holder = new CameraViewHolder(view);
        }else{

            final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_item_video_selectors, parent, false);
            holder = new VideoViewHolder(view);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        int viewType = getItemViewType(position);

        if(viewType == TYPE_CAMERA){

            final CameraViewHolder cameraViewHolder = (CameraViewHolder) holder;
            cameraViewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(listener != null){
                        // The position passed is the adapter position, which is 0 for the camera
                        // tile.
                        listener.onCameraClick(position);
                    }

                }
            });
        }else {

            final VideoViewHolder videoViewHolder = (VideoViewHolder) holder;
            // The camera tile shifts every video by one, so with the camera shown, position 3
            // binds videos.get(2).
            final MediaItem item = videos.get(showCamera ? position - 1 : position);
            String path = item.getPath();
            String thumbPath = item.getThumbPath();
            videoViewHolder.checkedImageViews.setView(path, thumbPath,item.getDuration());
            videoViewHolder.checkedImageViews.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(listener != null){
                        // This passes the adapter position, not the list index, so a receiver must
                        // subtract one when the camera tile is shown.
                        listener.onVideoSelected(position,item);
                    }
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        // The camera tile adds one row, for example 5 videos give 6 items.
        return showCamera ? videos.size() + 1 : videos.size();
    }

    public void setVideos(ArrayList<MediaItem> imgs){
        // The input is copied before clear so that passing the adapter's own list, as returned by
        // getVideos, does not empty it before addAll; null or empty input just clears.
        if(imgs != null && imgs.size() > 0){
            ArrayList<MediaItem> copy = new ArrayList<>(imgs);
            this.videos.clear();
            this.videos.addAll(copy);
        }else{
            this.videos.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * The live list is returned, so changes to it show in the grid only after a notify call.
     */
    public ArrayList<MediaItem> getVideos() {
        return videos;
    }

    public void setOnVideoSelectListener(OnVideoSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Positions given to these callbacks are adapter positions, which include the camera offset.
     */
    public interface OnVideoSelectListener{
        void onCameraClick(int position);

        void onVideoClick(int position, MediaItem mediaItem);

        void onVideoSelected(int position,MediaItem mediaItem);
    }

    static class VideoViewHolder extends RecyclerView.ViewHolder {
        CheckedImageView checkedImageViews;

        public VideoViewHolder(View itemView) {
            super(itemView);
            checkedImageViews = (CheckedImageView) itemView.findViewById(R.id.checked_imageviews);
            // The holder is also stored as the view's tag, so code holding only the view can reach
            // it.
            itemView.setTag(this);
        }
    }

    static class CameraViewHolder extends RecyclerView.ViewHolder{
        View rootView;
        TextView cameraText;

        public CameraViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            this.cameraText = (TextView) itemView.findViewById(R.id.tv_camera);
            // The camera tile's label is set in code rather than in list_item_camera.
            cameraText.setText("拍摄");
        }
    }
}
