/*
 * Connects YouErVacateDetailAct's view fields to the views in its inflated layout, wires its click
 * handler, and undoes both on unbind. The constructor finds every required id in source, casts it
 * to the field's type and assigns it to the target. The back, confirm and cancel views also get a
 * DebouncingOnClickListener that forwards to target.onClick. Those three views are kept in fields
 * so that unbind can remove their listeners after it clears the target's references.
 */
package com.elbevik.app.sst.youer.vacate.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.android.common.widget.CircleImageView;
import com.elbevik.app.sst.R;

public class YouErVacateDetailAct_ViewBinding<T extends YouErVacateDetailAct> implements Unbinder {
    /**
     * Activity whose fields are filled; unbind sets it to null, which marks the binding as
     * cleared.
     */
    protected T target;

    /**
     * Kept only so unbind can detach the listener set on this view.
     */
    private View headBackView;
    private View confirmView;
    private View cancelView;

    @UiThread
    public YouErVacateDetailAct_ViewBinding(final T target, View source) {
        this.target = target;

        // The quoted description names the field in the error Butter Knife raises when the id is
        // missing or has the wrong type, so every one of these views must exist in the layout.
        target.tvHeadTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'tvHeadTitle'", TextView.class);
        View view = Utils.findRequiredView(source, R.id.ib_head_back, "field 'ibHeadBack' and method 'onClick'");
        target.ibHeadBack = Utils.castView(view, R.id.ib_head_back, "field 'ibHeadBack'", ImageButton.class);
        headBackView = view;
        // The debouncing listener suppresses rapid repeat clicks before they reach onClick, on top
        // of the activity's own isFastDoubleClick check.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });

        target.ivHead = Utils.findRequiredViewAsType(source, R.id.ivHead, "field 'ivHead'", CircleImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
        target.tvStartDate = Utils.findRequiredViewAsType(source, R.id.tvStartDate, "field 'tvStartDate'", TextView.class);
        target.tvEndDate = Utils.findRequiredViewAsType(source, R.id.tvEndDate, "field 'tvEndDate'", TextView.class);
        target.tvYCInfo = Utils.findRequiredViewAsType(source, R.id.tvYCInfo, "field 'tvYCInfo'", TextView.class);
        target.tvQKMSInfo = Utils.findRequiredViewAsType(source, R.id.tvQKMSInfo, "field 'tvQKMSInfo'", TextView.class);
        target.tvJSHZInfo = Utils.findRequiredViewAsType(source, R.id.tvJSHZInfo, "field 'tvJSHZInfo'", TextView.class);
        // Confirm and cancel are wired the same way as the back button and share the single
        // onClick switch.
        view = Utils.findRequiredView(source, R.id.tvConfirm, "field 'tvConfirm' and method 'onClick'");
        target.tvConfirm = Utils.castView(view, R.id.tvConfirm, "field 'tvConfirm'", TextView.class);
        confirmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });

        view = Utils.findRequiredView(source, R.id.tvCancel, "field 'tvCancel' and method 'onClick'");
        target.tvCancel = Utils.castView(view, R.id.tvCancel, "field 'tvCancel'", TextView.class);
        cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });

        // Divider lines are plain View fields, so no cast is needed.
        target.viewLine3 = Utils.findRequiredView(source, R.id.line3, "field 'viewLine3'");
        target.viewLine4 = Utils.findRequiredView(source, R.id.line4, "field 'viewLine4'");
        target.layoutJSHZ = Utils.findRequiredViewAsType(source, R.id.layout_jshz, "field 'layoutJSHZ'", LinearLayout.class);
        target.layoutBottom = Utils.findRequiredViewAsType(source, R.id.layout_bottom, "field 'layoutBottom'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind fails fast instead of touching state that is already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tvHeadTitle = null;
        target.ibHeadBack = null;
        target.ivHead = null;
        target.tvName = null;
        target.tvStartDate = null;
        target.tvEndDate = null;
        target.tvYCInfo = null;
        target.tvQKMSInfo = null;
        target.tvJSHZInfo = null;
        target.tvConfirm = null;
        target.tvCancel = null;
        target.viewLine3 = null;
        target.viewLine4 = null;
        target.layoutJSHZ = null;
        target.layoutBottom = null;

        // The anonymous listeners capture the target activity, so they are removed from the views
        // before the references are dropped.
        headBackView.setOnClickListener(null);
        headBackView = null;
        confirmView.setOnClickListener(null);
        confirmView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;

        // Clearing target last is what makes any later unbind throw.
        this.target = null;
    }
}
