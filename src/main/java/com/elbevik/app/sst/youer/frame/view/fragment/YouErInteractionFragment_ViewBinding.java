/*
 * Binds the header back button, title, swipe layout, recycler view and empty layout of a
 * YouErInteractionFragment to its fields, looked up by id in a given root view, and clears them on
 * unbind. Binding fails at once if a view is missing or of the wrong type, and unbind may run only
 * once per binding.
 */
package com.elbevik.app.sst.youer.frame.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.widget.EmptyLayout;

public class YouErInteractionFragment_ViewBinding<T extends YouErInteractionFragment> implements Unbinder {
   protected T target;

   @UiThread
   public YouErInteractionFragment_ViewBinding(T target,View source) {
      this.target = target;
      // The quoted description is used only in the exception thrown when the id is absent or the
      // view has another class.
      target.headLeft = Utils.findRequiredViewAsType(source,R.id.ib_head_back,"field \'headLeft\'",ImageButton.class);
      target.headTitle = Utils.findRequiredViewAsType(source,R.id.tv_head_center_title,"field \'headTitle\'",TextView.class);
      target.swipeToLoadLayout = Utils.findRequiredViewAsType(source,R.id.swipeToLoadLayout,"field \'swipeToLoadLayout\'",SwipeToLoadLayout.class);
      target.recyclerView = Utils.findRequiredViewAsType(source,R.id.swipe_target,"field \'recyclerView\'",RecyclerView.class);
      target.emptyLayout = Utils.findRequiredViewAsType(source,R.id.empty_layout,"field \'emptyLayout\'",EmptyLayout.class);
   }

   @Override
   @CallSuper
   public void unbind() {
      T target = this.target;
      // A second unbind throws rather than silently doing nothing, because target is nulled at the
      // end of the first call.
      if(target == null) {
         throw new IllegalStateException("Bindings already cleared.");
      } else {
         // Clearing the fields stops the fragment from holding views after its layout is gone.
         target.headLeft = null;
         target.headTitle = null;
         target.swipeToLoadLayout = null;
         target.recyclerView = null;
         target.emptyLayout = null;
         this.target = null;
      }
   }
}
