/*
 * Shows selectable leave types as checkbox rows. Each row's check state and label come from its
 * LeaveManageSelectType, and the list is supplied at construction.
 */
package com.elbevik.app.sst.module.leavemanage.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseListAdapter;
import com.elbevik.app.sst.module.leavemanage.model.LeaveManageSelectType;

import java.util.List;

/**
 * 请假批准选择类型适配器
 */

public class LeaveManageSelectTypeAdapter extends BaseListAdapter<LeaveManageSelectType> {

    public LeaveManageSelectTypeAdapter(Context context, List<LeaveManageSelectType> list) {
        super(context, list);
    }

    @Override
    public int getContentView(int position) {
        return R.layout.list_item_leave_manage_select_type;
    }

    @Override
    public void onInitView(View convertView, int position) {
        LeaveManageSelectType leaveManageSelectType = getItem(position);
        CheckBox checkBox = (CheckBox) get(convertView, R.id.cb_select_type);
        // The check state is reset from the model on every bind, so a recycled row shows its own
        // item's state. This adapter does not write taps back to the model.
        checkBox.setChecked(leaveManageSelectType.isSelect());
        checkBox.setText(leaveManageSelectType.getTypeName());
    }
}
