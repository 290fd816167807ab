/*
 * Lets the user write a post with a title, content and up to nine picked images, then sends it
 * through SubmitPresenter. initView binds the header and input fields, then calls onSubmitted to
 * attach the image grid to selectedImages, which stays null until the first pick. The picker is
 * started with request code 4, and its result replaces the list and rebinds the grid. The submit
 * button is debounced and checks the network before submitPublish validates the text and chooses
 * between uploading images or sending text only. When the presenter calls showMessage, the screen
 * returns RESULT_OK, clears the compress directory and closes.
 */
package com.elbevik.app.sst.module.portal.view.activity;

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
import com.elbevik.android.common.util.ViewUtils;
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
import com.elbevik.app.sst.module.portal.mvp.SubmitContract;
import com.elbevik.app.sst.module.portal.mvp.SubmitPresenter;

import java.util.ArrayList;

/**
 * Acts as the view for SubmitPresenter, which calls back into showMessage and onSubmitted.
 */
public class PortalPublishAct extends BaseAppMVPActivity<SubmitPresenter> implements SubmitContract.SubmitView {
    private ImageButton backButton;
    private Button submitButton;
    private TextView titleView;
    private GridImageEditView imageGrid;
    private EditText titleEdit;
    private EditText contentEdit;
    /**
     * Shared by the grid, preview, delete and submit paths. It is null until the picker first
     * returns a result.
     */
    private ArrayList<ImageItem> selectedImages;
    private String userId;
    private String userName;
    private String schoolId;
    private String userType;
    /**
     * Filled only when submit is pressed, from the raw field text.
     */
    private String titleText;
    private String contentText;
    private String dataId;
    private String moduleType;

    @Override
    public SubmitPresenter injectDependencies() {
        // createPresenter also fills the account and intent fields as a side effect, so those
        // fields are set once the presenter exists.
        return createPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_news_publish;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        backButton = (ImageButton) findViewById(R.id.ib_head_back);
        titleView = (TextView) findViewById(R.id.tv_head_center_title);
        submitButton = (Button) findViewById(R.id.btn_head_right);
        submitButton.setText("完成");
        submitButton.setVisibility(View.VISIBLE);
        titleView.setText("发布");
        imageGrid = (GridImageEditView) findViewById(R.id.gv_images);
        titleEdit = (EditText) findViewById(R.id.et_title);
        contentEdit = (EditText) findViewById(R.id.et_content);
        // The first call binds the grid to a null list and installs the add and delete listener
        // before any image is picked.
        onSubmitted();
    }

