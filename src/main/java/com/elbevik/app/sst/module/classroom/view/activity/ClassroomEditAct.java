/*
 * Lets the user edit an existing Classroom's title, thoughts text and image set, then saves them
 * through ClassroomEditPresenter. processLogic fills the views and the image grid from the
 * Classroom passed in the launch Intent. Grid callbacks open the preview and selector screens, and
 * a request code 4 result rebuilds the grid as the new picks followed by the remaining originals.
 * On submit, collectChanges splits the grid into kept URLs and local images; local images are
 * uploaded first, and onUploadSuccess then calls submitClassroom. Leaving with changes asks for
 * confirmation first.
 */
package com.elbevik.app.sst.module.classroom.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elbevik.android.app.model.ImageItem;
import com.elbevik.android.common.util.FileNameUtil;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppMVPActivity;
import com.elbevik.app.sst.base.ViewContract;
import com.elbevik.app.sst.common.constant.CommonConst;
import com.elbevik.app.sst.common.dialog.CommonDialogUtils;
import com.elbevik.app.sst.common.listener.OnDialogListener;
import com.elbevik.app.sst.common.widget.GridImageEditView;
import com.elbevik.app.sst.module.account.manager.AccountPreferences;
import com.elbevik.app.sst.module.classroom.model.Classroom;
import com.elbevik.app.sst.module.classroom.presenter.ClassroomEditContract;
import com.elbevik.app.sst.module.classroom.presenter.ClassroomEditPresenter;
import com.elbevik.app.sst.module.common.view.activity.SSTImageSelectorAct;
import com.elbevik.app.sst.module.common.view.activity.SSTPhotoViewAct;

import java.util.ArrayList;
import java.util.List;

public class ClassroomEditAct extends BaseAppMVPActivity<ClassroomEditPresenter> implements ClassroomEditContract.View2 {
    @BindView(R.id.tv_head_center_title)
    TextView titleText;
    @BindView(R.id.btn_head_right)
    Button rightBack;
    @BindView(R.id.et_classroom_title)
    TextView classroomTitle;
    @BindView(R.id.gv_images)
    GridImageEditView gridview;
    @BindView(R.id.et_classroom_thoughts)
    EditText classroomThoughts;

    /**
     * Read from the launch Intent in buildPresenter; supplies the initial text and images plus the
     * ids sent on save.
     */
    private Classroom classroom;
    /**
     * Local grid images not yet uploaded; collectChanges rebuilds it on every call.
     */
    private List<ImageItem> pendingImages = new ArrayList<>();
    /**
     * Backing list for the grid view; it is kept in step with the view by the delete handler and
     * is rebuilt after each selector result.
     */
    private ArrayList<ImageItem> gridImages = new ArrayList<>();
    /**
     * Items built from the classroom's image URLs that have not been deleted; they are appended
     * after new picks and lower the selector's limit.
     */
    private ArrayList<ImageItem> originalImages = new ArrayList<>();
    /**
     * Remote URLs sent on save: URLs found in the grid by collectChanges, plus any appended by
     * showUploadedImages after an upload.
     */
    private List<String> keptImageUrls = new ArrayList<>();
    private String userId, accessToken, schoolId, regionId, roleId, title = "", content = "";
    private String imageUrlsJoined = "", imageUrlsEncoded = "";
    /**
     * Sticky flag: collectChanges only ever sets it to true, and deleting a grid image also sets
     * it.
     */
    private boolean hasChanges = false;


    /**
     * Started for a result, so the caller gets RESULT_OK only after a successful save; finishing
     * without saving leaves the default cancelled result.
     */
    public static void launch(Activity activity, Classroom classroom) {
        Intent intent = new Intent();
        intent.setClass(activity, ClassroomEditAct.class);
        intent.putExtra("classroom", classroom);
        activity.startActivityForResult(intent, CommonConst.REQUEST_CLASSROOM_EDIT);
    }


