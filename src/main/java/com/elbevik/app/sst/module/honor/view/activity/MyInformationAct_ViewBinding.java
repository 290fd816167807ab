/*
 * Connects MyInformationAct's seventeen ButterKnife-annotated view fields to views found by id in
 * the given source view and nulls them all on unbind. Each lookup throws when its id is missing
 * from the layout, so binding either fills every field or fails. The typed lookups also cast the
 * view to the field's declared class, such as CircleImageView for the avatar.
 */
package com.elbevik.app.sst.module.honor.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbevik.android.common.widget.CircleImageView;
import com.elbevik.app.sst.R;

public class MyInformationAct_ViewBinding<T extends MyInformationAct> implements Unbinder {
  protected T target;

  @UiThread
  public MyInformationAct_ViewBinding(T target, View source) {
    // target is kept so that unbind can clear the same activity's fields later.
    this.target = target;

    target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
    target.headBack = Utils.findRequiredViewAsType(source, R.id.ib_head_back, "field 'headBack'", ImageButton.class);
    // rootView is declared as a plain View, so it uses the untyped lookup and no cast is needed.
    target.rootView = Utils.findRequiredView(source, R.id.layout_root, "field 'rootView'");
    target.layoutUserInfo = Utils.findRequiredViewAsType(source, R.id.layout_item_userinfo, "field 'layoutUserInfo'", RelativeLayout.class);
    target.userinfoArrow = Utils.findRequiredViewAsType(source, R.id.userinfo_arrow, "field 'userinfoArrow'", ImageView.class);
    target.layoutSex = Utils.findRequiredViewAsType(source, R.id.layout_user_sex, "field 'layoutSex'", RelativeLayout.class);
    target.userSexArrow = Utils.findRequiredViewAsType(source, R.id.user_sex_arrow, "field 'userSexArrow'", ImageView.class);
    target.layoutBloodType = Utils.findRequiredViewAsType(source, R.id.layout_user_blood_type, "field 'layoutBloodType'", RelativeLayout.class);
    target.userBloodTypeArrow = Utils.findRequiredViewAsType(source, R.id.user_blood_type_arrow, "field 'userBloodTypeArrow'", ImageView.class);
    target.layoutBirthday = Utils.findRequiredViewAsType(source, R.id.layout_user_birthday, "field 'layoutBirthday'", RelativeLayout.class);
    target.userBirthdayArrow = Utils.findRequiredViewAsType(source, R.id.user_birthday_arrow, "field 'userBirthdayArrow'", ImageView.class);
    // The avatar view must be a CircleImageView in the layout, or the typed lookup fails.
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_user_headimg, "field 'ivHead'", CircleImageView.class);
    target.tvSex = Utils.findRequiredViewAsType(source, R.id.tv_user_sex, "field 'tvSex'", TextView.class);
    target.tvBloodType = Utils.findRequiredViewAsType(source, R.id.tv_user_blood_type, "field 'tvBloodType'", TextView.class);
    target.tvBirthday = Utils.findRequiredViewAsType(source, R.id.tv_user_birthday, "field 'tvBirthday'", TextView.class);
    target.tvAge = Utils.findRequiredViewAsType(source, R.id.tv_user_age, "field 'tvAge'", TextView.class);
    target.tvConstellation = Utils.findRequiredViewAsType(source, R.id.tv_user_constellation, "field 'tvConstellation'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws IllegalStateException instead of
    // clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling each field drops the activity's references to the views once binding ends.
    target.headTitle = null;
    target.headBack = null;
    target.rootView = null;
    target.layoutUserInfo = null;
    target.userinfoArrow = null;
    target.layoutSex = null;
    target.userSexArrow = null;
    target.layoutBloodType = null;
    target.userBloodTypeArrow = null;
    target.layoutBirthday = null;
    target.userBirthdayArrow = null;
    target.ivHead = null;
    target.tvSex = null;
    target.tvBloodType = null;
    target.tvBirthday = null;
    target.tvAge = null;
    target.tvConstellation = null;

    // Clearing target marks this binding as used, which the check at the top of unbind depends on.
    this.target = null;
  }
}
