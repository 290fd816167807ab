/*
 * Binds the views of the search page: the constructor looks up each view id in source and stores
 * it in the target activity's fields. The six clickable views get listeners that forward to the
 * target's onClick. Those views are also kept here so that unbind() can detach the listeners and
 * clear every field. unbind() works once; a second call throws, because target is cleared at the
 * end.
 */
package com.elbevik.app.sst.module.leavemanage.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.app.sst.R;

public class XiaoXueLeaveManageSearchAct_ViewBinding<T extends XiaoXueLeaveManageSearchAct> implements Unbinder {
    /**
     * Non-null between construction and unbind(); unbind() uses it to detect a repeated call.
     */
    protected T target;

    /**
     * The clickable views are kept apart from the target's fields so that their listeners can
     * still be removed after those fields are set to null.
     */
    private View viewHeadBack;
    private View viewStartTime;
    private View viewEndTime;
    private View viewSelectClass;
    private View viewAuditState;
    private View viewSearch;

    @UiThread
    public XiaoXueLeaveManageSearchAct_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType fails with an error naming the quoted field when the id is
        // missing from the layout or the view has the wrong type.
        target.tvHeadTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'tvHeadTitle'", TextView.class);
        // The view is looked up once and used twice: it is cast into the field and it also
        // receives the click listener.
        view = Utils.findRequiredView(source, R.id.ib_head_back, "field 'ibHeadBack' and method 'onClick'");
        target.ibHeadBack = Utils.castView(view, R.id.ib_head_back, "field 'ibHeadBack'", ImageButton.class);
        viewHeadBack = view;
        // DebouncingOnClickListener filters rapid repeat clicks before target.onClick runs its own
        // fast-click check.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.layoutRoot = Utils.findRequiredViewAsType(source, R.id.layout_root, "field 'layoutRoot'", LinearLayout.class);
        target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'tvStartTime'", TextView.class);
        target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'tvEndTime'", TextView.class);
        view = Utils.findRequiredView(source, R.id.layout_start_time, "field 'layoutStartTime' and method 'onClick'");
        target.layoutStartTime = Utils.castView(view, R.id.layout_start_time, "field 'layoutStartTime'", LinearLayout.class);
        viewStartTime = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_end_time, "field 'layoutEndTime' and method 'onClick'");
        target.layoutEndTime = Utils.castView(view, R.id.layout_end_time, "field 'layoutEndTime'", LinearLayout.class);
        viewEndTime = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tvClassName = Utils.findRequiredViewAsType(source, R.id.tv_class_name, "field 'tvClassName'", TextView.class);
        // Both optional rows are bound and given listeners even while hidden; initView only
        // changes which one is visible.
        view = Utils.findRequiredView(source, R.id.layout_select_class, "field 'layoutSelectClass' and method 'onClick'");
        target.layoutSelectClass = Utils.castView(view, R.id.layout_select_class, "field 'layoutSelectClass'", RelativeLayout.class);
        viewSelectClass = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_audit_state, "field 'layoutAuditState' and method 'onClick'");
        target.layoutAuditState = Utils.castView(view, R.id.layout_audit_state, "field 'layoutAuditState'", RelativeLayout.class);
        viewAuditState = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tvAuditState = Utils.findRequiredViewAsType(source, R.id.tv_audit_state, "field 'tvAuditState'", TextView.class);
        // The search button goes through the same onClick as the other views; the view id picks
        // the branch.
        view = Utils.findRequiredView(source, R.id.tv_search, "field 'tvSearch' and method 'onClick'");
        target.tvSearch = Utils.castView(view, R.id.tv_search, "field 'tvSearch'", TextView.class);
        viewSearch = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind() fails here, before any field is touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Clearing the view fields stops the activity from holding the view tree after unbinding.
        target.tvHeadTitle = null;
        target.ibHeadBack = null;
        target.layoutRoot = null;
        target.tvStartTime = null;
        target.tvEndTime = null;
        target.layoutStartTime = null;
        target.layoutEndTime = null;
        target.tvClassName = null;
        target.layoutSelectClass = null;

        target.layoutAuditState = null;
        target.tvAuditState = null;
        target.tvSearch = null;

        // Removing each listener breaks the link from the view back to the listener, which refers
        // to target.
        viewHeadBack.setOnClickListener(null);
        viewHeadBack = null;
        viewStartTime.setOnClickListener(null);
        viewStartTime = null;
        viewEndTime.setOnClickListener(null);
        viewEndTime = null;
        viewSelectClass.setOnClickListener(null);
        viewSelectClass = null;
        viewAuditState.setOnClickListener(null);
        viewAuditState = null;
        viewSearch.setOnClickListener(null);
        viewSearch = null;

        // Clearing target last marks the binding as used up for the check above.
        this.target = null;
    }
}
