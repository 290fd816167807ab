/*
 * Runs the class album screen: a locked two-page pager holds a list fragment and a recent
 * fragment, and a two-button segmented tab picks the page. initView first requires a userCode from
 * the intent and finishes the screen without one. It then builds the pages in initFragments and
 * wires the tab and pager listeners so the checked button, the shown page and currentFragment stay
 * in step. The header add button opens a bottom dialog that either starts image selection (request
 * 4) or album creation. onActivityResult forwards the selected paths to the publish screen, or
 * starts a refresh of the list once an album is created.
 */
package com.elbevik.app.sst.youer.classalbum.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elbevik.android.common.util.StringUtils;
import com.elbevik.android.common.util.ViewUtils;
import com.elbevik.android.common.widget.HackyViewPager;
import com.elbevik.android.common.widget.segmented.SegmentedGroup;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppActivity;
import com.elbevik.app.sst.base.BaseFragment;
import com.elbevik.app.sst.common.constant.CommonConst;
import com.elbevik.app.sst.common.dialog.ActionBottomDialog;
import com.elbevik.app.sst.common.dialog.ActionItem;
import com.elbevik.app.sst.module.account.manager.AccountPreferences;
import com.elbevik.app.sst.module.classalbum.model.ClassPhotoList;
import com.elbevik.app.sst.module.common.view.adapter.FragmentPagerListAdapter;
import com.elbevik.app.sst.module.common.view.activity.SSTImageSelectorAct;
import com.elbevik.app.sst.youer.classalbum.view.fragment.YouErClassPhotoListFragment;
import com.elbevik.app.sst.youer.classalbum.view.fragment.YouErClassPhotoRecentlyFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 班级相册主页面
 */

public class YouErClassPhotoFragmentAct extends BaseAppActivity {

  @BindView(R.id.ib_head_back)
  ImageButton ibHeadBack;
  @BindView(R.id.tv_head_center_title)
  TextView tvHeadTitle;
  @BindView(R.id.ib_head_right)
  ImageButton ibHeadRight;

  @BindView(R.id.rg_tab)
  SegmentedGroup rgTab;
  @BindView(R.id.rb_left)
  RadioButton rbList;
  @BindView(R.id.rb_center)
  RadioButton rbCenter;
  @BindView(R.id.rb_right)
  RadioButton rbRecently;
  @BindView(R.id.vp_classphoto_container)
  HackyViewPager vpContainer;

  /**
   * Order sets the page index: 0 is the list fragment and 1 the recent one, which switchTab and
   * onPageSelected both assume.
   */
  private List<Fragment> fragmentList = new ArrayList<>();
  private YouErClassPhotoListFragment listFragment;
  private YouErClassPhotoRecentlyFragment recentlyFragment;
  /**
   * Page currently shown; onResume forwards the resume call to it.
   */
  private BaseFragment currentFragment;

  private FragmentPagerListAdapter pagerAdapter;
  private FragmentManager fragmentManager;
  private ActionBottomDialog actionDialog;

  private String userCode;
  /**
   * Taken from the intent, or from AccountPreferences when the intent has none (see
   * initFragments); passed on to both fragments and to the create and publish screens.
   */
  private String oldClassCode;
  private String classCode;
  private ClassPhotoList classPhotoList;

  /**
   * True when the intent's userCode matches the logged-in account; together with the identity
   * check it decides whether the add button shows.
   */
  private boolean canManage;

