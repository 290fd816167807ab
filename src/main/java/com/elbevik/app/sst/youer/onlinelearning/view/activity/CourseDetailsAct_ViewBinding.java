/*
 * Wires CourseDetailsAct to its layout. The constructor finds every required view by id, casts it
 * to the field's type and assigns it to the activity. It attaches debounced listeners that send
 * back-button taps to goBack and add-bar taps to addCourse. The two clickable views are held in
 * fields here so unbind() can detach their listeners. unbind() then clears every activity field
 * and the target, so a second call throws. Binding must follow inflation of the layout, because
 * any missing id throws at once.
 */
package com.elbevik.app.sst.youer.onlinelearning.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.android.common.widget.CustomGridView;
import com.elbevik.android.common.widget.ExpandableTextView;
import com.elbevik.app.sst.R;

/**
 * Binds CourseDetailsAct's views, the back button and the add bar; unbind() reverses this once.
 */
public class CourseDetailsAct_ViewBinding<T extends CourseDetailsAct> implements Unbinder {
  /**
   * Non-null from construction until unbind(); the null check in unbind() relies on this.
   */
  protected T target;

  private View headBackView;

  private View addLayoutView;

  @UiThread
  public CourseDetailsAct_ViewBinding(final T target, View source) {
    this.target = target;

    // Reused for each view that is both a field and a click source, then copied into headBackView
    // or addLayoutView for unbind().
    View view;
    // Stored as a plain View, so unlike the other fields no type cast is checked.
    target.layoutHead = Utils.findRequiredView(source, R.id.layout_head, "field 'layoutHead'");
    view = Utils.findRequiredView(source, R.id.ib_head_back, "field 'headBack' and method 'goBack'");
    // castView throws, naming the field, if the view found under this id is not an ImageButton.
    target.headBack = Utils.castView(view, R.id.ib_head_back, "field 'headBack'", ImageButton.class);
    headBackView = view;
    // Debounced: a tap arriving before the previous debounced click has been handled is dropped,
    // so a double tap calls goBack once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goBack(p0);
      }
    });
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
    target.courseImg = Utils.findRequiredViewAsType(source, R.id.iv_course_img, "field 'courseImg'", ImageView.class);
    target.courseMonth = Utils.findRequiredViewAsType(source, R.id.tv_month, "field 'courseMonth'", TextView.class);
    target.courseTitle = Utils.findRequiredViewAsType(source, R.id.tv_course_title, "field 'courseTitle'", TextView.class);
    target.courseBrief = Utils.findRequiredViewAsType(source, R.id.tv_course_brief, "field 'courseBrief'", ExpandableTextView.class);
    target.expand_collapse = Utils.findRequiredViewAsType(source, R.id.expand_collapse, "field 'expand_collapse'", ImageButton.class);
    target.coursewareCount = Utils.findRequiredViewAsType(source, R.id.tv_coursewareCount, "field 'coursewareCount'", TextView.class);
    target.gridView = Utils.findRequiredViewAsType(source, R.id.gv_courseware, "field 'gridView'", CustomGridView.class);
    // The add bar is both a field of the activity and the click source for addCourse.
    view = Utils.findRequiredView(source, R.id.rl_botton, "field 'addLayout' and method 'addCourse'");
    target.addLayout = Utils.castView(view, R.id.rl_botton, "field 'addLayout'", RelativeLayout.class);
    addLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addCourse(p0);
      }
    });
    target.addCount = Utils.findRequiredViewAsType(source, R.id.tv_add_count, "field 'addCount'", TextView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.sv_course, "field 'scrollView'", ScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind(), after which the fields below are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.layoutHead = null;
    target.headBack = null;
    target.headTitle = null;
    target.courseImg = null;
    target.courseMonth = null;
    target.courseTitle = null;
    target.courseBrief = null;
    target.expand_collapse = null;
    target.coursewareCount = null;
    target.gridView = null;
    target.addLayout = null;
    target.addCount = null;
    target.scrollView = null;

    // Each listener holds target, so removing them keeps the views from holding the activity after
    // unbind().
    headBackView.setOnClickListener(null);
    headBackView = null;
    addLayoutView.setOnClickListener(null);
    addLayoutView = null;

    this.target = null;
  }
}