    @Override
    protected void initEvent() {
        AppUtil.addTextWatcher(this, contentEdit, 1024);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Leaving needs confirmation. Only onSure clears the compress directory and
                // finishes, while the neutral and cancel buttons leave the screen open.
                CommonDialogUtils dialogT = new CommonDialogUtils(PortalPublishAct.this);
                dialogT.showTextCompleteDialog(Gravity.CENTER, new OnDialogListener() {
                    @Override
                    public void onNeutralButton() {
                    }

                    @Override
                    public void onSure() {
                        AppUtil.clearCompressDir(mAppContext);
                        finish();
                    }

                    @Override
                    public void onCancel() {
                    }
                });
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Drops rapid repeat taps so one press does not send the post twice.
                if (!ViewUtils.isFastDoubleClick()) {
                    if (hasNetwork()) {
                        // 发表
                        submitPublish();
                    } else {
                        // With no network nothing is sent, and the typed text and images stay on
                        // screen.
                        showToast(R.drawable.bg_prompt_tip, getString(R.string.http_exception_error));
                    }
                }
            }
        });
    }

    public SubmitPresenter createPresenter() {
        userId = AccountPreferences.getSchoolServer(mAppContext);
        userName = AccountPreferences.getTrueNameValue(mAppContext);
        schoolId = AccountPreferences.getUserCode(mAppContext);
        userType = AccountPreferences.getUsername(mAppContext);
        // If the extras are missing, these are null and are passed to the presenter as null.
        dataId = getIntent().getStringExtra("DataId");
        moduleType = getIntent().getStringExtra("ModuleType");
        return new SubmitPresenter(this, mAppContext, userId, userName, schoolId, userType, dataId, moduleType);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Matches the request code that onAddClick passes to openImageSelector.
            case 4:
                if (resultCode == RESULT_OK && data != null) {
                    // 图片
                    selectedImages = (ArrayList) data.getSerializableExtra("select_result2");
                    onSubmitted();
                } else {
                    // A non-OK result or null data leaves the previous selection unchanged.
                    showToast(R.drawable.bg_prompt_tip, "取消选图");
                }
                break;

            default:
                break;
        }
    }

    // 发表
    private void submitPublish() {
        // Text is read untrimmed. The title is checked before the content, so only the first empty
        // field is reported. After validate runs, a non-empty image list goes to
        // uploadFilesAndSubmit with the text, and otherwise submit is called with an empty string
        // as the third argument.
        titleText = titleEdit.getText().toString();
        contentText = contentEdit.getText().toString();
        if (StringUtils.isEmpty(titleText)) {
            showToast(R.drawable.bg_prompt_tip, "请填写标题");
            return;
        } else if (StringUtils.isEmpty(contentText)) {
            showToast(R.drawable.bg_prompt_tip, "请填写内容");
            return;
        } else {
            ((SubmitPresenter) getPresenter()).validate(titleText, contentText);
            // 先上传资源不为空
            if (selectedImages != null && selectedImages.size() > 0) {
                ((SubmitPresenter) getPresenter()).uploadFilesAndSubmit(selectedImages, titleText, contentText);
            } else {
                // 直接提交
                ((SubmitPresenter) getPresenter()).submit(titleText, contentText, "");
            }
        }
    }

    @Override
    public void onSubmitted() {
        // The argument may be null on the first call from initView.
        imageGrid.setDataList(selectedImages);
        // The listener is reinstalled on every call. Its methods read the selectedImages field
        // when clicked, so they always see the latest list.
        imageGrid.setOnItemViewClickListener(new GridImageEditView.OnItemViewClickListener() {
            @Override
            public void onItemClick(int position) {
                // 预览
                ArrayList<String> compressedPaths = getCompressedPaths(selectedImages);
                // Preview paths follow the grid order, and position passes straight through as the
                // starting index.
                SSTPhotoViewAct.start(mAppContext, "", null, compressedPaths, position, true, false);
            }

            @Override
            public void onAddClick() {
                // Hides the keyboard before the picker screen opens.
                NetworkUtil.hideSoftInput(PortalPublishAct.this, imageGrid);
                // Shows the camera, allows at most 9 images and uses mode 1. The current list is
                // passed so the picker starts with it selected, and code 4 routes the result back
                // to onActivityResult.
                openImageSelector(PortalPublishAct.this, true, 9, 1, true, true, selectedImages, false, 4);
            }

            @Override
            public void onItemDelete(int position) {
                // Removes from the backing list and the grid at the same index so the two stay
                // aligned for later position lookups.
                selectedImages.remove(position);
                imageGrid.removeIndexImage(position);
            }
        });
    }

    @Override
    public void showMessage(String msg) {
        // The msg argument is not used, and a fixed success string is shown instead.
        showToast(getString(R.string.submit_data_success), true);
        // Sets the result before finish so the caller receives RESULT_OK.
        setResult(RESULT_OK);
        // 清除压缩目录文件
        AppUtil.clearCompressDir(mAppContext);
        finish();
    }

    /**
     * Builds one path per item in order, preferring the compressed file. For example, A with
     * compress path "c1" and B with an empty compress path and path "p2" give ["c1","p2"]. The
     * list must not be null.
     */
    private ArrayList<String> getCompressedPaths(ArrayList<ImageItem> list) {
        ArrayList<String> strList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            ImageItem imageItem = list.get(i);
            String compressedPath = imageItem.getCompressPath();
            if (!StringUtils.isEmpty(compressedPath)) {
                strList.add(compressedPath);
            } else {
                strList.add(imageItem.getPath());
            }
        }
        return strList;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when no image was ever picked.
        if (selectedImages != null) {
            selectedImages.clear();
        }
    }

    /**
     * Packs the picker options as intent extras and starts the picker for a result on the given
     * activity.
     */
    public void openImageSelector(Activity activity, boolean showCamera, int maxSelectCount, int selectMode, boolean editImage, boolean meibai, ArrayList<ImageItem> requestList, boolean meibaiClip, int RequestCode) {
        Intent it = new Intent(activity, SSTImageSelectorAct.class);
        it.putExtra("show_camera", showCamera);
        it.putExtra("max_select_count", maxSelectCount);
        it.putExtra("select_count_mode", selectMode);
        it.putExtra("edit_image", editImage);
        it.putExtra("edit_meibai", meibai);
        // Relative folder names are handed to the picker as given.
        it.putExtra("imageRootDir", "medias/image/");
        it.putExtra("edit_meibai_clip", meibaiClip);
        // 原图默认值
        it.putExtra("select_show_original", false);
        // The current selection is attached only when StringUtils.isEmpty reports it as non-empty.
        if (!StringUtils.isEmpty(requestList)) {
            it.putExtra("default_list2", requestList);
        }
        // 图片压缩临时目录
        it.putExtra("imageCompressDir", "medias/image/compress/");
        activity.startActivityForResult(it, RequestCode);
    }

}
