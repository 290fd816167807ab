/*
 * Binds GrowPathSyncAct's views. The constructor looks up each required view by id, stores it in
 * the matching field, and attaches debounced listeners to the back and confirm buttons that
 * forward to onClick. unbind nulls every field, removes both listeners and may be called only
 * once.
 */
package com.elbevik.app.sst.module.timeline.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.app.sst.R;

public class GrowPathSyncAct_ViewBinding<T extends GrowPathSyncAct> implements Unbinder {
  protected T target;

  /**
   * The two click targets are kept so that unbind can detach their listeners.
   */
  private View view2131624797;

  private View view2131624803;

  @UiThread
  public GrowPathSyncAct_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails, naming the quoted field, when the layout has no view with that
    // id.
    target.tvHeadTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'tvHeadTitle'", TextView.class);
    // The same view becomes both the field and the listener target, so its debounced click reaches
    // onClick, which still applies its own fast-click check.
    target.ibHeadBack = Utils.castView(view = Utils.findRequiredView(source, R.id.ib_head_back, "field 'ibHeadBack' and method 'onClick'"), R.id.ib_head_back, "field 'ibHeadBack'", ImageButton.class);
    view2131624797 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The confirm button is wired the same way as the back button; both share onClick, which
    // branches on the view id.
    target.btnHeadRight = Utils.castView(view = Utils.findRequiredView(source, R.id.btn_head_right, "field 'btnHeadRight' and method 'onClick'"), R.id.btn_head_right, "field 'btnHeadRight'", Button.class);
    view2131624803 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
    target.layoutSchool = Utils.findRequiredViewAsType(source, R.id.layout_school, "field 'layoutSchool'", RelativeLayout.class);
    target.cbSchool = Utils.findRequiredViewAsType(source, R.id.cbSchool, "field 'cbSchool'", CheckBox.class);
    target.layoutClass = Utils.findRequiredViewAsType(source, R.id.layout_class, "field 'layoutClass'", RelativeLayout.class);
    target.cbClass = Utils.findRequiredViewAsType(source, R.id.cbClass, "field 'cbClass'", CheckBox.class);
    target.layoutPersonal = Utils.findRequiredViewAsType(source, R.id.layout_personal, "field 'layoutPersonal'", RelativeLayout.class);
    target.cbPersonal = Utils.findRequiredViewAsType(source, R.id.cbPersonal, "field 'cbPersonal'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind a second time fails here because target is cleared at the end of the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvHeadTitle = null;
    target.ibHeadBack = null;
    target.btnHeadRight = null;
    target.listView = null;
    target.layoutSchool = null;
    target.cbSchool = null;
    target.layoutClass = null;
    target.cbClass = null;
    target.layoutPersonal = null;
    target.cbPersonal = null;

    // Detaching the listeners frees each button's hold on the activity.
    view2131624797.setOnClickListener(null);
    view2131624797 = null;
    view2131624803.setOnClickListener(null);
    view2131624803 = null;

    this.target = null;
  }
}