    public ClassroomEditPresenter buildPresenter() {
        // The Classroom and account values are read here, before the presenter exists, because
        // processLogic and submitClassroom use them later.
        classroom = (Classroom) getIntent().getSerializableExtra("classroom");
        userId = AccountPreferences.getUserCode(mAppContext);
        accessToken = AccountPreferences.getClassCode(mAppContext);
        schoolId = AccountPreferences.getSchoolCode(mAppContext);
        regionId = AccountPreferences.getXueNian(mAppContext);
        roleId = AccountPreferences.getXueQi(mAppContext);
        return new ClassroomEditPresenter(this, this);
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.act_classroom_edit;
    }

    @Override
    public ClassroomEditPresenter injectDependencies() {
        return buildPresenter();
    }

    @Override
    protected void processLogic() {
        titleText.setText("编辑内容");
        rightBack.setText("完成");
        rightBack.setVisibility(View.VISIBLE);

        classroomTitle.setText(classroom.getZhuTiInfo() != null ? classroom.getZhuTiInfo().getTitle() + "" : "");
        // Content is stored as HTML and shown as formatted text; collectChanges later compares the
        // trimmed plain text with the raw getContext string.
        classroomThoughts.setText(Html.fromHtml(classroom.getContext()));
        if (classroom.getImgList() != null && classroom.getImgList().size() > 0) {
            for (String imageUrl : classroom.getImgList()) {
                ImageItem item = new ImageItem();
                // Both paths hold the URL, so StringUtils.isUrl sends these items to keptImageUrls
                // instead of the upload list.
                item.setCompressPath(imageUrl);
                item.setPath(imageUrl);
                originalImages.add(item);
            }
        }
        if (originalImages.size() > 0) {
            gridImages.addAll(originalImages);
        }
        setupImageGrid();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Empties the image lists when the screen is torn down.
        pendingImages.clear();
        gridImages.clear();
        originalImages.clear();
        keptImageUrls.clear();
    }

    @Override
    public void onBackPressed() {
        confirmExit();
    }

    @Override
    public void showUploadedImages(List<String> uploadImages) {
        // Uploaded URLs are added to those already kept, so the next submitClassroom sends old and
        // new images together.
        keptImageUrls.addAll(uploadImages);
    }


    @Override
    public void onUploadSuccess() {
        submitClassroom();
    }

