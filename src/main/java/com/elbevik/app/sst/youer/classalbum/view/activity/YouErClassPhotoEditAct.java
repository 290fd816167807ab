/*
 * Edits an album's name and cover and hands the result back to the screen that started it.
 * initView fills the cover image and name box from the serialized album under "data", and the
 * cover row opens YouErClassPhotoSelectCoverAct, whose result replaces coverUrl. Saving sends the
 * album id, school and user codes, cover and typed name to PublishPresenter.addPhotoToAlbum; on
 * success the name and cover go back with RESULT_OK. Both the header back button and system back
 * go through a confirm dialog.
 */
package com.elbevik.app.sst.youer.classalbum.view.activity;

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

public class YouErClassPhotoEditAct extends BaseAppMVPActivity<PublishPresenter> implements PublishContract.PublishView {

    @BindView(R.id.ib_head_back)
    ImageButton ibHeadBack;
    @BindView(R.id.tv_head_center_title)
    TextView tvHeadTitle;
    @BindView(R.id.btn_head_right)
    Button btnHeadRight;
    @BindView(R.id.layout_edit_cover)
    LinearLayout layoutEditCover;
    @BindView(R.id.iv_cover)
    ImageView ivCover;
    @BindView(R.id.editText)
    EditText editText;

    private String albumId;
    private String schoolCode;
    private String userCode;
    /**
     * Starts as the album's image, is replaced by a selected cover, and is the value both saved
     * and returned.
     */
    private String coverUrl;
    private ClassPhotoList album;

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
        // School and user codes come from account preferences here, while the detail screen takes
        // its user code from its intent.
        schoolCode = AccountPreferences.getSchoolCode(mAppContext);
        userCode = AccountPreferences.getUserCode(mAppContext);
        album = (ClassPhotoList) getIntent().getSerializableExtra("data");
        albumId = album.getAlbumId();
        coverUrl = album.getImgUrl();

        tvHeadTitle.setText("修改相册");
        btnHeadRight.setText("保存");
        btnHeadRight.setVisibility(View.VISIBLE);
        ImageLoader.getInstance().displayImage(coverUrl, ivCover, ImageOptionsUtil.optImageSmall());
        editText.setText(album.getAlbumName());
        // Puts the cursor after the last character of the existing name.
        editText.setSelection(album.getAlbumName().length());
    }

    @OnClick({R.id.ib_head_back, R.id.btn_head_right, R.id.layout_edit_cover})
    public void onClick(View view) {
        if (!ViewUtils.isFastDoubleClick()) {
            switch (view.getId()) {
                case R.id.ib_head_back:
                    showExitDialog();
                    break;
                case R.id.btn_head_right:
                    // Whitespace-only names are rejected, but a valid name is sent untrimmed: "
                    // Trip " is saved with its spaces.
                    if (StringUtils.isEmpty(editText.getText().toString().trim())) {
                        showToast(R.drawable.bg_prompt_tip, "请正确填写相册名称");
                    } else {
                        ((PublishPresenter) getPresenter()).addPhotoToAlbum(albumId, schoolCode, userCode, coverUrl, editText.getText().toString());
                    }
                    break;
                case R.id.layout_edit_cover: {
                    // The album id goes under the lowercase key "albumid"; the picked cover comes
                    // back as REQUEST_CLASS_PHOTO_SELECT_COVER.
                    Intent intent = new Intent(mAppContext, YouErClassPhotoSelectCoverAct.class);
                    intent.putExtra("from", getClass().getSimpleName());
                    intent.putExtra("albumid", album.getAlbumId());
                    startActivityForResult(intent, CommonConst.REQUEST_CLASS_PHOTO_SELECT_COVER);
                    return;
                }
                default:
                    return;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == RESULT_OK) {
            // Only the cover selection result is handled; the new cover is shown at once but
            // stored only when Save succeeds.
            if (requestCode == CommonConst.REQUEST_CLASS_PHOTO_SELECT_COVER) {
                coverUrl = intent.getStringExtra("coverUrl");
                ImageLoader.getInstance().displayImage(coverUrl, ivCover, ImageOptionsUtil.optImageSmall());
            }
        }
    }

    @Override
    public void onBackPressed() {
        // System back is routed to the same confirm dialog as the header back button, so leaving
        // always needs confirmation.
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

        // setResult delivers only the extras to the caller; the detail screen reads photoAlbumName
        // and photoAlbumCover under REQUEST_CLASS_PHOTO_EDIT.
        Intent intent = new Intent(YouErClassPhotoEditAct.this, YouErClassPhotoDetailAct.class);
        intent.putExtra("photoAlbumName", editText.getText().toString());
        intent.putExtra("photoAlbumCover", coverUrl);

        setResult(RESULT_OK, intent);

        finish();
    }

    public PublishPresenter createPresenter() {
        return new PublishPresenter(this);
    }

    private void showExitDialog() {
        // The keyboard is hidden before the dialog appears; only onSure closes the screen, while
        // the neutral and cancel callbacks leave it open.
        NetworkUtil.hideSoftInput(YouErClassPhotoEditAct.this, editText);

        CommonDialogUtils dialog = new CommonDialogUtils(YouErClassPhotoEditAct.this);
        dialog.showTextCompleteDialog(Gravity.CENTER,
                new OnDialogListener() {

                    @Override
                    public void onSure() {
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
