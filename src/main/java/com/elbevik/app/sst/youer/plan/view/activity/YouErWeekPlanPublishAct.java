/*
 * Composes a week plan for the account's class and publishes it through PublishPresenterImpl. The
 * plan has a title, up to 1024 characters of text that can also come from speech, and up to nine
 * images. Without images, submitPlan calls publish directly. With images, it first calls
 * uploadFiles, and onFilesUploaded then publishes with the returned URLs. The SMS flag sent is "1"
 * only when the checkbox is on and smsRestricted is false. A presenter result code of 80 ends the
 * screen with a sent result, and both back paths go through a confirmation dialog.
 */
package com.elbevik.app.sst.youer.plan.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elbevik.android.app.model.ImageItem;
import com.elbevik.android.common.util.NetworkUtil;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.android.common.util.ViewUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseIflytekActivity;
import com.elbevik.app.sst.base.ViewContract;
import com.elbevik.app.sst.common.constant.SharedPrefKey;
import com.elbevik.app.sst.common.dialog.CommonDialogUtils;
import com.elbevik.app.sst.common.listener.OnDialogListener;
import com.elbevik.app.sst.common.util.AppSpUtil;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.common.widget.GridImageEditView;
import com.elbevik.app.sst.module.account.manager.AccountPreferences;
import com.elbevik.app.sst.module.common.view.activity.SSTImageSelectorAct;
import com.elbevik.app.sst.module.common.view.activity.SSTPhotoViewAct;
import com.elbevik.app.sst.module.plan.mvp.PublishContract;
import com.elbevik.app.sst.module.plan.mvp.PublishPresenterImpl;

import java.util.ArrayList;

/**
 * Function:周计划发布界面
 *
 */
public class YouErWeekPlanPublishAct extends BaseIflytekActivity<PublishPresenterImpl> implements PublishContract.PublishView {
    @BindView(R.id.ib_head_back)
    ImageButton ibHeadBack;

    @BindView(R.id.tv_head_center_title)
    TextView tvHeadTitle;

    @BindView(R.id.btn_head_right)
    Button btnHeadRight;

    @BindView(R.id.et_title)
    EditText etTitle;

    @BindView(R.id.et_content)
    EditText etContent;

    @BindView(R.id.tv_content_length)
    TextView tvContentLength;

    @BindView(R.id.gridView)
    GridImageEditView gridView;

    @BindView(R.id.iv_micro)
    ImageView ivMicro;

    @BindView(R.id.sendUserRelativeLayout)
    RelativeLayout sendUserRelativeLayout;

    @BindView(R.id.tvSendUser)
    TextView tvSendUser;

    @BindView(R.id.ivArrow1)
    ImageView ivArrow;

    @BindView(R.id.syncRelativeLayout)
    RelativeLayout syncRelativeLayout; // 同步班级

    @BindView(R.id.smsRelativeLayout)
    RelativeLayout layoutSms; // 发送短信

    @BindView(R.id.cbSmsSend)
    CheckBox cbSmsSend; // 发送短信

    /**
     * Rebuilt on each image tap to give the photo viewer one path per selected image.
     */
    private ArrayList<String> imagePaths = new ArrayList<String>();
    /**
     * The selected images. They are replaced as a whole by the selector's result and handed to
     * gridView by showProgress.
     */
    private ArrayList<ImageItem> mediaList = new ArrayList<>();

    /**
     * submitPlan stores the validated values here, and onFilesUploaded reuses them once the upload
     * finishes.
     */
    private String title;
    private String content;

    private String userId;
    private String senderId;
    private String schoolId;
    private String classId;
    private String userName;
    private String sendUser;
    /**
     * smsChecked follows the checkbox. smsRestricted hides the SMS row and forces the sent flag to
     * "0".
     */
    private boolean smsChecked;
    private boolean smsRestricted;

    @Override
    public PublishPresenterImpl injectDependencies() {
        return buildPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_youer_weekplan_publish;
    }