    @Override
    public void onSaveSuccess() {
        setSubmitEnabled(true);
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onSaveFailure(boolean uoloadFlag) {
        // The toast shows only when the flag is false; the button is re-enabled in both cases so
        // the user can retry.
        if (!uoloadFlag) showToast(R.drawable.bg_prompt_tip, getString(R.string.send_data_failure));
        setSubmitEnabled(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 4 comes from the selector opened in onAddClick; the preview result (36) is not
        // handled here.
        switch (requestCode) {
            case 4:
                if (data != null) {
                    if (resultCode == Activity.RESULT_OK) {
                        // The selector receives the current local items as preselection and
                        // returns the full pick list, so clearing first avoids duplicates. For
                        // example, a grid of [local1, url1] returns [local1, local2] and becomes
                        // [local1, local2, url1].
                        gridImages.clear();
                        ArrayList<ImageItem> list = (ArrayList<ImageItem>) data.getSerializableExtra("select_result2");
                        if (list != null && list.size() > 0) {
                            gridImages.addAll(0, list);
                        }
                        if (originalImages.size() > 0) {
                            gridImages.addAll(originalImages);
                        }
                        setupImageGrid();
                    } else {
                        showToast(R.drawable.bg_prompt_tip, "图片获取错误");
                    }
                }
                break;
        }
    }


    @OnClick(R.id.ib_head_back)
    public void goBack(View v) {
        // Hides the keyboard before the exit dialog may appear.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        confirmExit();
    }

    @OnClick(R.id.btn_head_right)
    public void editTheme(View v) {
        // The title must be non-empty; the content is read inside collectChanges.
        title = classroomTitle.getText().toString().trim();
        if (StringUtils.isEmpty(title)) {
            showToast(R.drawable.bg_prompt_tip, "标题不能为空！");
        } else {
            // When nothing changed, the screen just closes and no request is made.
            if (collectChanges()) {
                showLoading(getResources().getString(R.string.send_data_start));
                // Disabled until onSaveSuccess or onSaveFailure re-enables it, so repeated taps do
                // not send duplicate saves.
                setSubmitEnabled(false);
                if (pendingImages.size() > 0) {
                    ((ClassroomEditPresenter) getPresenter()).uploadImages(pendingImages, schoolId, userId);
                } else {
                    submitClassroom();
                }
            } else {
                finish();
            }
        }
    }


    /**
     * Called again after each selector result, which re-registers the listener on the refreshed
     * list.
     */
    private void setupImageGrid() {
        gridview.setDataList(gridImages);
        gridview.setOnItemViewClickListener(new GridImageEditView.OnItemViewClickListener() {
            @Override
            public void onItemClick(int position) {
                // 预览
                ArrayList<String> bitmapList = new ArrayList<>();
                // For original items the compress path is the URL, so the preview mixes remote and
                // local paths.
                for (ImageItem imageItem : gridImages) {
                    bitmapList.add(imageItem.getCompressPath());
                }
                Intent intent = new Intent(ClassroomEditAct.this, SSTPhotoViewAct.class);
                intent.putStringArrayListExtra("imgPaths", bitmapList);
                intent.putExtra("isView", true);
                intent.putExtra("currentIndex", position);
                intent.putExtra("imageRootDir", "medias/image/");
                startActivityForResult(intent, 36);
            }

            @Override
            public void onAddClick() {
                ArrayList<ImageItem> defaultList = new ArrayList<>();
                // Only local items are preselected; each path falls back from the compress path to
                // the plain path, as in collectChanges.
                if (!StringUtils.isEmpty(gridImages)) {
                    for (ImageItem item : gridImages) {
                        String path = item.getCompressPath();
                        if (StringUtils.isEmpty(path)) {
                            path = item.getPath();
                        }
                        if (!StringUtils.isUrl(path)) {
                            defaultList.add(item);
                        }
                    }
                }
                Intent intent2 = new Intent(ClassroomEditAct.this,
                        SSTImageSelectorAct.class);
                intent2.putExtra("show_camera", true);
                intent2.putExtra("max_select_count",
                        9);
                intent2.putExtra("select_count_mode",
                        1);
                intent2.putExtra("edit_image", true);
                intent2.putExtra("edit_meibai", false);
                intent2.putExtra("imageRootDir", "medias/image/");
                intent2.putExtra("edit_meibai_clip", false);
                intent2.putExtra("edit_clip_cropMode", 0);
                intent2.putExtra("select_show_original", false);
                intent2.putExtra("imageCompressDir",
                        "medias/image/compress/");
                intent2.putExtra("crop_height", 0);
                // This later put replaces the earlier 9, so the limit is 9 minus the remaining
                // originals; with 3 originals the user may pick 6.
                intent2.putExtra("max_select_count",
                        9 - originalImages.size());
                if (!StringUtils.isEmpty(defaultList)) {
                    intent2.putExtra("default_list2", defaultList);
                }
                startActivityForResult(intent2, 4);
            }

            @Override
            public void onItemDelete(int position) {
                if (gridImages.size() > 0) {
                    ImageItem imageItem = gridImages.get(position);
                    String filePath = imageItem.getCompressPath();
                    if (StringUtils.isEmpty(filePath)) {
                        filePath = imageItem.getPath();
                    }
                    // Deleted originals leave originalImages so they are not re-added after the
                    // next selection; deleting one of 3 raises the limit to 7.
                    if (originalImages.size() > 0 && StringUtils.isUrl(filePath)) {
                        originalImages.remove(imageItem);
                    }
                    hasChanges = true;
                    gridImages.remove(position);
                    // Removes the same index from the view so it matches gridImages.
                    gridview.removeIndexImage(position);
                }
            }
        });
    }


    private void submitClassroom() {
        // Reset because this may run again after a failed save.
        imageUrlsJoined = "";
        imageUrlsEncoded = "";
        for (String s : keptImageUrls) {
            // For example, URLs a and b give "a,b," here, with their file names joined the same
            // way.
            imageUrlsJoined = imageUrlsJoined + s + ",";
            imageUrlsEncoded = imageUrlsEncoded + FileNameUtil.getFileName(s) + ",";
        }
        // Drops the trailing comma; an empty URL list yields "".
        imageUrlsJoined = !StringUtils.isEmpty(imageUrlsJoined) ? imageUrlsJoined.substring(0, imageUrlsJoined.length() - 1) : "";
        // Requires classroom.getZhuTiInfo() to be non-null, because its id is sent with the title
        // and content.
        imageUrlsEncoded = !StringUtils.isEmpty(imageUrlsEncoded) ? imageUrlsEncoded.substring(0, imageUrlsEncoded.length() - 1) : "";
        ((ClassroomEditPresenter) getPresenter()).saveClassroom(schoolId,
                userId,
                accessToken,
                classroom.getZhuTiInfo().getId(),
                regionId, roleId, classroom.getId(),
                imageUrlsJoined,
                imageUrlsEncoded,
                title, content);
    }

    // Splits the grid into already uploaded URLs and local images still to upload; returns whether anything changed.
    private boolean collectChanges() {
        // Both lists are cleared first so that repeated calls from submit and exit attempts do not
        // duplicate entries.
        content = classroomThoughts.getEditableText().toString().trim();
        pendingImages.clear();
        keptImageUrls.clear();
        // The text is compared only while no change is recorded yet.
        if (!hasChanges) {
            if (!content.equals(classroom.getContext())) {
                hasChanges = true;
            }
        }
        if (!StringUtils.isEmpty(gridImages)) {
            for (ImageItem item : gridImages) {
                String path = item.getCompressPath();
                if (StringUtils.isEmpty(path)) {
                    path = item.getPath();
                }
                // URLs are already on the server; anything else counts as a change and is queued
                // for upload.
                if (StringUtils.isUrl(path)) {
                    keptImageUrls.add(path);
                } else {
                    hasChanges = true;
                    pendingImages.add(item);
                }
            }
        }
        return hasChanges;
    }

    private void confirmExit() {
        // Skipped while finishing, so a back press after finish() shows no dialog.
        if (!isFinishing()) {
            if (!collectChanges()) {
                finish();
            } else {
                // Only onSure closes the screen; the other two buttons leave the user editing.
                CommonDialogUtils dialogUtils = new CommonDialogUtils(this);
                dialogUtils.showTextCompleteDialog(Gravity.CENTER, new OnDialogListener() {
                    @Override
                    public void onNeutralButton() {

                    }

                    @Override
                    public void onSure() {
                        finish();
                    }

                    @Override
                    public void onCancel() {
                    }
                });
            }
        }
    }


    private void setSubmitEnabled(boolean enabled) {
        // Clickability and text colour change together so the disabled state is visible.
        rightBack.setClickable(enabled);
        if (enabled) {
            // Context.getColor(int) exists from API 23; older versions use Resources.getColor.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                rightBack.setTextColor(getColor(R.color.nav_action_color_xiaoxue));
            } else {
                rightBack.setTextColor(getResources().getColor(R.color.nav_action_color_xiaoxue));
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                rightBack.setTextColor(getColor(R.color.tab_normal_xiaoxue));
            } else {
                rightBack.setTextColor(getResources().getColor(R.color.tab_normal_xiaoxue));

            }
        }
    }

}
