/*
 * Binds MyFeatureAct's six @BindView fields to views found by id in source, and clears them again
 * in unbind.
 */
package com.elbevik.app.sst.youer.personinfo.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbevik.android.common.widget.tag.FlowTagLayout;
import com.elbevik.app.sst.R;

public class MyFeatureAct_ViewBinding<T extends MyFeatureAct> implements Unbinder {
  protected T target;

  @UiThread
  public MyFeatureAct_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type, and names
    // the field in the message.
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
    target.headBack = Utils.findRequiredViewAsType(source, R.id.ib_head_back, "field 'headBack'", ImageButton.class);
    target.headRight = Utils.findRequiredViewAsType(source, R.id.btn_head_right, "field 'headRight'", Button.class);
    target.defaultFeature = Utils.findRequiredViewAsType(source, R.id.default_feature, "field 'defaultFeature'", FlowTagLayout.class);
    target.tvMyFeature = Utils.findRequiredViewAsType(source, R.id.tv_my_feature, "field 'tvMyFeature'", EditText.class);
    target.tvInputSize = Utils.findRequiredViewAsType(source, R.id.tv_input_size, "field 'tvInputSize'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // unbind works once; a second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.headTitle = null;
    target.headBack = null;
    target.headRight = null;
    target.defaultFeature = null;
    target.tvMyFeature = null;
    target.tvInputSize = null;

    // Dropping target releases the activity reference and makes any later unbind fail.
    this.target = null;
  }
}
