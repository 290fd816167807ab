/*
 * Lets a teacher publish up to nine photos into a class album, with a chosen album and sharing
 * scope. createPresenter reads class, school, user and permission values from intent extras and
 * AccountPreferences, and initView and the presenter calls then use those fields. Publishing runs
 * as a chain of presenter callbacks: uploadAlbumPhotos leads to showUploadedUrls, which calls
 * addAlbumPhoto; request code 80 then calls addGrowing, and 136 sets a result for the caller named
 * in the "from" extra and finishes. The album choice, sharing scope and photo selection come back
 * through onActivityResult, each keyed by its own request code.
 */
package com.elbevik.app.sst.youer.classalbum.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elbevik.android.app.model.ImageItem;
import com.elbevik.android.common.util.NetworkUtil;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.android.common.util.ViewUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppMVPActivity;
import com.elbevik.app.sst.base.ViewContract;
import com.elbevik.app.sst.common.constant.CommonConst;
import com.elbevik.app.sst.common.dialog.CommonDialogUtils;
import com.elbevik.app.sst.common.listener.OnDialogListener;
import com.elbevik.app.sst.common.util.AppSpUtil;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.common.util.ImageOptionsUtil;
import com.elbevik.app.sst.common.widget.GridImageEditView;
import com.elbevik.app.sst.module.account.manager.AccountPreferences;
import com.elbevik.app.sst.module.classalbum.model.ClassPhotoList;
import com.elbevik.app.sst.module.classalbum.presenter.AlbumEditContract;
import com.elbevik.app.sst.module.classalbum.presenter.AlbumEditPresenter;
import com.elbevik.app.sst.module.common.view.activity.SSTImageSelectorAct;
import com.elbevik.app.sst.module.common.view.activity.SSTPhotoViewAct;
import com.elbevik.app.sst.module.timeline.view.activity.GrowPathSyncAct;

import java.util.ArrayList;
import java.util.List;

public class YouErClassPhotoPublishAct extends BaseAppMVPActivity<AlbumEditPresenter> implements AlbumEditContract.AlbumEditView {
    @BindView(R.id.ib_head_back)
    ImageButton ibHeadBack;
    @BindView(R.id.tv_head_center_title)
    TextView tvHeadTitle;
    @BindView(R.id.btn_head_right)
    Button btnHeadRight;
    @BindView(R.id.gridView)
    GridImageEditView gridView;
    @BindView(R.id.tv_num)
    TextView tvNum;
    @BindView(R.id.layout_set_album)
    RelativeLayout layoutSetAlbum;
    @BindView(R.id.layout_sync)
    RelativeLayout layoutSync;
    @BindView(R.id.tv_album_name)
    TextView tvAlbumName;
    @BindView(R.id.iv_album_cover)
    ImageView ivAlbumCover;
    @BindView(R.id.tv_sync_user)
    TextView tvSyncUser;

