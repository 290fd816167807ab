/*
 * Binds each Accomplished item to a row of list_item_mission_accomplished, showing its class name
 * and a submitted-over-joined count. BaseListAdapter supplies the layout through getContentView
 * and calls onInitView to fill it.
 */
package com.elbevik.app.sst.module.homework.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseListAdapter;
import com.elbevik.app.sst.module.homework.model.Accomplished;

import java.util.List;

public class AccomplishedAdapter extends BaseListAdapter<Accomplished> {

    public AccomplishedAdapter(Context context, List<Accomplished> list) {
        super(context, list);
    }

    @Override
    public int getContentView(int position) {
        return R.layout.list_item_mission_accomplished;
    }

    @Override
    public void onInitView(View view, int position) {
        TextView classNameView = get(view, R.id.tv_class);
        TextView countView = get(view, R.id.tv_count);
        Accomplished accomplished = getItem(position);
        classNameView.setText(accomplished.getClassName());
        // Shows the submit count over the join count, so 12 submissions from 30 joined users reads
        // 12/30.
        countView.setText(accomplished.getSubmitCount() + "/" + accomplished.getJoinUserCount());
    }
}
