/*
 * Binds the header and list views of a YouErSchoolTrendsFragment to its fields and routes clicks
 * on the back button, the right header text and the centre header area to target.onClick. Each
 * clickable view is also kept in this binding, so that unbind can remove its listener as well as
 * clearing the fragment's fields. unbind may run only once; a second call throws.
 */
package com.elbevik.app.sst.youer.frame.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.widget.EmptyLayout;

public class YouErSchoolTrendsFragment_ViewBinding<T extends YouErSchoolTrendsFragment> implements Unbinder {
   protected T target;
   /**
    * Kept only so unbind can detach the click listeners; the fragment's own fields are nulled
    * separately.
    */
   private View headLeftView;
   private View headRightView;
   private View llHeadCenterView;

   @UiThread
   public YouErSchoolTrendsFragment_ViewBinding(final T target,View source) {
      this.target = target;
      target.layoutHead = Utils.findRequiredView(source,R.id.layout_head,"field \'layoutHead\'");
      // One lookup serves both the field and the click handler. castView then checks the type, and
      // the description string names both uses in any error.
      View view = Utils.findRequiredView(source,R.id.ib_head_back,"field \'headLeft\' and method \'onClick\'");
      target.headLeft = Utils.castView(view,R.id.ib_head_back,"field \'headLeft\'",ImageButton.class);
      this.headLeftView = view;
      // The debouncing listener filters rapid repeated clicks, and all three views share the
      // single target.onClick, which must tell them apart by the view passed in.
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View v) {
            target.onClick(v);
         }
      });
      target.headTitle = Utils.findRequiredViewAsType(source,R.id.tv_trends_head_center,"field \'headTitle\'",TextView.class);
      view = Utils.findRequiredView(source,R.id.tv_trends_head_right,"field \'headRight\' and method \'onClick\'");
      target.headRight = Utils.castView(view,R.id.tv_trends_head_right,"field \'headRight\'",TextView.class);
      this.headRightView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View v) {
            target.onClick(v);
         }
      });
      target.rgHeadCenter = Utils.findRequiredViewAsType(source,R.id.rg_trends_head_type,"field \'rgHeadCenter\'",RadioGroup.class);
      target.headArrow = Utils.findRequiredViewAsType(source,R.id.iv_trends_action_arrow,"field \'headArrow\'",ImageView.class);
      view = Utils.findRequiredView(source,R.id.ll_trends_center,"field \'llHeadCenter\' and method \'onClick\'");
      // llHeadCenter and vBlank are bound as plain views, so no type check is made on them.
      target.llHeadCenter = view;
      this.llHeadCenterView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View v) {
            target.onClick(v);
         }
      });
      target.vBlank = Utils.findRequiredView(source,R.id.v_trends_blank,"field \'vBlank\'");
      target.swipeToLoadLayout = Utils.findRequiredViewAsType(source,R.id.swipeToLoadLayout,"field \'swipeToLoadLayout\'",SwipeToLoadLayout.class);
      target.recyclerView = Utils.findRequiredViewAsType(source,R.id.swipe_target,"field \'recyclerView\'",RecyclerView.class);
      target.emptyLayout = Utils.findRequiredViewAsType(source,R.id.empty_layout,"field \'emptyLayout\'",EmptyLayout.class);
   }

   @Override
   @CallSuper
   public void unbind() {
      T target = this.target;
      if(target == null) {
         throw new IllegalStateException("Bindings already cleared.");
      } else {
         target.layoutHead = null;
         target.headLeft = null;
         target.headTitle = null;
         target.headRight = null;
         target.rgHeadCenter = null;
         target.headArrow = null;
         target.llHeadCenter = null;
         target.vBlank = null;
         target.swipeToLoadLayout = null;
         target.recyclerView = null;
         target.emptyLayout = null;
         // The listeners capture target, so they are removed before the references are dropped;
         // otherwise the views would keep the fragment alive.
         this.headLeftView.setOnClickListener(null);
         this.headLeftView = null;
         this.headRightView.setOnClickListener(null);
         this.headRightView = null;
         this.llHeadCenterView.setOnClickListener(null);
         this.llHeadCenterView = null;
         // Nulled last, which makes the check at the top of unbind reject any later call.
         this.target = null;
      }
   }
}
