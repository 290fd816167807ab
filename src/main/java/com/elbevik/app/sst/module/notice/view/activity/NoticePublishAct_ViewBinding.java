/*
 * Connects NoticePublishAct's eight annotated fields to views in its layout and wires three click
 * targets: the done button to submit, the back button to goBack and the microphone to startMicro.
 * Every listener is a DebouncingOnClickListener, which ignores repeat clicks in quick succession.
 * unbind clears the fields, detaches the listeners and drops the target, and it throws if called a
 * second time.
 */
package com.elbevik.app.sst.module.notice.view.activity;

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

public class NoticePublishAct_ViewBinding<T extends NoticePublishAct> implements Unbinder {
    protected T target;

    private View headRightView;
    private View backView;
    private View microView;

    @UiThread
    public NoticePublishAct_ViewBinding(final T target, View source) {
        this.target = target;

        target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
        // Found once as a View because it is both the headRight field and the submit target, then
        // cast to Button for the field.
        headRightView = Utils.findRequiredView(source, R.id.btn_head_right, "field 'headRight' and method 'submit'");
        target.headRight = Utils.castView(headRightView, R.id.btn_head_right, "field 'headRight'", Button.class);
        headRightView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.submit(p0);
            }
        });
        target.gvImages = Utils.findRequiredViewAsType(source, R.id.gv_images, "field 'gvImages'", GridImageEditView.class);
        target.ivArrow = Utils.findRequiredViewAsType(source, R.id.iv_notice_arrow, "field 'ivArrow'", ImageView.class);
        target.etContent = Utils.findRequiredViewAsType(source, R.id.et_notice_content, "field 'etContent'", EditText.class);
        target.tvContentLength = Utils.findRequiredViewAsType(source, R.id.tv_content_length, "field 'tvContentLength'", TextView.class);
        target.tvReceiver = Utils.findRequiredViewAsType(source, R.id.iv_notice_receiver, "field 'tvReceiver'", TextView.class);
        target.cbNoticeSign = Utils.findRequiredViewAsType(source, R.id.cb_notice_sign, "field 'cbNoticeSign'", CheckBox.class);

        // The back and microphone views are click targets only, so they are held here rather than
        // on the activity, and unbind can detach them.
        backView = Utils.findRequiredView(source, R.id.ib_head_back, "method 'goBack'");
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.goBack(p0);
            }
        });

        microView = Utils.findRequiredView(source, R.id.iv_micro, "method 'startMicro'");
        microView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.startMicro(p0);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A null target means unbind has already run, so a repeated call fails fast.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.headTitle = null;
        target.headRight = null;
        target.gvImages = null;
        target.ivArrow = null;
        target.etContent = null;
        target.tvContentLength = null;
        target.tvReceiver = null;
        target.cbNoticeSign = null;


        // Detaching the listeners drops their references to the activity.
        headRightView.setOnClickListener(null);
        headRightView = null;
        backView.setOnClickListener(null);
        backView = null;
        microView.setOnClickListener(null);
        microView = null;

        this.target = null;
    }
}
