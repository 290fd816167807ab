/*
 * Composes and sends a new notice: text (typed or dictated), optional images and a receiver set
 * taken from intent extras. onAttachmentPicked reads the receiver codes and names from the launch
 * intent or from a result, and builds the receiver label shown on screen. clearForm wires the
 * image grid to the image picker and photo viewer. submit validates the form, disables the done
 * button and calls the presenter. onNoticeSent or showSendError re-enables the button. Back and
 * the header back button both open a confirmation dialog before the screen closes.
 */
package com.elbevik.app.sst.youer.notice.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.elbevik.app.sst.common.dialog.CommonDialogUtils;
import com.elbevik.app.sst.common.listener.OnDialogListener;
import com.elbevik.app.sst.common.util.AppSpUtil;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.common.widget.GridImageEditView;
import com.elbevik.app.sst.module.account.manager.AccountPreferences;
import com.elbevik.app.sst.module.account.model.Account;
import com.elbevik.app.sst.module.common.view.activity.SSTImageSelectorAct;
import com.elbevik.app.sst.module.common.view.activity.SSTPhotoViewAct;
import com.elbevik.app.sst.module.notice.model.Notice;
import com.elbevik.app.sst.module.notice.presenter.NoticeSendContract;
import com.elbevik.app.sst.module.notice.presenter.NoticeSendPresenter;

import java.util.ArrayList;

/**
 * 通知发布
 */
public class YouErNoticePublishAct extends BaseIflytekActivity<NoticeSendPresenter> implements NoticeSendContract.NoticeSendView {

    @BindView(R.id.tv_head_center_title)
    TextView headTitle;
    @BindView(R.id.et_notice_content)
    EditText etContent;
    @BindView(R.id.gv_images)
    GridImageEditView gvImages;
    @BindView(R.id.btn_head_right)
    Button headRight;
    @BindView(R.id.tv_content_length)
    TextView tvContentLength;
    @BindView(R.id.cb_notice_sign)
    CheckBox cbNoticeSign;
    @BindView(R.id.iv_notice_receiver)
    TextView tvReceiver;
    @BindView(R.id.iv_notice_arrow)
    ImageView ivArrow;
    private Account account;
    /**
     * A fixed title that submit always sends. Only the content field is edited by the user.
     */
    private String title = "新通知";
    private String groupId;
    private String classCodes;
    private String deptCodes;
    private String customDeptCodes;
    private String classNames;
    private String memberMails;
    private String memberNames;
    private String groupName;
    /**
     * Null until the image picker returns, and set back to null in onDestroy. The grid and the
     * presenter receive this same reference.
     */
    private ArrayList<ImageItem> imageList;
    private String receiverText = "";
    private String content;

