/*
 * Binds XiaoXueClassPhotoCreateAct's views in the style of Butter Knife. The constructor looks up
 * each view by id in source and writes it into the target's package-visible fields. It wires the
 * back and right header buttons to target.onClick through DebouncingOnClickListener. unbind undoes
 * every assignment and listener. It must run once per binding, because a second call throws.
 */
package com.elbevik.app.sst.module.classalbum.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.app.sst.R;

/**
 * The generic T lets the same binder serve subclasses of the activity, because it only touches
 * fields and methods declared on XiaoXueClassPhotoCreateAct.
 */
public class XiaoXueClassPhotoCreateAct_ViewBinding<T extends XiaoXueClassPhotoCreateAct> implements Unbinder {
    /**
     * Set to null by unbind; that null is how a repeated unbind is detected.
     */
    protected T target;

    /**
     * The clickable views are kept separately so that unbind can remove their listeners after the
     * target's fields are cleared.
     */
    private View backClickView;
    private View rightClickView;

    @UiThread
    public XiaoXueClassPhotoCreateAct_ViewBinding(final T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has the wrong type, and
        // the message names the field it was meant for.
        target.tvHeadTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'tvHeadTitle'", TextView.class);
        backClickView = Utils.findRequiredView(source, R.id.ib_head_back, "field 'ibHeadBack' and method 'onClick'");
        target.ibHeadBack = Utils.castView(backClickView, R.id.ib_head_back, "field 'ibHeadBack'", ImageButton.class);
        // DebouncingOnClickListener filters near-simultaneous clicks before they reach onClick,
        // which then applies its own isFastClick check as well.
        backClickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        rightClickView = Utils.findRequiredView(source, R.id.btn_head_right, "field 'btnHeadRight' and method 'onClick'");
        target.btnHeadRight = Utils.castView(rightClickView, R.id.btn_head_right, "field 'btnHeadRight'", Button.class);
        rightClickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The edit text is bound last; it has no listener because the activity only reads its text
        // on submit.
        target.editText = Utils.findRequiredViewAsType(source, R.id.editText, "field 'editText'", EditText.class);
    }

    /**
     * Subclass binders that override this must call super so these fields and listeners are still
     * cleared.
     */
    @Override
    @CallSuper
    public void unbind() {
        XiaoXueClassPhotoCreateAct target = this.target;
        // A second unbind finds target already null and throws IllegalStateException instead of
        // clearing anything twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvHeadTitle = null;
        target.ibHeadBack = null;
        target.btnHeadRight = null;
        target.editText = null;

        // Removing the listeners drops the anonymous classes that hold a reference to the
        // activity, so the views no longer keep it reachable.
        backClickView.setOnClickListener(null);
        backClickView = null;
        rightClickView.setOnClickListener(null);
        rightClickView = null;
    }
}
