/*
 * Binds the views of the recipe-publish layout onto fields of the target activity and sends clicks
 * from four of them (back, right header button, micro icon, timing row) to the target's single
 * onClick handler. The constructor must run on the UI thread with the inflated layout in source.
 * Butter Knife's Utils.findRequiredView throws when an id is missing, and uses the description
 * string in its message. The four clickable views are kept in fields only so unbind can detach
 * their listeners. unbind reverses the whole binding and works once; a second call throws
 * IllegalStateException.
 */
package com.elbevik.app.sst.youer.recipe.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.widget.GridImageEditView;

public class YouErRecipePublishAct_ViewBinding<T extends YouErRecipePublishAct> implements Unbinder {

    /**
     * Activity being bound; set to null at the end of unbind, and that null is how a repeated
     * unbind is detected.
     */
    protected T target;

    /**
     * Held only so unbind can remove the click listener that was set on each of these views.
     */
    private View backView;
    private View rightView;
    private View microView;
    private View timingView;

    @UiThread
    public YouErRecipePublishAct_ViewBinding(final T target, View source) {
        this.target = target;

        // findRequiredViewAsType looks up and casts in one step; a missing view or a wrong widget
        // type fails here with the quoted field name in the message.
        target.tvHeadTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'tvHeadTitle'", TextView.class);
        View view;
        // Clickable views are fetched as a plain View first, so one reference serves both the
        // typed field and the listener field.
        view = Utils.findRequiredView(source, R.id.ib_head_back, "field 'ibHeadBack' and method 'onClick'");
        target.ibHeadBack = Utils.castView(view, R.id.ib_head_back, "field 'ibHeadBack'", ImageButton.class);
        backView = view;
        // DebouncingOnClickListener drops rapid repeated taps; the handler tells the four sources
        // apart only by the View passed in v.
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_head_right, "field 'btnHeadRight' and method 'onClick'");
        target.btnHeadRight = Utils.castView(view, R.id.btn_head_right, "field 'btnHeadRight'", Button.class);
        rightView = view;
        rightView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.etTitle = Utils.findRequiredViewAsType(source, R.id.et_title, "field 'etTitle'", EditText.class);
        target.tvContentLength = Utils.findRequiredViewAsType(source, R.id.tv_content_length, "field 'tvContentLength'", TextView.class);
        target.gridView = Utils.findRequiredViewAsType(source, R.id.gridView, "field 'gridView'", GridImageEditView.class);
        target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
        view = Utils.findRequiredView(source, R.id.iv_micro, "field 'ivMicro' and method 'onClick'");
        target.ivMicro = Utils.castView(view, R.id.iv_micro, "field 'ivMicro'", ImageView.class);
        microView = view;
        microView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tvSendUser = Utils.findRequiredViewAsType(source, R.id.tvSendUser, "field 'tvSendUser'", TextView.class);
        target.syncRelativeLayout = Utils.findRequiredViewAsType(source, R.id.syncRelativeLayout, "field 'syncRelativeLayout'", RelativeLayout.class);
        // layoutRoot is bound as a plain View with no cast, so any widget type is accepted for
        // this id.
        target.layoutRoot = Utils.findRequiredView(source, R.id.layout_root, "field 'layoutRoot'");
        view = Utils.findRequiredView(source, R.id.layout_timing, "field 'layoutTiming' and method 'onClick'");
        target.layoutTiming = Utils.castView(view, R.id.layout_timing, "field 'layoutTiming'", RelativeLayout.class);
        timingView = view;
        timingView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tvTiming = Utils.findRequiredViewAsType(source, R.id.tv_timing, "field 'tvTiming'", TextView.class);
        target.layoutSms = Utils.findRequiredViewAsType(source, R.id.smsRelativeLayout, "field 'layoutSms'", RelativeLayout.class);
        target.cbSmsSend = Utils.findRequiredViewAsType(source, R.id.cbSmsSend, "field 'cbSmsSend'", CheckBox.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copied to a local before the null check, so unbind on an already-cleared binding fails
        // fast instead of nulling fields twice.
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tvHeadTitle = null;
        target.ibHeadBack = null;
        target.btnHeadRight = null;
        target.etTitle = null;
        target.tvContentLength = null;
        target.gridView = null;
        target.etContent = null;
        target.ivMicro = null;
        target.tvSendUser = null;
        target.syncRelativeLayout = null;
        target.layoutRoot = null;
        target.layoutTiming = null;
        target.tvTiming = null;
        target.layoutSms = null;
        target.cbSmsSend = null;

        // Listeners are removed so these views no longer hold the anonymous listeners that
        // reference the target after unbind.
        backView.setOnClickListener(null);
        backView = null;
        rightView.setOnClickListener(null);
        rightView = null;
        microView.setOnClickListener(null);
        microView = null;
        timingView.setOnClickListener(null);
        timingView = null;

        // Cleared last; this marks the binding as released for the check at the top of unbind.
        this.target = null;
    }
}
