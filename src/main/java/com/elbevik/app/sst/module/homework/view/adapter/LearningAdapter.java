/*
 * Fills grid_item_learning cells from a list of Learning items, each cell showing an app name and
 * its icon, which the shared ImageLoader singleton loads from the icon URL into the cell's
 * ImageView.
 */
package com.elbevik.app.sst.module.homework.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseListAdapter;
import com.elbevik.app.sst.module.homework.model.Learning;

import java.util.List;

public class LearningAdapter extends BaseListAdapter<Learning> {
    public LearningAdapter(Context context, List<Learning> list) {
        super(context, list);
    }

    @Override
    public int getContentView(int i) {
        return R.layout.grid_item_learning;
    }

    @Override
    public void onInitView(View view, int i) {
        ImageView iconView = get(view, R.id.iv_icon);
        TextView nameView = get(view, R.id.tv_name);
        // Reads the item straight from dataList at the position BaseListAdapter passes in.
        Learning learning = dataList.get(i);
        nameView.setText(learning.getAppName());
        ImageLoader.getInstance().displayImage(learning.getAppIcon(), iconView);
    }
}