  @Override
  public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
  }

  @Override
  protected int getLayoutResId() {
    return R.layout.fgmt_class_photo;
  }

  @Override
  protected void initView(Bundle savedInstanceState) {
    super.initView(savedInstanceState);
    userCode = getIntent().getStringExtra("userCode");
    if (StringUtils.isEmpty(userCode)) {
      showToast(R.drawable.bg_prompt_tip, "参数有误");
      finish();
      // finish() does not stop this method, so the return keeps the setup below from running with
      // no userCode.
      return;
    }
    canManage = AccountPreferences.isSameUserCode(mAppContext, userCode);
    oldClassCode = getIntent().getStringExtra("oldClassCode");
    classCode = getIntent().getStringExtra("classCode");
    fragmentManager = getSupportFragmentManager();
    tvHeadTitle.setText("班级相册");
    ibHeadRight.setImageResource(R.drawable.nav_add_pre_youer);
    // Looks up the same id the @BindView field already holds, so the field ends up pointing to the
    // same view.
    vpContainer = (HackyViewPager) findViewById(R.id.vp_classphoto_container);
    rbList.setText("列表");
    rbRecently.setText("最近");
    // Hiding the middle button leaves the segmented group with two tabs, which match the two
    // pages.
    rbCenter.setVisibility(View.GONE);
    rgTab.setTintColor(getResources().getColor(R.color.tab_selected_youer), getResources().getColor(R.color.white));
    // The add button shows only when both hold: the user is the logged-in one and the account
    // passes isIdentityGroupA.
    if (canManage && AccountPreferences.isIdentityGroupA(mAppContext)) {
      ibHeadRight.setVisibility(View.VISIBLE);
    } else {
      ibHeadRight.setVisibility(View.GONE);
    }

    // With swiping locked, the page changes only through setCurrentItem calls from switchTab.
    vpContainer.setLocked(true);//去掉滑动切换的功能

    // Pages are built before the listener is set and rbList is checked, so pagerAdapter exists by
    // the time switchTab runs.
    initFragments();
    rgTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(RadioGroup group, int checkedId) {
        switchTab(checkedId);
      }
    });
    // Checking the left button fires the listener above, which shows page 0.
    rbList.setChecked(true);
    vpContainer.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
      }

      @Override
      public void onPageSelected(int position) {
        // Keeps the tab in step with the page; only positions 0 and 1 exist, so any other position
        // is ignored.
        if (position == 0) {
          rbList.setChecked(true);
          currentFragment = (BaseFragment) pagerAdapter.getItem(vpContainer.getCurrentItem());
        } else if (position == 1) {
          rbRecently.setChecked(true);
          currentFragment = (BaseFragment) pagerAdapter.getItem(vpContainer.getCurrentItem());
        }
      }

      @Override
      public void onPageScrollStateChanged(int state) {
      }
    });
  }

  /**
   * Receives clicks for both header buttons through the view binding and tells them apart by id.
   */
  @OnClick({R.id.ib_head_back, R.id.ib_head_right})
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.ib_head_back:
        finish();
        break;
      case R.id.ib_head_right:
        showActionDialog();
        break;
    }
  }

  /**
   * Maps rb_left to page 0 and rb_right to page 1; any other id leaves the page and
   * currentFragment as they are.
   */
  private void switchTab(int id) {
    switch (id) {
      case R.id.rb_left:
        vpContainer.setCurrentItem(0);
        currentFragment = (BaseFragment) pagerAdapter.getItem(0);
        break;
      case R.id.rb_right:
        vpContainer.setCurrentItem(1);
        currentFragment = (BaseFragment) pagerAdapter.getItem(1);
        break;
    }
  }

  private void initFragments() {
    // The size check means a repeat call adds no second pair of fragments.
    if (fragmentList.size() == 0) {
      if (StringUtils.isEmpty(oldClassCode)) {
        oldClassCode = AccountPreferences.getOldClassCode(mAppContext);
      }
      listFragment = (YouErClassPhotoListFragment) YouErClassPhotoListFragment.newInstance(classCode, oldClassCode, userCode);
      // Unlike the list fragment, the recent fragment gets no classCode.
      recentlyFragment = (YouErClassPhotoRecentlyFragment) YouErClassPhotoRecentlyFragment.newInstance(oldClassCode, userCode);
      fragmentList.add(listFragment);
      fragmentList.add(recentlyFragment);
      // This cast holds because fragmentList is created as an ArrayList.
      pagerAdapter = new FragmentPagerListAdapter(fragmentManager, (ArrayList<Fragment>) fragmentList);
      vpContainer.setAdapter(pagerAdapter);
      vpContainer.setCurrentItem(0);
      currentFragment = (BaseFragment) pagerAdapter.getItem(0);
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Results other than RESULT_OK, such as a cancelled selection, are ignored.
    if (resultCode == Activity.RESULT_OK) {
      if (requestCode == CommonConst.REQUEST_CLASS_PHOTO_CREATE) {
        // Both null checks cover a list fragment whose view or swipe layout does not exist yet;
        // setRefreshing(true) starts its reload.
        if (listFragment != null && listFragment.getSwipeToLoadLayout() != null) {
          listFragment.getSwipeToLoadLayout().setRefreshing(true);
        }
      } else if (requestCode == 4 && data != null) {
        List<String> mSelectPath = (ArrayList<String>) data.getSerializableExtra("select_result2");
        Intent intent = new Intent(mAppContext, YouErClassPhotoPublishAct.class);
        intent.putExtra("selectedPath", (ArrayList<String>) mSelectPath);
        intent.putExtra("from", "ClassPhotoFragmentAct");
        intent.putExtra("oldClassCode", oldClassCode);
        intent.putExtra("classCode", classCode);
        startActivity(intent);
      }
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    // isAdded keeps the resume call from reaching a fragment that is not attached to this
    // activity.
    if (currentFragment != null && currentFragment.isAdded()) {
      currentFragment.onResume();
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Dismisses any loading indicator still shown when the activity goes away.
    hideLoading();
  }

  /**
   * 上传照片与新建相册对话框
   */
  private void showActionDialog() {
    // The dialog is created once and reused on later taps.
    if (actionDialog == null) {
      actionDialog = new ActionBottomDialog(this);
    }
    // A tap while the dialog is open closes it instead of showing it again.
    if (actionDialog.isShowing()) {
      actionDialog.dismiss();
    } else {
      List<ActionItem> dataList = new ArrayList<ActionItem>();
      dataList.add(new ActionItem(R.color.common_color_333333, "上传照片"));
      dataList.add(new ActionItem(R.color.common_color_333333, "新建相册"));
      if (dataList.size() > 0) {
        actionDialog.setDataList(dataList);
        actionDialog.setActionItemClickListener(new ActionBottomDialog.ActionItemClickListener() {
          @Override
          public void onItemClick(int position, ActionItem actionItem) {
            // The cases match the label text, so they must stay identical to the strings added
            // above.
            switch (actionItem.text) {
              case "上传照片":
                // isFastClick skips this tap if it follows another one too quickly.
                if (!ViewUtils.isFastClick()) {// 防止快速点击
                  Intent intent = new Intent(YouErClassPhotoFragmentAct.this, SSTImageSelectorAct.class);
                  intent.putExtra("edit_meibai", true);
                  intent.putExtra("show_camera", true);
                  intent.putExtra("edit_image", true);
                  intent.putExtra("select_show_original", false);
                  intent.putExtra("select_count_mode", 1);
                  // At most 9 images may be picked; the result returns to onActivityResult under
                  // request code 4.
                  intent.putExtra("max_select_count", 9);
                  intent.putExtra("imageRootDir", "medias/image/");
                  intent.putExtra("imageCompressDir", "medias/image/compress/");
                  startActivityForResult(intent, 4);
                }
                break;
              case "新建相册":
                Intent intent = new Intent(YouErClassPhotoFragmentAct.this, YouErClassPhotoCreateAct.class);
                intent.putExtra("from", "ClassPhotoFragmentAct");
                intent.putExtra("oldClassCode", oldClassCode);
                // With this request code, a successful result makes onActivityResult refresh the
                // list fragment.
                startActivityForResult(intent, CommonConst.REQUEST_CLASS_PHOTO_CREATE);
                break;
            }
          }
        });
        actionDialog.setShowTitle(false);
        actionDialog.setShowCancelBtn(true);
        actionDialog.show(true, Gravity.BOTTOM);
      }
    }
  }

}
