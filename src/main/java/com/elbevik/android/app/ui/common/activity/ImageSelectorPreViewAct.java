/*
 * Shows a swipeable, full-screen preview of the images passed in the launching intent, lets the
 * user mark or unmark each one up to a selection limit, and returns the marked list to the caller.
 * initContentView reads the intent extras, copies the items into previewList, seeds selectedList
 * with those already flagged selected, and installs the pager adapter. initEvent then wires the
 * controls to these fields, so it must run after initContentView has assigned the views.
 * currentIndex, previewList and selectedList are shared by the page listener, the select box and
 * refreshPageState. Every exit goes through finishWithResult, which always reports RESULT_OK and
 * uses EXTRA_ACTION_DONE to tell a finished selection from leaving via back.
 */
package com.elbevik.android.app.ui.common.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.elbevik.android.app.model.ImageItem;
import com.elbevik.android.app.base.activity.BaseActivity;
import com.elbevik.android.common.util.NetworkUtil;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.android.common.widget.HackyViewPager;
import com.elbevik.app.framework.R;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;

/**
 * 图片选择预览页。
 *
 */
public class ImageSelectorPreViewAct extends BaseActivity {
    private HackyViewPager viewPager;
    private ImageView backView;
    private TextView okButton, titleView;
    private CheckBox selectCheckBox;
    private View headLayout;
    private CheckBox originalCheckBox;
    /**
     * Position of the page on screen; onPageSelected updates it, and the select box uses it to
     * pick the item it acts on.
     */
    private int currentIndex;
    /**
     * showOriginal only controls whether the original-image box is visible; originalChecked holds
     * that box's state so refreshPageState can re-apply it.
     */
    private boolean showOriginal, originalChecked;
    private ImagePreviewAdapter adapter;
    private int maxSelectCount;
    private LayoutInflater inflater;
    private int screenWidth, screenHeight;

    /**
     * Every image the pager shows, in page order; the adapter reads items by position from this
     * list.
     */
    private ArrayList<ImageItem> previewList = new ArrayList<ImageItem>();
    /**
     * Items the user has marked; it holds the same ImageItem objects as previewList, so
     * setSelected on an item is seen through both lists.
     */
    private ArrayList<ImageItem> selectedList = new ArrayList<ImageItem>();
    private DisplayImageOptions displayOptions;

    // 源图列表
    public final static String EXTRA_PREVIEW_LIST = "image_preview_list";
    // 是否原图(input/output)
    public final static String EXTRA_ORIGINAL = "image_original";
    // 是否显示原图(input)
    public final static String EXTRA_SHOW_ORIGINAL = "image_show_original";
    // 是否点了完成(output)
    public final static String EXTRA_ACTION_DONE = "image_action_done";
    // 用户已选列表(output)
    public final static String EXTRA_RESULT_LIST = "image_result_list";
    // 选择上限(input)
    public final static String EXTRA_MAX_SELECT_COUNT = "max_select_count";
    // 当前预览第几张(input)
    public final static String EXTRA_CURRENT_INDEX = "current_index";

