/*
 * Connects an UploadImageQueueAct to its layout. The constructor finds four views by id inside a
 * source view and stores them in the activity's fields. unbind nulls those same fields and can
 * succeed only once per binding.
 */
package com.elbevik.app.sst.module.common.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.widget.EmptyLayout;

public class UploadImageQueueAct_ViewBinding<T extends UploadImageQueueAct> implements Unbinder {
  protected T target;

  @UiThread
  public UploadImageQueueAct_ViewBinding(T target, View source) {
    // Kept so that unbind clears the fields of this same activity later.
    this.target = target;

    // A required lookup throws when the id is absent or the view has another type, and the quoted
    // field text names the field in that error.
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
    target.headBack = Utils.findRequiredViewAsType(source, R.id.ib_head_back, "field 'headBack'", ImageButton.class);
    target.lvUpload = Utils.findRequiredViewAsType(source, R.id.lv_upload, "field 'lvUpload'", RecyclerView.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", EmptyLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is cleared before the views, so a second unbind call fails here instead of running
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headTitle = null;
    target.headBack = null;
    target.lvUpload = null;
    target.emptyLayout = null;
  }
}
