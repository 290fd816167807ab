/*
 * Wires up the views that StatisticsFragment marks with BindView, and clears them again later. The
 * constructor looks up each view under the given source view by resource id and stores it in the
 * matching field of the target. unbind sets the same twelve fields to null and drops the target,
 * so it can succeed only once per binding.
 */
package com.elbevik.app.sst.module.attendance.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbevik.app.sst.R;

public class StatisticsFragment_ViewBinding<T extends StatisticsFragment> implements Unbinder {
    /**
     * The bound fragment. unbind sets it to null, and that is how a repeated unbind is detected.
     */
    protected T target;

    @UiThread
    public StatisticsFragment_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredView fails with the quoted field description when the layout has no view
        // with that id. The AsType calls below do the same lookup and also cast the view to the
        // given class.
        target.rootView = Utils.findRequiredView(source, R.id.layout_root, "field 'rootView'");
        target.layoutDate = Utils.findRequiredViewAsType(source, R.id.layout_attendance_date, "field 'layoutDate'", LinearLayout.class);
        target.layoutClass = Utils.findRequiredViewAsType(source, R.id.layout_attendance_class, "field 'layoutClass'", LinearLayout.class);
        target.layoutPeriod = Utils.findRequiredViewAsType(source, R.id.layout_attendance_period, "field 'layoutPeriod'", LinearLayout.class);
        target.layoutSign = Utils.findRequiredViewAsType(source, R.id.layout_attendance_sign, "field 'layoutSign'", TextView.class);
        target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_attendance_date, "field 'tvDate'", TextView.class);
        target.tvClass = Utils.findRequiredViewAsType(source, R.id.tv_attendance_class, "field 'tvClass'", TextView.class);
        target.tvPeriod = Utils.findRequiredViewAsType(source, R.id.tv_attendance_period, "field 'tvPeriod'", TextView.class);
        target.tvTotal = Utils.findRequiredViewAsType(source, R.id.tv_attendance_total, "field 'tvTotal'", TextView.class);
        target.tvSigned = Utils.findRequiredViewAsType(source, R.id.tv_attendance_sign, "field 'tvSigned'", TextView.class);
        target.tvUnsigned = Utils.findRequiredViewAsType(source, R.id.tv_attendance_unsign, "field 'tvUnsigned'", TextView.class);
        target.tvDepartmentName = Utils.findRequiredViewAsType(source, R.id.tv_attendance_department_name, "field 'tvDepartmentName'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind finds target already null and throws instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Setting each field to null drops the fragment's references to these views.
        target.rootView = null;
        target.layoutDate = null;
        target.layoutClass = null;
        target.layoutPeriod = null;
        target.layoutSign = null;
        target.tvDate = null;
        target.tvClass = null;
        target.tvPeriod = null;
        target.tvTotal = null;
        target.tvSigned = null;
        target.tvUnsigned = null;
        target.tvDepartmentName = null;

        this.target = null;
    }
}
