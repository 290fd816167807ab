/*
 * Shows each GrowPathClassList as a checkbox row labelled with its name, and counts how many items
 * are currently checked.
 */
package com.elbevik.app.sst.module.timeline.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseListAdapter;
import com.elbevik.app.sst.module.timeline.model.GrowPathClassList;

import java.util.ArrayList;
import java.util.List;

public class ClassSyncAdapter extends BaseListAdapter<GrowPathClassList> {

    public ClassSyncAdapter(Context context, List<GrowPathClassList> dataList) {
        super(context, dataList);
    }

    /**
     * Counts by collecting every item whose checked flag is set and returning the size of that
     * list; an empty dataList gives 0.
     */
    public int getCheckedCount() {
        List<GrowPathClassList> list = new ArrayList<>();
        for (int i = 0; i < dataList.size(); i++) {
            GrowPathClassList item = dataList.get(i);
            if (item.isChecked()) {
                list.add(item);
            }
        }
        return list.size();
    }

    @Override
    public int getContentView(int position) {
        return R.layout.list_item_growpath_sync;
    }

    @Override
    public void onInitView(View convertView, int position) {
        GrowPathClassList classList = getItem(position);
        CheckBox checkBox = get(convertView, R.id.checkBox);
        // The checkbox is reset from the model on every bind, so the model's checked flag, not the
        // widget, is the state that getCheckedCount reads.
        checkBox.setChecked(classList.isChecked());
        checkBox.setText(classList.getName());
    }
}
