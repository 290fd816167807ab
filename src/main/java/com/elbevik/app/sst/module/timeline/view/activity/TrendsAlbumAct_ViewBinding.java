/*
 * Connects TrendsAlbumAct's bound fields and back-button click to the views of a layout, and
 * undoes this on unbind. The constructor looks up the title and grid views, stores them in target,
 * and wires the back button to goBack. unbind nulls those fields, removes the listener and clears
 * target, so a second unbind throws IllegalStateException.
 */
package com.elbevik.app.sst.module.timeline.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.app.sst.R;

public class TrendsAlbumAct_ViewBinding<T extends TrendsAlbumAct> implements Unbinder {
    protected T target;
    private View backView;

    @UiThread
    public TrendsAlbumAct_ViewBinding(T target, View source) {
        this.target = target;
        target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
        target.gridview = Utils.findRequiredViewAsType(source, R.id.gv_album, "field 'gridview'", GridView.class);

        // backView is kept in a field only so that unbind can remove its click listener.
        backView = Utils.findRequiredView(source, R.id.ib_head_back, "method 'goBack'");
        // The debouncing listener drops rapid repeated clicks, so goBack does not run several
        // times for one tap.
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.goBack(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // target is copied to a local first because the field is cleared at the end of this
        // method.
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.headTitle = null;
        target.gridview = null;

        backView.setOnClickListener(null);
        backView = null;

        this.target = null;
    }
}
