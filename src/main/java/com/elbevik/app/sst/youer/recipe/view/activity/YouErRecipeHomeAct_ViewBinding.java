/*
 * Connects YouErRecipeHomeAct's header, empty layout, swipe container and list to views found by
 * id in source. Taps on the back and publish buttons go to the activity's onClick through
 * DebouncingOnClickListener. Those two views stay in fields so unbind can remove their listeners
 * before it nulls every bound field and the target; a second unbind throws.
 */
package com.elbevik.app.sst.youer.recipe.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.widget.EmptyLayout;

public class YouErRecipeHomeAct_ViewBinding<T extends YouErRecipeHomeAct> implements Unbinder {
	protected T target;

	/**
	 * Kept only so unbind can detach the back button's listener; the next field does the same for
	 * the publish button.
	 */
	private View view2131624797;
	private View view2131624803;

	@UiThread
	public YouErRecipeHomeAct_ViewBinding(final T target, View source) {
		this.target = target;

		View view;
		target.tvHeadTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'tvHeadTitle'", TextView.class);
		view = Utils.findRequiredView(source, R.id.ib_head_back, "field 'ibHeadBack' and method 'onClick'");
		target.ibHeadBack = Utils.castView(view, R.id.ib_head_back, "field 'ibHeadBack'", ImageButton.class);
		view2131624797 = view;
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
		target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", EmptyLayout.class);
		// The swipe container and its content are bound separately, and the content under
		// swipe_target fills the recyclerView field.
		target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
		target.recyclerView = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'recyclerView'", RecyclerView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		T target = this.target;
		// Guards against a second unbind once target has been cleared.
		if (target == null)
			throw new IllegalStateException("Bindings already cleared.");

		target.tvHeadTitle = null;
		target.ibHeadBack = null;
		target.btnHeadRight = null;
		target.emptyLayout = null;
		target.swipeToLoadLayout = null;
		target.recyclerView = null;

		// Removing the listeners drops their captured target reference.
		view2131624797.setOnClickListener(null);
		view2131624797 = null;
		view2131624803.setOnClickListener(null);
		view2131624803 = null;

		this.target = null;
	}
}
