/*
 * A screen for composing a news post with a title, body text and optional images, which then hands
 * the post to NewsPublishPresenter. The presenter is built from four account values read from
 * AccountPreferences. Submitting checks the network, then the two text fields, and then calls the
 * presenter in one of two ways, depending on whether any images are selected. The selectedImages
 * list is shared state: the image selector's result replaces it, grid deletes shrink it, and
 * preview and submit read it. Both the header back button and the system back key open a
 * confirmation dialog instead of leaving at once.
 */
package com.elbevik.app.sst.module.news.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.elbevik.android.app.model.ImageItem;
import com.elbevik.android.common.util.NetworkUtil;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppMVPActivity;
import com.elbevik.app.sst.base.ViewContract;
import com.elbevik.app.sst.common.dialog.CommonDialogUtils;
import com.elbevik.app.sst.common.listener.OnDialogListener;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.common.widget.GridImageEditView;
import com.elbevik.app.sst.module.account.manager.AccountPreferences;
import com.elbevik.app.sst.module.common.view.activity.SSTImageSelectorAct;
import com.elbevik.app.sst.module.common.view.activity.SSTPhotoViewAct;
import com.elbevik.app.sst.module.news.mvp.NewsPublishContract;
import com.elbevik.app.sst.module.news.mvp.NewsPublishPresenter;

import java.util.ArrayList;

/**
 * 发布新闻
 */
public class NewsPublishAct extends BaseAppMVPActivity<NewsPublishPresenter> implements NewsPublishContract.View2 {
    private ImageButton backButton;
    private TextView titleView;
    private Button rightButton;

    private GridImageEditView imageGridView;
    private View headLayout;
    private EditText titleEdit,contentEdit;
    private String userCode,schoolCode,userType,userRole;
    /**
     * One list is used by the grid, the preview, the selector's default selection and the upload.
     * A selector result replaces the list object rather than merging into it.
     */
    private ArrayList<ImageItem> selectedImages = new ArrayList<>();
    /**
     * These hold the text as read at the moment of submit, not the live field contents.
     */
    private String title,content;


    @Override
    public NewsPublishPresenter injectDependencies() {
        return buildPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_news_publish;
    }

    /**
     * Besides building the presenter, this fills the four account fields. userType is filled from
     * getUsername and userRole from getTrueName, and both are passed on in that form along with
     * the constant "0". These fields are only set once this method has run.
     */
    public NewsPublishPresenter buildPresenter() {
        schoolCode = AccountPreferences.getSchoolCode(mAppContext);
        userCode = AccountPreferences.getUserCode(mAppContext);
        userType = AccountPreferences.getUsername(mAppContext);
        userRole = AccountPreferences.getTrueName(mAppContext);

        return new NewsPublishPresenter(this, mAppContext, schoolCode, userCode, userType, userRole,"0");
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        backButton = (ImageButton) findViewById(R.id.ib_head_back);
        titleView = (TextView) findViewById(R.id.tv_head_center_title);
        rightButton = (Button) findViewById(R.id.btn_head_right);

        imageGridView = (GridImageEditView) findViewById(R.id.gv_images);
        titleEdit = (EditText) findViewById(R.id.et_title);
        contentEdit = (EditText) findViewById(R.id.et_content);

        headLayout = findViewById(R.id.layout_head);

        titleView.setText("发布新闻");
        rightButton.setText("完成");
        rightButton.setVisibility(View.VISIBLE);


        // The same binding routine is reused here on the initial, empty list. It attaches the
        // grid's data and its click listener, so the grid works before any image is picked.
        onSubmitFailed();
    }

