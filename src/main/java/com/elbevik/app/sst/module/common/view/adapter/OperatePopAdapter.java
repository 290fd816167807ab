/*
 * Renders each OperatePopItem as a grid cell showing a divider, an icon and a name, using the
 * layout and view lookup of BaseListAdapter.
 */
package com.elbevik.app.sst.module.common.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseListAdapter;
import com.elbevik.app.sst.common.constant.enums.OperatePopItem;

import java.util.List;

public class OperatePopAdapter extends BaseListAdapter<OperatePopItem> {


    public OperatePopAdapter(Context context, List<OperatePopItem> list) {
        super(context, list);
    }

    @Override
    public int getContentView(int position) {
        return R.layout.grid_item_operate_pop;
    }

    @Override
    public void onInitView(View view, int position) {
        View viewLine = get(view, R.id.line);
        ImageView icon = get(view, R.id.iv_icon);
        TextView name = get(view, R.id.tv_name);

        OperatePopItem operatePopItem = dataList.get(position);
        // INVISIBLE keeps the divider's space on the first cell while hiding it, so cells stay
        // aligned and lines appear only between cells.
        viewLine.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);

        int iconId = operatePopItem.getValue();
        // getValue is used as a drawable resource id; 0 falls back to the comment button icon.
        if (iconId != 0) {
            icon.setImageResource(iconId);
        } else {
            icon.setImageResource(R.drawable.btn_interaction_comment);
        }

        name.setText(operatePopItem.getName());
    }
}
