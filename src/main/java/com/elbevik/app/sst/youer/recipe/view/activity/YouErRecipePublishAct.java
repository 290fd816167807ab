/*
 * Lets a user compose and publish a recipe post. A post has a title, text of at most 1024
 * characters typed or dictated through the base class, up to 9 images, an optional scheduled time
 * and an optional SMS reminder. submit validates the input and turns the chosen time into epoch
 * seconds. With images, the presenter uploads them first and onUploadSuccess then publishes with
 * the returned URLs; without images, it publishes directly with an empty image string.
 * onPublishSuccess returns a result tagged RECIPE_SEND, and both back paths go through
 * confirmExit, which asks before leaving.
 */
package com.elbevik.app.sst.youer.recipe.view.activity;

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

import com.elbevik.android.common.util.DateUtils;
import com.elbevik.android.common.util.NetworkUtil;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.android.common.util.ViewUtils;
import com.elbevik.android.common.widget.pickerview.DateTimePicker;
import com.elbevik.android.app.model.ImageItem;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseIflytekActivity;
import com.elbevik.app.sst.base.ViewContract;
import com.elbevik.app.sst.common.constant.SharedPrefKey;
import com.elbevik.app.sst.common.dialog.CommonDialogUtils;
import com.elbevik.app.sst.common.listener.OnDialogListener;
import com.elbevik.app.sst.common.util.AppSpUtil;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.common.widget.GridImageEditView;
import com.elbevik.app.sst.module.account.manager.AccountInfoManager;
import com.elbevik.app.sst.module.common.view.activity.SSTImageSelectorAct;
import com.elbevik.app.sst.module.common.view.activity.SSTPhotoViewAct;
import com.elbevik.app.sst.module.recipe.contract.PublishContract;
import com.elbevik.app.sst.module.recipe.contract.RecipePublishPresenter;

import java.util.ArrayList;
import java.util.Date;

