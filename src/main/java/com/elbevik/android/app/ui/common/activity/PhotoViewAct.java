/*
 * Pages through a list of image paths in a ViewPager and keeps the title showing the position as
 * current/total. When EXTRA_IS_VIEW is true, the delete button is hidden and leaving just
 * finishes. Otherwise the user may delete the current image after a confirm dialog, each deletion
 * is broadcast, and leaving returns the remaining paths under EXTRA_IMG_PATHS with RESULT_OK.
 * currentIndex is shared by the page listener, the delete handler and the title.
 */
package com.elbevik.android.app.ui.common.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.elbevik.android.app.base.activity.BaseActivity;
import com.elbevik.android.app.ui.common.adapter.PhotoPagerAdapter;
import com.elbevik.android.common.callback.ConfirmListener;
import com.elbevik.android.common.util.NetworkUtil;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.android.common.widget.HackyViewPager;
import com.elbevik.android.common.widget.ToastUtil;
import com.elbevik.app.framework.R;

import java.util.ArrayList;

public class PhotoViewAct extends BaseActivity {

    /**
     * Intent extra keys, also used by PhotoSelectorAct when it starts this screen.
     */
    public static final String EXTRA_IMG_PATHS = "imgPaths";
    public static final String EXTRA_CURRENT_INDEX = "currentIndex";
    public static final String EXTRA_IS_VIEW = "isView";
    public static final String EXTRA_IMAGE_ROOT_DIR = "imageRootDir";
    private Button deleteButton;
    private ImageButton backButton;

    private TextView titleView;
    private HackyViewPager viewPager;
    private PhotoPagerAdapter pagerAdapter;
    private int currentIndex;
    private boolean isViewOnly;// 查看，true(启动预览命令)
    /**
     * The same list is given to PhotoPagerAdapter, so a removal here shows up in the pager after
     * notifyDataSetChanged.
     */
    private ArrayList<String> imagePaths = new ArrayList<>();
    private boolean canDelete;
    private String imageRootDir;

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
        setContentView(R.layout.act_photo_view);
    }

    @Override
    protected void initContentView() {
        backButton = (ImageButton) findViewById(R.id.ib_head_back);

        deleteButton = (Button) findViewById(R.id.btn_head_right);
        deleteButton.setText("删除");
        titleView = (TextView) findViewById(R.id.tv_head_center_title);

        viewPager = (HackyViewPager) findViewById(R.id.viewPager);
        imageRootDir = getIntent().getStringExtra(EXTRA_IMAGE_ROOT_DIR);
        // Without a root directory, a toast is shown and the screen finishes; the return skips the
        // rest of this setup.
        if (StringUtils.isEmpty(imageRootDir)) {
            ToastUtil.showToast(appContext, "参数[imageRootDir]必传",
                    false);
            finish();
            return;
        }
        isViewOnly = getIntent().getBooleanExtra(EXTRA_IS_VIEW, false);
        ArrayList<String> imgPaths = getIntent().getStringArrayListExtra(
                EXTRA_IMG_PATHS);
        currentIndex = getIntent().getIntExtra(EXTRA_CURRENT_INDEX, 0);
        if (isViewOnly) {
            deleteButton.setVisibility(View.GONE);
        } else {
            deleteButton.setVisibility(View.VISIBLE);
        }
        if (imgPaths != null && imgPaths.size() > 0) {
            imagePaths.addAll(imgPaths);
        }
        // The index is zero-based, so index 0 with 4 paths shows 1/4.
        titleView.setText("图片预览" + (currentIndex + 1) + "/"
                + imagePaths.size());
        pagerAdapter = new PhotoPagerAdapter(this, imagePaths, false);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(currentIndex);
    }

    @Override
    protected void initEvent() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isViewOnly) {
                    finish();
                } else {
                    finishWithResult();
                }
            }
        });

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NetworkUtil.showConfirmDialog(new
                                ConfirmListener() {
                                    @Override
                                    public void onSure() {
                                        // The path is broadcast before it is removed, while
                                        // currentIndex still points at it. Clearing the pager's
                                        // views before notifying makes it rebuild its pages from
                                        // the shortened list, and deleting the last image returns
                                        // an empty list.
                                        broadcastDelete(imagePaths.get(currentIndex));
                                        imagePaths.remove(currentIndex);
                                        viewPager.removeAllViews();
                                        pagerAdapter.notifyDataSetChanged();

                                        if (imagePaths.size() == 0) {
                                            finishWithResult();
                                        } else {
                                            titleView.setText("图片预览" + (currentIndex + 1) + "/" + imagePaths.size());
                                        }
                                    }

                                    @Override
                                    public void onCancel() {
                                    }
                                }, PhotoViewAct.this,
                        "确定要删除？");
            }
        });

        viewPager
                .setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                    @Override
                    public void onPageSelected(int position) {
                        // Keeps currentIndex in step with the visible page, which the delete
                        // handler depends on.
                        currentIndex = position;
                        titleView.setText("图片预览" + (currentIndex + 1) + "/"
                                + imagePaths.size());
                    }

                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                    }
                });
    }

    @Override
    protected void processLogic() {
    }

    @Override
    public void onBackPressed() {
        // In view mode the screen finishes without setting a result; otherwise the remaining paths
        // are returned.
        if (isViewOnly) {
            finish();
        } else {
            finishWithResult();
        }
        super.onBackPressed();
    }

    /**
     * Returns the whole remaining list, even if nothing was deleted.
     */
    private void finishWithResult() {
        Intent data = new Intent();
        data.putStringArrayListExtra(EXTRA_IMG_PATHS, imagePaths);
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    private void broadcastDelete(String imgUrl) {
        // Any receiver registered for this action gets the removed path under "deleteImageUrl" and
        // "delete" under "flag".
        Intent intent = new Intent("action.photo.view.DeleteAction");
        intent.putExtra("flag", "delete");
        intent.putExtra("deleteImageUrl", imgUrl);
        sendBroadcast(intent);

    }

}
