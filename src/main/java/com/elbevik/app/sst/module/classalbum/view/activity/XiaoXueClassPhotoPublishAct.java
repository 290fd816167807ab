/*
 * Lets a user pick up to nine photos, choose a target album and set sharing options, then publish
 * the photos through AlbumEditPresenter. createPresenter fills the class, school, user and
 * permission fields that initView and the publish calls later read, so the presenter must be
 * created before initView runs. Publishing is a chain: submitPublish starts the upload,
 * showUploadedUrls receives the description and adds the photos to the album, onRequestSucceeded
 * with funId 80 then calls addGrowing, and funId 136 sets a result for the calling screen and
 * finishes. Photo, album and sync choices come back from other screens through onActivityResult.
 */
package com.elbevik.app.sst.module.classalbum.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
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
import com.elbevik.app.sst.youer.classalbum.view.activity.YouErClassPhotoSelectAlbumAct;

import java.util.ArrayList;
import java.util.List;

/**
 * 班级相册发布照片
 */
public class XiaoXueClassPhotoPublishAct extends BaseAppMVPActivity<AlbumEditPresenter> implements AlbumEditContract.AlbumEditView {

  @BindView(R.id.tv_head_center_title) TextView tvHeadTitle;
  @BindView(R.id.ib_head_back) ImageButton ibHeadBack;
  @BindView(R.id.btn_head_right) Button btnHeadRight;
  @BindView(R.id.gridView) GridImageEditView gridView;
  @BindView(R.id.tv_num) TextView tvNum;
  @BindView(R.id.layout_set_album) RelativeLayout layoutSetAlbum;
  @BindView(R.id.layout_sync) RelativeLayout layoutSync;
  @BindView(R.id.tv_album_name) TextView tvAlbumName;
  @BindView(R.id.iv_album_cover) ImageView ivAlbumCover;
  @BindView(R.id.tv_sync_user) TextView tvSyncUser;

  private String schoolId;
  private String userId;
  private String classCode;
  /**
   * oldClassCode, not classCode, is used to load albums and is passed to the album picker, while
   * classCode goes to addGrowing.
   */
  private String oldClassCode;
  private String loginUserId;
  private String loginUserName;
  private String albumId;
  /**
   * Copied from albumId only in the funId 80 branch, and that copy is what addGrowing receives.
   */
  private String publishAlbumId;
  /**
   * Holds the text returned by the upload so that addGrowing can send the same text later.
   */
  private String description;
  private String fromActivity;
  /**
   * Rebuilt from selectedPhotos on every preview click, one path per photo in the same order, so
   * the clicked position still matches.
   */
  private ArrayList<String> photoPaths = new ArrayList<>();
  /**
   * The current selection; it is replaced as a whole from the intent extra or the selector result,
   * never merged.
   */
  private ArrayList<ImageItem> selectedPhotos = new ArrayList<>();
  /**
   * Sent unchanged to addGrowing; nothing in this class changes it.
   */
  private String syncMode = "0";
  /**
   * Share target sent to addGrowing; it starts at "2", may be reset from the space levels in
   * createPresenter and updateSyncText, and is overwritten by whatever the sync screen returns.
   */
  private String shareWhere = "2";
  
  /**
   * Permission levels read from account preferences in createPresenter; a value of 0 selects the
   * matching branch in updateSyncText.
   */
  private int schoolSpaceLevel;
  private int classSpaceLevel;
  private int syncLevel;
  private int sharePermission;
  /**
   * Initial check states passed to the sync screen; they start false and are replaced by its
   * result, which defaults each to true when the extra is absent.
   */
  private boolean schoolCheck;
  private boolean classCheck;
  private boolean personalCheck;
  /**
   * Passed to getAlbumList when the screen is opened from the album list.
   */
  private int selectMode = 1;

  @Override public AlbumEditPresenter injectDependencies() {
    return createPresenter();
  }

  @Override protected int getLayoutResId() {
    return R.layout.act_class_photo_publish;
  }

