/*
 * Full-screen pager for browsing a list of image paths or URLs that arrive as Intent extras, with
 * a title showing the page position, such as "1/3" for index 0 of three. createPresenter reads the
 * extras into fields, which initView and the listeners in initEvent then use. When not in
 * view-only mode, the user can delete pages, and leaving returns the shortened list. A long press
 * offers saving and, when both a target id and a category are given, collecting the image through
 * the presenter. A page's cover action opens a cover editor whose result is passed back with
 * result code 3.
 */
package com.elbevik.app.sst.module.common.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.elbevik.android.app.model.ImageItem;
import com.elbevik.android.app.ui.common.adapter.PhotoPagerAdapter;
import com.elbevik.android.common.util.FileNameUtil;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.android.common.widget.HackyViewPager;
import com.elbevik.app.sst.AppConfig;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppMVPActivity;
import com.elbevik.app.sst.base.ViewContract;
import com.elbevik.app.sst.common.constant.enums.ImageShowType;
import com.elbevik.app.sst.common.constant.enums.PublishCategory;
import com.elbevik.app.sst.common.constant.enums.ReceiverActionEnum;
import com.elbevik.app.sst.common.constant.enums.ReceiverModuleEnum;
import com.elbevik.app.sst.common.dialog.ActionBottomDialog;
import com.elbevik.app.sst.common.dialog.ActionItem;
import com.elbevik.app.sst.common.dialog.CommonDialogUtils;
import com.elbevik.app.sst.common.listener.OnDialogListener;
import com.elbevik.app.sst.common.util.AppSpUtil;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.module.common.classselect.CommonContract;
import com.elbevik.app.sst.module.common.classselect.PhotoViewPresenter;
import com.elbevik.app.sst.youer.personinfo.view.activity.AllFamilySetCoverImageAct;

import java.util.ArrayList;
import java.util.List;

public class SSTPhotoViewAct extends BaseAppMVPActivity<PhotoViewPresenter> implements CommonContract.CommonView {

    @BindView(R.id.ib_head_back)
    ImageButton headBack;
    @BindView(R.id.tv_head_center_title)
    TextView headTitle;
    @BindView(R.id.btn_head_right)
    Button headRight;
    @BindView(R.id.viewPager)
    HackyViewPager mViewPager;

    /**
     * Extras keys: the first three are read in createPresenter, and the last two are keys of the
     * cover result sent from onActivityResult.
     */
    public static final String TARGET_ID = "targetId";//收藏图片的目标id
    public static final String GROWING_CATEGORY = "growingCategory";//收藏图片的目标类型
    public static final String IS_SHOW_SET_COVER = "isShowSetCover";
    public static final String IMG_PATHS = "imgPaths";
    public static final String IS_VIEW = "isView";
    public static final String CURRENT_INDEX = "currentIndex";
    public static final String SELECT_RESULT = "select_result";
    public static final String SELECT_POSITION = "select_position";

    private String targetId;
    /**
     * -1 means no category was given; with a non-empty targetId, any other value enables the
     * collect action.
     */
    private int growingCategory;
    /**
     * Subdirectory handed to AppConfig.getDownloadDir when a save location is built on long press.
     */
    private String mediaPath;
    private ArrayList<String> imgPaths = new ArrayList<>();
    /**
     * Zero-based page shown; it is kept in sync by onPageSelected and used for deletion, the title
     * and the save file name.
     */
    private int currentIndex;
    private boolean isView;
    private boolean isShowSetCover;
    private boolean showCollect = true;
    private PhotoPagerAdapter adapter;
    private String downloadDir;
    private String downloadFileName;
    private ActionBottomDialog actionDialog;
    /**
     * Page whose cover action was tapped, remembered until the cover editor returns in
     * onActivityResult.
     */
    private int coverPosition;

