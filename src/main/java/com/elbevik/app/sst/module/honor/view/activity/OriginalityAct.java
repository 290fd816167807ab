/*
 * Shows a user's works in one of two modes chosen by the comeFrom extra: "originally" builds a
 * tabbed pager of menu categories, and "fruitful" hosts a single content fragment. The right
 * header button starts publishing. It may first pick a kind from a popup, then open the image
 * selector with request code 4, then open the publish screen with request code 80.
 * onActivityResult links these steps and, once a publish succeeds, refreshes the visible content
 * fragment. publishCategory is the state carried between the popup choice and the returning
 * results.
 */
package com.elbevik.app.sst.module.honor.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;

import com.elbevik.android.app.model.ImageItem;
import com.elbevik.android.common.util.NetworkUtil;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.android.common.util.ViewUtils;
import com.elbevik.android.common.widget.viewpagerindicator.indicator.IndicatorViewPager;
import com.elbevik.android.common.widget.viewpagerindicator.indicator.TabIndicator;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppActivity;
import com.elbevik.app.sst.common.constant.enums.PublishCategory;
import com.elbevik.app.sst.common.constant.enums.SendPopItem;
import com.elbevik.app.sst.common.popup.MyPopupWindow;
import com.elbevik.app.sst.common.util.ShowPopWinUtil;
import com.elbevik.app.sst.module.account.manager.AccountPreferences;
import com.elbevik.app.sst.module.common.view.activity.SSTImageSelectorAct;
import com.elbevik.app.sst.module.honor.model.TypeMenu;
import com.elbevik.app.sst.module.honor.view.adapter.HonorMenuPagerAdapter;
import com.elbevik.app.sst.module.honor.view.fragment.ContentFragment;
import com.elbevik.app.sst.module.timeline.view.activity.XiaoXueGrowPathPublishAct;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 功能：原创天地/硕果累累
 */
public class OriginalityAct extends BaseAppActivity {
    @BindView(R.id.tv_head_center_title)
    TextView headTitle;
    @BindView(R.id.ib_head_back)
    ImageButton headBack;
    @BindView(R.id.btn_head_right)
    Button headRight;
    @BindView(R.id.fiv_originality_index)
    TabIndicator fivIndex;
    @BindView(R.id.vp_originality_fragments)
    ViewPager vpFragments;
    @BindView(R.id.layout_originality)
    View layoutOriginality;
    @BindView(R.id.line_index)
    View lineIndex;

    /**
     * Taken from the launch intent and passed to every content fragment and to
     * AccountPreferences.isSameUserCode.
     */
    private String userCode;
    /**
     * Picks the mode; only "originally" and "fruitful" set up any content, and every later branch
     * tests it again.
     */
    private String comeFrom;
    /**
     * Set by the popup choice and read when the selected images come back and when deciding
     * whether to refresh.
     */
    private PublishCategory publishCategory;
    /**
     * Sent to the selector as its default selection; cleared after a successful publish and on
     * destroy.
     */
    private ArrayList<ImageItem> selectedImages = new ArrayList<>();
    private HonorMenuPagerAdapter pagerAdapter;

    private IndicatorViewPager indicatorHelper;

    /**
     * Pixel width of one tab and of the underline; only assigned in originally mode.
     */
    private int tabWidth;
    /**
     * Tab index the underline currently sits on, used as the start point of the next slide.
     */
    private int linePosition = 0;

    /**
     * Only used in fruitful mode, where it is the single fragment in layout_frame.
     */
    private ContentFragment contentFragment;

    /**
     * Starts this screen; comeFrom must be "originally" or "fruitful" for processLogic to build
     * any content.
     */
    public static void launch(Activity activity, String userCode, String comeFrom) {
        Intent intent = new Intent(activity, OriginalityAct.class);
        intent.putExtra("userCode", userCode);
        intent.putExtra("comeFrom", comeFrom);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_originally;
    }

