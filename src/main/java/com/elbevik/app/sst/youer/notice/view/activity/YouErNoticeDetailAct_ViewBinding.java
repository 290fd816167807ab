/*
 * Binds the notice detail screen's views to fields on its activity and routes clicks on three of
 * them to the activity's onClick(View). The constructor looks each view up by id in the given root
 * and assigns it to the target, failing at bind time if a required id is not in the layout.
 * unbind() is the reverse: it nulls every field it set, detaches the three click listeners and
 * drops the target. It can run only once per binding.
 */
package com.elbevik.app.sst.youer.notice.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.popup.inputbox.CommentView;
import com.elbevik.app.sst.common.widget.EmptyLayout;
import com.elbevik.app.sst.common.widget.MultiImageView;

public class YouErNoticeDetailAct_ViewBinding<T extends YouErNoticeDetailAct> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind() can remove the click listener. Along with viewHeadBack and
   * viewNoticeContent, these are the only views this class holds itself.
   */
  private View viewLayoutVisitor;

  private View viewHeadBack;

  private View viewNoticeContent;

  /**
   * Views that are bound and also clickable are fetched with findRequiredView, not
   * findRequiredViewAsType, so the same View reference can be kept for unbinding. The description
   * string names both the field and the method, so a failed lookup reports which binding needed
   * the id.
   */
  @UiThread
  public YouErNoticeDetailAct_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
    target.tvSenderName = Utils.findRequiredViewAsType(source, R.id.tv_notice_sender, "field 'tvSenderName'", TextView.class);
    target.tvSendTime = Utils.findRequiredViewAsType(source, R.id.tv_notice_time, "field 'tvSendTime'", TextView.class);
    target.tvNoticeContent = Utils.findRequiredViewAsType(source, R.id.tv_notice_content, "field 'tvNoticeContent'", TextView.class);
    target.tvNoticeViewedNum = Utils.findRequiredViewAsType(source, R.id.tv_notice_viewed_number, "field 'tvNoticeViewedNum'", TextView.class);
    target.tvNoticeViewDetail = Utils.findRequiredViewAsType(source, R.id.tv_notice_view_detail, "field 'tvNoticeViewDetail'", TextView.class);
    target.layoutPic = Utils.findRequiredViewAsType(source, R.id.layout_pic, "field 'layoutPic'", RelativeLayout.class);
    target.ivPic = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'ivPic'", ImageView.class);
    target.mivPic = Utils.findRequiredViewAsType(source, R.id.miv_pic, "field 'mivPic'", MultiImageView.class);
    target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
    target.layoutInputBox = Utils.findRequiredView(source, R.id.layout_input_box, "field 'layoutInputBox'");
    target.layoutComment = Utils.findRequiredView(source, R.id.ll_comment, "field 'layoutComment'");
    target.vCommentArrow = Utils.findRequiredView(source, R.id.v_coment_arrow, "field 'vCommentArrow'");
    view = Utils.findRequiredView(source, R.id.ly_notice_view_vistor, "field 'layoutVisitor' and method 'onClick'");
    target.layoutVisitor = view;
    viewLayoutVisitor = view;
    // ButterKnife's debouncing listener filters rapid repeat clicks before handing the view to
    // target.onClick, so the activity's own switch sees the real view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mCommentView = Utils.findRequiredViewAsType(source, R.id.compose, "field 'mCommentView'", CommentView.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", EmptyLayout.class);
    // The back button and the content block are wired for clicks only and get no field on the
    // target, so unbind() does not null anything on the activity for them.
    view = Utils.findRequiredView(source, R.id.ib_head_back, "method 'onClick'");
    viewHeadBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_notice_content, "method 'onClick'");
    viewNoticeContent = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind() call fails here because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.headTitle = null;
    target.tvSenderName = null;
    target.tvSendTime = null;
    target.tvNoticeContent = null;
    target.tvNoticeViewedNum = null;
    target.tvNoticeViewDetail = null;
    target.layoutPic = null;
    target.ivPic = null;
    target.mivPic = null;
    target.swipeToLoadLayout = null;
    target.layoutInputBox = null;
    target.layoutComment = null;
    target.vCommentArrow = null;
    target.layoutVisitor = null;
    target.mCommentView = null;
    target.emptyLayout = null;

    // Listeners are removed before the references are dropped, so the views no longer hold
    // anonymous classes that capture the activity.
    viewLayoutVisitor.setOnClickListener(null);
    viewLayoutVisitor = null;
    viewHeadBack.setOnClickListener(null);
    viewHeadBack = null;
    viewNoticeContent.setOnClickListener(null);
    viewNoticeContent = null;

    this.target = null;
  }
}
