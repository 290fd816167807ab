/*
 * Connects StudentsGridFragment's view fields to the views under its inflated root and clears them
 * again. The constructor assigns all five fields from ids in the source view. unbind nulls the
 * same five fields and then drops the target, so the fragment keeps no view references once its
 * views go away.
 */
package com.elbevik.app.sst.module.homework.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elbevik.android.common.widget.CustomGridView;
import com.elbevik.app.sst.R;

public class StudentsGridFragment_ViewBinding<T extends StudentsGridFragment> implements Unbinder {
    protected T target;

    @UiThread
    public StudentsGridFragment_ViewBinding(T target, View source) {
        this.target = target;

        // A missing id or a view of another class makes the lookup throw, so the fragment never
        // starts with one of these fields null.
        target.tvFinished = Utils.findRequiredViewAsType(source, R.id.tv_mission_finished, "field 'tvFinished'", TextView.class);
        target.tvRemind = Utils.findRequiredViewAsType(source, R.id.tv_mission_remind, "field 'tvRemind'", TextView.class);
        target.gvChooseStudent = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'gvChooseStudent'", ScrollView.class);
        target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
        target.gvStudent = Utils.findRequiredViewAsType(source, R.id.gv_data_list, "field 'gvStudent'", CustomGridView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A repeated unbind throws because target was already cleared by the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        target.tvFinished = null;
        target.tvRemind = null;
        target.gvChooseStudent = null;
        target.swipeToLoadLayout = null;
        target.gvStudent = null;

        this.target = null;
    }
}