    @Override
    protected void initEvent() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmExit();
            }
        });

        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a network, only a toast is shown, and the text fields are not even read.
                if (hasNetwork()) {
                    submit();
                } else {
                    showToast(getString(R.string.http_exception_error));
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        confirmExit();
    }

    private void submit(){
        title = titleEdit.getText().toString();
        content = contentEdit.getText().toString();

        if(StringUtils.isEmpty(title)){
            showToast("你没有输入标题");
        }else if(StringUtils.isEmpty(content)){
            showToast("你没有输入内容");
        }else{
            // The route depends on the image count. For example, 0 selected images calls
            // submitNews directly, while 3 images calls uploadImages with the title and content so
            // the presenter has them after uploading. Both calls receive empty strings for the
            // three extra arguments.
            if(selectedImages.size()>0){
                ((NewsPublishPresenter)getPresenter()).uploadImages(selectedImages,title,content,"","","");
            }else{
                ((NewsPublishPresenter)getPresenter()).submitNews(title,content,"","","");
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 4 is the one passed from onAddClick. A non-OK result, null data or any
        // other request code shows the same cancel toast and keeps the current selection.
        if (requestCode == 4) {
            if (resultCode == Activity.RESULT_OK && null != data) {
                // The returned list replaces the selection wholesale, and the grid is then rebound
                // so it shows the new list.
                selectedImages = (ArrayList<ImageItem>) data.getSerializableExtra("select_result2");

                onSubmitFailed();
            } else {
                showToast("取消选图");
            }
        } else {
            showToast("取消选图");
        }
    }

    private void previewImage(int index) {
        // The preview receives one path per selected image in list order, so the tapped grid
        // position doubles as the starting index.
        SSTPhotoViewAct.start(mAppContext, "", null, getImagePaths(selectedImages), index, true, false);
    }

    @Override
    public void onSubmitFailed() {
        // Each call rebinds the current list object and installs a fresh listener. This is needed
        // after selectedImages has been replaced, because the grid would otherwise keep showing
        // the old list.
        imageGridView.setDataList(selectedImages);
        imageGridView.setOnItemViewClickListener(new GridImageEditView.OnItemViewClickListener() {
            @Override
            public void onItemClick(int position) {
                previewImage(position);

            }

            @Override
            public void onAddClick() {
                // The arguments are: camera shown, at most 9 images, selection mode 1, image
                // editing on, edit_meibai on, the current selection as the default,
                // edit_meibai_clip off, and request code 4, which onActivityResult checks.
                startImageSelector(NewsPublishAct.this,
                        true, 9, 1, true,
                        true, selectedImages, false, 4);
            }

            @Override
            public void onItemDelete(int position) {
                // The data list and the grid are both updated at the same position, which keeps
                // list indices in step with grid positions for later previews.
                selectedImages.remove(position);
                imageGridView.removeIndexImage(position);
            }
        });
    }

    @Override
    public void onSubmitSuccess() {
        // The compressed-image directory is cleared before finishing, and RESULT_OK tells the
        // caller that a post was made.
        AppUtil.clearCompressDir(mAppContext);
        setResult(RESULT_OK);
        finish();
    }

    private void confirmExit() {
        // The soft keyboard is hidden first so it does not cover the dialog.
        NetworkUtil.hideSoftInput(this, contentEdit);

        CommonDialogUtils dialog = new CommonDialogUtils(this);
        dialog.showTextCompleteDialog(Gravity.CENTER, new OnDialogListener() {
            @Override
            public void onNeutralButton() {

            }

            @Override
            public void onSure() {
                // Only confirming leaves the screen. It clears the compressed images and finishes
                // without setting a result, while the neutral and cancel callbacks do nothing
                // here.
                AppUtil.clearCompressDir(mAppContext);
                finish();
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * 获取被选图片
     */
    private ArrayList<String> getImagePaths(ArrayList<ImageItem> selectedImages) {
        ArrayList<String> allFilePath = new ArrayList<>();
        // Each item contributes exactly one path, keeping the order. For example, an item with
        // compressPath "c1" gives "c1", and one with an empty compressPath and path "p2" gives
        // "p2", so the result is ["c1","p2"].
        for (int i = 0; i < selectedImages.size(); i++) {
            ImageItem imageItem = selectedImages.get(i);
            String compressPath = imageItem.getCompressPath();
            if (!StringUtils.isEmpty(compressPath)) {
                allFilePath.add(compressPath);
            }else{
                allFilePath.add(imageItem.getPath());
            }
        }
        return allFilePath;
    }

    /**
     * Opens SSTImageSelectorAct for a result. The chosen images come back through onActivityResult
     * under the same requestCode and are read from the "select_result2" extra.
     */
    public void startImageSelector(Activity activity,
                                   boolean showCamera,
                                   int maxSelectCount,
                                   int selectCountMode,
                                   boolean editImage,
                                   boolean editMeibai,
                                   ArrayList<ImageItem> defaultList,
                                   boolean editMeibaiClip,
                                   int requestCode) {
        Intent intent = new Intent(activity, SSTImageSelectorAct.class);
        intent.putExtra("show_camera", showCamera);
        intent.putExtra("max_select_count", maxSelectCount);
        intent.putExtra("select_count_mode", selectCountMode);
        intent.putExtra("edit_image", editImage);
        intent.putExtra("edit_meibai", editMeibai);
        intent.putExtra("imageRootDir", "medias/image/");
        intent.putExtra("edit_meibai_clip", editMeibaiClip);
        intent.putExtra("select_show_original", false);
        if (!StringUtils.isEmpty(defaultList)) {
            // The current selection is sent as "default_list2" so the selector can start from what
            // is already chosen.
            intent.putExtra("default_list2", defaultList);
        }
        intent.putExtra("imageCompressDir", "medias/image/compress/");
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The selection is emptied when the screen is destroyed, so nothing from it outlives the
        // activity.
        selectedImages.clear();
    }
}