    /**
     * Wires the header buttons and keeps the pager and tab indicator in step both ways: a swipe
     * selects the tab and a tab tap moves the pager.
     */
    @Override
    protected void initEvent() {
        headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        headRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is acted on only when isFastClick returns false, and nothing is
                // launched while offline.
                if (!ViewUtils.isFastClick()) {
                    if (!NetworkUtil.isNetworkAvailable(mAppContext)) {
                        showToast(R.drawable.bg_prompt_tip, "网络连接失败，请检查网络设置");
                        return;
                    }
                    // The popup offers four kinds; the position it returns indexes this same list,
                    // so the list passed to showSendPop and the lookup stay aligned.
                    if ("originally".equals(comeFrom)) {//原创天地
                        final List<SendPopItem> items = new ArrayList<SendPopItem>();
                        items.add(SendPopItem.COMPOSITION);
                        items.add(SendPopItem.CALLIGRAPHY);
                        items.add(SendPopItem.PAINTING);
                        items.add(SendPopItem.PHOTOGRAPHY);

                        ShowPopWinUtil.showSendPop(OriginalityAct.this, items, new MyPopupWindow.OnclickListner() {
                            @Override
                            public void onClick(int position) {
                                SendPopItem item = items.get(position);
                                // Composition skips image picking and goes straight to the publish
                                // screen with sendType 4 and request code 80.
                                if (SendPopItem.COMPOSITION.getName().equals(item.getName())) {
                                    publishCategory = PublishCategory.PAPER;

                                    Intent intent = new Intent(OriginalityAct.this, XiaoXueGrowPathPublishAct.class);
                                    intent.putExtra("title", "发布原创");
                                    intent.putExtra("isPersonal", true);
                                    intent.putExtra("categoryEnum", publishCategory.getValue());
                                    intent.putExtra("sendType", 4);
                                    intent.putExtra("from", "originally");
                                    startActivityForResult(intent, 80);
                                } else {
                                    // Other kinds only record a category for onActivityResult to
                                    // use later: calligraphy gives WRITE, painting DRAW, and
                                    // anything else, here photography, PHOTO.
                                    if (SendPopItem.HANDWORK.getName().equals(item.getName())
                                            || SendPopItem.CALLIGRAPHY.getName().equals(item.getName())) {
                                        publishCategory = PublishCategory.WRITE;
                                    } else if (SendPopItem.PAINTING.getName().equals(item.getName())) {
                                        publishCategory = PublishCategory.DRAW;
                                    } else {
                                        publishCategory = PublishCategory.PHOTO;
                                    }

                                    // Up to 9 images, selection mode 1, camera and image editing
                                    // on, whitening edit off; the result returns as request code
                                    // 4.
                                    launchImageSelector(OriginalityAct.this, true, 9, 1, true, false, selectedImages);
                                }

                            }


                        });
                    } else if ("fruitful".equals(comeFrom)) {
                        // Fruitful mode has no popup and, unlike originally mode, turns the
                        // whitening edit on.
                        launchImageSelector(OriginalityAct.this, true, 9, 1, true, true, selectedImages);
                    }

                }
            }
        });
        vpFragments.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swipes move the indicator to match the pager's page.
                fivIndex.setCurrentItem(position, true);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        fivIndex.setOnItemSelectListener(new TabIndicator.OnItemSelectListener() {
            @Override
            public void onItemSelected(View view, int position, int preSelect) {
                vpFragments.setCurrentItem(position, true);
            }
        });
        fivIndex.setOnTransitionListener(new TabIndicator.OnTransitionListener() {
            @Override
            public void onTransition(View view, int position, float selectPercent) {
                // Slides the underline from its last tab to the current one in steps of tabWidth;
                // with tabWidth 270, moving from tab 1 to tab 3 animates x from 270 to 810.
                // setFillAfter keeps the view at the end point, and linePosition is updated so the
                // next slide starts there.
                int index = fivIndex.getCurrentItem();
                TranslateAnimation animation = new TranslateAnimation(linePosition * tabWidth,
                        tabWidth * index, 0, 0);
                animation.setFillAfter(true);
                animation.setDuration(200);
                lineIndex.startAnimation(animation);
                linePosition = index;
            }
        });
    }

    /**
     * Opens SSTImageSelectorAct from the given activity with request code 4, so the result reaches
     * that activity's onActivityResult, which this class handles.
     */
    public static void launchImageSelector(Activity activity, boolean isShowCamera, int maxSelectCount, int selectMode,
                                           boolean isNeedEditImage, boolean isNeedEditMeibai,
                                           ArrayList<ImageItem> defaultSelectedImages) {
        Intent intent = new Intent(activity, SSTImageSelectorAct.class);
        intent.putExtra("show_camera", isShowCamera);
        intent.putExtra("max_select_count", maxSelectCount);
        intent.putExtra("select_count_mode", selectMode);
        intent.putExtra("edit_image", isNeedEditImage);
        intent.putExtra("edit_meibai", isNeedEditMeibai);
        intent.putExtra("imageRootDir", "medias/image/");
        intent.putExtra("edit_meibai_clip", false);
        intent.putExtra("select_show_original", false);

        intent.putExtra("imageCompressDir", "medias/image/compress/");
        // The previous selection is passed as default_list2 only when it holds at least one image.
        if (!StringUtils.isEmpty((Collection<?>) defaultSelectedImages)) {
            intent.putExtra("default_list2", defaultSelectedImages);
        }
        activity.startActivityForResult(intent, 4);
    }

    @Override
    protected void processLogic() {
        headRight.setText("发布");

        userCode = getIntent().getStringExtra("userCode");
        // Only an empty string ends the screen here; a missing extra is null, does not match, and
        // continues into the else branch.
        if ("".equals(userCode)) {
            showToast(R.drawable.bg_prompt_tip, "信息获取失败，请稍后再试!");
            finish();
        } else {
            boolean isSameUserCode = AccountPreferences.isSameUserCode(mAppContext, userCode);
            // Publishing is offered only when the viewed user code matches the stored account.
            headRight.setVisibility(isSameUserCode ? View.VISIBLE : View.GONE);
            comeFrom = getIntent().getStringExtra("comeFrom");
            if ("originally".equals(comeFrom)) {
                headTitle.setText("原创天地");
                List<TypeMenu> results = TypeMenu.createMenus();
                // Integer division gives every tab an equal share and sizes the underline to one
                // tab; 1080 px over 7 menus gives 154, leaving 2 px unused.
                tabWidth = NetworkUtil.getScreenWidth(this) / results.size();
                lineIndex.getLayoutParams().width = tabWidth;
                pagerAdapter = new HonorMenuPagerAdapter(mAppContext, getSupportFragmentManager(), results, userCode);
                indicatorHelper = new IndicatorViewPager(fivIndex, vpFragments);
                indicatorHelper.setAdapter(pagerAdapter);
                // A limit equal to the page count keeps every page's fragment alive instead of
                // destroying pages swiped out of range.
                vpFragments.setOffscreenPageLimit(results.size());
                headTitle.setText("原创天地");
            } else if ("fruitful".equals(comeFrom)) {
                headTitle.setText("硕果累累");
                // Fruitful mode hides the tabbed layout and shows one REWARD-category fragment in
                // layout_frame.
                layoutOriginality.setVisibility(View.GONE);
                TypeMenu menu = new TypeMenu("硕果累累", PublishCategory.REWARD.getValue(), 0);
                // Reuses a fragment the manager already holds in layout_frame, so a recreated
                // activity does not add a second copy.
                contentFragment = (ContentFragment) getSupportFragmentManager().findFragmentById(R.id.layout_frame);
                if (contentFragment == null) {
                    contentFragment = ContentFragment.newInstance(userCode, 0, menu);
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    transaction.add(R.id.layout_frame, contentFragment);
                    // commitAllowingStateLoss lets the commit run even after state has been saved,
                    // accepting that the transaction may be lost on restore.
                    transaction.show(contentFragment).commitAllowingStateLoss();
                }
            }
        }

    }

    /**
     * 回调接口
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Selector result: with at least one image it opens the publish screen with sendType 1 and
        // the images as selectedPath. A non-OK result or null data shows the cancel toast, while
        // OK with an empty list does nothing.
        if (requestCode == 4) {
            if (resultCode == RESULT_OK && data != null) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("select_result2");
                if (!StringUtils.isEmpty((Collection<?>) images)) {
                    Intent intent = new Intent(OriginalityAct.this, XiaoXueGrowPathPublishAct.class);
                    intent.putExtra("title", "发布原创");
                    if ("originally".equals(comeFrom)) {
                        // Null when no popup choice set it, so WRITE is used.
                        if (publishCategory == null) {
                            publishCategory = PublishCategory.WRITE;
                        }
                        intent.putExtra("categoryEnum", publishCategory.getValue());
                        intent.putExtra("from", "originally");
                    } else if ("fruitful".equals(comeFrom)) {
                        // Replaces the title put above.
                        intent.putExtra("title", "发布硕果累累");
                        intent.putExtra("from", "fruitful");
                    }
                    intent.putExtra("isPersonal", true);
                    intent.putExtra("sendType", 1);
                    intent.putExtra("selectedPath", images);
                    startActivityForResult(intent, 80);
                }
            } else {
                showToast(R.drawable.bg_prompt_tip, getString(R.string.cancel_select_photo));
            }
        } else if (requestCode == 80) {
            if (resultCode == Activity.RESULT_OK) {
                selectedImages.clear();
                if ("originally".equals(comeFrom)) {
                    ContentFragment fragment = (ContentFragment) pagerAdapter.getCurrentFragment();
                    if (null != fragment) {
                        TypeMenu menu = pagerAdapter.getMenu(vpFragments.getCurrentItem());
                        // Refreshes only when the visible tab's category is the one just published
                        // or is the ORIGINALWORLD tab.
                        if (null != publishCategory && (menu.getCategory() == publishCategory.getValue() || menu.getCategory() == PublishCategory.ORIGINALWORLD.getValue())) {
                            fragment.startRefreshing();
                        }
                    }
                } else if ("fruitful".equals(comeFrom)) {
                    if (contentFragment != null) {
                        contentFragment.startRefreshing();
                    }
                }

            }
        }
    }

    // State is deliberately not saved.
    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle persistentState) {

    }

    /**
     * Like the overload above, it leaves outState untouched and does not call super, so no base
     * class saving runs.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Empties the image list once the screen is destroyed.
        selectedImages.clear();
    }
}
