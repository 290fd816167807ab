/*
 * Connects DreamEditAct's four ButterKnife-annotated view fields to views found by id in the given
 * source view, casting each view to its field's type, and nulls them again on unbind.
 * Utils.findRequiredViewAsType throws when an id is missing, so the layout must contain every one
 * of these views. unbind works only once: a second call finds target null and throws
 * IllegalStateException.
 */
package com.elbevik.app.sst.module.honor.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbevik.app.sst.R;

public class DreamEditAct_ViewBinding<T extends DreamEditAct> implements Unbinder {
  protected T target;

  @UiThread
  public DreamEditAct_ViewBinding(T target, View source) {
    this.target = target;

    target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
    target.headBack = Utils.findRequiredViewAsType(source, R.id.ib_head_back, "field 'headBack'", ImageButton.class);
    target.headRight = Utils.findRequiredViewAsType(source, R.id.btn_head_right, "field 'headRight'", Button.class);
    target.etDreamContent = Utils.findRequiredViewAsType(source, R.id.et_dream_content, "field 'etDreamContent'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.headTitle = null;
    target.headBack = null;
    target.headRight = null;
    target.etDreamContent = null;

    this.target = null;
  }
}
