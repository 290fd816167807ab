/*
 * Binds YouErVacateParentsHomeAct's header title, back and right buttons, empty layout, swipe
 * layout and RecyclerView from the inflated layout, and forwards clicks on both buttons to its
 * onClick, as its @OnClick annotation declares. The constructor must run on the UI thread after
 * the layout is inflated, because each lookup throws when its id is missing or the view has
 * another type. unbind clears everything and throws if it is called a second time.
 */
package com.elbevik.app.sst.youer.vacate.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.widget.EmptyLayout;

public class YouErVacateParentsHomeAct_ViewBinding<T extends YouErVacateParentsHomeAct> implements Unbinder {

    protected T target;


    /**
     * Held so unbind can remove the listener even after the activity field is nulled.
     */
    private View headBackView;
    private View headRightView;

    @UiThread
    public YouErVacateParentsHomeAct_ViewBinding(final T target, View source) {
        this.target = target;
        target.tvHeadTitle =
                Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'tvHeadTitle'", TextView.class);
        // The description lists both the field and onClick, so a missing view reports both uses.
        View headBack = Utils.findRequiredView(source, R.id.ib_head_back, "field 'ibHeadBack' and method 'onClick'");
        target.ibHeadBack = Utils.castView(headBack, R.id.ib_head_back, "field 'ibHeadBack'", ImageButton.class);
        headBackView = headBack;
        // The debouncing listener drops rapid repeat clicks before doClick reaches the activity.
        headBack.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        View headRight = Utils.findRequiredView(source, R.id.btn_head_right, "field 'btnHeadRight' and method 'onClick'");
        target.btnHeadRight = Utils.castView(headRight, R.id.btn_head_right, "field 'btnHeadRight'", Button.class);
        headRightView = headRight;
        headRight.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", EmptyLayout.class);
        target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'recyclerView'", RecyclerView.class);

    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A cleared target means unbind already ran; the exception stops a double release.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tvHeadTitle = null;
        target.ibHeadBack = null;
        target.btnHeadRight = null;
        target.emptyLayout = null;
        target.swipeToLoadLayout = null;
        target.recyclerView = null;


        // Detaching the listener breaks the view's reference to the listener and, through it, to
        // the activity.
        headBackView.setOnClickListener(null);
        headBackView = null;
        headRightView.setOnClickListener(null);
        headRightView = null;


        this.target = null;
    }
}
