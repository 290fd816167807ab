/*
 * Screen that takes a new album name and asks the presenter to create it. initView reads the
 * school and user codes from account preferences and the class code from the launching intent,
 * then labels the header. The right header button checks the trimmed name and passes it, with
 * those three values, to PublishPresenter.createNewAlbum. The presenter reports back through the
 * PublishView callbacks below. On success the screen sets the refresh flag, returns RESULT_OK and
 * closes.
 */
package com.elbevik.app.sst.youer.classalbum.view.activity;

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

public class YouErClassPhotoCreateAct extends BaseAppMVPActivity<PublishPresenter> implements PublishContract.PublishView {

    @BindView(R.id.tv_head_center_title)
    TextView tvHeadTitle;
    @BindView(R.id.ib_head_back)
    ImageButton ibHeadBack;
    @BindView(R.id.btn_head_right)
    Button btnHeadRight;
    @BindView(R.id.editText)
    EditText editText;

    /**
     * Filled in initView from the account's school code and passed to createNewAlbum in the user
     * id argument position.
     */
    private String userId;
    /**
     * Filled from the account's user code and passed as the user name argument.
     */
    private String userName;
    /**
     * Read from the launching intent's "oldClassCode" extra, so it is null when the caller did not
     * put that extra; it is passed on as is.
     */
    private String oldClassCode;

    @Override
    public PublishPresenter injectDependencies() {
        // Builds a new presenter bound to this activity, which the presenter gets as its
        // PublishView.
        return createPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_class_photo_create;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        userId = AccountPreferences.getSchoolCode(mAppContext);
        userName = AccountPreferences.getUserCode(mAppContext);
        oldClassCode = getIntent().getStringExtra("oldClassCode");
        tvHeadTitle.setText("新建相册");
        btnHeadRight.setText("完成");
        btnHeadRight.setVisibility(View.VISIBLE);
    }

    @OnClick({R.id.ib_head_back, R.id.btn_head_right})
    public void onClick(View view) {
        // Ignore repeated fast clicks
        if (ViewUtils.isFastClick()) {
            return;
        }
        // Back does not close at once: only the dialog's confirm button calls finish, while its
        // neutral and cancel buttons leave the screen open.
        switch (view.getId()) {
            case R.id.ib_head_back:
                CommonDialogUtils dialogBack = new CommonDialogUtils(YouErClassPhotoCreateAct.this);
                dialogBack.showTextCompleteDialog(Gravity.CENTER, new OnDialogListener() {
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
            case R.id.btn_head_right:
                // A name that is empty or only whitespace shows a tip and sends nothing; for
                // example "  " trims to "" and stops here.
                if (StringUtils.isEmpty(editText.getText().toString().trim())) {
                    showToast(R.drawable.bg_prompt_tip, "请正确填写相册名称");
                    return;
                }
                ((PublishPresenter) getPresenter()).createNewAlbum(editText.getText().toString().trim(), userId, userName, oldClassCode, "");
                break;
        }
    }

    @Override
    public void showPublishing() {
        // Shows the loading indicator with the submit-start text while the create request runs.
        showLoading(getString(R.string.submit_data_start));
    }

    @Override
    public void showPublishFailed() {
        showToast(R.drawable.bg_prompt_tip, getString(R.string.submit_data_failure));
    }

    @Override
    public void onPublishSuccess() {
        showToast(getString(R.string.submit_data_success), true);
        // Records in app preferences that an album was just created, so code that reads this flag
        // can tell a reload is due.
        AppSpUtil.setClassPhotoCreateNeedRefresh(mAppContext, true);
        // The Intent carries no extras; the caller learns of success only from RESULT_OK.
        setResult(RESULT_OK, new Intent());
        finish();
    }

    public PublishPresenter createPresenter() {
        return new PublishPresenter(this);
    }
}
