/*
 * Binds the leave-type page views. The constructor looks up each id in source, stores it in the
 * target's fields, and forwards clicks on the back and confirm buttons to the target's onClick.
 * unbind() clears the fields and both listeners, and works only once.
 */
package com.elbevik.app.sst.module.leavemanage.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.app.sst.R;

public class XiaoXueLeaveManageSelectTypeAct_ViewBinding<T extends XiaoXueLeaveManageSelectTypeAct> implements Unbinder {
    /**
     * Cleared by unbind(); a null value marks the binding as already released.
     */
    protected T target;

    /**
     * Kept so that unbind() can remove the click listeners independently of the target's fields.
     */
    private View viewHeadBack;
    private View viewHeadRight;

    @UiThread
    public XiaoXueLeaveManageSelectTypeAct_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.tvHeadTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'tvHeadTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ib_head_back, "field 'ibHeadBack' and method 'onClick'");
        target.ibHeadBack = Utils.castView(view, R.id.ib_head_back, "field 'ibHeadBack'", ImageButton.class);
        viewHeadBack = view;
        // DebouncingOnClickListener filters rapid repeat taps before the activity's own fast-click
        // check.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_head_right, "field 'btnHeadRight' and method 'onClick'");
        target.btnHeadRight = Utils.castView(view, R.id.btn_head_right, "field 'btnHeadRight'", Button.class);
        viewHeadRight = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Bound as a plain View, so no type cast is checked; only a missing id fails.
        target.headView = Utils.findRequiredView(source, R.id.layout_head, "field 'headView'");
        target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind() throws before touching any field.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tvHeadTitle = null;
        target.ibHeadBack = null;
        target.btnHeadRight = null;
        target.headView = null;
        target.listView = null;

        // Detaching the listeners releases their reference to target along with the views.
        viewHeadBack.setOnClickListener(null);
        viewHeadBack = null;
        viewHeadRight.setOnClickListener(null);
        viewHeadRight = null;

        this.target = null;
    }
}
