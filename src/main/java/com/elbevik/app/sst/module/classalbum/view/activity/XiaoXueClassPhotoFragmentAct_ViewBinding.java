/*
 * Binds the class album host screen's header, tab radio group and pager to its fields and sends
 * the back and header-right clicks to its onClick. Each id is resolved in the given root and cast
 * to the field's type. The two clickable views are kept so that unbind can detach their listeners.
 * unbind nulls all eight bound fields, removes both listeners and clears target; a second call
 * throws because target is then null.
 */
package com.elbevik.app.sst.module.classalbum.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.android.common.widget.HackyViewPager;
import com.elbevik.app.sst.R;

public class XiaoXueClassPhotoFragmentAct_ViewBinding<T extends XiaoXueClassPhotoFragmentAct> implements Unbinder {
  protected T target;

  /**
   * backView and rightView hold the two clickable header buttons only so unbind can remove their
   * listeners.
   */
  private View backView;

  private View rightView;

  @UiThread
  public XiaoXueClassPhotoFragmentAct_ViewBinding(final T target, View source) {
    this.target = target;

    target.tvHeadTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'tvHeadTitle'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.ib_head_back, "field 'ibHeadBack' and method 'onClick'");
    target.ibHeadBack = Utils.castView(view, R.id.ib_head_back, "field 'ibHeadBack'", ImageButton.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Like the back button, this view is both stored as ibHeadRight and given a debouncing
    // listener. A missing id throws here during binding, not at click time.
    view = Utils.findRequiredView(source, R.id.ib_head_right, "field 'ibHeadRight' and method 'onClick'");
    target.ibHeadRight = Utils.castView(view, R.id.ib_head_right, "field 'ibHeadRight'", ImageButton.class);
    rightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The radio buttons are bound as separate fields even though they sit inside rgTab, because
    // the activity relabels, hides or checks them one by one.
    target.rgTab = Utils.findRequiredViewAsType(source, R.id.rg_tab, "field 'rgTab'", RadioGroup.class);
    target.rbList = Utils.findRequiredViewAsType(source, R.id.rb_left, "field 'rbList'", RadioButton.class);
    target.rbCenter = Utils.findRequiredViewAsType(source, R.id.rb_center, "field 'rbCenter'", RadioButton.class);
    target.rbRecently = Utils.findRequiredViewAsType(source, R.id.rb_right, "field 'rbRecently'", RadioButton.class);
    target.vpContainer = Utils.findRequiredViewAsType(source, R.id.vp_classphoto_container, "field 'vpContainer'", HackyViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvHeadTitle = null;
    target.ibHeadBack = null;
    target.ibHeadRight = null;
    target.rgTab = null;
    target.rbList = null;
    target.rbCenter = null;
    target.rbRecently = null;
    target.vpContainer = null;

    // Listeners are removed before target is cleared, so neither button keeps the activity
    // reachable after unbind.
    backView.setOnClickListener(null);
    backView = null;
    rightView.setOnClickListener(null);
    rightView = null;

    this.target = null;
  }
}
