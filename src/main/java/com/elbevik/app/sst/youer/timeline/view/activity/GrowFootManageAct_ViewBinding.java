/*
 * Sets GrowFootManageAct's seven view fields from views found by id under the source view, and
 * clears them again in unbind. Each lookup is required, so a missing id or a view of the wrong
 * type fails in the constructor, with the field name in the error message. unbind can run only
 * once: it nulls target at the end, so a second call throws.
 */
package com.elbevik.app.sst.youer.timeline.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.widget.EmptyLayout;

public class GrowFootManageAct_ViewBinding<T extends GrowFootManageAct> implements Unbinder {
    protected T target;

    @UiThread
    public GrowFootManageAct_ViewBinding(T target, View source) {
        this.target = target;

        // layoutHead is bound as a plain View, so no type check is made for it.
        target.layoutHead = Utils.findRequiredView(source, R.id.layout_head, "field 'layoutHead'");
        target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
        target.headBack = Utils.findRequiredViewAsType(source, R.id.ib_head_back, "field 'headBack'", ImageButton.class);
        target.btnOnekeyInvite = Utils.findRequiredViewAsType(source, R.id.btn_onekey_invite, "field 'btnOnekeyInvite'", Button.class);
        // The list lives under the id swipe_target, the child id that SwipeToLoadLayout looks for
        // as its scrolling target.
        target.mRefreshListview = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'mRefreshListview'", RecyclerView.class);
        target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
        target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", EmptyLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A null target means unbind already ran on this binding.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        target.layoutHead = null;
        target.headTitle = null;
        target.headBack = null;
        target.btnOnekeyInvite = null;
        target.mRefreshListview = null;
        target.swipeToLoadLayout = null;
        target.emptyLayout = null;
        // Dropping target makes any later unbind call throw rather than clear fields a second
        // time.
        this.target = null;
    }
}
