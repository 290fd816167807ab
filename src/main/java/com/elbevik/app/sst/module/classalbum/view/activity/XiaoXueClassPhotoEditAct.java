/*
 * Lets the user rename a class album and pick a new cover, then submits both through the publish
 * presenter. initView takes the album from the launching intent and fills the name field and the
 * cover preview. The cover row opens a cover picker, and its result replaces coverUrl and the
 * preview. Saving calls the presenter, which reports back through showPublishing,
 * showPublishFailed or onPublishSuccess; on success the new name and cover go back to the caller
 * and the screen finishes. Both the header back button and the system back key go through a
 * confirmation dialog instead of closing at once.
 */
package com.elbevik.app.sst.module.classalbum.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elbevik.android.common.util.NetworkUtil;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.android.common.util.ViewUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppMVPActivity;
import com.elbevik.app.sst.base.ViewContract;
import com.elbevik.app.sst.common.constant.CommonConst;
import com.elbevik.app.sst.common.dialog.CommonDialogUtils;
import com.elbevik.app.sst.common.listener.OnDialogListener;
import com.elbevik.app.sst.common.util.ImageOptionsUtil;
import com.elbevik.app.sst.module.account.manager.AccountPreferences;
import com.elbevik.app.sst.module.classalbum.model.ClassPhotoList;
import com.elbevik.app.sst.module.classalbum.presenter.PublishContract;
import com.elbevik.app.sst.module.classalbum.presenter.PublishPresenter;

public class XiaoXueClassPhotoEditAct extends BaseAppMVPActivity<PublishPresenter> implements
    PublishContract.PublishView {

  @BindView(R.id.tv_head_center_title)
  TextView tvHeadTitle;
  @BindView(R.id.ib_head_back)
  ImageButton ibHeadBack;
  @BindView(R.id.btn_head_right)
  Button btnHeadRight;
  @BindView(R.id.editText)
  EditText editText;
  @BindView(R.id.layout_edit_cover)
  LinearLayout layoutEditCover;
  @BindView(R.id.iv_cover)
  ImageView ivCover;

  private ClassPhotoList album;
  private String albumId;
  private String userId, schoolId;

  /**
   * Starts as the album's current image URL and is overwritten by a successful cover pick. It is
   * the value that save submits and that onPublishSuccess returns.
   */
  private String coverUrl;

  @Override
  public PublishPresenter injectDependencies() {
    return createPresenter();
  }

  @Override
  protected int getLayoutResId() {
    return R.layout.act_class_photo_edit;
  }

  @Override
  protected void initView(Bundle savedInstanceState) {
    super.initView(savedInstanceState);

    userId = AccountPreferences.getSchoolCode(mAppContext);
    schoolId = AccountPreferences.getUserCode(mAppContext);

    // The launcher must pass a ClassPhotoList under "data"; if the extra is missing, the next line
    // fails.
    album = (ClassPhotoList) getIntent().getSerializableExtra("data");
    albumId = album.getAlbumId();
    coverUrl = album.getImgUrl();

    tvHeadTitle.setText("修改相册");
    btnHeadRight.setText("保存");
    btnHeadRight.setVisibility(View.VISIBLE);

    ImageLoader.getInstance().displayImage(coverUrl, ivCover, ImageOptionsUtil.optImageSmall());
    editText.setText(album.getAlbumName());
    // Puts the cursor after the existing name so typing appends to it; for example, a 6-character
    // name places it at index 6.
    editText.setSelection(album.getAlbumName().length());
  }

  @OnClick({R.id.ib_head_back, R.id.btn_head_right, R.id.layout_edit_cover})
  public void onClick(View view) {
    // Rapid repeat taps are ignored before any branch runs.
    if (ViewUtils.isFastClick())
      return;
    Intent intent = null;
    switch (view.getId()) {
      case R.id.ib_head_back:
        showExitDialog();
        break;
      case R.id.btn_head_right:
        // Only the emptiness check trims. The text is submitted as typed, so a name with leading
        // or trailing spaces is saved with them, while a name of spaces alone is rejected.
        if (StringUtils.isEmpty(editText.getText().toString().trim())) {
          showToast(R.drawable.bg_prompt_tip, "请正确填写相册名称");
        } else {
          ((PublishPresenter) getPresenter()).addPhotoToAlbum(albumId, userId, schoolId, coverUrl,
              editText.getText().toString());
        }
        break;
      case R.id.layout_edit_cover:
        // The picker receives the album id and this class's simple name. Its result comes back in
        // onActivityResult under the same request code.
        intent = new Intent(mAppContext, XiaoXueClassPhotoSelectCoverAct.class);
        intent.putExtra("from", getClass().getSimpleName());
        intent.putExtra("albumid", album.getAlbumId());
        startActivityForResult(intent, CommonConst.REQUEST_CLASS_PHOTO_SELECT_COVER);
        break;
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // A cancelled pick, or any other request, leaves the previous cover and preview unchanged.
    if (resultCode == RESULT_OK && requestCode == CommonConst.REQUEST_CLASS_PHOTO_SELECT_COVER) {
      coverUrl = data.getStringExtra("coverUrl");
      ImageLoader.getInstance().displayImage(coverUrl, ivCover, ImageOptionsUtil.optImageSmall());
    }
  }

  @Override
  public void onBackPressed() {
    showExitDialog();
  }



  @Override
  public void showPublishing() {
    showLoading(getString(R.string.submit_data_start));
  }

  @Override
  public void showPublishFailed() {
    showToast(R.drawable.bg_prompt_tip, getString(R.string.submit_data_failure));
  }

  @Override
  public void onPublishSuccess() {
    showToast(getString(R.string.submit_data_success), true);

    // The class set on this intent does not route it anywhere: setResult only hands its extras to
    // whichever activity started this one for a result.
    Intent intent = new Intent(this, XiaoXueClassPhotoDetailAct.class);
    intent.putExtra("photoAlbumName", editText.getText().toString());
    intent.putExtra("photoAlbumCover", coverUrl);
    setResult(RESULT_OK, intent);
    finish();
  }

  public PublishPresenter createPresenter() {
    return new PublishPresenter(this);
  }

  private void showExitDialog() {
    // The keyboard is hidden before the dialog appears. Only the confirm button finishes the
    // screen; the neutral and cancel buttons leave it open with the edits intact.
    NetworkUtil.hideSoftInput(this, editText);
    CommonDialogUtils commonDialogUtils = new CommonDialogUtils(this);
    commonDialogUtils.showTextCompleteDialog(Gravity.CENTER, new OnDialogListener() {
      @Override
      public void onNeutralButton() {}

      @Override
      public void onSure() {
        finish();
      }

      @Override
      public void onCancel() {}
    });
  }
}