    @Override
    public NoticeSendPresenter injectDependencies() {
        return getMediaType();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_youer_notice_publish;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        headTitle.setText("发布通知");
        headRight.setVisibility(View.VISIBLE);
        headRight.setText("完成");
        ivArrow.setVisibility(View.GONE);
        cbNoticeSign.setChecked(false);
        cbNoticeSign.setText("不需要签收");
        etContent.requestFocus();
        etContent.addTextChangedListener(new ActivityTextWatcher(this));
        // Receivers are read from the launch intent through the same path used for result code 23.
        onAttachmentPicked(getIntent());
        cbNoticeSign.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    cbNoticeSign.setText("需要签收");
                } else {
                    cbNoticeSign.setText("不需要签收");
                }
            }
        });
        etContent.addTextChangedListener(new ActivityTextWatcher(this));
        // Sets up the image grid with the current list, which is still null on first display.
        clearForm();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (imageList != null) {
            imageList.clear();
            imageList = null;
        }
    }

    @Override
    protected void onInputLength(int length) {
        // The count is shown against a 1024 limit. For example, a length of 1030 gives "1030/1024"
        // with characters 0 to 3 (up to indexOf("/") = 4) colored red. Lengths of 1024 or less are
        // shown as plain text.
        String temp = length + "/1024";
        if (length > 1024) {
            AppUtil.setTextViewColor(temp, 0, temp.indexOf("/"), "#FF0000", tvContentLength);
        } else {
            tvContentLength.setText(length + "/1024");
        }
    }

    @Override
    protected void onRecognizedText(String text) {
        // The microphone button focuses etContent first, so dictated text goes into the content
        // field.
        insertSentence(etContent, text);
    }

    @Override
    public void onBackPressed() {
        // The back key does not call super. It opens the same leave-confirmation dialog as the
        // header back button.
        showProgress();
    }

    private void showProgress() {
        // The keyboard is hidden before the dialog opens. Only confirming clears the
        // compressed-image directory and closes the screen; neutral and cancel do nothing.
        NetworkUtil.hideSoftInput(this, etContent);
        new CommonDialogUtils(this)
                .showTextCompleteDialog(Gravity.CENTER, new OnDialogListener() {
                    @Override
                    public void onNeutralButton() {
                    }

                    @Override
                    public void onSure() {
                        AppUtil.clearCompressDir(mAppContext);
                        finish();
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    @OnClick({R.id.iv_micro, R.id.ib_head_back, R.id.btn_head_right})
    public void onClick(View v) {
        if (!ViewUtils.isFastClick()) {
            switch (v.getId()) {
                case R.id.ib_head_back:
                    showProgress();
                    break;
                case R.id.btn_head_right:
                    if (hasNetwork()) {
                        submit();
                    } else {
                        showToast(R.drawable.bg_prompt_tip, getString(R.string.http_exception_error));
                    }
                    break;
                case R.id.iv_micro:
                    etContent.requestFocus();
                    // Focus is moved to the content field before playStartSound, from the base
                    // activity, is called.
                    playStartSound();
                    break;
                default:
                    break;
            }
        }
    }

    private void previewImage(int position) {
        ArrayList<String> photoList2 = new ArrayList<>();
        for (ImageItem entity : imageList) {
            // Each image's compressed path is used when it has one, otherwise its original path.
            // The list order matches the grid, so the position lines up.
            photoList2.add(StringUtils.isEmpty(entity.getCompressPath()) ? entity.getPath() : entity.getCompressPath());
        }
        SSTPhotoViewAct.start(this, "", null, photoList2, position, true, false);
    }

    private void submit() {
        content = etContent.getText().toString();

        // The receiver label is checked before the content. An empty or whitespace-only label
        // stops the send with a prompt.
        if (StringUtils.isEmpty(tvReceiver.getText().toString().trim())) {
            showToast(R.drawable.bg_prompt_tip, "请选择接收人");
            return;
        }
        if (StringUtils.isEmpty(content)) {
            showToast(R.drawable.bg_prompt_tip, "请填写内容");
            return;
        }
        boolean needSign = cbNoticeSign.isChecked();
        // The done button stays disabled until onNoticeSent or showSendError enables it again,
        // which blocks double submits.
        headRight.setEnabled(false);
        ((NoticeSendPresenter) getPresenter()).sendNotice(imageList, account.getUserId(),
                account.getSchoolCode(), title, content, groupId, groupName, classCodes, deptCodes,
                customDeptCodes, memberMails, needSign);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results, and results without data, are ignored.
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                case 4:
                    // Code 4 is the image picker started from the grid's add button. The grid is
                    // set up again with the returned list.
                    imageList = (ArrayList<ImageItem>) data.getSerializableExtra("select_result2");
                    clearForm();
                    break;
                case 23:
                    // Code 23 delivers a new receiver selection, read the same way as the launch
                    // intent.
                    onAttachmentPicked(data);
                    break;
                default:
                    break;
            }
        }
    }

    public NoticeSendPresenter getMediaType() {
        account = AccountPreferences.loadAccount(mAppContext);
        return new NoticeSendPresenter(this, mAppContext, account);
    }

    @Override
    public void onAttachmentPicked(Intent data) {
        groupId = data.getStringExtra("groupId");
        classCodes = data.getStringExtra("classCodes");
        deptCodes = data.getStringExtra("deptCodes");
        customDeptCodes = data.getStringExtra("customDeptCodes");
        classNames = data.getStringExtra("classNames");
        memberMails = data.getStringExtra("memberMails");
        memberNames = data.getStringExtra("memberNames");
        groupName = data.getStringExtra("groupName");
        // Group mode wins when both groupId and groupName are present: the label is just
        // groupName. For example, groupId "g1" with groupName "Class A" shows "Class A".
        if (!StringUtils.isEmpty(groupId) && !StringUtils.isEmpty(groupName)) {
            receiverText = groupName;
        } else {
            // Without a group, class and member names are joined with "|". For example, classNames
            // "A" with memberNames "B" gives "A|B". classNames alone gives "A".
            if (!StringUtils.isEmpty(classNames)) {
                if (!StringUtils.isEmpty(memberNames)) {
                    receiverText = classNames + "|" + memberNames;
                } else {
                    receiverText = classNames;
                }
            } else {
                // With no class names, the member names are used as they are, even if null or
                // empty, in which case submit later refuses the empty receiver.
                receiverText = memberNames;
            }
            // The built label replaces groupName, so it is what sendNotice receives as the group
            // name.
            groupName = receiverText;
        }
        tvReceiver.setText(receiverText);
    }

    @Override
    public void clearForm() {
        // Re-run after each picker result, so the grid and its listeners always point at the
        // current imageList.
        gvImages.setDataList(imageList);
        gvImages.setOnItemViewClickListener(new GridImageEditView.OnItemViewClickListener() {
            @Override
            public void onItemClick(int position) {
                previewImage(position);
            }

            @Override
            public void onAddClick() {
                Intent intent = new Intent(YouErNoticePublishAct.this, SSTImageSelectorAct.class);
                intent.putExtra("show_camera", true);
                // The picker allows up to 9 images. It is pre-filled with the current selection
                // only when the list is non-empty.
                intent.putExtra("max_select_count", 9);
                intent.putExtra("select_count_mode", 1);
                intent.putExtra("edit_image", true);
                intent.putExtra("edit_meibai", false);
                intent.putExtra("imageRootDir", "medias/image/");
                intent.putExtra("imageCompressDir", "medias/image/compress/");
                intent.putExtra("edit_meibai_clip", false);
                if (!StringUtils.isEmpty(imageList)) {
                    intent.putExtra("default_list2", imageList);
                }
                startActivityForResult(intent, 4);
            }

            @Override
            public void onItemDelete(int position) {
                // The item is removed from both the list and the grid, so positions stay aligned
                // for preview and submit.
                imageList.remove(position);
                gvImages.removeIndexImage(position);
            }
        });
    }

    @Override
    public void onNoticeSent(Notice notice) {
        headRight.setEnabled(true);
        // The list screen reads this flag in onResume and reloads once.
        AppSpUtil.setNoticeSendSuccess(mAppContext, true);
        showToast(getString(R.string.send_data_success), true);
        // A result is returned only when the server gave back a notice. The screen closes in
        // either case.
        if (notice != null) {
            Intent data = new Intent();
            data.putExtra("newNotice", notice);
            setResult(RESULT_OK, data);
        }
        finish();
    }

    @Override
    public void showSendError(String message) {
        // Re-enabling the button lets the user retry after an error.
        headRight.setEnabled(true);
        showToast(R.drawable.bg_prompt_tip, message);
    }
}
