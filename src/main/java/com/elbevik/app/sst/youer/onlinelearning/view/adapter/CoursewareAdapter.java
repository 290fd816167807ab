/*
 * RecyclerView adapter for the courseware picker grid. Each cell shows the cover, title, size in
 * megabytes and a checkbox set from the item's selected flag. A tap anywhere on the row is
 * forwarded to the listener with the item and its checkbox. Changing the selection is left
 * entirely to that listener.
 */
package com.elbevik.app.sst.youer.onlinelearning.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseRecyclerAdapter;
import com.elbevik.app.sst.common.util.ImageOptionsUtil;
import com.elbevik.app.sst.youer.onlinelearning.model.Courseware;

import java.util.List;

public class CoursewareAdapter extends BaseRecyclerAdapter {

    private Context context;
    /**
     * Stays null until setListener is called; taps are ignored while it is null.
     */
    private OnCoursewareSelectListener listener;

    public CoursewareAdapter(Context context,  List<Courseware> datas) {
        super(datas);
        this.context = context;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        return createHolder(parent, i);
    }

    @Override
    protected void bindItem(ViewHolderHelper holder, Object o) {
        bindCourseware((CoursewareViewHolder)holder, (Courseware)o);
    }

    protected void bindCourseware(final CoursewareViewHolder holder, final Courseware courseware) {
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(courseware.getPics(), holder.coverImage, ImageOptionsUtil.optImageSmall());
        holder.nameText.setText(courseware.getTitle());
        // The checkbox is set on every bind because recycled holders would otherwise keep the
        // previous item's state.
        holder.checkBox.setChecked(courseware.isSelected());
        // For example, a filesize of 12.5 is shown as "文件大小:12.5M".
        holder.sizeText.setText("文件大小:"+courseware.getFilesize()+"M");
        // The listener is read when the click happens, so calling setListener after binding still
        // takes effect for existing rows.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null) {
                    listener.onCoursewareSelected(courseware, holder.checkBox);
                }
            }
        });
    }

    public CoursewareViewHolder createHolder(ViewGroup parent, int i) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.grid_item_couserware, parent, false);
        CoursewareViewHolder itemViewHolder = new CoursewareViewHolder(itemView);
        return itemViewHolder;
    }

    /**
     * Receives the tapped item and its checkbox so the caller can update both the model and the
     * view.
     */
    public interface OnCoursewareSelectListener {
        void onCoursewareSelected(Courseware courseware, CheckBox checkBox);
    }

    public void setListener(OnCoursewareSelectListener listener) {
        this.listener = listener;
    }

    public static class CoursewareViewHolder extends ViewHolderHelper {
        ImageView coverImage;
        CheckBox checkBox;
        TextView nameText;
        TextView sizeText;
        LinearLayout itemLayout;

        public CoursewareViewHolder(View itemView) {
            super(itemView);
            coverImage = (ImageView) itemView.findViewById(R.id.iv_courseware_img);
            checkBox = (CheckBox) itemView.findViewById(R.id.iv_sel_courseware);
            nameText = (TextView) itemView.findViewById(R.id.tv_courseware_name);
            sizeText = (TextView) itemView.findViewById(R.id.tv_courseware_size);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.ll_course);
        }
    }
}