    /**
     * classCode and oldClassCode come from intent extras and fall back to AccountPreferences when
     * empty; oldClassCode scopes album queries and classCode goes to addGrowing.
     */
    private String classCode;
    private String oldClassCode;
    private String schoolId;
    private String userId;
    private String userName;
    /**
     * ownerId holds the value of AccountPreferences.getClassName and is passed to addGrowing.
     */
    private String ownerId;
    /**
     * sentAlbumId is copied from albumId only once the photos have been added, so addGrowing
     * refers to the album that received them.
     */
    private String sentAlbumId;
    /**
     * albumId stays null until an album arrives from the intent, showAlbums or the album picker;
     * publishAlbum refuses to start while it is empty.
     */
    private String albumId;
    /**
     * Keeps the string returned by showUploadedUrls so the later addGrowing call can reuse it.
     */
    private String description;
    private String fromPage;
    /**
     * pageIndex is never advanced here, so only the first page of albums is fetched to pick a
     * default.
     */
    private int pageIndex = 1;
    private ArrayList<String> imagePaths = new ArrayList<>();
    /**
     * The single list behind the grid, the preview, the upload and the returned cover; the
     * selector result replaces it rather than merging into it.
     */
    private ArrayList<ImageItem> selectedPhotos = new ArrayList<>();
    /**
     * Passed unchanged to addGrowing.
     */
    private String sendType = "0";
    /**
     * The four permission values are read once in createPresenter, compared against 0 and 1 in
     * updateSyncText, and forwarded to the sync screen.
     */
    private int schoolSharePermission;
    private int classSharePermission;
    private int schoolTeacherPermission;
    private int classTeacherPermission;
    /**
     * The check flags start false, are sent to the sync screen and are overwritten by its result;
     * personalCheck also goes to addGrowing.
     */
    private boolean schoolCheck;
    private boolean classCheck;
    private boolean personalCheck;
    /**
     * The sharing scope sent to addGrowing and to the sync screen; createPresenter and
     * updateSyncText may change this default, and a sync result replaces it.
     */
    private String shareWhere = "2";

    @Override
    public AlbumEditPresenter injectDependencies() {
        return createPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_class_photo_publish;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        tvHeadTitle.setText("发布相册");
        btnHeadRight.setText("完成");
        btnHeadRight.setVisibility(View.VISIBLE);
        // fromPage decides both where the initial album comes from and, at the end, which result
        // is returned.
        fromPage = getIntent().getStringExtra("from");
        // Opened from the album list, the default album is fetched and applied in showAlbums;
        // opened from an album detail, that album's id, name and cover arrive as extras and
        // nothing is fetched.
        if (fromPage.contains("ClassPhotoFragmentAct")) {
            getPresenter().getAlbumList(schoolId, userId, oldClassCode, pageIndex);
        } else if (fromPage.contains("ClassPhotoDetailAct")) {
            albumId = getIntent().getStringExtra("albumId");
            tvAlbumName.setText(getIntent().getStringExtra("albumName"));
            ImageLoader.getInstance().displayImage(getIntent().getStringExtra("coverUrl"), ivAlbumCover,
                    ImageOptionsUtil.optImageSmall());
        }
        updateSyncText();
        // Passing true makes showSelectedPhotos take the starting list from the "selectedPath"
        // extra.
        showSelectedPhotos(true);
    }

    /**
     * Refreshes the count label and the grid from selectedPhotos and rebinds the grid listeners;
     * pass false once selectedPhotos has already been replaced, as onActivityResult does.
     */
    public void showSelectedPhotos(boolean selectedShowIntent) {
        if (selectedShowIntent) {
            selectedPhotos = (ArrayList<ImageItem>) getIntent().getSerializableExtra("selectedPath");
        }
        // Example: three photos show 照片(3/9); nine is also the cap given to the selector.
        tvNum.setText("照片(" + selectedPhotos.size() + "/9)");
        gridView.setDataList(selectedPhotos);
        gridView.setOnItemViewClickListener(new GridImageEditView.OnItemViewClickListener() {
            @Override
            public void onItemClick(int position) {
                if (!ViewUtils.isFastDoubleClick()) {
                    // imagePaths is rebuilt on every tap, so the preview matches the current list
                    // after adds and deletes.
                    imagePaths.clear();
                    for(ImageItem item : selectedPhotos){
                        // A compressed copy is preferred; an item whose compress path is empty
                        // falls back to its original path.
                        if(!StringUtils.isEmpty(item.getCompressPath())){
                            imagePaths.add(item.getCompressPath());
                        }else {
                            imagePaths.add(item.getPath());
                        }
                    }
                    SSTPhotoViewAct.start(YouErClassPhotoPublishAct.this, "", null, imagePaths, position, true, false);
                }
            }

            @Override
            public void onAddClick() {
                if (!ViewUtils.isFastDoubleClick()) {
                    // The selector is started with request code 4, which onActivityResult matches
                    // in order to read "select_result2".
                    Intent intent = new Intent(YouErClassPhotoPublishAct.this, SSTImageSelectorAct.class);
                    // 是否显示拍摄图片
                    intent.putExtra("show_camera", true);
                    // 美白
                    intent.putExtra("edit_meibai", true);
                    // 编辑图片
                    intent.putExtra("edit_image", true);
                    // 是否选择原图
                    intent.putExtra("select_show_original", false);
                    // 最大可选择图片数量
                    intent.putExtra("max_select_count", 9);
                    // 选择模式
                    intent.putExtra("select_count_mode", 1);
                    // 设置根目录
                    intent.putExtra("imageRootDir", "medias/image/");
                    // 设置压缩目录
                    intent.putExtra("imageCompressDir", "medias/image/compress/");
                    // 默认已选列表
                    if (!StringUtils.isEmptyList(selectedPhotos)) {
                        // Passing the current list lets the selector open with these photos
                        // already ticked.
                        intent.putExtra("default_list2", selectedPhotos);
                    }
                    // 启动
                    startActivityForResult(intent, 4);
                }
            }

            @Override
            public void onItemDelete(int position) {
                // The list and the grid are both changed at the same index so they stay aligned;
                // the label then shows the new count, e.g. three photos minus one gives 照片(2/9).
                selectedPhotos.remove(position);
                gridView.removeIndexImage(position);
                tvNum.setText("照片(" + selectedPhotos.size() + "/9)");
            }
        });
    }

