/*
 * Ties the photo-edit screen's layout views to the activity's fields and sends clicks on the back
 * button, the right header button and the cover layout to the activity's single onClick, which
 * tells them apart by view id. The constructor needs the inflated layout as its source and runs on
 * the UI thread. unbind undoes both the field links and the listeners, and it may be called only
 * once.
 */
package com.elbevik.app.sst.youer.classalbum.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.app.sst.R;

public class YouErClassPhotoEditAct_ViewBinding<T extends YouErClassPhotoEditAct> implements Unbinder {
  /**
   * Holds the activity whose fields are filled; it is set to null in unbind, and that null marks
   * the bindings as cleared.
   */
  protected T target;

  /**
   * These three views are kept here as well as in the target's fields, so unbind can still detach
   * their listeners after it has nulled those fields.
   */
  private View viewHeadBack;

  private View viewHeadRight;

  private View viewEditCover;

  @UiThread
  public YouErClassPhotoEditAct_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // ButterKnife throws if the id is absent or the view has another type; the quoted text names
    // the field in that error.
    target.tvHeadTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'tvHeadTitle'", TextView.class);
    // The view is fetched as a plain View first so that one lookup serves three uses: the typed
    // field, the stored reference and the listener.
    view = Utils.findRequiredView(source, R.id.ib_head_back, "field 'ibHeadBack' and method 'onClick'");
    target.ibHeadBack = Utils.castView(view, R.id.ib_head_back, "field 'ibHeadBack'", ImageButton.class);
    viewHeadBack = view;
    // ButterKnife's debouncing listener drops a repeat click that arrives before the previous one
    // has been handled, so onClick runs once per burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_head_right, "field 'btnHeadRight' and method 'onClick'");
    target.btnHeadRight = Utils.castView(view, R.id.btn_head_right, "field 'btnHeadRight'", Button.class);
    viewHeadRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.editText = Utils.findRequiredViewAsType(source, R.id.editText, "field 'editText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.layout_edit_cover, "field 'layoutEditCover' and method 'onClick'");
    target.layoutEditCover = Utils.castView(view, R.id.layout_edit_cover, "field 'layoutEditCover'", LinearLayout.class);
    viewEditCover = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ivCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'ivCover'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails here rather than dereferencing a null target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvHeadTitle = null;
    target.ibHeadBack = null;
    target.btnHeadRight = null;
    target.editText = null;
    target.layoutEditCover = null;
    target.ivCover = null;

    // Removing the listeners drops the anonymous objects that capture target, so the views no
    // longer keep the activity reachable.
    viewHeadBack.setOnClickListener(null);
    viewHeadBack = null;
    viewHeadRight.setOnClickListener(null);
    viewHeadRight = null;
    viewEditCover.setOnClickListener(null);
    viewEditCover = null;

    this.target = null;
  }
}
