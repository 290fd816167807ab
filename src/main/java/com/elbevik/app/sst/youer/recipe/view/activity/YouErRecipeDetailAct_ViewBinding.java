/*
 * Connects YouErRecipeDetailAct's fields to views found by id in source, and sends taps on the
 * back button, delete button and single image to the activity's onClick through
 * DebouncingOnClickListener. Those three clickable views are also kept in fields so unbind can
 * detach their listeners. unbind nulls every bound field and then the target, so a second call
 * hits the guard and throws.
 */
package com.elbevik.app.sst.youer.recipe.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.widget.MultiImageView;

public class YouErRecipeDetailAct_ViewBinding<T extends YouErRecipeDetailAct> implements Unbinder {
	protected T target;

	/**
	 * Keeps the back button so unbind can remove its click listener; the next two fields do the
	 * same for the delete button and the image.
	 */
	private View view2131624797;
	private View view2131624803;
	private View view2131624369;

	@UiThread
	public YouErRecipeDetailAct_ViewBinding(final T target, View source) {
		this.target = target;

		View view;
		// A missing id or a wrong view type fails here with an exception that quotes the field
		// description, instead of leaving a null field behind.
		target.tvHeadTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'tvHeadTitle'", TextView.class);
		// The description names both the field and onClick because this one view fills the field
		// and also receives the click binding.
		view = Utils.findRequiredView(source, R.id.ib_head_back, "field 'ibHeadBack' and method 'onClick'");
		target.ibHeadBack = Utils.castView(view, R.id.ib_head_back, "field 'ibHeadBack'", ImageButton.class);
		view2131624797 = view;
		// Each tap goes through the debouncing listener before it reaches target.onClick. The
		// activity's own isFastClick check then applies a second filter.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.btn_head_right, "field 'btnHeadRight' and method 'onClick'");
		target.btnHeadRight = Utils.castView(view, R.id.btn_head_right, "field 'btnHeadRight'", Button.class);
		view2131624803 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
		target.tvDate = Utils.findRequiredViewAsType(source, R.id.tvDate, "field 'tvDate'", TextView.class);
		target.tvContent = Utils.findRequiredViewAsType(source, R.id.tvContent, "field 'tvContent'", TextView.class);
		target.layoutPic = Utils.findRequiredViewAsType(source, R.id.layout_pic, "field 'layoutPic'", RelativeLayout.class);
		view = Utils.findRequiredView(source, R.id.iv_pic, "field 'ivPic' and method 'onClick'");
		target.ivPic = Utils.castView(view, R.id.iv_pic, "field 'ivPic'", ImageView.class);
		view2131624369 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		target.mivPic = Utils.findRequiredViewAsType(source, R.id.miv_pic, "field 'mivPic'", MultiImageView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		T target = this.target;
		// Stops unbind from running twice, which would otherwise dereference the views already
		// nulled below.
		if (target == null)
			throw new IllegalStateException("Bindings already cleared.");

		target.tvHeadTitle = null;
		target.ibHeadBack = null;
		target.btnHeadRight = null;
		target.tvTitle = null;
		target.tvDate = null;
		target.tvContent = null;
		target.layoutPic = null;
		target.ivPic = null;
		target.mivPic = null;

		// Detaching the listeners drops each anonymous listener's reference to target, so a view
		// that outlives the activity does not keep it reachable.
		view2131624797.setOnClickListener(null);
		view2131624797 = null;
		view2131624803.setOnClickListener(null);
		view2131624803 = null;
		view2131624369.setOnClickListener(null);
		view2131624369 = null;

		// Cleared last; this is the value the guard above checks.
		this.target = null;
	}
}
