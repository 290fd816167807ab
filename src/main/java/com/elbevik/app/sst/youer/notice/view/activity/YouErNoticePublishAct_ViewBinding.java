/*
 * Connects a YouErNoticePublishAct to its inflated layout. The constructor finds each required
 * view by id, casts it and stores it in the activity's fields. It also wires the head-right
 * button, the back button and the microphone view so that every tap reaches the activity's single
 * onClick. The three clickable views are kept in fields here so that unbind() can detach their
 * listeners later. Binding must happen after the layout exists, and each binding can be unbound
 * only once.
 */
package com.elbevik.app.sst.youer.notice.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.widget.GridImageEditView;

/**
 * Binds the views and click handlers of YouErNoticePublishAct: its fields by id, and the back,
 * publish and microphone taps to onClick.
 */
public class YouErNoticePublishAct_ViewBinding<T extends YouErNoticePublishAct> implements Unbinder {
    /**
     * Non-null from construction until unbind(); unbind() uses a null here to detect a second
     * call.
     */
    protected T target;

    /**
     * Kept apart from target.headRight so the listener can still be removed after unbind() has
     * cleared the activity's field.
     */
    private View headRightView;
    private View backView;
    private View microView;

    @UiThread
    public YouErNoticePublishAct_ViewBinding(final T target, View source) {
        this.target = target;

        target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
        target.etContent = Utils.findRequiredViewAsType(source, R.id.et_notice_content, "field 'etContent'", EditText.class);
        target.gvImages = Utils.findRequiredViewAsType(source, R.id.gv_images, "field 'gvImages'", GridImageEditView.class);
        // The description string only feeds the exception thrown when the id is missing from
        // source, so a layout without this view stops binding here.
        headRightView = Utils.findRequiredView(source, R.id.btn_head_right, "field 'headRight' and method 'onClick'");
        target.headRight = Utils.castView(headRightView, R.id.btn_head_right, "field 'headRight'", Button.class);
        // Debounced: a tap that arrives before the previous debounced click has been handled is
        // dropped, so a double tap runs onClick once.
        headRightView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // One handler serves all three views, and onClick tells them apart by the view
                // passed in as p0.
                target.onClick(p0);
            }
        });
        target.tvContentLength = Utils.findRequiredViewAsType(source, R.id.tv_content_length, "field 'tvContentLength'", TextView.class);
        target.cbNoticeSign = Utils.findRequiredViewAsType(source, R.id.cb_notice_sign, "field 'cbNoticeSign'", CheckBox.class);
        target.tvReceiver = Utils.findRequiredViewAsType(source, R.id.iv_notice_receiver, "field 'tvReceiver'", TextView.class);
        target.ivArrow = Utils.findRequiredViewAsType(source, R.id.iv_notice_arrow, "field 'ivArrow'", ImageView.class);

        backView = Utils.findRequiredView(source, R.id.ib_head_back, "method 'onClick'");
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        microView = Utils.findRequiredView(source, R.id.iv_micro, "method 'onClick'");
        microView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind() fails here instead of calling setOnClickListener on views that are
        // already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.headTitle = null;
        target.etContent = null;
        target.gvImages = null;
        target.headRight = null;
        target.tvContentLength = null;
        target.cbNoticeSign = null;
        target.tvReceiver = null;
        target.ivArrow = null;

        // Removing the listeners matters because each anonymous listener holds target, which would
        // otherwise stay reachable through the views.
        headRightView.setOnClickListener(null);
        headRightView = null;
        backView.setOnClickListener(null);
        backView = null;
        microView.setOnClickListener(null);
        microView = null;

        this.target = null;
    }
}