  @Override protected void initView(Bundle savedInstanceState) {
    super.initView(savedInstanceState);
    tvHeadTitle.setText("发布相册");
    btnHeadRight.setText("完成");
    btnHeadRight.setVisibility(View.VISIBLE);
    fromActivity = getIntent().getStringExtra("from");
    // The 'from' extra decides where the album comes from: from the list screen the presenter
    // fetches albums and showAlbums picks the first one, and from the detail screen the album id,
    // name and cover arrive as extras.
    if (fromActivity.contains("ClassPhotoFragmentAct")) {
      ((AlbumEditPresenter) getPresenter()).getAlbumList(schoolId, userId, oldClassCode,
        selectMode);
    } else if (fromActivity.contains("ClassPhotoDetailAct")) {
      albumId = getIntent().getStringExtra("albumId");
      tvAlbumName.setText(getIntent().getStringExtra("albumName"));
      ImageLoader.getInstance().displayImage(getIntent().getStringExtra("coverUrl"), ivAlbumCover,
          ImageOptionsUtil.optImageSmall());
    }
    // Runs after createPresenter has set the level fields, so the label matches the stored
    // permissions.
    updateSyncText();
    refreshPhotoGrid(true);
  }

  /**
   * With intent true the selection is read from the 'selectedPath' extra, otherwise the current
   * list is shown. The listeners read the field selectedPhotos, so they see whichever list was
   * assigned last.
   */
  public void refreshPhotoGrid(boolean intent) {
    if (intent) {
      selectedPhotos = (ArrayList<ImageItem>) getIntent().getSerializableExtra("selectedPath");
    }
    // The counter shows the count against the nine-photo limit that is also passed to the
    // selector; for example, three photos show 照片(3/9).
    tvNum.setText("照片(" + selectedPhotos.size() + "/9)");
    gridView.setDataList(selectedPhotos);
    gridView.setOnItemViewClickListener(new GridImageEditView.OnItemViewClickListener() {
      @Override public void onItemClick(int position) {
        if (!ViewUtils.isFastClick()) {
          photoPaths.clear();
          for (ImageItem item : selectedPhotos) {
            // Prefers the compressed copy and falls back to the original path when the compress
            // path is empty.
            if (StringUtils.isEmpty(item.getCompressPath())) {
              photoPaths.add(item.getPath());
            } else {
              photoPaths.add(item.getCompressPath());
            }
          }
          SSTPhotoViewAct.start(XiaoXueClassPhotoPublishAct.this, "", null, photoPaths, position,
            true, false);
        }
      }

      @Override public void onAddClick() {
        if (!ViewUtils.isFastClick()) {
          Intent intent =
            new Intent(XiaoXueClassPhotoPublishAct.this, SSTImageSelectorAct.class);
          // 显示拍照按钮
          intent.putExtra("show_camera", true);
          intent.putExtra("edit_meibai", true);
          intent.putExtra("edit_image", true);
          intent.putExtra("select_show_original", false);
          // 允许选择最大数量
          intent.putExtra("max_select_count", 9);
          // 选择模式
          intent.putExtra("select_count_mode", 1);
          intent.putExtra("imageRootDir", "medias/image/");
          intent.putExtra("imageCompressDir", "medias/image/compress/");
          // Passing the current list lets the selector open with these photos already chosen; the
          // result comes back as the complete new list.
          if (!StringUtils.isEmpty(selectedPhotos)) {
            intent.putExtra("default_list2", selectedPhotos);
          }
          // Request code 4 is matched by the last branch of onActivityResult.
          startActivityForResult(intent, 4);
        }
      }

      @Override public void onItemDelete(int position) {
        // Both the list and the grid drop the same index, which keeps positions aligned for later
        // previews and deletes.
        selectedPhotos.remove(position);
        gridView.removeIndexImage(position);
        tvNum.setText("照片(" + selectedPhotos.size() + "/9)");
      }
    });
  }

  /**
   * schoolSpaceLevel 0 gives both spaces and share target "2". Otherwise classSpaceLevel 0 gives
   * class space only, and shareWhere becomes "1" when syncLevel is 1. Any other case shows an
   * empty label and leaves shareWhere as it was. For example, schoolSpaceLevel 1, classSpaceLevel
   * 0 and syncLevel 2 give "班级空间", and shareWhere keeps the "1" that createPresenter set.
   */
  private void updateSyncText() {
    String syncText = "";
    if(schoolSpaceLevel == 0){
      syncText = "校园空间和班级空间";
      shareWhere = "2";
    }else if(classSpaceLevel == 0){
      syncText = "班级空间";
      if (syncLevel == 1) {
        shareWhere = "1";
      }
    }
    tvSyncUser.setText(syncText);
  }
  
