/*
 * Binds the settings layout's views to SettingsAct's fields and connects the same twelve clickable
 * ids that SettingsAct declares in @OnClick to target.onClick. Each click goes through
 * DebouncingOnClickListener. Views needed for a click are kept in fields of this class, so unbind
 * can detach their listeners. unbind then nulls every bound field on the activity and on this
 * object, and refuses a second call.
 */
package com.elbevik.app.sst.module.account.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.android.common.widget.CircleImageView;
import com.elbevik.app.sst.R;

public class SettingsAct_ViewBinding<T extends SettingsAct> implements Unbinder {
  /**
   * Holds the bound activity until unbind; a null value here means the bindings are already
   * cleared.
   */
  protected T target;

  /**
   * Each View field holds a clickable view only so that unbind can remove its listener later.
   */
  private View viewHeadBack;

  private View viewSettingsAccount;

  private View view2131624797;

  private View view2131624462;

  private View view2131624473;

  private View view2131624474;

  private View view2131624470;

  private View view2131624476;

  private View viewCheckUpdate;

  private View view2131624479;

  private View view2131624483;

  private View view2131624482;

  @UiThread
  public SettingsAct_ViewBinding(final T target, View source) {
    this.target = target;

    target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_setting_avatar, "field 'ivHead'", CircleImageView.class);
    // The grade row is both a field and a click source, so it is looked up once, cast into tvGrade
    // and kept here for its listener.
    view2131624462 = Utils.findRequiredView(source, R.id.tv_settings_grade, "field 'tvGrade' and method 'onClick'");
    target.tvGrade = Utils.castView(view2131624462, R.id.tv_settings_grade, "field 'tvGrade'", TextView.class);
    // Each listener only forwards the clicked view to the single onClick, which dispatches on the
    // view's id.
    view2131624462.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_setting_uname, "field 'tvName'", TextView.class);
    target.score = Utils.findRequiredViewAsType(source, R.id.tv_setting_score, "field 'score'", TextView.class);
    target.tvAccount = Utils.findRequiredViewAsType(source, R.id.tv_setting_account, "field 'tvAccount'", TextView.class);
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_setting_version, "field 'tvVersion'", TextView.class);
    target.ivVersionNew = Utils.findRequiredViewAsType(source, R.id.iv_setting_version_new, "field 'ivVersionNew'", ImageView.class);
    view2131624473 = Utils.findRequiredView(source, R.id.tv_setting_update_password, "field 'tvUpdatePassword' and method 'onClick'");
    target.tvUpdatePassword = Utils.castView(view2131624473, R.id.tv_setting_update_password, "field 'tvUpdatePassword'", TextView.class);
    view2131624473.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Divider lines are bound as plain View without a cast because the activity only changes their
    // visibility.
    target.lineUpdatePassword = Utils.findRequiredView(source, R.id.line_update_password, "field 'lineUpdatePassword'");
    view2131624474 = Utils.findRequiredView(source, R.id.tv_setting_active_atten_card, "field 'tvJhkqk' and method 'onClick'");
    target.tvJhkqk = Utils.castView(view2131624474, R.id.tv_setting_active_atten_card, "field 'tvJhkqk'", TextView.class);
    view2131624474.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.viewLineYqJh = Utils.findRequiredView(source, R.id.line_active_atten_card, "field 'viewLineYqJh'");
    target.tvCacheSize = Utils.findRequiredViewAsType(source, R.id.tv_settings_hcdx, "field 'tvCacheSize'", TextView.class);
    view2131624797 = Utils.findRequiredView(source, R.id.layout_setting_vip, "field 'layoutSettingVip' and method 'onClick'");
    target.layoutSettingVip = Utils.castView(view2131624797, R.id.layout_setting_vip, "field 'layoutSettingVip'", LinearLayout.class);
    view2131624797.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivVipTip = Utils.findRequiredViewAsType(source, R.id.iv_vip_tip, "field 'ivVipTip'", ImageView.class);
    target.tvVipTip = Utils.findRequiredViewAsType(source, R.id.tv_vip_tip, "field 'tvVipTip'", TextView.class);
    // The rows from here on are click targets with no matching activity field, so only the
    // listener is attached.
    viewHeadBack = Utils.findRequiredView(source, R.id.ib_head_back, "method 'onClick'");
    viewHeadBack.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    viewSettingsAccount = Utils.findRequiredView(source, R.id.layout_settings_account, "method 'onClick'");
    viewSettingsAccount.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view2131624476 = Utils.findRequiredView(source, R.id.tv_settings_change_account, "method 'onClick'");
    view2131624476.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view2131624470 = Utils.findRequiredView(source, R.id.ll_settings_qkhc, "method 'onClick'");
    view2131624470.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Taps here feed checkUpdateTapCount in the activity.
    viewCheckUpdate = Utils.findRequiredView(source, R.id.layout_setting_check_update, "method 'onClick'");
    viewCheckUpdate.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view2131624479 = Utils.findRequiredView(source, R.id.tv_setting_feedback, "method 'onClick'");
    view2131624479.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view2131624483 = Utils.findRequiredView(source, R.id.btn_setting_logout, "method 'onClick'");
    view2131624483.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view2131624482 = Utils.findRequiredView(source, R.id.tv_setting_linces, "method 'onClick'");
    view2131624482.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Clears the activity's view fields first, then removes each stored listener and drops the
   * stored view.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws IllegalStateException instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.headTitle = null;
    target.ivHead = null;
    target.tvGrade = null;
    target.tvName = null;
    target.score = null;
    target.tvAccount = null;
    target.tvVersion = null;
    target.ivVersionNew = null;
    target.tvUpdatePassword = null;
    target.lineUpdatePassword = null;
    target.tvJhkqk = null;
    target.viewLineYqJh = null;
    target.tvCacheSize = null;
    target.layoutSettingVip = null;
    target.ivVipTip = null;
    target.tvVipTip = null;

    // Detaching the listeners stops views that outlive the binding from calling back into the
    // activity.
    view2131624462.setOnClickListener(null);
    view2131624462 = null;
    view2131624473.setOnClickListener(null);
    view2131624473 = null;
    view2131624474.setOnClickListener(null);
    view2131624474 = null;
    view2131624797.setOnClickListener(null);
    view2131624797 = null;
    viewHeadBack.setOnClickListener(null);
    viewHeadBack = null;
    viewSettingsAccount.setOnClickListener(null);
    viewSettingsAccount = null;
    view2131624476.setOnClickListener(null);
    view2131624476 = null;
    view2131624470.setOnClickListener(null);
    view2131624470 = null;
    viewCheckUpdate.setOnClickListener(null);
    viewCheckUpdate = null;
    view2131624479.setOnClickListener(null);
    view2131624479 = null;
    view2131624483.setOnClickListener(null);
    view2131624483 = null;
    view2131624482.setOnClickListener(null);
    view2131624482 = null;

    // Nulling target last is what makes a later unbind call hit the check at the top.
    this.target = null;
  }
}
