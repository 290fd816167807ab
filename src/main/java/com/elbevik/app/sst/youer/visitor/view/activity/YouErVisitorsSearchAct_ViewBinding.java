/*
 * Butter Knife binding for YouErVisitorsSearchAct: the constructor finds the header, its back,
 * title and right buttons, the keyword field, the search view, the result list and the empty
 * layout in the source view and assigns them to the activity's fields. unbind sets all eight
 * fields back to null and drops the target, after which a further unbind throws.
 */
package com.elbevik.app.sst.youer.visitor.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.widget.EmptyLayout;

public class YouErVisitorsSearchAct_ViewBinding<T extends YouErVisitorsSearchAct> implements Unbinder {
    protected T target;

    @UiThread
    public YouErVisitorsSearchAct_ViewBinding(T target, View source) {
        this.target = target;

        // layoutHead is bound as a plain View, so no type is checked; each other field goes
        // through findRequiredViewAsType, which checks the view against the field's class.
        target.layoutHead = Utils.findRequiredView(source, R.id.layout_head, "field 'layoutHead'");
        target.headBack = Utils.findRequiredViewAsType(source, R.id.ib_head_back, "field 'headBack'", ImageButton.class);
        target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
        target.headRight = Utils.findRequiredViewAsType(source, R.id.ib_head_right, "field 'headRight'", ImageButton.class);
        target.keyWord = Utils.findRequiredViewAsType(source, R.id.et_keyword, "field 'keyWord'", EditText.class);
        // iv_search is checked as a TextView, so the layout must declare that id as a TextView or
        // a subclass.
        target.search = Utils.findRequiredViewAsType(source, R.id.iv_search, "field 'search'", TextView.class);
        target.listview = Utils.findRequiredViewAsType(source, R.id.list_search_visit, "field 'listview'", RecyclerView.class);
        target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", EmptyLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // Unbinding twice throws because target is set to null at the end of the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.layoutHead = null;
        target.headBack = null;
        target.headTitle = null;
        target.headRight = null;
        target.keyWord = null;
        target.search = null;
        target.listview = null;
        target.emptyLayout = null;

        this.target = null;
    }
}
