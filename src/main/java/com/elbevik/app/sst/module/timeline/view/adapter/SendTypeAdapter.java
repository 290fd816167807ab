/*
 * Shows each SelectSendType as a row with a checkbox reflecting its select flag and a text view
 * with its name.
 */
package com.elbevik.app.sst.module.timeline.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseListAdapter;
import com.elbevik.app.sst.module.timeline.model.SelectSendType;

import java.util.List;

public class SendTypeAdapter extends BaseListAdapter<SelectSendType> {

    public SendTypeAdapter(Context context, List<SelectSendType> dataList) {
        super(context, dataList);
    }

    @Override
    public int getContentView(int position) {
        return R.layout.list_item_select_send_type;
    }

    @Override
    public void onInitView(View convertView, int position) {
        SelectSendType item = getItem(position);
        CheckBox checkBox = get(convertView, R.id.cb_select);
        TextView nameView = get(convertView, R.id.tv_name);
        // Both widgets are set from the model on every bind, so the model's select flag is the
        // source of truth for the row.
        checkBox.setChecked(item.isSelect());
        nameView.setText(item.getName());
    }
}
