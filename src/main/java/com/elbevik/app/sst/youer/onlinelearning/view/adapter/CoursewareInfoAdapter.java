/*
 * Read-only adapter that lists courseware with cover, title and size. It reuses the picker's cell
 * layout and hides the checkbox, so items cannot be selected here.
 */
package com.elbevik.app.sst.youer.onlinelearning.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseListAdapter;
import com.elbevik.app.sst.common.util.ImageOptionsUtil;
import com.elbevik.app.sst.youer.onlinelearning.model.CoursewareInfo;

import java.util.List;

public class CoursewareInfoAdapter extends BaseListAdapter<CoursewareInfo> {

    public CoursewareInfoAdapter(Context context, List<CoursewareInfo> data) {
        super(context, data);
    }

    @Override
    public int getContentView(int position) {
        return R.layout.grid_item_couserware;
    }

    @Override
    public void onInitView(View view, int position) {
        ImageView coverImage = (ImageView) get(view, R.id.iv_courseware_img);
        CheckBox checkBox = (CheckBox) get(view, R.id.iv_sel_courseware);
        TextView nameText = (TextView) get(view, R.id.tv_courseware_name);
        TextView sizeText = (TextView) get(view, R.id.tv_courseware_size);
        CoursewareInfo courseware = getItem(position);
        // The layout is shared with the selectable grid, so the checkbox is hidden explicitly on
        // each bind.
        checkBox.setVisibility(View.GONE);
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(courseware.getPics(), coverImage, ImageOptionsUtil.optImageSmall());
        nameText.setText(courseware.getTitle());
        // Same size format as the picker, for example a filesize of 3 is shown as "文件大小:3M".
        sizeText.setText("文件大小:"+courseware.getFilesize()+"M");
    }
}
