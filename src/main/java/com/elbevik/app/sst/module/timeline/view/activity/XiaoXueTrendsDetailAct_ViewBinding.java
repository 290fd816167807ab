/*
 * Binds the detail screen's views from a layout into the fields of an activity of type T. The
 * constructor finds each view by id in the root view and stores it on the target; only the back
 * button gets a click listener, which calls the target's goBack method. unbind nulls every bound
 * field, detaches that single listener, and clears the target, after which another unbind call
 * throws.
 */
package com.elbevik.app.sst.module.timeline.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elbevik.android.common.widget.CircleImageView;
import com.elbevik.android.common.widget.CustomListView;
import com.elbevik.android.common.widget.ThumbUpView;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.widget.favortview.FavortListView;

public class XiaoXueTrendsDetailAct_ViewBinding<T extends XiaoXueTrendsDetailAct> implements Unbinder {
  protected T target;

  /**
   * The only view with a listener, kept so unbind can remove it.
   */
  private View headBackView;

  @UiThread
  public XiaoXueTrendsDetailAct_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ib_head_back, "field 'headBack' and method 'goBack'");
    target.headBack = Utils.castView(view, R.id.ib_head_back, "field 'headBack'", ImageButton.class);
    headBackView = view;
    // The debouncing listener stops a fast repeated tap from calling goBack twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goBack(v);
      }
    });
    target.title = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'title'", TextView.class);
    target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
    target.civUserHead = Utils.findRequiredViewAsType(source, R.id.iv_trends_usericon, "field 'civUserHead'", CircleImageView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_trends_username, "field 'tvUserName'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_trends_content, "field 'tvContent'", TextView.class);
    target.tvCreateTime = Utils.findRequiredViewAsType(source, R.id.tv_trends_createtime, "field 'tvCreateTime'", TextView.class);
    target.tvCategory = Utils.findRequiredViewAsType(source, R.id.tv_trends_category, "field 'tvCategory'", TextView.class);
    target.tvComeFromText = Utils.findRequiredViewAsType(source, R.id.tv_trends_comefrom_txt, "field 'tvComeFromText'", TextView.class);
    target.tvComeFrom = Utils.findRequiredViewAsType(source, R.id.tv_trends_comefrom, "field 'tvComeFrom'", TextView.class);
    target.tvState = Utils.findRequiredViewAsType(source, R.id.tv_trends_state, "field 'tvState'", TextView.class);
    target.tvCommentNum = Utils.findRequiredViewAsType(source, R.id.tv_trends_comment, "field 'tvCommentNum'", TextView.class);
    target.tvLikeNum = Utils.findRequiredViewAsType(source, R.id.tv_trends_like, "field 'tvLikeNum'", TextView.class);
    // Stored as the ViewStub itself rather than the layout it later inflates into.
    target.viewStub = Utils.findRequiredViewAsType(source, R.id.viewstub_difference, "field 'viewStub'", ViewStub.class);
    target.pbState = Utils.findRequiredViewAsType(source, R.id.pb_trends_state, "field 'pbState'", ProgressBar.class);
    target.ivMore = Utils.findRequiredViewAsType(source, R.id.iv_trends_more, "field 'ivMore'", ImageView.class);
    target.ivState = Utils.findRequiredViewAsType(source, R.id.iv_trends_state, "field 'ivState'", ImageView.class);
    // These three use the untyped lookup, so the target fields receive a plain View with no class
    // check.
    target.lyOperate = Utils.findRequiredView(source, R.id.ll_trends_operate, "field 'lyOperate'");
    target.lyComment = Utils.findRequiredView(source, R.id.ll_coment_root, "field 'lyComment'");
    target.lyLike = Utils.findRequiredView(source, R.id.ll_like_root, "field 'lyLike'");
    target.tpLike = Utils.findRequiredViewAsType(source, R.id.tp_trends_like, "field 'tpLike'", ThumbUpView.class);
    target.llLike = Utils.findRequiredViewAsType(source, R.id.ll_trends_like, "field 'llLike'", LinearLayout.class);
    target.flvLike = Utils.findRequiredViewAsType(source, R.id.flv_trends_like, "field 'flvLike'", FavortListView.class);
    target.lvComment = Utils.findRequiredViewAsType(source, R.id.lv_trends_comment, "field 'lvComment'", CustomListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Stops a second unbind call from reaching headBackView after it has already been set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.headBack = null;
    target.title = null;
    target.swipeToLoadLayout = null;
    target.civUserHead = null;
    target.tvUserName = null;
    target.tvContent = null;
    target.tvCreateTime = null;
    target.tvCategory = null;
    target.tvComeFromText = null;
    target.tvComeFrom = null;
    target.tvState = null;
    target.tvCommentNum = null;
    target.tvLikeNum = null;
    target.viewStub = null;
    target.pbState = null;
    target.ivMore = null;
    target.ivState = null;
    target.lyOperate = null;
    target.lyComment = null;
    target.lyLike = null;
    target.tpLike = null;
    target.llLike = null;
    target.flvLike = null;
    target.lvComment = null;

    // The listener captures target, so removing it keeps the back button from holding on to the
    // activity.
    headBackView.setOnClickListener(null);
    headBackView = null;

    // Cleared last, so the guard above fails only after the cleanup has fully run.
    this.target = null;
  }
}
