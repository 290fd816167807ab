/*
 * RecyclerView holder for one thumbnail cell that finds the image, checkbox, mask and select area
 * in the inflated view unless the view type is the header type.
 */
package com.elbevik.android.app.ui.common.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.elbevik.app.framework.R;

public class ImageItemViewHolder extends RecyclerView.ViewHolder {
	public View selectLayout;
	public ImageView imageView;
	public CheckBox selectBox;
	public View maskView;
	/**
	 * Shadows RecyclerView.ViewHolder.itemView but is set to the same view in the constructor.
	 */
	public View itemView;
	public ImageItemViewHolder(View view, int viewType) {
		super(view);
		itemView = view;
		initViews(viewType);
	}

	private void initViews(int viewType) {
		// For TYPE_HEADER all four view fields stay null.
		if (viewType != ImageGroupAdapter.TYPE_HEADER) {
			imageView = (ImageView) itemView.findViewById(R.id.image);
			selectBox = (CheckBox) itemView.findViewById(R.id.cb_select);
			maskView = itemView.findViewById(R.id.mask);
			selectLayout = itemView.findViewById(R.id.ly_select);
		}


	}
}
