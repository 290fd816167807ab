/*
 * Hosts the class album screen as a two-page pager, a list page and a recent page, switched by a
 * radio group that uses its first and third buttons and hides the middle one. initView checks the
 * userCode extra, decides whether the header add button may show, builds the fragments once, and
 * links the radio group and pager through selectTab. selectTab also tracks currentFragment so it
 * can be resumed again when the activity resumes. The header button opens a bottom sheet. One item
 * starts an image selector, whose result is forwarded to the publish screen. The other starts
 * album creation, whose success triggers a refresh of the list page.
 */
package com.elbevik.app.sst.module.classalbum.view.activity;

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
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppActivity;
import com.elbevik.app.sst.base.BaseFragment;
import com.elbevik.app.sst.common.constant.CommonConst;
import com.elbevik.app.sst.common.dialog.ActionBottomDialog;
import com.elbevik.app.sst.common.dialog.ActionItem;
import com.elbevik.app.sst.module.account.manager.AccountPreferences;
import com.elbevik.app.sst.module.classalbum.view.fragment.XiaoXueClassPhotoListFragment;
import com.elbevik.app.sst.module.classalbum.view.fragment.XiaoXueClassPhotoRecentlyFragment;
import com.elbevik.app.sst.module.common.view.activity.SSTImageSelectorAct;
import com.elbevik.app.sst.module.common.view.adapter.FragmentPagerListAdapter;

import java.util.ArrayList;
import java.util.List;

public class XiaoXueClassPhotoFragmentAct extends BaseAppActivity {

  @BindView(R.id.tv_head_center_title)
  TextView tvHeadTitle;
  @BindView(R.id.ib_head_back)
  ImageButton ibHeadBack;
  @BindView(R.id.ib_head_right)
  ImageButton ibHeadRight;
  @BindView(R.id.rg_tab)
  RadioGroup rgTab;
  @BindView(R.id.rb_left)
  RadioButton rbList;
  @BindView(R.id.rb_center)
  RadioButton rbCenter;
  @BindView(R.id.rb_right)
  RadioButton rbRecently;
  @BindView(R.id.vp_classphoto_container)
  HackyViewPager vpContainer;

  private FragmentManager fragmentManager;
  private FragmentPagerListAdapter pagerAdapter;
  private List<Fragment> fragments = new ArrayList<>();
  private XiaoXueClassPhotoListFragment listFragment;
  private XiaoXueClassPhotoRecentlyFragment recentlyFragment;
  /**
   * Set only by selectTab; resumeCurrentFragment calls its onResume again whenever the activity
   * resumes.
   */
  private BaseFragment currentFragment;

  private String userCode;
  /**
   * True when the passed userCode matches the stored account, as decided by
   * AccountPreferences.isSameUserCode.
   */
  private boolean canManage;
  private ActionBottomDialog actionDialog;

  private String classCode;
  private String oldClassCode;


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
    // Without a userCode nothing else is set up: the screen shows a toast and finishes, and the
    // return keeps initView from building tabs or fragments.
    if (StringUtils.isEmpty(userCode)) {
      showToast(R.drawable.bg_prompt_tip, "参数有误");
      finish();
      return;
    }
    canManage = AccountPreferences.isSameUserCode(mAppContext, userCode);
    oldClassCode = getIntent().getStringExtra("oldClassCode");

    classCode = getIntent().getStringExtra("classCode");
    fragmentManager = getSupportFragmentManager();

    rbList.setText("列表");
    rbRecently.setText("最近");
    rbCenter.setVisibility(View.GONE);

    tvHeadTitle.setText("班级相册");
    ibHeadRight.setImageResource(R.drawable.nav_add_pre_xiaoxue);

    // For a matching user, the button is made visible only for the two identities checked here;
    // otherwise its visibility stays as the layout set it. For any other user it is hidden.
    if (canManage) {
      if (AccountPreferences.isIdentityFive(mAppContext)
          || AccountPreferences.getIdentity(mAppContext) == 2) {
        ibHeadRight.setVisibility(View.VISIBLE);
      }
    } else {
      ibHeadRight.setVisibility(View.GONE);
    }

    vpContainer.setLocked(true);

    initFragments();

