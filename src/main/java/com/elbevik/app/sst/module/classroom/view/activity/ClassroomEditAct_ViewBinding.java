/*
 * Wires ClassroomEditAct's annotated view fields and its two click handlers to the inflated views,
 * and undoes that wiring in unbind.
 */
package com.elbevik.app.sst.module.classroom.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.widget.GridImageEditView;

public class ClassroomEditAct_ViewBinding<T extends ClassroomEditAct> implements Unbinder {
    protected T target;

    /**
     * Kept so that unbind can detach the click listeners.
     */
    private View rightButtonView,backButtonView;

    @UiThread
    public ClassroomEditAct_ViewBinding(final T target, View source) {
        this.target = target;

        target.titleText = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'titleText'", TextView.class);
        // One lookup serves both the rightBack field and the editTheme click handler.
        View view = Utils.findRequiredView(source, R.id.btn_head_right, "field 'rightBack' and method 'editTheme'");
        target.rightBack = Utils.castView(view, R.id.btn_head_right, "field 'rightBack'", Button.class);
        rightButtonView = view;
        // Butter Knife's debouncing listener drops rapid repeat clicks, which helps avoid
        // triggering editTheme twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.editTheme(v);
            }
        });
        target.classroomTitle = Utils.findRequiredViewAsType(source, R.id.et_classroom_title, "field 'classroomTitle'", TextView.class);
        target.gridview = Utils.findRequiredViewAsType(source, R.id.gv_images, "field 'gridview'", GridImageEditView.class);
        target.classroomThoughts = Utils.findRequiredViewAsType(source, R.id.et_classroom_thoughts, "field 'classroomThoughts'", EditText.class);

        // The back button is not bound to a field; it is only used for goBack clicks.
        backButtonView = Utils.findRequiredView(source, R.id.ib_head_back, "method 'goBack'");
        backButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.goBack(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind call throws because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.titleText = null;
        target.rightBack = null;
        target.classroomTitle = null;
        target.gridview = null;
        target.classroomThoughts = null;

        // Clearing the listeners removes the views' references to the activity.
        rightButtonView.setOnClickListener(null);
        rightButtonView = null;

        backButtonView.setOnClickListener(null);
        backButtonView = null;

        this.target = null;
    }
}
