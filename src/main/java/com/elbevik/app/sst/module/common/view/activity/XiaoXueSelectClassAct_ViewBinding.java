/*
 * Connects an XiaoXueSelectClassAct to its layout by finding eight views by id in a source view
 * and assigning them to the activity's fields. unbind nulls the same fields and may succeed only
 * once.
 */
package com.elbevik.app.sst.module.common.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.widget.EmptyLayout;

public class XiaoXueSelectClassAct_ViewBinding<T extends XiaoXueSelectClassAct> implements Unbinder {
  protected T target;

  @UiThread
  public XiaoXueSelectClassAct_ViewBinding(T target, View source) {
    // Kept so that unbind can later null the fields of this same activity.
    this.target = target;

    // A required lookup throws if the id is absent or the view has another type, and the quoted
    // text names the field in that message.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'tvTitle'", TextView.class);
    target.ibBack = Utils.findRequiredViewAsType(source, R.id.ib_head_back, "field 'ibBack'", ImageButton.class);
    target.btnRight = Utils.findRequiredViewAsType(source, R.id.btn_head_right, "field 'btnRight'", Button.class);
    target.cbAllClass = Utils.findRequiredViewAsType(source, R.id.checkBox, "field 'cbAllClass'", CheckBox.class);
    // This lookup has no type check because layoutSelectAll is declared as a plain View, which is
    // only clicked and shown or hidden.
    target.layoutSelectAll = Utils.findRequiredView(source, R.id.layout_select_class_all, "field 'layoutSelectAll'");
    target.listView = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'listView'", RecyclerView.class);
    target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", EmptyLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is nulled before the views, so a repeated unbind fails here rather than running
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Removes the activity's references to its bound views.
    target.tvTitle = null;
    target.ibBack = null;
    target.btnRight = null;
    target.cbAllClass = null;
    target.layoutSelectAll = null;
    target.listView = null;
    target.swipeToLoadLayout = null;
    target.emptyLayout = null;
  }
}