    // The listener is registered before rbList is checked, so the check fires
    // selectTab(R.id.rb_left), which sets currentFragment to the list page.
    rgTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        selectTab(checkedId);
      }
    });
    rbList.setChecked(true);

    vpContainer.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

      }

      @Override
      public void onPageSelected(int position) {
        // Page indexes follow the order of fragments in initFragments: 0 is the list page and 1
        // the recent page. This path updates the pager and currentFragment but not which radio
        // button is checked.
        if (position == 0) {
          selectTab(R.id.rb_left);
        } else if (position == 1) {
          selectTab(R.id.rb_right);
        }
      }

      @Override
      public void onPageScrollStateChanged(int state) {

      }
    });
  }

  @Override
  protected void processLogic() {
  }

  @OnClick({R.id.ib_head_back, R.id.ib_head_right})
  public void onClick(View view) {
    if (ViewUtils.isFastClick())
      return;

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
   * Ids other than these two change nothing. The casts only succeed because initFragments adds the
   * list fragment first and the recent fragment second.
   */
  private void selectTab(int checkedId) {
    switch (checkedId) {
      case R.id.rb_left:
        vpContainer.setCurrentItem(0);
        currentFragment = (XiaoXueClassPhotoListFragment) fragments.get(0);
        break;
      case R.id.rb_right:
        vpContainer.setCurrentItem(1);
        currentFragment = (XiaoXueClassPhotoRecentlyFragment) fragments.get(1);
        break;
    }
  }

  private void initFragments() {
    // Guarded so the fragments and the adapter are created only once per activity instance.
    if (0 == fragments.size()) {
      // An empty oldClassCode extra falls back to the stored value. That resolved value is also
      // what the create and publish screens later receive.
      if (StringUtils.isEmpty(oldClassCode)) {
        oldClassCode = AccountPreferences.getOldClassCode(mAppContext);
      }
      listFragment = (XiaoXueClassPhotoListFragment) XiaoXueClassPhotoListFragment.newInstance(classCode, oldClassCode, userCode);
      recentlyFragment = (XiaoXueClassPhotoRecentlyFragment) XiaoXueClassPhotoRecentlyFragment.newInstance(oldClassCode, userCode);

      fragments.add(listFragment);
      fragments.add(recentlyFragment);

      pagerAdapter = new FragmentPagerListAdapter(fragmentManager, (ArrayList) fragments);
      vpContainer.setAdapter(pagerAdapter);

      vpContainer.setCurrentItem(0);
    }
  }

  private void resumeCurrentFragment() {
    // Skipped while currentFragment is unset or not yet attached to the activity.
    if (currentFragment != null && currentFragment.isAdded()) {
      currentFragment.onResume();
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (resultCode == Activity.RESULT_OK) {
      // A successful album creation turns on the list page's refresh indicator. The null checks
      // cover the case where the list page or its swipe layout does not exist yet.
      if (requestCode == CommonConst.REQUEST_CLASS_PHOTO_CREATE) {
        if (listFragment != null && listFragment.getSwipeLayout() != null) {
          listFragment.getSwipeLayout().setRefreshing(true);
        }
      } else if (requestCode == 4) {
        if (null != data) {

          ArrayList selectResults = (ArrayList) data.getSerializableExtra("select_result2");
          Intent intent = new Intent(mAppContext, XiaoXueClassPhotoPublishAct.class);
          intent.putExtra("selectedPath", selectResults);
          intent.putExtra("from", "ClassPhotoFragmentAct");
          intent.putExtra("classCode", classCode);
          intent.putExtra("oldClassCode", oldClassCode);
          startActivity(intent);

        }
      }
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    resumeCurrentFragment();

  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Runs after super.onDestroy, so a loading indicator still showing when the screen closes is
    // dismissed with it.
    hideLoading();
  }


  private void showActionDialog() {
    if (actionDialog == null) {
      actionDialog = new ActionBottomDialog(this);
    }
    // Tapping the header button while the sheet is open closes it instead of rebuilding it.
    if (actionDialog.isShowing()) {
      actionDialog.dismiss();
    } else {
      List<ActionItem> popList = new ArrayList<>();
      popList.add(new ActionItem(R.color.common_color_333333, "上传照片"));
      popList.add(new ActionItem(R.color.common_color_333333, "新建相册"));
      if (popList.size() > 0) {
        actionDialog.setDataList(popList);
        actionDialog.setActionItemClickListener(new ActionBottomDialog.ActionItemClickListener() {
          @Override
          public void onItemClick(int position, ActionItem item) {

            Intent intent = null;

            // Items are matched by their display text, so these case strings must stay identical
            // to the texts added to popList above.
            switch (item.text) {
              case "上传照片":
                // The selector is set up for up to 9 images, with camera and editing enabled and
                // files stored under the given relative directories. Its result arrives in
                // onActivityResult with request code 4.
                if (!ViewUtils.isFastClick()) {
                  intent = new Intent(XiaoXueClassPhotoFragmentAct.this, SSTImageSelectorAct.class);
                  intent.putExtra("edit_meibai", true);
                  intent.putExtra("show_camera", true);
                  intent.putExtra("edit_image", true);
                  intent.putExtra("select_show_original", false);
                  intent.putExtra("select_count_mode", 1);
                  intent.putExtra("max_select_count", 9);
                  intent.putExtra("imageRootDir", "medias/image/");
                  intent.putExtra("imageCompressDir", "medias/image/compress/");
                  startActivityForResult(intent, 4);
                }
                break;
              case "新建相册":
                intent = new Intent(XiaoXueClassPhotoFragmentAct.this, XiaoXueClassPhotoCreateAct.class);
                intent.putExtra("from", "ClassPhotoFragmentAct");
                intent.putExtra("oldClassCode", oldClassCode);
                // The create screen's success comes back under REQUEST_CLASS_PHOTO_CREATE, which
                // triggers the list page's refresh in onActivityResult.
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
