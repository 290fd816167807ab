/*
 * Binds the views of an open-date add screen into an OpenDateAddAct and wires its two header
 * buttons to the activity's goBack and goSubmit methods. The constructor looks up each id under
 * source, casts it to the expected widget type and stores it on the target. It also keeps the two
 * clickable views so their listeners can be detached later. unbind reverses all of this and must
 * run at most once per binding, because a second call finds target null and throws.
 */
package com.elbevik.app.sst.module.videoclass.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.app.sst.R;

public class OpenDateAddAct_ViewBinding<T extends OpenDateAddAct> implements Unbinder {
  /**
   * Activity whose fields are filled in; it is set to null at the end of unbind, which is how a
   * repeated unbind is detected.
   */
  protected T target;

  /**
   * Kept separately from target.headBack so unbind can still reach this view to remove its
   * listener after the typed field is cleared.
   */
  private View headBackView;

  private View headRightView;

  @UiThread
  public OpenDateAddAct_ViewBinding(final T target, View source) {
    this.target = target;

    // findRequiredView throws when the id is absent from source, and the quoted text names the
    // field in that error.
    target.layoutHead = Utils.findRequiredView(source, R.id.layout_head, "field 'layoutHead'");
    View view;
    // The view is fetched once and used for both the typed field and the click listener, so both
    // always refer to the same widget.
    view = Utils.findRequiredView(source, R.id.ib_head_back, "field 'headBack' and method 'goBack'");
    target.headBack = Utils.castView(view, R.id.ib_head_back, "field 'headBack'", ImageButton.class);
    headBackView = view;
    // The debouncing listener ignores a click that comes too soon after an accepted one, so a
    // quick double tap calls goBack only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goBack(p0);
      }
    });
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_head_right, "field 'headRight' and method 'goSubmit'");
    target.headRight = Utils.castView(view, R.id.btn_head_right, "field 'headRight'", Button.class);
    headRightView = view;
    // Same pattern as the back button, with clicks forwarded to goSubmit on the target.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goSubmit(p0);
      }
    });
    // The remaining views are only found and cast; none of them gets a listener here, so unbind
    // has nothing extra to detach for them.
    target.rootView = Utils.findRequiredViewAsType(source, R.id.layout_root, "field 'rootView'", LinearLayout.class);
    target.nameLayout = Utils.findRequiredViewAsType(source, R.id.className_layout, "field 'nameLayout'", LinearLayout.class);
    target.classNameTv = Utils.findRequiredViewAsType(source, R.id.tv_className, "field 'classNameTv'", TextView.class);
    target.cameraLayout = Utils.findRequiredViewAsType(source, R.id.camera_layout, "field 'cameraLayout'", LinearLayout.class);
    target.cameraName = Utils.findRequiredViewAsType(source, R.id.tv_camera, "field 'cameraName'", TextView.class);
    target.startTimeLayout = Utils.findRequiredViewAsType(source, R.id.startTime_layout, "field 'startTimeLayout'", LinearLayout.class);
    target.startTime = Utils.findRequiredViewAsType(source, R.id.tv_startTime, "field 'startTime'", TextView.class);
    target.endTimeLayout = Utils.findRequiredViewAsType(source, R.id.endTime_layout, "field 'endTimeLayout'", LinearLayout.class);
    target.endTime = Utils.findRequiredViewAsType(source, R.id.tv_endTime, "field 'endTime'", TextView.class);
    target.cbSound = Utils.findRequiredViewAsType(source, R.id.cb_sound, "field 'cbSound'", CheckBox.class);
    target.cbRecord = Utils.findRequiredViewAsType(source, R.id.cb_record, "field 'cbRecord'", CheckBox.class);
    target.cbOpen = Utils.findRequiredViewAsType(source, R.id.cb_open, "field 'cbOpen'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, since every field below would already be null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.layoutHead = null;
    target.headBack = null;
    target.headTitle = null;
    target.headRight = null;
    target.rootView = null;
    target.nameLayout = null;
    target.classNameTv = null;
    target.cameraLayout = null;
    target.cameraName = null;
    target.startTimeLayout = null;
    target.startTime = null;
    target.endTimeLayout = null;
    target.endTime = null;
    target.cbSound = null;
    target.cbRecord = null;
    target.cbOpen = null;

    // Removing the listeners drops the anonymous classes that capture target, so the views no
    // longer reach the activity after unbind.
    headBackView.setOnClickListener(null);
    headBackView = null;
    headRightView.setOnClickListener(null);
    headRightView = null;

    // Clearing the reference last marks this binding as spent for the guard above.
    this.target = null;
  }
}
