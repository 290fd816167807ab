/*
 * Wires YouErFeedBackAct's title, submit button and suggestion field to views under the given
 * root. Submit clicks are routed to goFinish and back clicks to goBack, each through a debouncing
 * listener. The submit view is looked up once and serves both as the headRight field and as the
 * click source. unbind clears the three fields, removes both listeners and drops the target, so a
 * second call throws IllegalStateException.
 */
package com.elbevik.app.sst.youer.account.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.app.sst.R;

public class YouErFeedBackAct_ViewBinding<T extends YouErFeedBackAct> implements Unbinder {
  protected T target;

  /**
   * Both clickable views are kept so that unbind can detach their listeners.
   */
  private View headBackView;

  private View headRightView;

  @UiThread
  public YouErFeedBackAct_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_head_right, "field 'headRight' and method 'goFinish'");
    // castView checks that the view already found is a Button, instead of searching the tree
    // again.
    target.headRight = Utils.castView(view, R.id.btn_head_right, "field 'headRight'", Button.class);
    headRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goFinish(v);
      }
    });
    // The suggestion field is bound for reading only; it gets no listener here.
    target.etSuggestion = Utils.findRequiredViewAsType(source, R.id.et_seggustion, "field 'etSuggestion'", EditText.class);
    view = Utils.findRequiredView(source, R.id.ib_head_back, "method 'goBack'");
    headBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goBack(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means the bindings were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.headTitle = null;
    target.headRight = null;
    target.etSuggestion = null;

    // Each stored view drops its listener, so later clicks no longer reach the activity.
    headRightView.setOnClickListener(null);
    headRightView = null;
    headBackView.setOnClickListener(null);
    headBackView = null;

    this.target = null;
  }
}
