/*
 * Binds the detail screen's views to the fields of a VisitorsDetailsAct and clears them again. The
 * constructor looks up each id in the source view and assigns it to the matching field. unbind
 * sets every bound field back to null and drops the target, so it can run only once per binding.
 */
package com.elbevik.app.sst.module.visitor.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbevik.app.sst.R;

public class VisitorsDetailsAct_ViewBinding<T extends VisitorsDetailsAct> implements Unbinder {
    /**
     * Activity being bound; it becomes null after unbind, which is how a second unbind is
     * detected.
     */
    protected T target;

    @UiThread
    public VisitorsDetailsAct_ViewBinding(T target, View source) {
        this.target = target;

        // layoutHead is taken as a plain View with no type check; the lookups that follow also
        // check the class, and each fails with the quoted field name if the id is absent or has
        // another type.
        target.layoutHead = Utils.findRequiredView(source, R.id.layout_head, "field 'layoutHead'");
        target.headBack = Utils.findRequiredViewAsType(source, R.id.ib_head_back, "field 'headBack'", ImageButton.class);
        target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
        target.headRight = Utils.findRequiredViewAsType(source, R.id.btn_head_right, "field 'headRight'", Button.class);
        target.visitName = Utils.findRequiredViewAsType(source, R.id.tv_visit_name, "field 'visitName'", TextView.class);
        target.visitReason = Utils.findRequiredViewAsType(source, R.id.tv_visit_reason, "field 'visitReason'", TextView.class);
        target.phone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'phone'", TextView.class);
        target.byVisitName = Utils.findRequiredViewAsType(source, R.id.tv_people, "field 'byVisitName'", TextView.class);
        target.reason = Utils.findRequiredViewAsType(source, R.id.tv_reason, "field 'reason'", TextView.class);
        target.startDate = Utils.findRequiredViewAsType(source, R.id.tv_in_date, "field 'startDate'", TextView.class);
        target.endDate = Utils.findRequiredViewAsType(source, R.id.tv_out_date, "field 'endDate'", TextView.class);
        target.remarks = Utils.findRequiredViewAsType(source, R.id.tv_remark, "field 'remarks'", TextView.class);
        // The refuse, accept and end controls are bound as TextView, matching the field types
        // declared in VisitorsDetailsAct.
        target.refuseBtn = Utils.findRequiredViewAsType(source, R.id.tv_refuse, "field 'refuseBtn'", TextView.class);
        target.acceptBtn = Utils.findRequiredViewAsType(source, R.id.tv_accept, "field 'acceptBtn'", TextView.class);
        target.endBtn = Utils.findRequiredViewAsType(source, R.id.tv_end, "field 'endBtn'", TextView.class);
        target.state = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'state'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second call throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulling the fields lets the views be released while the activity object lives on; no
        // listeners are set in this binding, so none need removing.
        target.layoutHead = null;
        target.headBack = null;
        target.headTitle = null;
        target.headRight = null;
        target.visitName = null;
        target.visitReason = null;
        target.phone = null;
        target.byVisitName = null;
        target.reason = null;
        target.startDate = null;
        target.endDate = null;
        target.remarks = null;
        target.refuseBtn = null;
        target.acceptBtn = null;
        target.endBtn = null;
        target.state = null;

        // Cleared last, which marks this binding as spent.
        this.target = null;
    }
}
