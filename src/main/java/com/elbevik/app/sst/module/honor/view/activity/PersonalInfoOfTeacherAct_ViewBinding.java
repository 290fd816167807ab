/*
 * Connects the profile activity's twenty view fields to the views of a given layout, and releases
 * them again. The constructor finds each view by its id, casts it to the field's type where one is
 * given, and stores it directly into the target's package-visible fields. unbind nulls those same
 * fields and then the stored target, so it can run only once: a second call finds no target and
 * throws.
 */
package com.elbevik.app.sst.module.honor.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbevik.android.common.widget.CircleImageView;
import com.elbevik.app.sst.R;

public class PersonalInfoOfTeacherAct_ViewBinding<T extends PersonalInfoOfTeacherAct> implements Unbinder {
  /**
   * Holds the bound activity until unbind; once it is null, the bindings count as cleared.
   */
  protected T target;

  /**
   * The required lookups fail when an id is missing or its view has another type, quoting the
   * field name in the message, so a layout that drops or retypes one of these views fails here
   * instead of later with a null.
   */
  @UiThread
  public PersonalInfoOfTeacherAct_ViewBinding(T target, View source) {
    this.target = target;

    target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
    target.headBack = Utils.findRequiredViewAsType(source, R.id.ib_head_back, "field 'headBack'", ImageButton.class);
    // rootView and the four row layouts are plain View fields, so they are looked up without a
    // type check.
    target.rootView = Utils.findRequiredView(source, R.id.layout_frame, "field 'rootView'");
    target.layoutUserInfo = Utils.findRequiredView(source, R.id.layout_personal_userinfo, "field 'layoutUserInfo'");
    target.layoutBloodType = Utils.findRequiredView(source, R.id.layout_personal_user_blood_type, "field 'layoutBloodType'");
    target.layoutSex = Utils.findRequiredView(source, R.id.layout_personal_user_sex, "field 'layoutSex'");
    target.layoutBirthday = Utils.findRequiredView(source, R.id.layout_personal_user_birthday, "field 'layoutBirthday'");
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_personal_user_headimg, "field 'ivHead'", CircleImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_personal_user_name, "field 'tvName'", TextView.class);
    target.tvGrade = Utils.findRequiredViewAsType(source, R.id.tv_personal_user_grade, "field 'tvGrade'", TextView.class);
    target.tvSchool = Utils.findRequiredViewAsType(source, R.id.tv_personal_user_school, "field 'tvSchool'", TextView.class);
    target.tvUserArrow = Utils.findRequiredViewAsType(source, R.id.tv_personal_user_arrow, "field 'tvUserArrow'", ImageView.class);
    target.tvSex = Utils.findRequiredViewAsType(source, R.id.tv_personal_user_sex, "field 'tvSex'", TextView.class);
    target.tvSexArrow = Utils.findRequiredViewAsType(source, R.id.tv_personal_user_sex_arrow, "field 'tvSexArrow'", ImageView.class);
    target.tvBloodType = Utils.findRequiredViewAsType(source, R.id.tv_personal_user_blood_type, "field 'tvBloodType'", TextView.class);
    target.tvBloodTypeArrow = Utils.findRequiredViewAsType(source, R.id.tv_personal_user_blood_type_arrow, "field 'tvBloodTypeArrow'", ImageView.class);
    target.tvBirthday = Utils.findRequiredViewAsType(source, R.id.tv_personal_user_birthday, "field 'tvBirthday'", TextView.class);
    target.tvBirthdayArrow = Utils.findRequiredViewAsType(source, R.id.tv_personal_user_birthday_arrow, "field 'tvBirthdayArrow'", ImageView.class);
    target.tvAge = Utils.findRequiredViewAsType(source, R.id.tv_personal_user_age, "field 'tvAge'", TextView.class);
    target.tvConstellation = Utils.findRequiredViewAsType(source, R.id.tv_personal_user_constellation, "field 'tvConstellation'", TextView.class);
  }

  /**
   * May be called at most once; the null check turns a second call into an IllegalStateException.
   * Nulling every field lets the activity drop its view references.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.headTitle = null;
    target.headBack = null;
    target.rootView = null;
    target.layoutUserInfo = null;
    target.layoutBloodType = null;
    target.layoutSex = null;
    target.layoutBirthday = null;
    target.ivHead = null;
    target.tvName = null;
    target.tvGrade = null;
    target.tvSchool = null;
    target.tvUserArrow = null;
    target.tvSex = null;
    target.tvSexArrow = null;
    target.tvBloodType = null;
    target.tvBloodTypeArrow = null;
    target.tvBirthday = null;
    target.tvBirthdayArrow = null;
    target.tvAge = null;
    target.tvConstellation = null;

    // Clearing target last is what makes the next call fail the check above.
    this.target = null;
  }
}
