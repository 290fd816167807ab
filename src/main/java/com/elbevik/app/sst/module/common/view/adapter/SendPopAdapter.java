/*
 * Binds SendPopItemInfo entries to grid cells, each showing the item's name and the icon whose
 * resource id is the item's value.
 */
package com.elbevik.app.sst.module.common.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseListAdapter;
import com.elbevik.app.sst.module.common.model.SendPopItemInfo;

import java.util.List;

public class SendPopAdapter extends BaseListAdapter<SendPopItemInfo> {

    public SendPopAdapter(Context context, List<SendPopItemInfo> beanList) {
        super(context, beanList);
    }

    @Override
    public int getContentView(int position) {
        return R.layout.grid_item_growpath_send;
    }

    @Override
    public void onInitView(View view, int position) {
        TextView name = get(view, R.id.tv_name);
        ImageView icon = get(view, R.id.iv_icon);

        SendPopItemInfo bean = getItem(position);
        name.setText(bean.getName());
        // getValue goes straight to setImageResource with no fallback, unlike OperatePopAdapter,
        // so each item must hold a drawable resource id.
        icon.setImageResource(bean.getValue());
    }
}