    @Override
    public PhotoViewPresenter injectDependencies() {
        // Delegates to createPresenter, which also copies the launch extras into this activity's
        // fields.
        return createPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_sst_photo_view;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        mediaPath = "medias/image/";
        // Collecting needs somewhere to file the image, so it is offered only when both the target
        // id and the category are present.
        showCollect = !StringUtils.isEmpty(targetId) && growingCategory != -1;
        headRight.setText("删除");
        if (isView) {
            headRight.setVisibility(View.GONE);
        } else {
            headRight.setVisibility(View.VISIBLE);
        }
        headTitle.setText("图片预览" + (currentIndex + 1) + "/" + imgPaths.size());
        adapter = new PhotoPagerAdapter(this, imgPaths, isShowSetCover);
        mViewPager.setAdapter(adapter);
        mViewPager.setCurrentItem(currentIndex);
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
    protected void initEvent() {
        super.initEvent();
        headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // View-only callers get no result; editing callers receive the current list so
                // they can see deletions.
                if (isView) {
                    finish();
                } else {
                    finishWithResult();
                }
            }
        });

        headRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isFinishing()) {
                    // Confirmation dialog; only onSure acts, and the neutral and cancel callbacks
                    // do nothing.
                    new CommonDialogUtils(SSTPhotoViewAct.this, 1, false, Gravity.CENTER, "提示", "是否删除该照片", -1, "取消", "确定", "", new OnDialogListener() {
                        @Override
                        public void onNeutralButton() {

                        }

                        @Override
                        public void onSure() {
                            // The broadcast goes out before removal, so it carries the deleted
                            // path and the index it had in the list.
                            deleteImage(imgPaths.get(currentIndex));
                            imgPaths.remove(currentIndex);
                            // Clears the pager's page views before notifying the adapter that the
                            // list has shrunk.
                            mViewPager.removeAllViews();
                            adapter.notifyDataSetChanged();
                            // Deleting the last remaining image closes the screen and returns an
                            // empty list.
                            if (imgPaths.size() == 0) {
                                finishWithResult();
                            } else {
                                headTitle.setText("图片预览" + (currentIndex + 1) + "/" + imgPaths.size());
                            }
                        }

                        @Override
                        public void onCancel() {

                        }
                    }, false, true);

                }
            }
        });

        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentIndex = position;
                headTitle.setText("图片预览" + (currentIndex + 1) + "/" + imgPaths.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        adapter.setListener(new PhotoPagerAdapter.PhotoPagerListener() {
            @Override
            public void loadImage(String imgUrl, ImageView iv, DisplayImageOptions options) {
                String url = StringUtils.isUrl(imgUrl) ? AppUtil.getImageForType(imgUrl, ImageShowType.SMALL) : "file://" + imgUrl;
                ImageLoader.getInstance().displayImage(url, iv, options);
            }

            @Override
            public void onImageClick(int position, String imgUrl) {

            }

            @Override
            public void onImageLongClick(final int position, final String imgUrl) {
                // Both values are stored in fields because onHide later builds its download
                // message from them.
                downloadDir = AppConfig.getDownloadDir(mAppContext, mediaPath);
                downloadFileName = FileNameUtil.getFileName(imgPaths.get(currentIndex));
                List<ActionItem> list = new ArrayList<ActionItem>();
                // The bottom dialog is created once and reused; a long press while it is showing
                // only dismisses it, and otherwise its items and click listener are replaced.
                if (actionDialog == null) {
                    actionDialog = new ActionBottomDialog(SSTPhotoViewAct.this);
                }
                if (actionDialog.isShowing()) {
                    actionDialog.dismiss();
                } else {
                    if (showCollect) {
                        list.add(new ActionItem(R.color.common_color_333333, "收藏图片"));
                        list.add(new ActionItem(R.color.common_color_333333, "保存图片"));
                        actionDialog.setDataList(list);
                        actionDialog.setActionItemClickListener(new ActionBottomDialog.ActionItemClickListener() {
                            @Override
                            public void onItemClick(int position, ActionItem item) {
                                // The action is chosen by matching the item's label text, so these
                                // case strings must equal the labels added above.
                                switch (item.text) {
                                    case "收藏图片":
                                        ((PhotoViewPresenter) getPresenter()).collectImage(targetId, growingCategory, imgUrl);
                                        break;
                                    case "保存图片":
                                        ((PhotoViewPresenter) getPresenter()).saveImage(imgUrl, downloadDir, downloadFileName);
                                        break;
                                }
                            }
                        });
                    } else {
                        list.add(new ActionItem(R.color.common_color_333333, "保存图片"));
                        actionDialog.setDataList(list);
                        actionDialog.setActionItemClickListener(new ActionBottomDialog.ActionItemClickListener() {
                            @Override
                            public void onItemClick(int position, ActionItem item) {
                                switch (item.text) {
                                    case "保存图片":
                                        ((PhotoViewPresenter) getPresenter()).saveImage(imgUrl, downloadDir, downloadFileName);
                                        break;
                                }
                            }
                        });
                    }
                    actionDialog.setShowTitle(false);
                    actionDialog.setShowCancelBtn(true);
                    actionDialog.show(true, Gravity.BOTTOM);
                }
            }

            @Override
            public void onPageLoaded(String imgUrl) {
                // Despite its name, this callback only shows a load-failure prompt.
                showToast(R.drawable.bg_prompt_tip, "图片加载失败,请稍后再试");
            }

            @Override
            public void onCoverClick(int position, String videoUrl) {
                coverPosition = position;
                // Request code 35 ties this launch to the check in onActivityResult.
                AllFamilySetCoverImageAct.launch(SSTPhotoViewAct.this, videoUrl, 35);
            }
        });
    }

    @Override
    protected void processLogic() {

    }

    @Override
    public void onBackPressed() {
        if (isView) {
            finish();
        } else {
            finishWithResult();
        }
        super.onBackPressed();
    }

    /**
     * Returns the current, possibly shortened, path list under IMG_PATHS with RESULT_OK.
     */
    private void finishWithResult() {
        Intent intent = new Intent();
        intent.putStringArrayListExtra(IMG_PATHS, imgPaths);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Sends a delete broadcast with the path and its index so the screen that owns the list can
     * remove the same image.
     */
    private void deleteImage(String imgUrl) {
        Bundle bundle = new Bundle();
        bundle.putString("flag", "delete");
        bundle.putString("deleteImageUrl", imgUrl);
        bundle.putInt("deleteImageIndex", currentIndex);
        AppUtil.sendBroadcast(this, ReceiverActionEnum.ACTION_DELETE_IMAGE, ReceiverModuleEnum.RECV_MUDULE_DELETE_IMAGE, bundle);
    }

    /**
     * Reads every launch extra into fields; a missing category becomes -1, a missing index becomes
     * 0, and both flags default to false.
     */
    public PhotoViewPresenter createPresenter() {
        targetId = getIntent().getStringExtra(TARGET_ID);
        growingCategory = getIntent().getIntExtra(GROWING_CATEGORY, -1);
        imgPaths = getIntent().getStringArrayListExtra(IMG_PATHS);
        currentIndex = getIntent().getIntExtra(CURRENT_INDEX, 0);
        isView = getIntent().getBooleanExtra(IS_VIEW, false);
        isShowSetCover = getIntent().getBooleanExtra(IS_SHOW_SET_COVER, false);
        return new PhotoViewPresenter(this, mAppContext);
    }

    @Override
    public void onShow() {
        showToast(getString(R.string.collect_success), true);
        AppSpUtil.setTrendsGrowPathNeedRefresh(mAppContext, true);
    }

    @Override
    public void onHide() {
        // Builds the saved location from the directory and file name stored at the last long
        // press.
        Toast.makeText(mAppContext, "图片已下载到：" + downloadDir + downloadFileName, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onReset() {
        showToast(R.drawable.bg_prompt_tip, getString(R.string.operation_fail));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Acts only on the cover editor's request code 35 with a result of OK and a non-null
        // ImageItem; the page is closed with custom result code 3, the image and coverPosition.
        if (requestCode == 35 && null != data) {
            if (Activity.RESULT_OK == resultCode) {
                ImageItem imageItem = (ImageItem) data.getSerializableExtra("extra.outputPath");
                if (imageItem != null) {
                    Intent intent = new Intent();
                    intent.putExtra(SELECT_RESULT, imageItem);
                    intent.putExtra(SELECT_POSITION, coverPosition);
                    setResult(3, intent);
                    finish();
                }
            }
        }
    }

    public static void start(Context context, String targetId, PublishCategory category, ArrayList<String> imgPaths, int currentIndex, boolean isView, boolean isShowSetCover) {
        Intent intent = new Intent(context, SSTPhotoViewAct.class);
        intent.putExtra(TARGET_ID, targetId);
        // A null category is stored as -1, which turns the collect option off.
        if (category != null) {
            intent.putExtra(GROWING_CATEGORY, category.getValue());
        } else {
            intent.putExtra(GROWING_CATEGORY, -1);
        }
        intent.putExtra(IMG_PATHS, imgPaths);
        intent.putExtra(CURRENT_INDEX, currentIndex);
        intent.putExtra(IS_VIEW, isView);
        intent.putExtra(IS_SHOW_SET_COVER, isShowSetCover);
        // NEW_TASK allows starting from a non-Activity Context such as the application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
