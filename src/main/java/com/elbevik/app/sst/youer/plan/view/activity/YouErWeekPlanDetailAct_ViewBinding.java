/*
 * Wires the detail screen's views to the activity's fields and routes its clicks. The constructor
 * looks up each required view in source by id, casts it, and assigns it to the target field. For
 * the back button, the right button and the single picture, it also installs a debouncing listener
 * that calls target.onClick. unbind reverses all of this and may run only once.
 */
package com.elbevik.app.sst.youer.plan.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.widget.MultiImageView;

public class YouErWeekPlanDetailAct_ViewBinding<T extends YouErWeekPlanDetailAct> implements Unbinder {
    /**
     * Becomes null in unbind, which is how a second unbind is detected.
     */
    protected T target;

    /**
     * The three clickable views are kept here so unbind can detach their listeners after the
     * target's fields are cleared.
     */
    private View backView;
    private View rightView;
    private View picView;

    @UiThread
    public YouErWeekPlanDetailAct_ViewBinding(final T target, View source) {
        this.target = target;

        // A view missing from the layout makes the lookup throw; the quoted text names the field
        // in that error.
        target.tvHeadTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'tvHeadTitle'", TextView.class);
        View view = Utils.findRequiredView(source, R.id.ib_head_back, "field 'ibHeadBack' and method 'onClick'");
        target.ibHeadBack = Utils.castView(view, R.id.ib_head_back, "field 'ibHeadBack'", ImageButton.class);
        backView = view;
        // Rapid repeat taps are filtered here before reaching onClick, which applies its own
        // isFastDoubleClick check as well.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View view2 = Utils.findRequiredView(source, R.id.btn_head_right, "field 'btnHeadRight' and method 'onClick'");
        target.btnHeadRight = Utils.castView(view2, R.id.btn_head_right, "field 'btnHeadRight'", Button.class);
        rightView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.tvDate = Utils.findRequiredViewAsType(source, R.id.tvDate, "field 'tvDate'", TextView.class);
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.tvContent, "field 'tvContent'", TextView.class);
        target.layoutPic = Utils.findRequiredViewAsType(source, R.id.layout_pic, "field 'layoutPic'", RelativeLayout.class);
        // The single picture is both a bound field and a click source, so it gets the same
        // forwarding listener.
        View view3 = Utils.findRequiredView(source, R.id.iv_pic, "field 'ivPic' and method 'onClick'");
        target.ivPic = Utils.castView(view3, R.id.iv_pic, "field 'ivPic'", ImageView.class);
        picView = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The grid has no click binding here; initView sets its item listener when there are
        // several pictures.
        target.mivPic = Utils.findRequiredViewAsType(source, R.id.miv_pic, "field 'mivPic'", MultiImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind fails here instead of touching views that were already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tvHeadTitle = null;
        target.ibHeadBack = null;
        target.btnHeadRight = null;
        target.tvTitle = null;
        target.tvDate = null;
        target.tvContent = null;
        target.layoutPic = null;
        target.ivPic = null;
        target.mivPic = null;

        // Detaching the listeners stops these views from keeping the activity reachable through
        // the forwarding closures.
        backView.setOnClickListener(null);
        backView = null;
        rightView.setOnClickListener(null);
        rightView = null;
        picView.setOnClickListener(null);
        picView = null;

        this.target = null;
    }
}