    /**
     * The stored theme is applied before super.onCreate because an Android theme must be set
     * before any view is inflated; a stored value of 0, the default, keeps the manifest theme.
     */
    protected void onCreate(Bundle savedInstanceState) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        int styleId = sp.getInt("theme.style", 0);// 默认为0
        if (styleId > 0) {
            setTheme(styleId);
        }
        super.onCreate(savedInstanceState);
    }

        @Override
    protected boolean needLogin() {
        return false;
    }

    @Override
    protected boolean isLogin() {
        return false;
    }

    @Override
    protected void goLogin() {
    }

    @Override
    protected void setupLayout() {
        setContentView(R.layout.act_image_selector_view);
    }

    @Override
    protected void initContentView() {
        headLayout = findViewById(R.id.layout_head);
        backView = (ImageView) findViewById(R.id.back_view);
        okButton = (TextView) findViewById(R.id.btn_ok);
        titleView = (TextView) findViewById(R.id.head_bar_title_view);
        okButton.setText("完成");
        inflater = LayoutInflater.from(appContext);
        viewPager = (HackyViewPager) findViewById(R.id.viewPager);
        selectCheckBox = (CheckBox) findViewById(R.id.checkbox_select);
        originalCheckBox = (CheckBox) findViewById(R.id.checkbox_original);

        // Images are decoded with integer subsampling into RGB_565 bitmaps, which use half the
        // memory per pixel of ARGB_8888, with disk caching and EXIF orientation honored.
        displayOptions = new DisplayImageOptions.Builder().cacheOnDisk(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT).bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true).build();

        ArrayList<ImageItem> list = (ArrayList<ImageItem>) getIntent().getSerializableExtra(EXTRA_PREVIEW_LIST);
        currentIndex = getIntent().getIntExtra(EXTRA_CURRENT_INDEX, 0);
        // When the caller passes no limit, up to 9 images can be selected.
        maxSelectCount = getIntent().getIntExtra(EXTRA_MAX_SELECT_COUNT, 9);
        showOriginal = getIntent().getBooleanExtra(EXTRA_SHOW_ORIGINAL, false);
        originalChecked = getIntent().getBooleanExtra(EXTRA_ORIGINAL, false);

        okButton.setVisibility(View.VISIBLE);

        // A null or empty list leaves both lists empty, so the pager shows no pages and the OK
        // button only shows a toast.
        if (list != null && list.size() > 0) {
            previewList.addAll(list);
            for (ImageItem item : list) {
                if (item.isSelected()) {
                    selectedList.add(item);
                }
            }
        }

        adapter = new ImagePreviewAdapter(previewList);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(currentIndex);
        refreshPageState();
        int selectedCount = selectedList.size();
        if (selectedCount > 0) {
            // The counter only appears when something is preselected, e.g. 3 items with the
            // default limit read "完成(3/9)"; otherwise the plain label set earlier stays.
            okButton.setText("完成(" + selectedCount + "/" + maxSelectCount + ")");
        }

        // The screen size becomes the target decode size in loadImage.
        Point point = NetworkUtil.getScreenSize(appContext);
        screenWidth = point.x;
        screenHeight = point.y;
    }

    @Override
    protected void initEvent() {
        backView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finishWithResult(false);
            }
        });
        okButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                int selectedCount = selectedList.size();

                // The upper-bound check matters because selectedList is seeded from the intent
                // without applying maxSelectCount, so the caller can pass more selected items than
                // the limit.
                if (selectedCount <= 0) {
                    showToast("请先选择图片");
                } else if (selectedCount > maxSelectCount) {
                    showToast("最多只能选择" + maxSelectCount + "张图片");
                } else {
                    finishWithResult(true);
                }
            }
        });
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {
                Log.d(TAG, "onPageSelected---arg0:" + arg0);
                currentIndex = arg0;
                refreshPageState();
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
        selectCheckBox.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // An index outside previewList, as with an empty list, yields null, and then only
                // the counter is refreshed.
                ImageItem item = currentIndex >= 0 && currentIndex < previewList.size() ? previewList.get(currentIndex) : null;
                if (item != null) {
                    // contains and remove rely on ImageItem's equals to find the item.
                    if (selectedList.contains(item)) {
                        item.setSelected(false);
                        selectedList.remove(item);
                    } else {
                        if (selectedList.size() < maxSelectCount) {
                            item.setSelected(true);
                            if (!selectedList.contains(item))
                                selectedList.add(item);
                        } else {
                            showToast("最多只能选择" + maxSelectCount + "张图片");
                        }
                    }
                    // A CheckBox toggles itself when clicked, so re-applying the item's state
                    // undoes the tick when the limit refused the selection.
                    selectCheckBox.setChecked(item.isSelected());
                }
                okButton.setText("完成(" + selectedList.size() + "/" + maxSelectCount + ")");
            }
        });
    }

    @Override
    protected void processLogic() {

    }

    protected void onExtraInit() {

    }

    protected boolean isFeatureEnabled() {
        return false;
    }

    protected boolean isExtraFeatureEnabled() {
        return false;
    }

    @Override
    public void onBackPressed() {
        // The result is set before super.onBackPressed finishes the activity, so the caller
        // receives the selection with EXTRA_ACTION_DONE false.
        finishWithResult(false);
        super.onBackPressed();
    }

    /**
     * 刷新页面状态
     */
    private void refreshPageState() {
        // Builds a 1-based title, e.g. currentIndex 1 of 4 items gives "图片预览2/4"; with an empty
        // list the total is left off and the box is unchecked.
        String title = "图片预览" + (currentIndex + 1);
        boolean onSelected = false;
        if (previewList.size() > 0 && currentIndex < previewList.size()) {
            title += "/" + previewList.size();
            onSelected = previewList.get(currentIndex).isSelected();
        }
        titleView.setText(title);
        selectCheckBox.setChecked(onSelected);

        originalCheckBox.setVisibility(showOriginal ? View.VISIBLE : View.INVISIBLE);
        originalCheckBox.setChecked(originalChecked);

        // The listener keeps originalChecked current, so later calls here, which re-apply it when
        // the page changes, do not reset the user's choice.
        originalCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
                originalChecked = arg1;
            }
        });
    }

    @SuppressWarnings("unchecked")
    private void finishWithResult(boolean isDone) {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_RESULT_LIST, selectedList);
        // The original flag is read from the box itself; the listener keeps originalChecked equal
        // to it after any change.
        intent.putExtra(EXTRA_ORIGINAL, originalCheckBox.isChecked());
        intent.putExtra(EXTRA_ACTION_DONE, isDone);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Pager adapter that builds one zoomable PhotoView page per preview item.
     */
    class ImagePreviewAdapter extends PagerAdapter {
        private List<ImageItem> pages;

        public ImagePreviewAdapter(List<ImageItem> pages) {
            this.pages = pages;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes notifyDataSetChanged rebuild every page instead of reusing
            // existing views.
            return PagerAdapter.POSITION_NONE;
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(View v, Object obj) {
            // instantiateItem returns the inflated page view itself as the key, so a page matches
            // only its own view.
            return v.equals(obj);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View imageLayout = inflater.inflate(R.layout.pager_item_image_selector_review, container, false);
            assert imageLayout != null;
            final PhotoView imageView = (PhotoView) imageLayout.findViewById(R.id.image);

            final ProgressBar loadingBar = (ProgressBar) imageLayout.findViewById(R.id.loading);
            final TextView textView = (TextView) imageLayout.findViewById(R.id.textview);
            String imgPath = previewList.get(position).getPath();

            // 增加支持http图片显示的处理

            if (!StringUtils.isUrl(imgPath))
                imgPath = "file://" + imgPath;
            loadImage(loadingBar, imgPath, imageView, textView);

            final String imageUrl = imgPath;
            // The text view serves as a retry control: loadImage shows it after a failure, and
            // tapping it reloads the same URI.
            textView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    loadImage(loadingBar, imageUrl, imageView, textView);
                }
            });
            // The page fills the pager in both directions.
            container.addView(imageLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return imageLayout;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    private void loadImage(final ProgressBar loadingBar, final String imgURL, final PhotoView photoView,
                           final TextView textView) {
        // The tag records which URI this view currently expects, so a late callback for an earlier
        // request does not replace the image.
        photoView.setTag(imgURL);

        // Universal Image Loader decodes toward the screen size using displayOptions and reports
        // back through the listener below rather than binding directly to the view.
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().loadImage(imgURL, new com.nostra13.universalimageloader.core.assist.ImageSize(screenWidth, screenHeight), displayOptions,
                new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        if (imageUri.equals(photoView.getTag())) {
                            loadingBar.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
                        // A failure hides the spinner and shows the retry text whatever the view's
                        // current tag is.
                        loadingBar.setVisibility(View.GONE);
                        showToast("图片加载失败,请稍后再试");
                        textView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        loadingBar.setVisibility(View.GONE);
                        if (imageUri.equals(photoView.getTag())) {
                            photoView.setImageBitmap(loadedImage);
                        }
                        textView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }
                });
    }
}