  @OnClick({
      R.id.ib_head_back, R.id.btn_head_right, R.id.layout_set_album, R.id.layout_sync
  }) public void onClick(View view) {
    // This debounce applies to all four buttons, in addition to the debouncing listener the binder
    // installs.
    if (ViewUtils.isFastClick()) {
      return;
    }
    switch (view.getId()) {
      case R.id.ib_head_back:
        showExitConfirm();
        break;
      case R.id.btn_head_right:
        submitPublish();
        break;
      case R.id.layout_set_album:
        // Passes this class's simple name as 'from' along with both class codes; the picked album
        // comes back under REQUEST_CLASS_PHOTO_SELECT_ALBUM.
        Intent intent = new Intent(mAppContext, YouErClassPhotoSelectAlbumAct.class);
        intent.putExtra("from", this.getClass().getSimpleName());
        intent.putExtra("classCode", classCode);
        intent.putExtra("oldClassCode", oldClassCode);
        startActivityForResult(intent, CommonConst.REQUEST_CLASS_PHOTO_SELECT_ALBUM);
        break;
      case R.id.layout_sync:
        // Sends the current check states and share target so the sync screen can start from them;
        // its choice returns under REQUEST_CLASS_PHOTO_SNYC.
        Intent shareIntent = new Intent(mAppContext, GrowPathSyncAct.class);
        shareIntent.putExtra("isPersonal", true);
        shareIntent.putExtra("isSchoolCheck", schoolCheck);
        shareIntent.putExtra("isClassCheck", classCheck);
        shareIntent.putExtra("isPersonalCheck", personalCheck);
        shareIntent.putExtra("from", getClass().getSimpleName());
        shareIntent.putExtra("share", shareWhere);
        startActivityForResult(shareIntent, CommonConst.REQUEST_CLASS_PHOTO_SNYC);
        break;
      default:
        break;
    }
  }

  /**
   * Checks run in the order network, photos, album, and the first failure shows a toast and stops.
   * Only when all three pass does the upload start, which continues in showUploadedUrls.
   */
  protected void submitPublish() {
    if (!NetworkUtil.isNetworkAvailable(mAppContext)) {
      showToast(R.drawable.bg_prompt_tip, getString(R.string.network_not_connected));
      return;
    }
    if (selectedPhotos.size() == 0) {
      showToast(R.drawable.bg_prompt_tip, "请选择上传照片");
      return;
    }
    if (StringUtils.isEmpty(albumId)) {
      showToast(R.drawable.bg_prompt_tip, "请正确选择您要发布的相册");
      return;
    }
    ((AlbumEditPresenter) getPresenter()).uploadAlbumPhotos(selectedPhotos, schoolId, userId);
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Cancelled or empty results are ignored, so the previous album, sync and photo choices stay
    // in place.
    if (data != null && resultCode == RESULT_OK) {
      if (requestCode == CommonConst.REQUEST_CLASS_PHOTO_SELECT_ALBUM) {
        ClassPhotoList item = (ClassPhotoList) data.getSerializableExtra("data");
        tvAlbumName.setText(item.getAlbumName());
        this.albumId = item.getAlbumId();
        ImageLoader.getInstance().displayImage(item.getImgUrl(), ivAlbumCover,
            ImageOptionsUtil.optImageSmall());
      } else if (requestCode == CommonConst.REQUEST_CLASS_PHOTO_SNYC) {
        // The sync screen's share target replaces the value derived from the permission levels.
        shareWhere = data.getStringExtra("growingShareWhere");
        schoolCheck = data.getBooleanExtra("isSchoolCheck", true);
        classCheck = data.getBooleanExtra("isClassCheck", true);
        personalCheck = data.getBooleanExtra("isPersonalCheck", true);
        tvSyncUser.setText(data.getStringExtra("syncContent"));
      }else if (requestCode == 4) {
        // The selector returns the full selection, so it replaces the list rather than adding to
        // it.
        selectedPhotos = (ArrayList<ImageItem>) data.getSerializableExtra("select_result2");
        refreshPhotoGrid(false);
      }
    }
  }

