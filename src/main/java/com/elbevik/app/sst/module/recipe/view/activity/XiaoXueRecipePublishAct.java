/*
 * Lets a user compose and publish a recipe notice with a title, body text of up to 1024
 * characters, up to 9 selected images, an optional scheduled send time and an optional SMS
 * reminder. Speech recognition inserts text into the body. submit validates the form and then
 * either hands the images to the presenter for upload or, when there are none, publishes directly.
 * After an upload, onUploadSuccess publishes with the returned URLs. selectedImages is the one
 * image list shared by the grid, the photo viewer, the selector result and the publish step, and
 * both ways of leaving go through a confirmation dialog.
 */
package com.elbevik.app.sst.module.recipe.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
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
import com.elbevik.android.common.util.DateUtils;
import com.elbevik.android.common.util.NetworkUtil;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.android.common.util.ViewUtils;
import com.elbevik.android.common.widget.pickerview.DateTimePicker;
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
import com.elbevik.app.sst.module.recipe.contract.PublishContract;
import com.elbevik.app.sst.module.recipe.contract.RecipePublishPresenter;

import java.util.ArrayList;
import java.util.Date;

public class XiaoXueRecipePublishAct extends BaseIflytekActivity<RecipePublishPresenter> implements PublishContract.PublishView {

