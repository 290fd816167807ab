/*
 * Binds YouErPersonalInfoAct's view fields to views found by id in source, and routes clicks on
 * ten of those views to the activity's single onClick method. Each clickable view is also kept in
 * a private field, so that unbind can remove its listener. unbind nulls every bound field and
 * every stored view, after which the binding cannot be used again.
 */
package com.elbevik.app.sst.youer.personinfo.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.android.common.widget.CircleImageView;
import com.elbevik.android.common.widget.tag.FlowTagLayout;
import com.elbevik.app.sst.R;

public class YouErPersonalInfoAct_ViewBinding<T extends YouErPersonalInfoAct> implements Unbinder {
  protected T target;

  /**
   * These hold only the clickable views, so unbind can clear their listeners. The address,
   * account, blood, birth and back views have no activity field and are reachable only through
   * these.
   */
  private View featureLayoutView;
  private View healthRecodeView;
  private View dreamView;
  private View parentMessageView;
  private View allFamilyView;
  private View addressView;
  private View accountView;
  private View bloodView;
  private View birthView;
  private View backView;

  @UiThread
  public YouErPersonalInfoAct_ViewBinding(final T target, View source) {
    this.target = target;

    // Reused as a temporary for each clickable lookup before it is cast and stored.
    View view;
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
    // rootView is bound as a plain View with no type check.
    target.rootView = Utils.findRequiredView(source, R.id.layout_root, "field 'rootView'");
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", CircleImageView.class);
    target.ivArrowRight = Utils.findRequiredViewAsType(source, R.id.iv_avatar_arrow_right, "field 'ivArrowRight'", ImageView.class);
    target.sexTip = Utils.findRequiredViewAsType(source, R.id.sex_tip, "field 'sexTip'", TextView.class);
    target.sexGroup = Utils.findRequiredViewAsType(source, R.id.sex_group, "field 'sexGroup'", RadioGroup.class);
    target.sexBoy = Utils.findRequiredViewAsType(source, R.id.sex_boy, "field 'sexBoy'", RadioButton.class);
    target.sexGirl = Utils.findRequiredViewAsType(source, R.id.sex_girl, "field 'sexGirl'", RadioButton.class);
    target.tvBloodValue = Utils.findRequiredViewAsType(source, R.id.tvBloodValue, "field 'tvBloodValue'", TextView.class);
    target.tvBithValue = Utils.findRequiredViewAsType(source, R.id.tvBithValue, "field 'tvBithValue'", TextView.class);
    // The description names both the field and the onClick method, so a missing id reports both.
    // castView then checks that the view is a LinearLayout.
    view = Utils.findRequiredView(source, R.id.layout_perinfo_feature, "field 'layoutFeature' and method 'onClick'");
    target.layoutFeature = Utils.castView(view, R.id.layout_perinfo_feature, "field 'layoutFeature'", LinearLayout.class);
    featureLayoutView = view;
    // butterknife's DebouncingOnClickListener drops a click delivered before it has re-enabled
    // itself after the previous one, so a quick double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every listener passes the clicked view, so the activity's onClick must tell the sources
        // apart by id.
        target.onClick(p0);
      }
    });
    target.myFeature = Utils.findRequiredViewAsType(source, R.id.tag_my_feature, "field 'myFeature'", FlowTagLayout.class);
    target.tvNoFfeature = Utils.findRequiredViewAsType(source, R.id.tv_no_feature, "field 'tvNoFfeature'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_health_recode, "field 'layoutHealthyRecode' and method 'onClick'");
    // Stored as a plain View; unlike the feature layout, it has no castView check.
    target.layoutHealthyRecode = view;
    healthRecodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Both health placeholders are bound as plain Views.
    target.tvNoHealthData = Utils.findRequiredView(source, R.id.tv_no_health_data, "field 'tvNoHealthData'");
    target.layoutShowHealthRecode = Utils.findRequiredView(source, R.id.layout_show_health_recode, "field 'layoutShowHealthRecode'");
    target.tvHealthyFrom = Utils.findRequiredViewAsType(source, R.id.tv_edit_healthy_from, "field 'tvHealthyFrom'", TextView.class);
    target.tvHeight = Utils.findRequiredViewAsType(source, R.id.tv_height, "field 'tvHeight'", TextView.class);
    target.tvSight = Utils.findRequiredViewAsType(source, R.id.tv_sight, "field 'tvSight'", TextView.class);
    target.tvWeight = Utils.findRequiredViewAsType(source, R.id.tv_weight, "field 'tvWeight'", TextView.class);
    target.tvBlood = Utils.findRequiredViewAsType(source, R.id.tv_blood, "field 'tvBlood'", TextView.class);
    // Only the RecyclerView is bound here; its adapter and layout manager are not set in this
    // class.
    target.myFamilyRecyclerView = Utils.findRequiredViewAsType(source, R.id.my_family_recycler_view, "field 'myFamilyRecyclerView'", RecyclerView.class);
    target.tvNoFamily = Utils.findRequiredViewAsType(source, R.id.no_family, "field 'tvNoFamily'", TextView.class);
    // The dream description text view is itself clickable, not a surrounding layout.
    view = Utils.findRequiredView(source, R.id.tv_dream_description, "field 'dreamDescription' and method 'onClick'");
    target.dreamDescription = Utils.castView(view, R.id.tv_dream_description, "field 'dreamDescription'", TextView.class);
    dreamView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_perinfo_parent_message, "field 'layoutParentMessage' and method 'onClick'");
    target.layoutParentMessage = Utils.castView(view, R.id.layout_perinfo_parent_message, "field 'layoutParentMessage'", LinearLayout.class);
    parentMessageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The family layout and its divider are bound without a click listener; only the all-family
    // row below gets one.
    target.layoutMyfamily = Utils.findRequiredViewAsType(source, R.id.layout_perinfo_myfamily, "field 'layoutMyfamily'", LinearLayout.class);
    target.lineMyFamily = Utils.findRequiredView(source, R.id.line_my_family, "field 'lineMyFamily'");
    view = Utils.findRequiredView(source, R.id.layout_all_family, "field 'allFamily' and method 'onClick'");
    target.allFamily = Utils.castView(view, R.id.layout_all_family, "field 'allFamily'", LinearLayout.class);
    allFamilyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivUserFamilyPhotoCover = Utils.findRequiredViewAsType(source, R.id.iv_userfamily_photo_cover, "field 'ivUserFamilyPhotoCover'", ImageView.class);
    target.tvUserFamilyPhotoCount = Utils.findRequiredViewAsType(source, R.id.tv_userfamily_photo_count, "field 'tvUserFamilyPhotoCount'", TextView.class);
    target.tvAddressValue = Utils.findRequiredViewAsType(source, R.id.tvAddressValue, "field 'tvAddressValue'", TextView.class);
    // The address row gets only a listener; no activity field refers to it.
    view = Utils.findRequiredView(source, R.id.layout_perinfo_address, "method 'onClick'");
    addressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The account, blood and birth rows follow the same listener-only pattern.
    view = Utils.findRequiredView(source, R.id.layout_account, "method 'onClick'");
    accountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_perinfo_blood, "method 'onClick'");
    bloodView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_perinfo_birth, "method 'onClick'");
    birthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The header back button goes through the same onClick as the content rows.
    view = Utils.findRequiredView(source, R.id.ib_head_back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // unbind works once; a second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields stops the activity from holding its views after unbind.
    target.headTitle = null;
    target.rootView = null;
    target.ivAvatar = null;
    target.ivArrowRight = null;
    target.sexTip = null;
    target.sexGroup = null;
    target.sexBoy = null;
    target.sexGirl = null;
    target.tvBloodValue = null;
    target.tvBithValue = null;
    target.layoutFeature = null;
    target.myFeature = null;
    target.tvNoFfeature = null;
    target.layoutHealthyRecode = null;
    target.tvNoHealthData = null;
    target.layoutShowHealthRecode = null;
    target.tvHealthyFrom = null;
    target.tvHeight = null;
    target.tvSight = null;
    target.tvWeight = null;
    target.tvBlood = null;
    target.myFamilyRecyclerView = null;
    target.tvNoFamily = null;
    target.dreamDescription = null;
    target.layoutParentMessage = null;
    target.layoutMyfamily = null;
    target.lineMyFamily = null;
    target.allFamily = null;
    target.ivUserFamilyPhotoCover = null;
    target.tvUserFamilyPhotoCount = null;
    target.tvAddressValue = null;

    // Listeners are removed from the stored views so those views no longer reference the activity,
    // then the stored views are dropped.
    featureLayoutView.setOnClickListener(null);
    featureLayoutView = null;
    healthRecodeView.setOnClickListener(null);
    healthRecodeView = null;
    dreamView.setOnClickListener(null);
    dreamView = null;
    parentMessageView.setOnClickListener(null);
    parentMessageView = null;
    allFamilyView.setOnClickListener(null);
    allFamilyView = null;
    addressView.setOnClickListener(null);
    addressView = null;
    accountView.setOnClickListener(null);
    accountView = null;
    bloodView.setOnClickListener(null);
    bloodView = null;
    birthView.setOnClickListener(null);
    birthView = null;
    backView.setOnClickListener(null);
    backView = null;

    // Clearing target last makes any repeat unbind throw.
    this.target = null;
  }
}
