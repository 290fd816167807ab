/*
 * Connects the settings activity's fields and click handler to its inflated layout. The
 * constructor looks up each required view, casts it into the matching field, and gives every
 * clickable view a debouncing listener that forwards to the activity's onClick. References to the
 * clickable views are kept here so unbind can remove their listeners. unbind clears the fields and
 * listeners and then drops the target, so a second call throws.
 */
package com.elbevik.app.sst.youer.account.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.android.common.widget.CircleImageView;
import com.elbevik.app.sst.R;

public class YouErSettingsAct_ViewBinding<T extends YouErSettingsAct> implements Unbinder {
  /**
   * Cleared at the end of unbind; a null value marks the bindings as already released.
   */
  protected T target;

  private View viewVip;

  private View viewFeedback;

  private View viewQkhc;

  private View viewUpdate;

  private View viewLogout;

  private View viewLinces;

  private View viewBack;

  private View viewBjcy;

  private View viewJhkqk;

  private View viewYqjr;

  private View viewXgmm;

  private View viewChangeAccount;

  private View viewXxtx;

  /**
   * findRequiredView throws when an id is missing from the layout, and the quoted description
   * names the field or method that needed it.
   */
  @UiThread
  public YouErSettingsAct_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
    target.iv_setting_avatar = Utils.findRequiredViewAsType(source, R.id.iv_setting_avatar, "field 'iv_setting_avatar'", CircleImageView.class);
    target.tvCacheSize = Utils.findRequiredViewAsType(source, R.id.tv_settings_hcdx, "field 'tvCacheSize'", TextView.class);
    target.tvUpdateVersion = Utils.findRequiredViewAsType(source, R.id.tv_settings_bbh, "field 'tvUpdateVersion'", TextView.class);
    target.tvUpdateTip = Utils.findRequiredViewAsType(source, R.id.iv_settings_tip, "field 'tvUpdateTip'", ImageView.class);
    // A view that is both a field and a click target is looked up once, cast for the field, and
    // kept for unbind.
    view = Utils.findRequiredView(source, R.id.tv_settings_jhkqk, "field 'tvJhkqk' and method 'onClick'");
    target.tvJhkqk = Utils.castView(view, R.id.tv_settings_jhkqk, "field 'tvJhkqk'", TextView.class);
    viewJhkqk = view;
    // This debounce runs before the activity's own fast-click check in onClick, so a tap must pass
    // both.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.viewLineYqJh = Utils.findRequiredView(source, R.id.view_line_yq_jh, "field 'viewLineYqJh'");
    view = Utils.findRequiredView(source, R.id.tv_settings_bjcy, "field 'tvBjcy' and method 'onClick'");
    target.tvBjcy = Utils.castView(view, R.id.tv_settings_bjcy, "field 'tvBjcy'", TextView.class);
    viewBjcy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_settings_yqjr, "field 'tvYqjr' and method 'onClick'");
    target.tvYqjr = Utils.castView(view, R.id.tv_settings_yqjr, "field 'tvYqjr'", TextView.class);
    viewYqjr = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_setting_feedback, "field 'tvFeedback' and method 'onClick'");
    target.tvFeedback = Utils.castView(view, R.id.tv_setting_feedback, "field 'tvFeedback'", TextView.class);
    viewFeedback = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_settings_xgmm, "field 'tvXgmm' and method 'onClick'");
    target.tvXgmm = Utils.castView(view, R.id.tv_settings_xgmm, "field 'tvXgmm'", TextView.class);
    viewXgmm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_setting_version, "field 'tvVersion'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_setting_vip, "field 'layoutSettingVip' and method 'onClick'");
    // layoutSettingVip is declared as a plain View, so it is assigned without a cast.
    target.layoutSettingVip = view;
    viewVip = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ivVipTip = Utils.findRequiredViewAsType(source, R.id.iv_vip_tip, "field 'ivVipTip'", ImageView.class);
    target.tvVipTip = Utils.findRequiredViewAsType(source, R.id.tv_vip_tip, "field 'tvVipTip'", TextView.class);
    target.lineVip = Utils.findRequiredView(source, R.id.line_vip, "field 'lineVip'");
    // From here on, views are bound only for clicks, and the activity holds no field for them.
    view = Utils.findRequiredView(source, R.id.ib_head_back, "method 'onClick'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_setting_change_account, "method 'onClick'");
    viewChangeAccount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_settings_xxtx, "method 'onClick'");
    viewXxtx = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_settings_qkhc, "method 'onClick'");
    viewQkhc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_setting_update, "method 'onClick'");
    viewUpdate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_setting_logout, "method 'onClick'");
    viewLogout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_setting_linces, "method 'onClick'");
    viewLinces = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails here because the first call cleared the target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


    // All sixteen view fields on the activity are cleared so it no longer holds views after
    // unbinding.
    target.headTitle = null;
    target.iv_setting_avatar = null;
    target.tvCacheSize = null;
    target.tvUpdateVersion = null;
    target.tvUpdateTip = null;
    target.tvJhkqk = null;
    target.viewLineYqJh = null;
    target.tvBjcy = null;
    target.tvYqjr = null;
    target.tvFeedback = null;
    target.tvXgmm = null;
    target.tvVersion = null;
    target.layoutSettingVip = null;
    target.ivVipTip = null;
    target.tvVipTip = null;
    target.lineVip = null;

    // Each listener is removed before its reference is dropped, so these views no longer call back
    // into the activity.
    viewJhkqk.setOnClickListener(null);
    viewJhkqk = null;
    viewBjcy.setOnClickListener(null);
    viewBjcy = null;
    viewYqjr.setOnClickListener(null);
    viewYqjr = null;
    viewFeedback.setOnClickListener(null);
    viewFeedback = null;
    viewXgmm.setOnClickListener(null);
    viewXgmm = null;
    viewVip.setOnClickListener(null);
    viewVip = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewChangeAccount.setOnClickListener(null);
    viewChangeAccount = null;
    viewXxtx.setOnClickListener(null);
    viewXxtx = null;
    viewQkhc.setOnClickListener(null);
    viewQkhc = null;
    viewUpdate.setOnClickListener(null);
    viewUpdate = null;
    viewLogout.setOnClickListener(null);
    viewLogout = null;
    viewLinces.setOnClickListener(null);
    viewLinces = null;

    this.target = null;
  }
}
