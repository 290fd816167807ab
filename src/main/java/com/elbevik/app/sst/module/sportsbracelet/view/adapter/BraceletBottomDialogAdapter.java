/*
 * Shows a list of BraceletActionSheetButton items in a bottom sheet: every row is inflated from
 * the same bracelet_bottom_action_button layout, and onInitView sets that row's btn_action_item
 * text to the title of the item at its position.
 */
package com.elbevik.app.sst.module.sportsbracelet.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseListAdapter;
import com.elbevik.app.sst.module.sportsbracelet.model.BraceletActionSheetButton;

import java.util.List;

public class BraceletBottomDialogAdapter extends BaseListAdapter<BraceletActionSheetButton> {

    public BraceletBottomDialogAdapter(Context context, List<BraceletActionSheetButton> data) {
        super(context, data);
    }

    @Override
    public int getContentView(int position) {
        return R.layout.bracelet_bottom_action_button;
    }

    @Override
    public void onInitView(View convertView, int position) {
        TextView btnActionItem = get(convertView, R.id.btn_action_item);
        btnActionItem.setText(dataList.get(position).getTitle());
    }
}
