/*
 * Binds the growth-archive fragment's views. The constructor finds each required view by id in the
 * source view and casts it into the fragment's field. For clickable views it also installs a
 * debounced listener that forwards to target.onClick and keeps the view in a private field. unbind
 * nulls the fragment's fields, removes those listeners and clears target; a second call throws
 * IllegalStateException.
 */
package com.elbevik.app.sst.youer.frame.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.android.common.widget.CircleImageView;
import com.elbevik.android.common.widget.RemindView;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.widget.scrollablelayout.ScrollableLayout;
import com.elbevik.app.sst.common.widget.tab.PagerSlidingTabStrip;

public class YouErGrowthArchivesFragment_ViewBinding<T extends YouErGrowthArchivesFragment> implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  protected T target;

  /**
   * This field and the seven after it are kept only so unbind can remove each view's click
   * listener.
   */
  private View viewIbHeadBack;

  private View viewBtnHeadLeft;

  private View viewBtnHeadRight;

  private View viewIvUserImg;

  private View viewTvUserIntegral;

  private View viewTvUserMessage;

  private View viewBtnTrendsGenerate;

  private View viewBtnPhysicalBook;

  @UiThread
  public YouErGrowthArchivesFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // Reused for each clickable view: it is found untyped, cast into the field, and then given a
    // listener.
    View view;
    // findRequiredView fails if the id is missing from the layout; the text names the field and
    // method for that error.
    view = Utils.findRequiredView(source, R.id.ib_head_back, "field 'headBack' and method 'onClick'");
    target.headBack = Utils.castView(view, R.id.ib_head_back, "field 'headBack'", ImageButton.class);
    viewIbHeadBack = view;
    // DebouncingOnClickListener drops clicks that follow too closely, so a double tap reaches
    // onClick once. All eight views share target.onClick, which must tell them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_head_left, "field 'headLeft' and method 'onClick'");
    target.headLeft = Utils.castView(view, R.id.btn_head_left, "field 'headLeft'", Button.class);
    viewBtnHeadLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_head_right, "field 'headBtnRight' and method 'onClick'");
    target.headBtnRight = Utils.castView(view, R.id.btn_head_right, "field 'headBtnRight'", Button.class);
    viewBtnHeadRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views without a click handler are found and cast in one step and are not kept here, since
    // unbind has no listener to remove from them.
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_user_img, "field 'civUserHead' and method 'onClick'");
    target.civUserHead = Utils.castView(view, R.id.iv_user_img, "field 'civUserHead'", CircleImageView.class);
    viewIvUserImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvUsername = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUsername'", TextView.class);
    target.tvUserSchool = Utils.findRequiredViewAsType(source, R.id.tv_user_school, "field 'tvUserSchool'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_user_message, "field 'tvUserMessage' and method 'onClick'");
    target.tvUserMessage = Utils.castView(view, R.id.tv_user_message, "field 'tvUserMessage'", TextView.class);
    viewTvUserMessage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_user_integral, "field 'tvUserIntegral' and method 'onClick'");
    target.tvUserIntegral = Utils.castView(view, R.id.tv_user_integral, "field 'tvUserIntegral'", TextView.class);
    viewTvUserIntegral = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The tab strip and pager are only bound; linking them is left to the fragment.
    target.mPagerSlidingTabStrip = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'mPagerSlidingTabStrip'", PagerSlidingTabStrip.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
    target.rvPushNum = Utils.findRequiredViewAsType(source, R.id.bv_trends_push_num, "field 'rvPushNum'", RemindView.class);
    view = Utils.findRequiredView(source, R.id.btn_trends_generate, "field 'btnGenerate' and method 'onClick'");
    target.btnGenerate = Utils.castView(view, R.id.btn_trends_generate, "field 'btnGenerate'", Button.class);
    viewBtnTrendsGenerate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_physical_book, "field 'btnPhysicalBook' and method 'onClick'");
    target.btnPhysicalBook = Utils.castView(view, R.id.btn_physical_book, "field 'btnPhysicalBook'", Button.class);
    viewBtnPhysicalBook = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.scrollableLayout = Utils.findRequiredViewAsType(source, R.id.scrollableLayout, "field 'scrollableLayout'", ScrollableLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call throws, because target was cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Every field the constructor set is nulled, so the fragment holds no views after unbinding; a
    // field added to the constructor must also be cleared here.
    target.headBack = null;
    target.headLeft = null;
    target.headBtnRight = null;
    target.headTitle = null;
    target.civUserHead = null;
    target.tvUsername = null;
    target.tvUserSchool = null;
    target.tvUserMessage = null;
    target.tvUserIntegral = null;
    target.mPagerSlidingTabStrip = null;
    target.mViewPager = null;
    target.rvPushNum = null;
    target.btnGenerate = null;
    target.btnPhysicalBook = null;
    target.scrollableLayout = null;

    // Removing the listeners drops the views' references, through the anonymous classes, to
    // target.
    viewIbHeadBack.setOnClickListener(null);
    viewIbHeadBack = null;
    viewBtnHeadLeft.setOnClickListener(null);
    viewBtnHeadLeft = null;
    viewBtnHeadRight.setOnClickListener(null);
    viewBtnHeadRight = null;
    viewIvUserImg.setOnClickListener(null);
    viewIvUserImg = null;
    viewTvUserIntegral.setOnClickListener(null);
    viewTvUserIntegral = null;
    viewTvUserMessage.setOnClickListener(null);
    viewTvUserMessage = null;
    viewBtnTrendsGenerate.setOnClickListener(null);
    viewBtnTrendsGenerate = null;
    viewBtnPhysicalBook.setOnClickListener(null);
    viewBtnPhysicalBook = null;

    // Cleared last; this also marks the binding as unbound for the check above.
    this.target = null;
  }
}