    @BindView(R.id.tv_head_center_title)
    TextView tvHeadTitle;
    @BindView(R.id.btn_head_right)
    Button btnHeadRight;
    @BindView(R.id.ib_head_back)
    ImageButton ibHeadBack;
    @BindView(R.id.tv_content_length)
    TextView tvContentLength;
    @BindView(R.id.layout_root)
    View layoutRoot;
    @BindView(R.id.layout_timing)
    RelativeLayout layoutTiming;
    @BindView(R.id.tv_timing)
    TextView tvTiming;
    @BindView(R.id.et_title)
    EditText etTitle;
    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.tvSendUser)
    TextView tvSendUser;
    @BindView(R.id.iv_micro)
    ImageView ivMicro;
    @BindView(R.id.cbSmsSend)
    CheckBox cbSmsSend;
    @BindView(R.id.syncRelativeLayout)
    RelativeLayout syncRelativeLayout;
    @BindView(R.id.smsRelativeLayout)
    RelativeLayout layoutSms;
    @BindView(R.id.gridView)
    GridImageEditView gridView;

    private DateTimePicker timePicker;

    private String title, content;
    private String userId, schoolId, classId;
    private String userName;
    private String sendTime;
    /**
     * Rebuilt from selectedImages on every grid tap, so it only feeds the photo viewer and carries
     * no state of its own.
     */
    private ArrayList<String> selectedPaths = new ArrayList<>();
    /**
     * Replaced wholesale by the selector's result in onActivityResult, so the grid has to be
     * rebound after each replacement.
     */
    private ArrayList<ImageItem> selectedImages = new ArrayList<>();

    /**
     * Read once in initView and used as the range limits passed to the date-time picker.
     */
    private int currentYear, currentMonth;
    private boolean smsChecked;
    /**
     * Taken from AccountPreferences.isSstFoodDxClosed. When true it hides the SMS row and forces
     * the publish flag to "0", even if smsChecked is true.
     */
    private boolean smsHidden;

    @Override
    public RecipePublishPresenter injectDependencies() {
        return createPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_xiaoxue_recipe_publish;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        userId = AccountPreferences.getUserCode(mAppContext);
        schoolId = AccountPreferences.getSchoolCode(mAppContext);
        classId = AccountPreferences.getTrueNameValue(mAppContext);
        userName = AccountPreferences.getClassName(mAppContext);
        smsHidden = AccountPreferences.isSstFoodDxClosed(mAppContext);
        currentYear = DateUtils.getCurrentYear();
        currentMonth = DateUtils.getCurrentMonth();

        tvHeadTitle.setText("发布食谱");
        btnHeadRight.setText("完成");
        btnHeadRight.setVisibility(View.VISIBLE);
        tvSendUser.setText(AccountPreferences.getClassName(mAppContext));
        syncRelativeLayout.setVisibility(View.GONE);
        layoutSms.setVisibility(smsHidden ? View.GONE : View.VISIBLE);

        // From here on smsChecked mirrors the checkbox; the listener in initEvent keeps the two in
        // step.
        smsChecked = AppSpUtil.getRecipePublishSms(mAppContext);
        cbSmsSend.setChecked(smsChecked);
        cbSmsSend.setText(smsChecked ? "发送短信提醒" : "不发短信提醒");
        layoutTiming.setVisibility(View.VISIBLE);
        refreshImageGrid();
    }

    @Override
    protected void initEvent() {
        etContent.addTextChangedListener(new ActivityTextWatcher(this));
        cbSmsSend.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // isChecked sets both the label and smsChecked, which later decides the SMS flag
                // sent with the post.
                if (isChecked) {
                    smsChecked = true;
                    cbSmsSend.setText("同时短信提醒");
                } else {
                    smsChecked = false;
                    cbSmsSend.setText("不发短信提醒");
                }
                AppSpUtil.setNoticeSendSms(mAppContext, isChecked);
            }
        });
    }

    @Override
    protected void onInputLength(int length) {
        // Over the limit, only the count before the slash turns red: 1030 gives "1030/1024" with
        // characters 0 to 4 coloured. At 1024 or below, the plain text is set.
        String lengthStr = length + "/1024";
        if (length > 1024) {
            AppUtil.setTextViewColor(lengthStr, 0, lengthStr.indexOf("/"), "#FF0000", tvContentLength);
        } else {
            tvContentLength.setText(length + "/1024");
        }
    }

    @Override
    protected void onRecognizedText(String result) {
        // Recognized speech is inserted into the body field, which is why the microphone branch in
        // onClick focuses that field first.
        insertSentence(etContent, result);
    }

    @OnClick({R.id.ib_head_back, R.id.btn_head_right, R.id.iv_micro, R.id.layout_timing})
    public void onClick(View v) {
        if (!ViewUtils.isFastClick()) {
            switch (v.getId()) {
                case R.id.iv_micro:
                    etContent.requestFocus();
                    playStartSound();
                    break;
                case R.id.ib_head_back:
                    showExitDialog();
                    break;
                case R.id.btn_head_right:
                    submit();
                    break;
                case R.id.layout_timing:
                    // The chosen time is written into tvTiming in yyyy-MM-dd HH:mm form, and
                    // submit reads it back from that label, so the label text is the only record
                    // of the scheduled time.
                    NetworkUtil.hideSoftInput(this, layoutTiming);
                    timePicker = showDateTimePickerDialog(this, layoutRoot, DateTimePicker.PickerType.MONTH_DAY_HOUR_MIN, "时间选择", new Date(),
                            new DateTimePicker.OnTimeSelectListener() {
                                @Override
                                public void onTimeSelect(Date date) {
                                    String time = DateUtils.format(date, "yyyy-MM-dd HH:mm");
                                    tvTiming.setText(time);
                                }
                            }, currentYear, currentYear, currentMonth, 12);
                    break;
            }
        }
    }

    /**
     * Binds the grid to the current selectedImages object and reinstalls the listener, so it must
     * be called again whenever selectedImages is replaced.
     */
    public void refreshImageGrid() {
        gridView.setDataList(selectedImages);
        gridView.setOnItemViewClickListener(new GridImageEditView.OnItemViewClickListener() {
            @Override
            public void onItemClick(int position) {
                if (!ViewUtils.isFastClick()) {
                    // Builds one path per image in selection order, using the compressed file when
                    // one exists, so position still points at the tapped image in the viewer.
                    selectedPaths.clear();
                    for (ImageItem imageItem : selectedImages) {
                        if (!StringUtils.isEmpty(imageItem.getCompressPath())) {
                            selectedPaths.add(imageItem.getCompressPath());
                        } else {
                            selectedPaths.add(imageItem.getPath());
                        }
                    }
                    SSTPhotoViewAct.start(XiaoXueRecipePublishAct.this, "", null, selectedPaths, position, true, false);
                }
            }

            @Override
            public void onAddClick() {
                if (!ViewUtils.isFastClick()) {
                    Intent intent = new Intent(XiaoXueRecipePublishAct.this, SSTImageSelectorAct.class);
                    intent.putExtra("show_camera",
                            true);
                    intent.putExtra("edit_meibai", true);
                    intent.putExtra("edit_image",
                            true);
                    intent.putExtra("select_show_original", false);
                    intent.putExtra("max_select_count",
                            9);
                    intent.putExtra("select_count_mode",
                            1);
                    intent.putExtra("imageRootDir",
                            "medias/image/");
                    intent.putExtra("imageCompressDir",
                            "medias/image/compress/");
                    // The current selection is passed only when it is non-empty, and the
                    // selector's answer comes back under request code 4.
                    if (!StringUtils.isEmpty(selectedImages)) {
                        intent.putExtra("default_list2", selectedImages);
                    }
                    startActivityForResult(intent, 4);
                }
            }

            @Override
            public void onItemDelete(int position) {
                // Removing at the same index from both selectedImages and the grid keeps the two
                // aligned, so later positions stay valid.
                selectedImages.remove(position);
                gridView.removeIndexImage(position);
            }
        });
    }

    private void submit() {
        content = etContent.getText().toString();
        title = etTitle.getText().toString();
        // Checks run in order and stop at the first failure: network, empty title, empty body,
        // then body length over 1024.
        if (!NetworkUtil.isNetworkAvailable(mAppContext)) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.network_not_connected));
        } else if (StringUtils.isEmpty(etTitle.getText().toString())) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.input_title_error));
        } else if (StringUtils.isEmpty(etContent.getText().toString())) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.input_content_error));
        } else if (content.length() > 1024) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.publish_content_error));
        } else {
            NetworkUtil.hideSoftInput(this, etContent);
            // Send time is passed in seconds
            String time = tvTiming.getText().toString().trim();
            // The immediate-send label takes the current clock; any other label is parsed, so a
            // picked time of 1,700,000,000,000 ms becomes "1700000000".
            if (time.contains("立即发送")) {
                sendTime = DateUtils.currentTimeMillis() / 1000 + "";
            } else {
                try {
                    Date date = DateUtils.parseDate(time);
                    if (date != null) {
                        sendTime = date.getTime() / 1000 + "";
                    }
                } catch (Exception ex) {

                }
            }

            // With images, publishing waits for the upload and continues in onUploadSuccess using
            // the title, content and sendTime stored in fields here. Without images it publishes
            // at once with an empty URL string.
            if (selectedImages.size() > 0) {
                ((RecipePublishPresenter) getPresenter()).uploadImages(false, selectedImages, schoolId, userId);
            } else {
                ((RecipePublishPresenter) getPresenter()).publish(schoolId, userId, classId, title, content, "", sendTime, smsChecked && !smsHidden ? "1" : "0");
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK, so a cancelled selector leaves the current images untouched.
        if (data != null && resultCode == -1) {
            // Result of the image selector
            if (requestCode == 4) {
                // The selector returns the full selection, which replaces the old list rather than
                // being added to it.
                selectedImages = (ArrayList<ImageItem>) data.getSerializableExtra("select_result2");
                refreshImageGrid();
            }
        }
    }

    public RecipePublishPresenter createPresenter() {
        return new RecipePublishPresenter(this, mAppContext);
    }

    @Override
    public void showPublishing() {
        // The loading dialog is shown here only for posts without images.
        if (selectedImages.size() == 0) {
            showLoading(getString(R.string.send_data_start));
        }
    }

    @Override
    public void onPublishSuccess() {
        // When SMS applies, the screen closes only through the dialog's neutral button; sure and
        // cancel leave it open.
        if (smsChecked && !smsHidden) {
            AppUtil.showSendSmsDialog(this, getSupportFragmentManager(), userName, new OnDialogListener() {
                @Override
                public void onNeutralButton() {
                    backResult(true, SharedPrefKey.RECIPE_SEND);
                }

                @Override
                public void onSure() {

                }

                @Override
                public void onCancel() {

                }
            });
        } else {
            backResult(true, SharedPrefKey.RECIPE_SEND);
        }
    }

    @Override
    public void onPublishFailure() {
        showToast(R.drawable.bg_prompt_tip, getString(R.string.send_data_failure));
    }

    /**
     * Second half of an image post: reuses the fields stored by submit and adds the uploaded image
     * URLs.
     */
    @Override
    public void onUploadSuccess(String imageUrls) {
        ((RecipePublishPresenter) getPresenter()).publish(schoolId, userId, classId, title, content, imageUrls, sendTime, smsChecked && !smsHidden ? "1" : "0");
    }

    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    /**
     * Both the header back button and the back key end here. Confirming deletes the compressed
     * image directory and returns a result of false, where a successful publish returns true.
     */
    private void showExitDialog() {
        NetworkUtil.hideSoftInput(this, etContent);
        new CommonDialogUtils(this).showTextCompleteDialog(Gravity.CENTER, new OnDialogListener() {
            @Override
            public void onNeutralButton() {

            }

            @Override
            public void onSure() {
                AppUtil.clearCompressDir(mAppContext);
                backResult(false, SharedPrefKey.RECIPE_SEND);
            }

            @Override
            public void onCancel() {

            }
        });
    }
}
