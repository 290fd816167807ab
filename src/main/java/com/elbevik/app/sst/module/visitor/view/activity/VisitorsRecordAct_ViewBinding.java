/*
 * Binds VisitorsRecordAct's header and tab views to its fields and wires the back button to
 * backOut, then undoes both in unbind. The back button's view is kept in headBackView so unbind
 * can remove its click listener after the fields are nulled.
 */
package com.elbevik.app.sst.module.visitor.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.android.common.widget.segmented.SegmentedGroup;
import com.elbevik.app.sst.R;

public class VisitorsRecordAct_ViewBinding<T extends VisitorsRecordAct> implements Unbinder {
    protected T target;

    /**
     * Held only so unbind can clear the click listener.
     */
    private View headBackView;

    /**
     * target is final because the click listener below captures it.
     */
    @UiThread
    public VisitorsRecordAct_ViewBinding(final T target, View source) {
        this.target = target;

        target.layoutHead = Utils.findRequiredView(source, R.id.layout_head, "field 'layoutHead'");
        View view;
        // One lookup serves both the field and the click handler, so the id is resolved once and
        // then cast separately.
        view = Utils.findRequiredView(source, R.id.ib_head_back, "field 'headBack' and method 'backOut'");
        target.headBack = Utils.castView(view, R.id.ib_head_back, "field 'headBack'", ImageButton.class);
        headBackView = view;
        // DebouncingOnClickListener ignores repeat clicks that come in quick succession, so a
        // double tap calls backOut once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.backOut(v);
            }
        });
        target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
        target.headRight = Utils.findRequiredViewAsType(source, R.id.btn_head_right, "field 'headRight'", Button.class);
        target.layoutHeadTab = Utils.findRequiredView(source, R.id.layout_head_tab, "field 'layoutHeadTab'");
        target.rgTab = Utils.findRequiredViewAsType(source, R.id.rg_tab, "field 'rgTab'", SegmentedGroup.class);
        target.rbLeft = Utils.findRequiredViewAsType(source, R.id.rb_left, "field 'rbLeft'", RadioButton.class);
        target.rbCenter = Utils.findRequiredViewAsType(source, R.id.rb_center, "field 'rbCenter'", RadioButton.class);
        target.rbRight = Utils.findRequiredViewAsType(source, R.id.rb_right, "field 'rbRight'", RadioButton.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second call throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.layoutHead = null;
        target.headBack = null;
        target.headTitle = null;
        target.headRight = null;
        target.layoutHeadTab = null;
        target.rgTab = null;
        target.rbLeft = null;
        target.rbCenter = null;
        target.rbRight = null;

        // Removing the listener drops its reference to the activity; the view field is then
        // released.
        headBackView.setOnClickListener(null);
        headBackView = null;

        this.target = null;
    }
}
