/*
 * Connects GradeMgmtEmpAct's annotated fields and handlers to the views in source. The constructor
 * looks each view up, assigns it to the target field, and attaches listeners that forward item
 * taps on both grids to onClickedUser and clicks on the invite and back views to onekeyInvite and
 * goBack. Views carrying listeners are also kept in fields here so unbind can detach them; unbind
 * may run once, as a second call throws.
 */
package com.elbevik.app.sst.module.account.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elbevik.android.common.widget.CustomGridView;
import com.elbevik.app.sst.R;

public class GradeMgmtEmpAct_ViewBinding<T extends GradeMgmtEmpAct> implements Unbinder {
	protected T target;

	/**
	 * Held only so unbind can remove the listeners attached in the constructor.
	 */
	private View viewGvEmpYes;
	private View viewGvEmpNone;
	private View viewTvGradeInvite;
	private View viewIbHeadBack;

	@UiThread
	public GradeMgmtEmpAct_ViewBinding(final T target, View source) {
		this.target = target;

		View view;
		// The quoted text names the field in the exception raised when the id is absent or the
		// view has the wrong type.
		target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
		target.mRefreshScrollView = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'mRefreshScrollView'", com.aspsine.swipetoloadlayout.SwipeToLoadLayout.class);
		view = Utils.findRequiredView(source, R.id.gv_emp_yes, "field 'gvEmpYes' and method 'onClickedUser'");
		target.gvEmpYes = Utils.castView(view, R.id.gv_emp_yes, "field 'gvEmpYes'", CustomGridView.class);
		viewGvEmpYes = view;
		((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
				target.onClickedUser(parent, itemView, position, id);
			}
		});
		target.tvEmpYesNodata = Utils.findRequiredViewAsType(source, R.id.tv_emp_yes_nodata, "field 'tvEmpYesNodata'", TextView.class);
		view = Utils.findRequiredView(source, R.id.gv_emp_none, "field 'gvEmpNo' and method 'onClickedUser'");
		target.gvEmpNo = Utils.castView(view, R.id.gv_emp_none, "field 'gvEmpNo'", CustomGridView.class);
		viewGvEmpNone = view;
		((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
				target.onClickedUser(parent, itemView, position, id);
			}
		});
		target.tvEmpNodata = Utils.findRequiredViewAsType(source, R.id.tv_emp_no_nodata, "field 'tvEmpNodata'", TextView.class);
		target.layoutAudit = Utils.findRequiredViewAsType(source, R.id.layout_audit, "field 'layoutAudit'", LinearLayout.class);
		target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_grade_title, "field 'tvTitle'", TextView.class);
		view = Utils.findRequiredView(source, R.id.tv_grade_invite, "field 'tvInvite' and method 'onekeyInvite'");
		target.tvInvite = Utils.castView(view, R.id.tv_grade_invite, "field 'tvInvite'", TextView.class);
		viewTvGradeInvite = view;
		// The debouncing listener drops rapid repeat clicks before they reach onekeyInvite.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.onekeyInvite(clicked);
			}
		});
		// Bound as a plain View, so no type cast is needed.
		target.viewLine1 = Utils.findRequiredView(source, R.id.view_1, "field 'viewLine1'");
		target.rbstate = Utils.findRequiredViewAsType(source, R.id.rg_audit_state, "field 'rbstate'", RadioGroup.class);
		target.rbStateYes = Utils.findRequiredViewAsType(source, R.id.rb_audit_yes, "field 'rbStateYes'", RadioButton.class);
		target.rbStateNo = Utils.findRequiredViewAsType(source, R.id.rb_audit_no, "field 'rbStateNo'", RadioButton.class);
		// The back button is looked up only for its listener; the activity has no field for it.
		view = Utils.findRequiredView(source, R.id.ib_head_back, "method 'goBack'");
		viewIbHeadBack = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.goBack(clicked);
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		T target = this.target;
		// Clearing target at the end makes this check reject a second unbind.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.headTitle = null;
		target.mRefreshScrollView = null;
		target.gvEmpYes = null;
		target.tvEmpYesNodata = null;
		target.gvEmpNo = null;
		target.tvEmpNodata = null;
		target.layoutAudit = null;
		target.tvTitle = null;
		target.tvInvite = null;
		target.viewLine1 = null;
		target.rbstate = null;
		target.rbStateYes = null;
		target.rbStateNo = null;

		((AdapterView<?>) viewGvEmpYes).setOnItemClickListener(null);
		viewGvEmpYes = null;
		((AdapterView<?>) viewGvEmpNone).setOnItemClickListener(null);
		viewGvEmpNone = null;
		viewTvGradeInvite.setOnClickListener(null);
		viewTvGradeInvite = null;
		viewIbHeadBack.setOnClickListener(null);
		viewIbHeadBack = null;

		this.target = null;
	}
}
