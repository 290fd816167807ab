/*
 * Lets a user compose and publish a week plan with a title, text content that is typed or
 * dictated, images chosen through a selector limited to nine, and an optional SMS reminder.
 * submitPlan validates the input, then either publishes directly or, when images are attached,
 * first asks the presenter to upload them. The presenter answers through onFilesUploaded, which
 * publishes with the returned file ids. Because that second step runs later, title and content are
 * kept in fields between the two calls. Leaving through the header back button or the back key
 * always goes through a confirmation dialog, and a successful publish ends through backResult.
 */
package com.elbevik.app.sst.module.plan.view.activity;

import android.app.Activity;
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

public class XiaoXueWeekPlanPublishAct extends BaseIflytekActivity<PublishPresenterImpl> implements
    PublishContract.PublishView {

  @BindView(R.id.tv_head_center_title) TextView tvHeadTitle;
  @BindView(R.id.ib_head_back) ImageButton ibHeadBack;
  @BindView(R.id.btn_head_right) Button btnHeadRight;
  @BindView(R.id.et_title) EditText etTitle;
  @BindView(R.id.et_content) EditText etContent;
  @BindView(R.id.tv_content_length) TextView tvContentLength;
  @BindView(R.id.iv_micro) ImageView ivMicro;
  @BindView(R.id.gridView) GridImageEditView gridView;
  @BindView(R.id.cbSmsSend) CheckBox cbSmsSend;
  @BindView(R.id.smsRelativeLayout) RelativeLayout layoutSms;
  @BindView(R.id.sendUserRelativeLayout) RelativeLayout sendUserRelativeLayout;
  @BindView(R.id.tvSendUser) TextView tvSendUser;
  @BindView(R.id.ivArrow1) ImageView ivArrow;
  @BindView(R.id.syncRelativeLayout) RelativeLayout syncRelativeLayout;

  /**
   * Account values are read once in initView and passed unchanged to every publish call.
   */
  private String schoolId, userId, classId, gradeId;
  private String title, content, sendUserId;
  private String receiverName;
  /**
   * Reused on every thumbnail tap and rebuilt from selectedImages each time, so it matches the
   * current selection order.
   */
  private ArrayList<String> compressPaths = new ArrayList<>();
  /**
   * Replaced wholesale when the image selector returns, after which setupGridView hands the new
   * list to the grid.
   */
  private ArrayList<ImageItem> selectedImages = new ArrayList<>();
  /**
   * smsEnabled is the checkbox choice and is persisted between sessions. When smsHidden from the
   * account preferences is true, the option row is hidden and the flag sent with a publish is
   * always "0".
   */
  private boolean smsEnabled;
  private boolean smsHidden;

  @Override public PublishPresenterImpl injectDependencies() {
    return createPresenter();
  }

  @Override protected int getLayoutResId() {
    return R.layout.act_xiaoxue_weekplan_publish;
  }

  @Override protected void initView(Bundle savedInstanceState) {
    super.initView(savedInstanceState);
    schoolId = AccountPreferences.getSchoolCode(mAppContext);
    userId = AccountPreferences.getUserCode(mAppContext);
    classId = AccountPreferences.getTrueNameValue(mAppContext);
    gradeId = AccountPreferences.getClassCode(mAppContext);
    sendUserId = AccountPreferences.getClassName(mAppContext);
    smsHidden = AccountPreferences.isSstWekPlanClosed(mAppContext);
    tvHeadTitle.setText("发布周计划");
    btnHeadRight.setText("完成");
    btnHeadRight.setVisibility(View.VISIBLE);
    // The receiver row is disabled and its arrow hidden, so the receiver stays the class name
    // taken from the account and cannot be changed here.
    sendUserRelativeLayout.setEnabled(false);
    ivArrow.setVisibility(View.INVISIBLE);
    tvSendUser.setText(AccountPreferences.getClassName(mAppContext));
    syncRelativeLayout.setVisibility(View.GONE);
    layoutSms.setVisibility(smsHidden ? View.GONE : View.VISIBLE);
    // Restores the last SMS choice, which the checkbox listener in initEvent saves.
    smsEnabled = AppSpUtil.getWeekPlanPublishSms(mAppContext);
    cbSmsSend.setChecked(smsEnabled);
    cbSmsSend.setText(smsEnabled ? "发送短信提醒" : "不发短信提醒");
    setupGridView();
  }

  @Override protected void initEvent() {
    etContent.addTextChangedListener(new BaseIflytekActivity.ActivityTextWatcher(this));
    cbSmsSend.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
          smsEnabled = true;
          cbSmsSend.setText("发送短信提醒");
        } else {
          smsEnabled = false;
          cbSmsSend.setText("不发短信提醒");
        }
        // Saved on each toggle so the next publish screen opens with the same choice.
        AppSpUtil.setWeekPlanPublishSms(mAppContext, isChecked);
      }
    });
  }

  @Override protected void onInputLength(int count) {
    // Example: a count of 1030 gives "1030/1024"; indexOf("/") is 4, so the range from 0 to 4,
    // which is the count part, is drawn in red while the limit stays plain.
    String tx = count + "/" + 1024;
    if (count > 1024) {
      AppUtil.setTextViewColor(tx, 0, tx.indexOf("/"), "#FF0000", tvContentLength);
    } else {
      tvContentLength.setText(count + "/" + 1024);
    }
  }

  /**
   * Dictated text from the speech base class is inserted into the content field.
   */
  @Override protected void onRecognizedText(String text) {
    insertSentence(etContent, text);
  }

  @OnClick({ R.id.ib_head_back, R.id.btn_head_right, R.id.iv_micro })
  public void onClick(View view) {
    if (ViewUtils.isFastClick()) {
      return;
    }
    switch (view.getId()) {
      case R.id.ib_head_back:
        confirmExit();
        break;
      case R.id.btn_head_right:
        submitPlan();
        break;
      case R.id.iv_micro:
        etContent.requestFocus();
        // The microphone only focuses the content field and plays the start sound here; recognized
        // text arrives later through onRecognizedText.
        playStartSound();
        break;
      default:break;
    }
  }

  public void setupGridView() {
    gridView.setDataList(selectedImages);
    gridView.setOnItemViewClickListener(new GridImageEditView.OnItemViewClickListener() {
      @Override public void onItemClick(int position) {
        if (ViewUtils.isFastClick()) {
          return;
        }
        compressPaths.clear();
        for (ImageItem item : selectedImages) {
          // Prefers the compressed copy of each image and falls back to the original path when no
          // compressed path is set.
          if (!StringUtils.isEmpty(item.getCompressPath())) {
            compressPaths.add(item.getCompressPath());
          } else {
            compressPaths.add(item.getPath());
          }
        }
        SSTPhotoViewAct.start(XiaoXueWeekPlanPublishAct.this, "", null, compressPaths, position, true,
            false);
      }

      @Override public void onAddClick() {
        if (ViewUtils.isFastClick()) {
          return;
        }
        Intent intent = new Intent(XiaoXueWeekPlanPublishAct.this, SSTImageSelectorAct.class);
        intent.putExtra("show_camera", true);
        intent.putExtra("edit_meibai", true);
        intent.putExtra("edit_image", true);
        intent.putExtra("select_show_original", false);
        // Selection is capped at nine images. The current selection is passed along only when it
        // is non-empty, so the selector opens with those images already picked; the result comes
        // back with request code 4.
        intent.putExtra("max_select_count", 9);
        intent.putExtra("select_count_mode", 1);
        intent.putExtra("imageRootDir", "medias/image/");
        intent.putExtra("imageCompressDir", "medias/image/compress/");
        if (!StringUtils.isEmpty(selectedImages)) {
          intent.putExtra("default_list2", selectedImages);
        }
        startActivityForResult(intent, 4);
      }

      @Override public void onItemDelete(int position) {
        // Removes the image at the same position both from the list used for upload and from the
        // grid display.
        selectedImages.remove(position);
        gridView.removeIndexImage(position);
      }
    });
  }

  private void submitPlan() {
    // Checks run in order: network, receiver, empty content, then content over 1024 characters.
    // The first failure shows a toast and stops; a blank title is replaced by a default rather
    // than rejected.
    if (!NetworkUtil.isNetworkAvailable(mAppContext)) {
      showToast(R.drawable.bg_prompt_tip, getString(R.string.network_not_connected));
      return;
    }
    receiverName = tvSendUser.getText().toString();
    title = etTitle.getText().toString();
    content = etContent.getText().toString();
    if (StringUtils.isEmpty(receiverName)) {
      showToast(R.drawable.bg_prompt_tip, "请正确选择要发送的班级");
      return;
    }
    if (StringUtils.isEmpty(content)) {
      showToast(R.drawable.bg_prompt_tip, getString(R.string.input_content_error));
      return;
    }
    if (content.length() > 1024) {
      showToast(R.drawable.bg_prompt_tip, getString(R.string.publish_content_error));
      return;
    }
    if (StringUtils.isEmpty(title)) {
      title = "本周计划";
    }
    NetworkUtil.hideKeyboard(this, etContent);
    // With images, publishing waits for onFilesUploaded after the upload; without images, it
    // publishes at once with an empty file-id string. The SMS flag is "1" only when the user
    // enabled it and the option is not hidden.
    if (selectedImages.size() > 0) {
      ((PublishPresenterImpl) getPresenter()).uploadFiles(false, selectedImages, schoolId, userId);
    } else {
      ((PublishPresenterImpl) getPresenter()).publish(schoolId, userId, gradeId, title, content, classId, sendUserId, "",
          smsEnabled && !smsHidden ? "1" : "0");
    }
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // A cancelled selector or missing data leaves the current images untouched.
    if (data == null || resultCode != Activity.RESULT_OK) {
      return;
    }
    switch (requestCode) {
      case 4:
        selectedImages = (ArrayList<ImageItem>) data.getSerializableExtra("select_result2");
        // setupGridView gives the grid the new list; the listeners read the field on each call, so
        // they also see the replacement.
        setupGridView();
        break;
      default:break;
    }
  }

  public PublishPresenterImpl createPresenter() {
    return new PublishPresenterImpl(this, mAppContext);
  }

  @Override public void showPublishing() {
    // The blocking message is shown only for the path without images.
    if (selectedImages.size() == 0) {
      showLoading(getString(R.string.send_data_start));
    }
  }

  @Override public void onPublishSucceeded(int type) {
    // Only a success of type 80 leads to backResult; other types are ignored.
    if (type == 80) {
      if (smsEnabled && !smsHidden) {
        // With SMS enabled, backResult runs only when the dialog's neutral button is pressed; its
        // other two buttons do nothing.
        AppUtil.showSendSmsDialog(this, getSupportFragmentManager(), sendUserId,
            new OnDialogListener() {
              @Override public void onSure() {
              }

              @Override public void onCancel() {
              }

              @Override public void onNeutralButton() {
                backResult(true, SharedPrefKey.WEEK_PLAN_SEND);
              }
            });
      } else {
        backResult(true, SharedPrefKey.WEEK_PLAN_SEND);
      }
    }
  }

  @Override public void getMediaType() {
    showToast(R.drawable.bg_prompt_tip, getString(R.string.send_data_failure));
  }

  /**
   * Second step of a publish with images: the uploaded file ids go into the same publish call used
   * for text-only plans, together with the title and content captured by submitPlan.
   */
  @Override public void onFilesUploaded(String fileIds) {
    ((PublishPresenterImpl) getPresenter()).publish(schoolId, userId, gradeId, title, content, classId, sendUserId, fileIds,
        smsEnabled && !smsHidden ? "1" : "0");
  }

  @Override public void onBackPressed() {
    // The system back key goes through the same confirmation as the header back button.
    confirmExit();
  }

  private void confirmExit() {
    NetworkUtil.hideKeyboard(this, etContent);
    new CommonDialogUtils(this).showTextCompleteDialog(17, new OnDialogListener() {
      @Override public void onSure() {
        // Only on confirmation are the compressed image files cleared and false passed to
        // backResult; cancelling keeps the draft open.
        AppUtil.clearCompressDir(mAppContext);
        backResult(false, SharedPrefKey.WEEK_PLAN_SEND);
      }

      @Override public void onCancel() {
      }

      @Override public void onNeutralButton() {
      }
    });
  }
}
