/*
 * Connects the fragment's annotated fields to views in its layout and routes taps on the invite
 * text to onekeyInvite. Every lookup is required and fails on a missing or mistyped view. unbind
 * clears the fields and the listener, and it may be called only once.
 */
package com.elbevik.app.sst.module.notice.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elbevik.android.common.widget.CustomGridView;
import com.elbevik.app.sst.R;

public class NoticeViewFragment_ViewBinding<T extends NoticeViewFragment> implements Unbinder {
  protected T target;

  private View onekeyInviteView;

  @UiThread
  public NoticeViewFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
    target.lyNoticeViewer = Utils.findRequiredView(source, R.id.layout_notice_viewer, "field 'lyNoticeViewer'");
    target.gvItems = Utils.findRequiredViewAsType(source, R.id.gv_data_list, "field 'gvItems'", CustomGridView.class);
    target.tvViewer = Utils.findRequiredViewAsType(source, R.id.tv_notice_viewer, "field 'tvViewer'", TextView.class);
    // This view is both a field and a click target. It is found once, then castView checks its
    // type for the field.
    view = Utils.findRequiredView(source, R.id.tv_notice_onekeyinvite, "field 'tvOnekyInvite' and method 'onekeyInvite'");
    target.tvOnekyInvite = Utils.castView(view, R.id.tv_notice_onekeyinvite, "field 'tvOnekyInvite'", TextView.class);
    onekeyInviteView = view;
    // DebouncingOnClickListener guards against a double tap sending invitations or reminders
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onekeyInvite(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.swipeToLoadLayout = null;
    target.lyNoticeViewer = null;
    target.gvItems = null;
    target.tvViewer = null;
    target.tvOnekyInvite = null;

    // The listener is removed so that the view no longer refers to the fragment through the
    // anonymous class.
    onekeyInviteView.setOnClickListener(null);
    onekeyInviteView = null;

    this.target = null;
  }
}
