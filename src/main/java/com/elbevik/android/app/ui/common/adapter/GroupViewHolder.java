/*
 * RecyclerView holder for a group header row that looks up the date text and the select-all
 * checkbox once from the inflated view.
 */
package com.elbevik.android.app.ui.common.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.elbevik.app.framework.R;

public class GroupViewHolder extends RecyclerView.ViewHolder{
	public TextView dateText;
	public  CheckBox selectAllBox;

	public GroupViewHolder(View view) {
		super(view);
		bindViews();
	}

	/**
	 * Both ids must exist in the inflated layout, otherwise the fields stay null.
	 */
	private void bindViews() {
		dateText = (TextView) itemView.findViewById(R.id.tv_group_date);
		selectAllBox = (CheckBox) itemView.findViewById(R.id.cb_select_all);


	}
}