    /**
     * With schoolSharePermission 0 the label names both spaces and the scope is "2". Otherwise,
     * with classSharePermission 0 it names the class space and switches to "1" only when
     * schoolTeacherPermission is 1. With neither at 0 the label is empty and shareWhere keeps its
     * earlier value.
     */
    private void updateSyncText() {
        String syncContent = "";
        if (schoolSharePermission == 0) {
            syncContent = "校园空间和班级空间";
            shareWhere = "2";
        } else if (classSharePermission == 0) {
            syncContent = "班级空间";
            if(schoolTeacherPermission == 1){
                shareWhere = "1";
            }
        }
        tvSyncUser.setText(syncContent);
    }

    @OnClick({R.id.ib_head_back, R.id.btn_head_right, R.id.layout_set_album, R.id.layout_sync})
    public void onClick(View view) {
        // Clicks inside the fast-double-click window are ignored for all four targets.
        if (!ViewUtils.isFastDoubleClick()) {
            switch (view.getId()) {
                case R.id.layout_set_album:
                    Intent intent1 = new Intent(mAppContext, YouErClassPhotoSelectAlbumAct.class);
                    // The simple class name is sent as "from", and the picker tests it with
                    // contains to decide which result to build.
                    intent1.putExtra("from", getClass().getSimpleName());
                    intent1.putExtra("classCode", classCode);
                    intent1.putExtra("oldClassCode", oldClassCode);
                    startActivityForResult(intent1, CommonConst.REQUEST_CLASS_PHOTO_SELECT_ALBUM);
                    break;
                case R.id.layout_sync:
                    Intent intent = new Intent(mAppContext, GrowPathSyncAct.class);
                    intent.putExtra("isPersonal", true);
                    intent.putExtra("isAppClientTeacher", true);
                    // The current permissions, check flags and scope are handed over so the sync
                    // screen starts from this state.
                    intent.putExtra("SSTJsqxdtfx", schoolSharePermission);
                    intent.putExtra("SSTJsbjdtfx", classSharePermission);
                    intent.putExtra("SSTJzqxdtfx", schoolTeacherPermission);
                    intent.putExtra("SSTJzbjdtfx", classTeacherPermission);
                    intent.putExtra("isSchoolCheck", schoolCheck);
                    intent.putExtra("isClassCheck", classCheck);
                    intent.putExtra("isPersonalCheck", personalCheck);
                    intent.putExtra("from", getClass().getSimpleName());
                    intent.putExtra("share", shareWhere);
                    startActivityForResult(intent, CommonConst.REQUEST_CLASS_PHOTO_SNYC);
                    break;
                case R.id.ib_head_back:
                    confirmExit();
                    break;
                case R.id.btn_head_right:
                    publishAlbum();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The checks run in order and stop at the first failure: network, then at least one photo,
     * then a chosen album. Only after all three pass does the upload start with the current
     * selectedPhotos.
     */
    protected void publishAlbum() {
        if (!NetworkUtil.isNetworkConnected(mAppContext)) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.network_not_connected));
        } else if (selectedPhotos.size() == 0) {
            showToast(R.drawable.bg_prompt_tip, "请选择上传照片");
        } else if (StringUtils.isEmpty(albumId)) {
            showToast(R.drawable.bg_prompt_tip, "请正确选择您要发布的相册");
        } else {
            ((AlbumEditPresenter) getPresenter()).uploadAlbumPhotos(selectedPhotos, schoolId, userId);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or empty result leaves every field unchanged.
        if (data != null && resultCode == RESULT_OK) {
            if (requestCode == CommonConst.REQUEST_CLASS_PHOTO_SELECT_ALBUM) {
                // The picker returns a ClassPhotoList under "data", and its id becomes the publish
                // target.
                ClassPhotoList classPhotoList = (ClassPhotoList) data.getSerializableExtra("data");
                tvAlbumName.setText(classPhotoList.getAlbumName());
                albumId = classPhotoList.getAlbumId();
                ImageLoader.getInstance().displayImage(classPhotoList.getImgUrl(), ivAlbumCover, ImageOptionsUtil.optImageSmall());
            } else if (requestCode == CommonConst.REQUEST_CLASS_PHOTO_SNYC) {
                // Missing check extras default to true; the label text comes straight from the
                // sync screen rather than from updateSyncText.
                shareWhere = data.getStringExtra("growingShareWhere");
                schoolCheck = data.getBooleanExtra("isSchoolCheck", true);
                classCheck = data.getBooleanExtra("isClassCheck", true);
                personalCheck = data.getBooleanExtra("isPersonalCheck", true);
                String syncContent = data.getStringExtra("syncContent");
                tvSyncUser.setText(syncContent);
            } else if (requestCode == 4) {
                ArrayList<ImageItem> list = (ArrayList<ImageItem>) data.getSerializableExtra("select_result2");
                // The selector result replaces the list, so photos deselected there are dropped
                // here too.
                selectedPhotos = list;
                showSelectedPhotos(false);
            }
        }
    }

    @Override
    public void onRequestSucceeded(int requestCode) {
        // 80: 照片已添加到相册，继续同步；136: 同步完成，返回上一页
        if (requestCode == 80) {
            showToast(getString(R.string.send_data_success), true);
            sentAlbumId = albumId;
            // Records the publish-needs-refresh flag through AppSpUtil before the sync step
            // starts.
            AppSpUtil.setClassPhotoPublishNeedRefresh(mAppContext, true);
            // The sync step uses the scope and check flags as last set, the description from the
            // upload step, and account values from AccountPreferences.
            getPresenter().addGrowing(personalCheck, sendType, shareWhere, schoolId, userId, classCode, userName, description, ownerId, sentAlbumId,
                    AccountPreferences.getUserAccountType(mAppContext), AccountPreferences.getFamilyStudentUserId(mAppContext), AccountPreferences.getRelationship(mAppContext));
        } else if (requestCode == 136) {
            // Returning to a detail page, the result carries albumId and a cover path taken from
            // the first photo, preferring its compressed copy.
            if (fromPage.contains("ClassPhotoDetailAct")) {
                Intent intent = new Intent(mAppContext, YouErClassPhotoDetailAct.class);
                intent.putExtra("albumId", albumId);
                intent.putExtra("coverUrl", StringUtils.isEmpty(selectedPhotos.get(0).getCompressPath()) ?
                        selectedPhotos.get(0).getPath() : selectedPhotos.get(0).getCompressPath());
                setResult(RESULT_OK, intent);
            } else if (fromPage.contains("ClassPhotoFragmentAct")) {
                setResult(RESULT_OK, new Intent(mAppContext, YouErClassPhotoFragmentAct.class));
            }
            // Compressed copies are cleared before leaving, as on a confirmed exit.
            AppUtil.clearCompressDir(mAppContext);
            finish();
        }
    }

    @Override
    public void showAlbums(List<ClassPhotoList> list) {
        // The first album becomes the default target; with no albums the name row asks for a
        // choice and albumId stays unset, so publishAlbum will refuse.
        if (!StringUtils.isEmptyList(list) && list.size() > 0) {
            albumId = list.get(0).getAlbumId();
            tvAlbumName.setText(list.get(0).getAlbumName());
            ImageLoader.getInstance().displayImage(list.get(0).getImgUrl(), ivAlbumCover, ImageOptionsUtil.optImageSmall());
        } else {
            tvAlbumName.setText("请选择您要发布的相册");
        }
    }

    @Override
    public void onAddPhotoFailed() {
        showToast(R.drawable.bg_prompt_tip, getString(R.string.send_data_failure));
    }

    @Override
    public void showUploadedUrls(String desc) {
        // Keeps the upload's description for addGrowing, then adds it to the chosen album.
        description = desc;
        getPresenter().addAlbumPhoto(schoolId, userId, albumId, desc);
    }

    /**
     * Reads every id and permission this screen uses; initView and the presenter calls read these
     * fields, so they are unset until this has run.
     */
    public AlbumEditPresenter createPresenter() {
        classCode = getIntent().getStringExtra("classCode");
        oldClassCode = getIntent().getStringExtra("oldClassCode");
        if (StringUtils.isEmpty(classCode)) {
            classCode = AccountPreferences.getClassCode(mAppContext);
        }
        if (StringUtils.isEmpty(oldClassCode)) {
            oldClassCode = AccountPreferences.getOldClassCode(mAppContext);
        }
        schoolId = AccountPreferences.getSchoolCode(mAppContext);
        userId = AccountPreferences.getUserCode(mAppContext);
        ownerId = AccountPreferences.getClassName(mAppContext);
        userName = AccountPreferences.getTrueNameValue(mAppContext);
        schoolSharePermission = AccountPreferences.getSSTJsqxdtfx(mAppContext);
        classSharePermission = AccountPreferences.getSSTJsbjdtfx(mAppContext);
        // Initial scope: schoolSharePermission 0 gives "2", otherwise classSharePermission 0 gives
        // "1", and otherwise the "2" default stays; updateSyncText may adjust it afterwards.
        if (schoolSharePermission == 0) {
            shareWhere = "2";
        } else if (classSharePermission == 0) {
            shareWhere = "1";
        }
        schoolTeacherPermission = AccountPreferences.getSSTJzqxdtfx(mAppContext);
        classTeacherPermission = AccountPreferences.getSSTJzbjdtfx(mAppContext);
        return new AlbumEditPresenter(this, mAppContext);
    }

    @Override
    public void onBackPressed() {
        confirmExit();
    }

    private void confirmExit() {
        // Only confirming clears compressed copies and finishes; the other two buttons keep the
        // screen open with the selection intact.
        CommonDialogUtils commondialog = new CommonDialogUtils(this);
        commondialog.showTextCompleteDialog(17, new OnDialogListener() {
            @Override
            public void onSure() {
                AppUtil.clearCompressDir(mAppContext);
                finish();
            }

            @Override
            public void onNeutralButton() {
            }

            @Override
            public void onCancel() {
            }
        });
    }
}