public class YouErRecipePublishAct extends BaseIflytekActivity<RecipePublishPresenter>
        implements PublishContract.PublishView {

    @BindView(R.id.tv_head_center_title)
    TextView tvHeadTitle;
    @BindView(R.id.ib_head_back)
    ImageButton ibHeadBack;
    @BindView(R.id.btn_head_right)
    Button btnHeadRight;

    @BindView(R.id.et_title)
    EditText etTitle;
    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.iv_micro)
    ImageView ivMicro;
    @BindView(R.id.tv_content_length)
    TextView tvContentLength;

    @BindView(R.id.cbSmsSend)
    CheckBox cbSmsSend;
    @BindView(R.id.tvSendUser)
    TextView tvSendUser;
    @BindView(R.id.layout_root)
    View layoutRoot;
    @BindView(R.id.smsRelativeLayout)
    RelativeLayout layoutSms;
    @BindView(R.id.syncRelativeLayout)
    RelativeLayout syncRelativeLayout;
    @BindView(R.id.gridView)
    GridImageEditView gridView;

    /**
     * Rebuilt from selectedImages on every preview tap and used only to pass paths to the photo
     * viewer.
     */
    private ArrayList<String> selectedPaths = new ArrayList<>();
    /**
     * The picked images. The selector result replaces this list wholesale, and its size decides
     * whether submit uploads first and whether showPublishing shows a loading view.
     */
    private ArrayList<ImageItem> selectedImages = new ArrayList<>();
    private String userId;
    private String schoolId;
    private String classId;
    private String userName;
    /**
     * When true, the SMS row is hidden and publishing always sends "0" for SMS, whatever smsSend
     * holds.
     */
    private boolean smsHidden;
    private boolean smsSend;




    @BindView(R.id.layout_timing)
    RelativeLayout layoutTiming;
    @BindView(R.id.tv_timing)
    TextView tvTiming;

    private DateTimePicker timePicker;


    /**
     * The current year and month, passed to the date-time picker as its range arguments.
     */
    private int currentYear;
    private int currentMonth;
    private String content;
    /**
     * Epoch seconds as a string, set in submit. Like title and content, it must survive until
     * onUploadSuccess, which publishes after the image upload finishes.
     */
    private String timingSeconds;
    private String title;

    @Override
    public RecipePublishPresenter injectDependencies() {
        return createPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_youer_recipe_publish;
    }

    /**
     * Loads the account values used in publishing and restores the SMS checkbox from the stored
     * preference, so the last choice carries over between visits.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        userId = AccountInfoManager.getUserCode(mAppContext);
        schoolId = AccountInfoManager.getSchoolCode(mAppContext);
        classId = AccountInfoManager.getTrueNameValue(mAppContext);
        userName = AccountInfoManager.getClassName(mAppContext);
        smsHidden = AccountInfoManager.isSstFoodDxClosed(mAppContext);

        currentYear = DateUtils.getCurrentYear();
        currentMonth = DateUtils.getCurrentMonth();

        tvHeadTitle.setText("发布食谱");
        btnHeadRight.setText("完成");
        btnHeadRight.setVisibility(View.VISIBLE);
        tvSendUser.setText(AccountInfoManager.getClassName(mAppContext));
        syncRelativeLayout.setVisibility(View.GONE);
        layoutSms.setVisibility(smsHidden ? View.GONE : View.VISIBLE);
        smsSend = AppSpUtil.getRecipePublishSms(mAppContext);
        cbSmsSend.setChecked(smsSend);
        cbSmsSend.setText(smsSend ? "发送短信提醒" : "不发短信提醒");

        layoutTiming.setVisibility(View.VISIBLE);
        setupGridView();
    }

    @Override
    protected void initEvent() {
        etContent.addTextChangedListener(new ActivityTextWatcher(this));
        // Each toggle updates smsSend and the label, and persists the choice for the next time
        // this screen opens.
        cbSmsSend.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    smsSend = true;
                    cbSmsSend.setText("同时短信提醒");
                } else {
                    smsSend = false;
                    cbSmsSend.setText("不发短信提醒");
                }
                AppSpUtil.setRecipePublishSms(mAppContext, b);
            }
        });
    }

    /**
     * Over 1024, only the count before "/" is painted red. For example, 1030 gives "1030/1024"
     * with characters 0 to 3 red; at 1024 or below, the text is plain.
     */
    @Override
    protected void onInputLength(int count) {
        String text = count + "/1024";

        if (count > 1024) {
            AppUtil.setTextViewColor(text, 0, text.indexOf("/"), "#FF0000", tvContentLength);
        } else {
            tvContentLength.setText(count + "/1024");
        }
    }

    @Override
    protected void onRecognizedText(String text) {
        // Speech results go into the content field, not the title.
        insertSentence(etContent, text);
    }

    @OnClick({R.id.ib_head_back, R.id.btn_head_right, R.id.layout_timing, R.id.iv_micro})
    public void onClick(View view) {
        if (ViewUtils.isFastClick())
            return;
        switch (view.getId()) {
            case R.id.iv_micro:
                // Focus moves to the content field first so that dictated text lands there.
                etContent.requestFocus();
                playStartSound();
                break;
            case R.id.ib_head_back:
                confirmExit();
                break;
            case R.id.btn_head_right:
                // Submitting is attempted only when a network is available; otherwise only a toast
                // is shown.
                if (!NetworkUtil.isNetworkConnected(mAppContext)) {
                    showToast(R.drawable.bg_prompt_tip, getString(R.string.network_not_connected));
                } else {
                    submit();
                }
                break;
            case R.id.layout_timing:
                // The keyboard is hidden before the picker opens. The picker starts at the current
                // time and writes its choice as "yyyy-MM-dd HH:mm" into tvTiming, which submit
                // later parses back.
                NetworkUtil.hideSoftInput(this, layoutTiming);
                timePicker = showDateTimePickerDialog(this, layoutRoot,
                        DateTimePicker.PickerType.MONTH_DAY_HOUR_MIN,
                        "时间选择", new Date(),
                        new DateTimePicker.OnTimeSelectListener() {
                            @Override
                            public void onTimeSelect(Date date) {
                                String text = DateUtils.formatDate(date, "yyyy-MM-dd HH:mm");
                                tvTiming.setText(text);
                            }
                        }, currentYear, currentYear, currentMonth, 12);
                break;
            default:
                break;
        }
    }

    /**
     * Called again after each selection because onActivityResult replaces selectedImages with a
     * new list, so the grid must be pointed at the new instance.
     */
    public void setupGridView() {
        gridView.setDataList(selectedImages);
        gridView.setOnItemViewClickListener(new GridImageEditView.OnItemViewClickListener() {
            @Override
            public void onItemClick(int position) {
                if (ViewUtils.isFastClick())
                    return;
                // One path per image, preferring the compressed file, keeps the preview index
                // equal to the tapped grid position.
                selectedPaths.clear();
                for (ImageItem image : selectedImages) {
                    if (!StringUtils.isEmpty(image.getCompressPath())) {
                        selectedPaths.add(image.getCompressPath());
                    } else {
                        selectedPaths.add(image.getPath());
                    }
                }
                SSTPhotoViewAct.start(YouErRecipePublishAct.this, "", null, selectedPaths, position, true, false);
            }

            @Override
            public void onAddClick() {
                if (ViewUtils.isFastClick())
                    return;
                // Opens the selector with the camera enabled and a limit of 9. The current
                // selection is passed in so it opens preselected, and the result comes back under
                // request code 4.
                Intent intent = new Intent(YouErRecipePublishAct.this, SSTImageSelectorAct.class);
                intent.putExtra("show_camera", true);
                intent.putExtra("edit_meibai", true);
                intent.putExtra("edit_image", true);
                intent.putExtra("select_show_original", false);
                intent.putExtra("max_select_count", 9);
                intent.putExtra("select_count_mode", 1);
                intent.putExtra("imageRootDir", "medias/image/");
                intent.putExtra("imageCompressDir", "medias/image/compress/");
                if (!StringUtils.isEmpty(selectedImages)) {
                    intent.putExtra("default_list2", selectedImages);
                }
                startActivityForResult(intent, 4);
            }

            @Override
            public void onItemDelete(int position) {
                // Removes the image from both the backing list and the grid so that the two stay
                // aligned by index.
                selectedImages.remove(position);
                gridView.removeIndexImage(position);
            }
        });
    }

    /**
     * Checks run in order: empty title, empty content, then content over 1024 characters. The
     * first failure shows a toast and nothing is sent.
     */
    private void submit() {
        content = etContent.getText().toString();
        title = etTitle.getText().toString();
        if (StringUtils.isEmpty(title)) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.input_title_error));
        } else if (StringUtils.isEmpty(content)) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.input_content_error));
        } else if (content.length() > 1024) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.publish_content_error));
        }  else {
            NetworkUtil.hideSoftInput(YouErRecipePublishAct.this, etContent);
            String time = tvTiming.getText().toString().trim();
            if (time.contains("立即发送")) {
                // Integer division drops the milliseconds; for example, 1700000000123 ms becomes
                // "1700000000".
                timingSeconds = (DateUtils.currentTimeMillis() / 1000) + "";
            } else {
                Date timingDate = null;
                // If parsing throws or returns null, timingSeconds keeps whatever value it held
                // before.
                try {
                    timingDate = DateUtils.parseDate(time);
                    if (timingDate != null)
                        timingSeconds = timingDate.getTime() / 1000 + "";
                } catch (Exception e) {

                }
            }

            // With images, upload them first; publishing continues in onUploadSuccess
            if (selectedImages.size() > 0) {
                ((RecipePublishPresenter) getPresenter()).uploadImages(true, selectedImages, schoolId, userId);
            } else {
                ((RecipePublishPresenter) getPresenter()).publish(schoolId, userId, classId, title, content, "", timingSeconds, smsSend && !smsHidden ? "1" : "0");
            }

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results with no data are ignored. Only a RESULT_OK result for request 4 replaces the
        // selection from "select_result2" and rebinds the grid.
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null)
            return;
        if (resultCode == RESULT_OK) {
            if (requestCode == 4) {
                selectedImages = (ArrayList<ImageItem>) data.getSerializableExtra("select_result2");
                setupGridView();
            }
        }
    }

    @Override
    public void showPublishing() {
        // With images selected, this view shows no loading dialog.
        if (selectedImages.size() == 0) {
            showLoading(getString(R.string.send_data_start));
        }
    }

    @Override
    public void onPublishSuccess() {
        // With SMS on and not hidden, the dialog shows userName, and only its neutral button
        // returns the result; sure and cancel leave the screen open. Otherwise the result is
        // returned at once.
        if (smsSend && !smsHidden) {
            AppUtil.showSendSmsDialog(this, getSupportFragmentManager(), userName, new OnDialogListener() {
                @Override
                public void onSure() {

                }

                @Override
                public void onCancel() {

                }

                @Override
                public void onNeutralButton() {
                    backResult(true, SharedPrefKey.RECIPE_SEND);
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
     * Publishes with the title, content and time saved by submit plus the uploaded URLs. The SMS
     * flag is "1" only when SMS was chosen and the row is not hidden.
     */
    @Override
    public void onUploadSuccess(String imageUrls) {
        ((RecipePublishPresenter) getPresenter()).publish(schoolId, userId, classId, title, content,
                imageUrls, timingSeconds, smsSend && !smsHidden ? "1" : "0");
    }

    public RecipePublishPresenter createPresenter() {
        return new RecipePublishPresenter(this, mAppContext);
    }

    @Override
    public void onBackPressed() {
        confirmExit();
    }

    /**
     * Closes an open picker first so that it does not stay over the dialog, then hides the
     * keyboard. Confirming deletes the compressed image folder and returns a false result tagged
     * RECIPE_SEND; the other buttons keep the user editing.
     */
    private void confirmExit() {
        if (timePicker != null && timePicker.isShowing()) {
            timePicker.dismiss();
            timePicker = null;
        }
        NetworkUtil.hideSoftInput(YouErRecipePublishAct.this, etContent);
        new CommonDialogUtils(YouErRecipePublishAct.this).showTextCompleteDialog(17, new OnDialogListener() {
            @Override
            public void onSure() {
                AppUtil.clearCompressDir(mAppContext);
                backResult(false, SharedPrefKey.RECIPE_SEND);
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
