/*
 * Lets the user type a name for a new class photo album and submit it. initView fills three code
 * fields from account preferences and the launching intent. onClick then checks the trimmed name
 * and passes it, with those codes, to PublishPresenter.createNewAlbum. The presenter reports back
 * through showPublishing, showPublishFailed and onPublishSuccess. On success the activity sets a
 * shared-preference refresh flag and returns RESULT_OK to its caller. The back button asks for
 * confirmation in a dialog before it closes the screen.
 */
package com.elbevik.app.sst.module.classalbum.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elbevik.android.common.util.StringUtils;
import com.elbevik.android.common.util.ViewUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppMVPActivity;
import com.elbevik.app.sst.base.ViewContract;
import com.elbevik.app.sst.common.dialog.CommonDialogUtils;
import com.elbevik.app.sst.common.listener.OnDialogListener;
import com.elbevik.app.sst.common.util.AppSpUtil;
import com.elbevik.app.sst.module.account.manager.AccountPreferences;
import com.elbevik.app.sst.module.classalbum.presenter.PublishContract;
import com.elbevik.app.sst.module.classalbum.presenter.PublishPresenter;

/**
 * Acts as the PublishView that PublishPresenter calls back. It only starts a request and shows the
 * outcome; it keeps no album data of its own.
 */
public class XiaoXueClassPhotoCreateAct extends BaseAppMVPActivity<PublishPresenter> implements PublishContract.PublishView {

    @BindView(R.id.tv_head_center_title)
    TextView tvHeadTitle;
    @BindView(R.id.ib_head_back)
    ImageButton ibHeadBack;
    @BindView(R.id.btn_head_right)
    Button btnHeadRight;
    @BindView(R.id.editText)
    EditText editText;

    /**
     * Holds the school code read from AccountPreferences and is passed as the second argument to
     * createNewAlbum.
     */
    private String userCode; //SchoolCode
    /**
     * Holds the account's user code from AccountPreferences and is passed as the third argument to
     * createNewAlbum.
     */
    private String classCode;//UserCode
    /**
     * Comes from the "oldClassCode" intent extra, so it is null when the caller did not set it,
     * and is passed on unchanged.
     */
    private String oldClassCode;

    /**
     * Delegates to createPresenter, so the base class receives a new presenter bound to this view.
     */
    @Override
    public PublishPresenter injectDependencies() {
        return createPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_class_photo_create;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // The codes are read once when the view is set up, so they reflect the account state at
        // the moment the screen opened.
        userCode = AccountPreferences.getSchoolCode(mAppContext);
        classCode = AccountPreferences.getUserCode(mAppContext);
        oldClassCode = getIntent().getStringExtra("oldClassCode");

        tvHeadTitle.setText("新建相册");
        btnHeadRight.setText("完成");
        btnHeadRight.setVisibility(View.VISIBLE);
    }

    @OnClick({R.id.ib_head_back, R.id.btn_head_right})
    public void onClick(View view) {
        // isFastClick drops rapid repeat taps, so a quick double tap on the done button cannot
        // send two create requests.
        if (!ViewUtils.isFastClick()) {
            switch (view.getId()) {
                case R.id.ib_head_back: {
                    // Back only finishes after the dialog's sure button is pressed; the neutral
                    // and cancel callbacks are empty and leave the screen open.
                    new CommonDialogUtils(this).showTextCompleteDialog(Gravity.CENTER, new OnDialogListener() {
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
                    break;
                }

                case R.id.btn_head_right: {

                    // The name is trimmed before the check, so an input of only spaces counts as
                    // empty: a toast is shown and no request is sent. The same trimmed text is
                    // what gets submitted.
                    if (StringUtils.isEmpty(editText.getText().toString().trim())) {
                        showToast(R.drawable.bg_prompt_tip, "请正确填写相册名称");
                        return;
                    }

                    ((PublishPresenter) getPresenter()).createNewAlbum(editText.getText().toString().trim(), userCode, classCode, oldClassCode, "");

                    break;
                }
            }
        }
    }

    /**
     * The presenter calls this when the submission starts; it shows a blocking loading message.
     */
    @Override
    public void showPublishing() {
        showLoading(getString(R.string.submit_data_start));
    }

    @Override
    public void showPublishFailed() {

        showToast(R.drawable.bg_prompt_tip, getString(R.string.submit_data_failure));
    }

    /**
     * The presenter calls this after the album is created. The toast, flag, result and finish run
     * in that order.
     */
    @Override
    public void onPublishSuccess() {
        showToast(getString(R.string.submit_data_success), true);
        //相册有修改,需要刷新上一页
        AppSpUtil.setClassPhotoCreateNeedRefresh(mAppContext, true);
        // RESULT_OK with an empty intent tells the calling screen's onActivityResult that an album
        // was created; no data is returned.
        setResult(RESULT_OK, new Intent());
        finish();
    }

    /**
     * Builds a new presenter on each call, with this activity as its view.
     */
    public PublishPresenter createPresenter() {
        return new PublishPresenter(this);
    }
}