    @Override
    protected void initView(Bundle paramBundle) {
        super.initView(paramBundle);

        btnHeadRight.setText("完成");
        btnHeadRight.setVisibility(View.VISIBLE);
        tvHeadTitle.setText("发周计划");

        // 发送人固定为所在班级
        sendUserRelativeLayout.setEnabled(false);
        ivArrow.setVisibility(View.INVISIBLE);
        tvSendUser.setText(AccountPreferences.getClassName(mAppContext));

        syncRelativeLayout.setVisibility(View.GONE); // 隐藏同步班级

        // smsRestricted is set only in buildPresenter, so this relies on injectDependencies having
        // run before initView.
        layoutSms.setVisibility(smsRestricted ? View.GONE : View.VISIBLE); // 隐藏短信提示

        // The last saved SMS choice is restored, and each change is saved again in the listener
        // below.
        smsChecked = AppSpUtil.getWeekPlanPublishSms(mAppContext);
        cbSmsSend.setChecked(smsChecked);

        cbSmsSend.setText(smsChecked?"发送短信提醒":"不发短信提醒");

        // Binds mediaList, empty at this point, to the grid and installs its click listeners.
        showProgress();
    }

    @Override
    protected void initEvent() {
        etContent.addTextChangedListener(new ActivityTextWatcher(this));

        cbSmsSend.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked) {
                    smsChecked = true;
                    cbSmsSend.setText("发送短信提醒");
                } else {
                    smsChecked = false;
                    cbSmsSend.setText("不发短信提醒");
                }
                AppSpUtil.setWeekPlanPublishSms(mAppContext, isChecked);
            }
        });
    }

    @Override
    protected void onInputLength(int length) {
        // The counter reads length/1024. Above the limit, the span from 0 to the slash is passed
        // with red: 1030 gives "1030/1024" and the range 0 to 4, the digits. Submission is blocked
        // separately in submitPlan.
        String textContent = length + "/1024";
        if (length > 1024) {
            AppUtil.setTextViewColor(textContent, 0,
                    textContent.indexOf("/"), "#FF0000", tvContentLength);
        } else {
            tvContentLength.setText(length + "/" + "1024");
        }
    }

    @Override
    protected void onRecognizedText(String textResult) {
        // Dictated text is inserted into the content box, not the title.
        insertSentence(etContent, textResult);
    }

    @OnClick({R.id.ib_head_back, 2131624803, 2131624815, 2131624316})
    public void onClick(View view) {
        if (ViewUtils.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_micro:
                etContent.requestFocus();
                playStartSound();
                break;
            case R.id.ib_head_back:
                confirmExit();
                break;
            case R.id.btn_head_right:
                // With no connection the submit tap stops after the toast, and nothing is
                // validated or sent.
                if (!NetworkUtil.isNetworkConnected(mAppContext)) {
                    showToast(R.drawable.bg_prompt_tip, getString(R.string.network_not_connected));
                    return;
                }
                submitPlan();
                break;
            default:
                break;
        }
    }

    public void showProgress() {
        // Also called after each selection, because mediaList is then a new list that the grid
        // must be given again.
        gridView.setDataList(mediaList);
        gridView.setOnItemViewClickListener(new GridImageEditView.OnItemViewClickListener() {

            @Override
            public void onItemClick(int position) {
                if (ViewUtils.isFastClick()) {
                    return;
                }

                // Rebuilt on every tap so the viewer's index matches the tapped position. The
                // compressed copy is preferred when it exists, otherwise the original path is
                // used.
                imagePaths.clear();
                String path;
                for (ImageItem item : mediaList) {
                    if (!StringUtils.isEmpty(item.getCompressPath())) {
                        path = item.getCompressPath();
                        imagePaths.add(path);
                    } else {
                        imagePaths.add(item.getPath());
                    }
                }
                SSTPhotoViewAct.start(YouErWeekPlanPublishAct.this, "",
                        null, imagePaths, position, true, false);

            }

            @Override
            public void onAddClick() {
                if (ViewUtils.isFastClick()) {
                    return;
                }

                Intent intent = new Intent(YouErWeekPlanPublishAct.this,
                        SSTImageSelectorAct.class);
                intent.putExtra("show_camera", true);
                intent.putExtra("edit_meibai", true);
                intent.putExtra("edit_image", true);
                intent.putExtra("select_show_original", false);
                // At most 9 images; request code 4 is the one onActivityResult checks.
                intent.putExtra("max_select_count", 9);
                intent.putExtra("select_count_mode", 1);
                intent.putExtra("imageRootDir", "medias/image/");
                intent.putExtra("imageCompressDir", "medias/image/compress/");

                // The current picks are handed to the selector so it starts from them.
                if (!StringUtils.isEmptyCollection(mediaList)) {
                    intent.putExtra("default_list2", mediaList);
                }
                startActivityForResult(intent, 4);
            }

            @Override
            public void onItemDelete(int position) {
                // The item is removed from both the list and the grid so their indexes stay
                // aligned.
                mediaList.remove(position);
                gridView.removeIndexImage(position);
            }
        });
    }

    /**
     * Checks run in order: the class name, then non-empty content, then at most 1024 characters.
     * Only the first failure is reported.
     */
    private void submitPlan() {
        sendUser = tvSendUser.getText().toString();
        title = etTitle.getText().toString();
        content = etContent.getText().toString();
        if (StringUtils.isEmpty(sendUser)) {
            showToast(R.drawable.bg_prompt_tip, "请正确选择要发送的班级");
        } else if (StringUtils.isEmpty(content)) {
            showToast(R.drawable.bg_prompt_tip,
                    getString(R.string.input_content_error));
        } else if (content.length() > 1024) {
            showToast(R.drawable.bg_prompt_tip,
                    getString(R.string.publish_content_error));
        } else {
            if (StringUtils.isEmpty(title)) {
                // A blank title falls back to a fixed default title.
                title = "本周计划";
            }
            NetworkUtil.hideSoftInput(this, etContent);
            // With images, publish waits until onFilesUploaded supplies the URLs; text-only plans
            // publish at once with an empty URL string.
            if(mediaList.size()>0) {
                ((PublishPresenterImpl) getPresenter()).uploadFiles(true, mediaList, userId, schoolId);
            }else {
                ((PublishPresenterImpl) getPresenter()).publish(userId, schoolId, classId, title, content, senderId, userName, "", smsChecked&&!smsRestricted?"1":"0");
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results that carry data are handled, and request code 4 is the image
        // selector.
        if (data != null && resultCode == RESULT_OK) {
            if (4 == requestCode) {
                mediaList = (ArrayList<ImageItem>) data
                        .getSerializableExtra("select_result2");
                showProgress();
            }
        }
    }

    @Override
    public void showPublishing() {
        // The loading message is shown only for text-only plans.
        if (mediaList.size() == 0) {
            showLoading(getString(R.string.send_data_start));
        }
    }


    @Override
    public void onPublishSucceeded(int resultCode) {

        // Only code 80 counts as success; any other code leaves the screen open. With SMS on, a
        // dialog is shown and only its neutral button returns the result, while its sure and
        // cancel buttons do nothing.
        if (resultCode == 80) {
            if(smsChecked&&!smsRestricted) {
                AppUtil.showSendSmsDialog(this, getSupportFragmentManager(), userName, new OnDialogListener() {
                    @Override
                    public void onSure() {

                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onNeutralButton() {
                        backResult(true, SharedPrefKey.WEEK_PLAN_SEND);
                    }
                });
            }else {
                backResult(true, SharedPrefKey.WEEK_PLAN_SEND);
            }
        }
    }


    @Override
    public void getMediaType() {
        // Reports a send failure with a toast.
        showToast(R.drawable.bg_prompt_tip, getString(R.string.send_data_failure));
    }

    @Override
    public void onFilesUploaded(String urls) {
        ((PublishPresenterImpl) getPresenter()).publish(userId, schoolId, classId, title, content, senderId, userName, urls, smsChecked&&!smsRestricted?"1":"0");
    }

    public PublishPresenterImpl buildPresenter() {
        // This runs from injectDependencies and fills the account values that initView, submitPlan
        // and onFilesUploaded read later.
        schoolId = AccountPreferences.getUserCode(mAppContext);
        userId = AccountPreferences.getSchoolCode(mAppContext);
        senderId = AccountPreferences.getTrueNameValue(mAppContext);
        classId = AccountPreferences.getClassCode(mAppContext);
        userName = AccountPreferences.getClassName(mAppContext);
        smsRestricted = AccountPreferences.isSstWekPlanClosed(mAppContext);

        return new PublishPresenterImpl(this, mAppContext);
    }

    @Override
    public void onBackPressed() {
        confirmExit();
    }

    private void confirmExit() {
        // Hides the keyboard first, then asks for confirmation. On sure, the compressed image
        // folder is cleared and backResult runs with false; cancel keeps the user editing.
        NetworkUtil.hideSoftInput(this, etContent);

        CommonDialogUtils utils = new CommonDialogUtils(
                YouErWeekPlanPublishAct.this);
        utils.showTextCompleteDialog(17,
                new OnDialogListener() {
                    @Override
                    public void onSure() {
                        AppUtil.clearCompressDir(mAppContext);
                        backResult(false, SharedPrefKey.WEEK_PLAN_SEND);
                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onNeutralButton() {

                    }
                });
    }
}
