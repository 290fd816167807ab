/*
 * Connects InviteFamilyEditAct's view fields to its layout and later releases them. The
 * constructor looks up each of the twelve views by ID, requires it to exist and have the declared
 * type, and writes it straight into the target's fields. unbind sets those fields and the stored
 * target back to null, and a second unbind throws IllegalStateException because target is already
 * null.
 */
package com.elbevik.app.sst.youer.account.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbevik.android.common.widget.CircleImageView;
import com.elbevik.app.sst.R;

public class InviteFamilyEditAct_ViewBinding<T extends InviteFamilyEditAct> implements Unbinder {
  /**
   * Kept only so unbind can clear the fields; null after unbind.
   */
  protected T target;

  @UiThread
  public InviteFamilyEditAct_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the ID is missing or the view has another type, naming
    // the field from the description string.
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
    target.headBack = Utils.findRequiredViewAsType(source, R.id.ib_head_back, "field 'headBack'", ImageButton.class);
    target.headRight = Utils.findRequiredViewAsType(source, R.id.btn_head_right, "field 'headRight'", Button.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_family_relation, "field 'etName'", EditText.class);
    target.ivFamilyIcon = Utils.findRequiredViewAsType(source, R.id.iv_family_icon, "field 'ivFamilyIcon'", CircleImageView.class);
    target.etPhongNum = Utils.findRequiredViewAsType(source, R.id.et_family_phone, "field 'etPhongNum'", EditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_family_passward, "field 'etPassword'", EditText.class);
    target.btnTXL = Utils.findRequiredViewAsType(source, R.id.btn_family_phone, "field 'btnTXL'", Button.class);
    target.layoutEdit = Utils.findRequiredViewAsType(source, R.id.layout_family_user_edit, "field 'layoutEdit'", LinearLayout.class);
    target.layoutIcon = Utils.findRequiredViewAsType(source, R.id.ll_invite_icon, "field 'layoutIcon'", LinearLayout.class);
    target.layoutName = Utils.findRequiredViewAsType(source, R.id.layout_family_name, "field 'layoutName'", LinearLayout.class);
    target.layoutNotice = Utils.findRequiredViewAsType(source, R.id.layout_psd_notice, "field 'layoutNotice'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // After this the activity must not touch these views; clearing them drops the activity's
    // references to the layout.
    target.headTitle = null;
    target.headBack = null;
    target.headRight = null;
    target.etName = null;
    target.ivFamilyIcon = null;
    target.etPhongNum = null;
    target.etPassword = null;
    target.btnTXL = null;
    target.layoutEdit = null;
    target.layoutIcon = null;
    target.layoutName = null;
    target.layoutNotice = null;

    this.target = null;
  }
}
