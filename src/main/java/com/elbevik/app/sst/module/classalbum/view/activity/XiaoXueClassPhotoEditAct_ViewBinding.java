/*
 * Connects the album-edit screen's views to its fields and sends the back, save and cover-row
 * clicks to its single onClick. The constructor resolves each id against the given root and casts
 * it to the field's type. The three clickable views are remembered so unbind can detach their
 * listeners. unbind is valid once after construction: it nulls all six bound fields, removes the
 * listeners and clears target, and any later call throws.
 */
package com.elbevik.app.sst.module.classalbum.view.activity;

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

public class XiaoXueClassPhotoEditAct_ViewBinding<T extends XiaoXueClassPhotoEditAct> implements Unbinder {
  protected T target;

  private View backView;

  private View rightView;

  /**
   * Holds the cover row only so unbind can remove its listener; clicking the row reaches the
   * activity's onClick, which opens the cover picker.
   */
  private View coverView;

  @UiThread
  public XiaoXueClassPhotoEditAct_ViewBinding(final T target, View source) {
    this.target = target;

    target.tvHeadTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'tvHeadTitle'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.ib_head_back, "field 'ibHeadBack' and method 'onClick'");
    target.ibHeadBack = Utils.castView(view, R.id.ib_head_back, "field 'ibHeadBack'", ImageButton.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_head_right, "field 'btnHeadRight' and method 'onClick'");
    target.btnHeadRight = Utils.castView(view, R.id.btn_head_right, "field 'btnHeadRight'", Button.class);
    rightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.editText = Utils.findRequiredViewAsType(source, R.id.editText, "field 'editText'", EditText.class);
    // A layout lacking this id throws here during binding, with a message naming both the field
    // and the method that needed it.
    view = Utils.findRequiredView(source, R.id.layout_edit_cover, "field 'layoutEditCover' and method 'onClick'");
    target.layoutEditCover = Utils.castView(view, R.id.layout_edit_cover, "field 'layoutEditCover'", LinearLayout.class);
    coverView = view;
    // Like the header buttons, this row gets a debouncing listener that forwards to the shared
    // onClick, which branches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'ivCover'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvHeadTitle = null;
    target.ibHeadBack = null;
    target.btnHeadRight = null;
    target.editText = null;
    target.layoutEditCover = null;
    target.ivCover = null;

    // Removing the listeners releases the anonymous classes' hold on target, so the activity is
    // not held after unbind.
    backView.setOnClickListener(null);
    backView = null;
    rightView.setOnClickListener(null);
    rightView = null;
    coverView.setOnClickListener(null);
    coverView = null;

    this.target = null;
  }
}
