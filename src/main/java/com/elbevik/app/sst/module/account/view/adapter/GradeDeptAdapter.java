/*
 * Shows departments in a BaseListAdapter list, every row using the same layout and showing the
 * department's name.
 */
package com.elbevik.app.sst.module.account.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseListAdapter;
import com.elbevik.app.sst.module.account.model.Department;

import java.util.List;

/**
 * 部门 年级部门 Adapter
 */
public class GradeDeptAdapter extends BaseListAdapter<Department> {
    public GradeDeptAdapter(Context context, List<Department> datas) {
        super(context, datas);
    }

    @Override
    public int getContentView(int position) {
        return R.layout.list_item_grade_dept;
    }

    @Override
    public void onInitView(View view, int position) {
        TextView gradeText = (TextView) get(view, R.id.tv_grade_name);
        // getItem comes from BaseListAdapter; getName's result is shown as is.
        gradeText.setText(getItem(position).getName());
    }
}
