/*
 * Connects CourseContentFragment's six view fields to the views with matching ids under the given
 * root view, and clears them again on unbind. Each lookup uses ButterKnife's
 * findRequiredViewAsType, which throws when an id is missing or the view is of another type. The
 * quoted field name appears in that error message.
 */
package com.elbevik.app.sst.youer.onlinelearning.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.widget.EmptyLayout;

public class CourseContentFragment_ViewBinding<T extends CourseContentFragment> implements Unbinder {
  protected T target;

  @UiThread
  public CourseContentFragment_ViewBinding(T target, View source) {
    this.target = target;

    // The ids match the @BindView annotations on the fragment's fields, so this constructor must
    // run after the layout holding them is inflated.
    target.editText = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'editText'", EditText.class);
    target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
    target.gridview = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'gridview'", RecyclerView.class);
    target.addCount = Utils.findRequiredViewAsType(source, R.id.tv_add_count, "field 'addCount'", TextView.class);
    target.addCourse = Utils.findRequiredViewAsType(source, R.id.tv_add_course, "field 'addCourse'", TextView.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", EmptyLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling each field lets the fragment drop its view references once its view is gone.
    target.editText = null;
    target.swipeToLoadLayout = null;
    target.gridview = null;
    target.addCount = null;
    target.addCourse = null;
    target.emptyLayout = null;

    this.target = null;
  }
}
