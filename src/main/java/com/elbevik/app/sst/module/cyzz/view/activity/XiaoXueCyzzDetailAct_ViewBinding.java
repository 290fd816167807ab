/*
 * Connects an XiaoXueCyzzDetailAct to its layout. The constructor finds each required view by id
 * and stores it in the activity's package-visible fields, then wraps the back button in a
 * debouncing listener that forwards to onClick. unbind undoes all of this exactly once by clearing
 * the fields and the listener; a second call throws because target is already null.
 */
package com.elbevik.app.sst.module.cyzz.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.widget.EmptyLayout;

public class XiaoXueCyzzDetailAct_ViewBinding<T extends XiaoXueCyzzDetailAct> implements Unbinder {
    protected T target;
    private View backView;

    @UiThread
    public XiaoXueCyzzDetailAct_ViewBinding(final T target, View source) {
        this.target = target;

        target.tvHeadTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'tvHeadTitle'", TextView.class);
        target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", EmptyLayout.class);
        target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'recyclerView'", RecyclerView.class);
        target.tvInfo = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'tvInfo'", TextView.class);
        // Only the back button is kept in a field, because unbind needs it to remove the listener.
        backView = Utils.findRequiredView(source, R.id.ib_head_back, "method 'onClick'");
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // target is nulled at the end of unbind, which makes this check reject repeated unbinding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tvHeadTitle = null;
        target.emptyLayout = null;
        target.swipeToLoadLayout = null;
        target.recyclerView = null;
        target.tvInfo = null;

        backView.setOnClickListener(null);
        backView = null;

        this.target = null;
    }
}