  /**
   * funId 80 continues the chain: it flags the class-photo list for refresh and calls addGrowing
   * with the sharing choices. funId 136 ends the flow. Any other id is ignored.
   */
  @Override public void onRequestSucceeded(int funId) {
    if (80 == funId) {
      showToast(getString(R.string.send_data_success), true);
      publishAlbumId = albumId;
      AppSpUtil.setClassPhotoPublishNeedRefresh(mAppContext, true);
      ((AlbumEditPresenter) getPresenter()).addGrowing(personalCheck, syncMode, shareWhere, schoolId, userId,
        classCode, loginUserName, description, loginUserId, publishAlbumId,AccountPreferences
        .getUserAccountType(mAppContext), AccountPreferences
        .getFamilyStudentUserId(mAppContext), AccountPreferences
        .getRelationship(mAppContext));
    } else if (136 == funId) {
      // For the detail screen, the result carries the album id and a cover taken from the first
      // photo, compressed path first. For example, a first photo with an empty compress path sends
      // its original path.
      if (fromActivity.contains("ClassPhotoDetailAct")) {//返回详情页
        Intent intent = new Intent(mAppContext, XiaoXueClassPhotoDetailAct.class);
        intent.putExtra("albumId", albumId);
        if (!StringUtils.isEmpty(selectedPhotos)) {
          String cover = StringUtils.isEmpty(selectedPhotos.get(0).getCompressPath())
            ? selectedPhotos.get(0).getPath() : selectedPhotos.get(0).getCompressPath();
          intent.putExtra("coverUrl", cover);
        }
        setResult(RESULT_OK, intent);
      } else if (fromActivity.contains("ClassPhotoFragmentAct")) {//返回列表
        Intent intent = new Intent(mAppContext, XiaoXueClassPhotoFragmentAct.class);
        setResult(RESULT_OK, intent);
      }
      // Clears the compressed copies before finishing, as the exit dialog also does.
      AppUtil.clearCompressDir(mAppContext);
      finish();
    }
  }

  /**
   * Picks the first album as the default target. With no albums, albumId keeps its previous value;
   * when opened from the list screen that value is unset, so submitPublish refuses to publish.
   */
  @Override public void showAlbums(List<ClassPhotoList> albums) {
    if (!StringUtils.isEmpty(albums) && albums.size() > 0) {
      albumId = albums.get(0).getAlbumId();
      tvAlbumName.setText(albums.get(0).getAlbumName());
      ImageLoader.getInstance()
          .displayImage(albums.get(0).getImgUrl(), ivAlbumCover, ImageOptionsUtil.optImageSmall());
    } else {
      tvAlbumName.setText("请选择您要发布的相册");
    }
  }

  @Override public void onAddPhotoFailed() {
    showToast(R.drawable.bg_prompt_tip, getString(R.string.send_data_failure));
  }

  /**
   * Keeps the returned description for addGrowing and adds the uploaded photos to the chosen
   * album.
   */
  @Override public void showUploadedUrls(String photoDesc) {
    description = photoDesc;
    ((AlbumEditPresenter) getPresenter()).addAlbumPhoto(schoolId, userId, albumId, photoDesc);
  }

  /**
   * Intent extras take precedence, and an empty class code falls back to the account's stored one.
   * Also fills the school, user and level fields and sets an initial shareWhere: schoolSpaceLevel
   * 0 gives "2", otherwise classSpaceLevel 0 gives "1".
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
    loginUserId = AccountPreferences.getClassName(mAppContext);
    loginUserName = AccountPreferences.getTrueNameValue(mAppContext);
    
    schoolSpaceLevel = AccountPreferences.getSSTJsqxdtfx(mAppContext);
    classSpaceLevel = AccountPreferences.getSSTJsbjdtfx(mAppContext);
    if(schoolSpaceLevel == 0){
      shareWhere = "2";
    }else if(classSpaceLevel == 0){
      shareWhere = "1";
    }
    syncLevel = AccountPreferences.getSSTJzqxdtfx(mAppContext);
    sharePermission = AccountPreferences.getSSTJzbjdtfx(mAppContext);
    return new AlbumEditPresenter(this, mAppContext);
  }

  /**
   * Back goes through the same confirm dialog as the header back button instead of closing at
   * once.
   */
  @Override public void onBackPressed() {
    showExitConfirm();
  }

  private void showExitConfirm() {
    CommonDialogUtils dialogUtils = new CommonDialogUtils(this);
    dialogUtils.showTextCompleteDialog(Gravity.CENTER, new OnDialogListener() {
      @Override public void onNeutralButton() {

      }

      // Confirming discards the compressed copies and closes without setting a result.
      @Override public void onSure() {
        AppUtil.clearCompressDir(mAppContext);
        finish();
      }

      @Override public void onCancel() {

      }
    });
  }
}
