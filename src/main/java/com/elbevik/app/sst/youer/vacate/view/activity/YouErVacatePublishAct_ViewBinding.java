/*
 * ButterKnife binding for YouErVacatePublishAct. The constructor finds each annotated view by id
 * in the source view, casts it to the field's type and stores it in the activity's field. For the
 * four clickable views it also keeps the view and installs a debouncing listener that forwards the
 * click to the activity's onClick. unbind reverses this by clearing every field and listener, and
 * it may run only once.
 */
package com.elbevik.app.sst.youer.vacate.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.app.sst.R;

public class YouErVacatePublishAct_ViewBinding<T extends YouErVacatePublishAct> implements Unbinder {
    /**
     * Set in the constructor and cleared by unbind; a null target is how unbind detects a second
     * call.
     */
    protected T target;

    /**
     * These are kept only so unbind can remove the click listeners it set on them.
     */
    private View viewHeadBack;
    private View viewHeadRight;
    private View viewEndTime;
    private View viewStartTime;

    @UiThread
    public YouErVacatePublishAct_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredView and findRequiredViewAsType throw if the id is not in the layout or the
        // view has a different type, so a layout change that drops one of these ids fails at bind
        // time instead of leaving a null field.
        target.tvHeadTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'tvHeadTitle'", TextView.class);
        // The clickable views are looked up untyped first, so the same View can be stored for
        // listener removal and cast separately for the field.
        view = Utils.findRequiredView(source, R.id.ib_head_back, "field 'ibHeadBack' and method 'onClick'");
        target.ibHeadBack = Utils.castView(view, R.id.ib_head_back, "field 'ibHeadBack'", ImageButton.class);
        viewHeadBack = view;
        // DebouncingOnClickListener ignores further clicks until it re-enables itself on a later
        // main-thread message, then passes the view to the activity's onClick, which switches on
        // its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_head_right, "field 'btnHeadRight' and method 'onClick'");
        target.btnHeadRight = Utils.castView(view, R.id.btn_head_right, "field 'btnHeadRight'", Button.class);
        viewHeadRight = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // rootView is left as a plain View because the activity uses it only as the anchor for the
        // date picker.
        target.rootView = Utils.findRequiredView(source, R.id.layout_root, "field 'rootView'");
        target.tvInterval = Utils.findRequiredViewAsType(source, R.id.tv_interval, "field 'tvInterval'", TextView.class);
        target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'tvStartTime'", TextView.class);
        target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'tvEndTime'", TextView.class);
        view = Utils.findRequiredView(source, R.id.layout_start_time, "field 'layoutStartTime' and method 'onClick'");
        target.layoutStartTime = Utils.castView(view, R.id.layout_start_time, "field 'layoutStartTime'", LinearLayout.class);
        viewStartTime = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_end_time, "field 'layoutEndTime' and method 'onClick'");
        target.layoutEndTime = Utils.castView(view, R.id.layout_end_time, "field 'layoutEndTime'", LinearLayout.class);
        viewEndTime = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radioGroup, "field 'radioGroup'", RadioGroup.class);
        target.rbDinner = Utils.findRequiredViewAsType(source, R.id.rb_dinner, "field 'rbDinner'", RadioButton.class);
        target.rbNoDinner = Utils.findRequiredViewAsType(source, R.id.rb_no_dinner, "field 'rbNoDinner'", RadioButton.class);
        target.editText = Utils.findRequiredViewAsType(source, R.id.editText, "field 'editText'", EditText.class);
        target.layoutSendUser = Utils.findRequiredViewAsType(source, R.id.sendUserRelativeLayout, "field 'layoutSendUser'", RelativeLayout.class);
        target.layoutSync = Utils.findRequiredViewAsType(source, R.id.syncRelativeLayout, "field 'layoutSync'", RelativeLayout.class);
        target.layoutSms = Utils.findRequiredViewAsType(source, R.id.smsRelativeLayout, "field 'layoutSms'", RelativeLayout.class);
        target.cbSmsSend = Utils.findRequiredViewAsType(source, R.id.cbSmsSend, "field 'cbSmsSend'", CheckBox.class);
    }

    @CallSuper
    public void unbind() {
        T t = this.target;
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        t.tvHeadTitle = null;
        t.ibHeadBack = null;
        t.btnHeadRight = null;
        t.rootView = null;
        t.tvInterval = null;
        t.tvStartTime = null;
        t.tvEndTime = null;
        t.layoutStartTime = null;
        t.layoutEndTime = null;
        t.radioGroup = null;
        t.rbDinner = null;
        t.rbNoDinner = null;
        t.editText = null;
        t.layoutSendUser = null;
        t.layoutSync = null;
        t.layoutSms = null;
        t.cbSmsSend = null;
        // Removing the listeners drops their references to the activity, so a detached view no
        // longer holds it.
        viewHeadBack.setOnClickListener(null);
        viewHeadBack = null;
        viewHeadRight.setOnClickListener(null);
        viewHeadRight = null;
        viewStartTime.setOnClickListener(null);
        viewStartTime = null;
        viewEndTime.setOnClickListener(null);
        viewEndTime = null;

        this.target = null;
    }
}
