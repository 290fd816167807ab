/*
 * Screen for inviting a new family member or editing an existing one. It collects a relation name,
 * phone number, password and optional avatar, validates them, and hands the request to
 * ContactInvitePresenter. Launching with an InviteFamily extra switches to edit mode; without it,
 * saving sends a new invitation. The presenter answers through the view callbacks
 * (onInvitationSent, onInfoUpdated, showAvatarUrls, resetAvatar). hideProgress is the one place
 * that enables or disables the save button, based on the two required fields and the uploading
 * flag, and a static flag records success for the launching screen to read.
 */
package com.elbevik.app.sst.youer.account.view.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elbevik.android.app.model.ImageItem;
import com.elbevik.android.common.util.NetworkUtil;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.android.common.widget.CircleImageView;
import com.elbevik.android.common.widget.CropImageView;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppActivity;
import com.elbevik.app.sst.base.BaseAppMVPActivity;
import com.elbevik.app.sst.base.ViewContract;
import com.elbevik.app.sst.common.dialog.CommonDialogUtils;
import com.elbevik.app.sst.common.listener.OnDialogListener;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.common.util.ImageOptionsUtil;
import com.elbevik.app.sst.module.account.manager.AccountPreferences;
import com.elbevik.app.sst.module.common.view.activity.SSTImageSelectorAct;
import com.elbevik.app.sst.youer.account.model.InviteFamily;
import com.elbevik.app.sst.youer.account.presenter.ContactInviteContract;
import com.elbevik.app.sst.youer.account.presenter.ContactInvitePresenter;

import java.util.ArrayList;
import java.util.List;

public class InviteFamilyEditAct extends BaseAppMVPActivity<ContactInvitePresenter> implements ContactInviteContract.ContactInviteView {
    // Set once an invitation or edit has been saved; read by the caller via getInviteSucceeded()
    private static boolean inviteSucceeded = false;
    @BindView(R.id.tv_head_center_title)
    TextView headTitle;
    @BindView(R.id.ib_head_back)
    ImageButton headBack;
    @BindView(R.id.btn_head_right)
    Button headRight;
    @BindView(R.id.et_family_relation)
    EditText etName;
    @BindView(R.id.iv_family_icon)
    CircleImageView ivFamilyIcon;
    @BindView(R.id.et_family_phone)
    EditText etPhongNum;
    @BindView(R.id.et_family_passward)
    EditText etPassword;
    @BindView(R.id.btn_family_phone)
    Button btnTXL;
    @BindView(R.id.layout_family_user_edit)
    LinearLayout layoutEdit;
    @BindView(R.id.ll_invite_icon)
    LinearLayout layoutIcon;
    @BindView(R.id.layout_family_name)
    LinearLayout layoutName;
    @BindView(R.id.layout_psd_notice)
    LinearLayout layoutNotice;

    /**
     * Account values read in buildPresenter; all of them go to sendInvitation, masterUserId and
     * schoolId also go to uploadAvatar, and studentId also goes to updateFamilyInfo.
     */
    private String masterUserId;
    private String schoolId;
    private String campusId;
    private String studentId;
    private int identityType;
    private String accountType;
    /**
     * True from the moment the avatar picker opens until the pick or upload ends; hideProgress
     * keeps save disabled while it is set.
     */
    private boolean uploading;

    /**
     * Null for a new invitation; in edit mode it is read from the intent in initView and supplies
     * the member id, existing avatar and master flag.
     */
    private InviteFamily inviteFamily;
    /**
     * Holds the URL from a successful avatar upload and only index 0 is read; an empty list makes
     * save send null (invite) or the existing avatar (edit).
     */
    private ArrayList<String> avatarPaths = new ArrayList<>();
    /**
     * Images returned by the picker, which allows up to 9; the whole list is passed to
     * uploadAvatar although only the first is previewed.
     */
    private List<ImageItem> selectedImages = new ArrayList<>();


    /**
     * buildPresenter also fills the account fields as a side effect, so those fields are only set
     * once the presenter has been built here.
     */
    @Override
    public ContactInvitePresenter injectDependencies() {
        return buildPresenter();
    }

    /**
     * The three extras are read back by key in buildPresenter and initView; pass null inviteFamily
     * for invite mode. FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start the screen.
     */
    public static void start(Context context, ArrayList<String> phoneNums, ArrayList<String> relationships, InviteFamily inviteFamily) {
        Intent intent = new Intent(context, InviteFamilyEditAct.class);
        intent.putExtra("phones", phoneNums);
        intent.putExtra("relationships", relationships);
        intent.putExtra("inviteFamily", inviteFamily);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_invite_family_edit;
    }

    @Override
    protected void initView(Bundle aSavedState) {
        super.initView(aSavedState);
        // Invite-mode defaults (title, orange save button, password notice); the edit branch below
        // overrides some of them.
        headTitle.setText("邀请亲友");
        headBack.setVisibility(View.VISIBLE);
        headRight.setVisibility(View.VISIBLE);
        headRight.setText("保存");
        headRight.setTextColor(mAppContext.getResources().getColor(R.color.common_color_ffa200));
        layoutNotice.setVisibility(View.VISIBLE);
        inviteFamily = (InviteFamily) getIntent().getSerializableExtra("inviteFamily");
        // Edit mode: prefill from the member and hide the extra edit layout and password notice;
        // the relation row is also hidden when getIsMaster() is 1.
        if (inviteFamily != null) {
            headTitle.setText("编辑");
            if (inviteFamily.getIsMaster() == 1) {
                layoutName.setVisibility(View.GONE);
            }
            etName.setText(inviteFamily.getRelatioship());
            // Puts the cursor after the prefilled relation text.
            etName.setSelection(inviteFamily.getRelatioship().length());
            etPhongNum.setText(inviteFamily.getTel());
            etPassword.setText(inviteFamily.getPwd());
            ImageLoader.getInstance().displayImage(inviteFamily.getAvatar(), ivFamilyIcon, ImageOptionsUtil.optImageSmall());
            layoutEdit.setVisibility(View.GONE);
            layoutNotice.setVisibility(View.GONE);
            // Starts with no new avatar, so save keeps the member's current avatar unless an
            // upload succeeds.
            avatarPaths.clear();
        }
        // Sets the save button state for whatever the fields now hold.
        hideProgress();
    }

    @Override
    protected void initEvent() {
        headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes the compressed picker output before leaving.
                AppUtil.clearCompressDir(mAppContext);
                InviteFamilyEditAct.this.finish();
            }
        });
        headRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order and the first failure shows a toast and returns, so at most
                // one message appears: network, relation present, relation not duplicated, phone
                // present, phone format, phone not already a member, password present, length of
                // at least 6, then StringUtils.isValidPassword.
                InputMethodManager imm = (InputMethodManager) InviteFamilyEditAct.this.getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(headRight.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                if (!NetworkUtil.isNetworkAvailable(mAppContext)) {
                    showToast(R.drawable.bg_prompt_tip, getString(R.string.network_not_connected));
                    return;
                }
                if (StringUtils.isEmpty(etName.getText().toString())) {
                    showToast(R.drawable.bg_prompt_tip, "关系不能为空!");
                    return;
                }
                ContactInvitePresenter presenter = (ContactInvitePresenter) getPresenter();
                if (presenter.isDuplicateMember(etName.getText().toString(), inviteFamily)) {
                    showToast(R.drawable.bg_prompt_tip, "关系不允许同名!");
                    return;
                }
                if (StringUtils.isEmpty(etPhongNum.getText().toString())) {
                    showToast(R.drawable.bg_prompt_tip, "手机号码不能为空！");
                    return;
                }
                // The phone must start with '1' and have at least 11 characters; "1380000" (7
                // chars) and "23800001111" fail, while a 12-character number starting with 1
                // passes.
                if (!etPhongNum.getText().toString().startsWith("1") || !(etPhongNum.getText().toString().length() >= 11)) {
                    showToast(R.drawable.bg_prompt_tip, "手机号码格式不正确！");
                    return;
                }
                // Checked by the presenter, which was built with the phones extra from the intent.
                if (presenter.containsPhone(etPhongNum.getText().toString())) {
                    showToast(R.drawable.bg_prompt_tip, "该号码已经是亲友帐号，请重新输入号码！");
                    return;
                }
                if (StringUtils.isEmpty(etPassword.getText().toString())) {
                    showToast(R.drawable.bg_prompt_tip, "密码不能为空！");
                    return;
                } else if (etPassword.getText().toString().length() < 6) {
                    showToast(R.drawable.bg_prompt_tip, "密码长度不能小于6位！");
                    return;
                }

                if (!StringUtils.isValidPassword(etPassword.getText().toString())) {
                    showToast(R.drawable.bg_prompt_tip, "密码格式不正确！");
                    return;
                }

                String memberName = etName.getText().toString();
                String tel = etPhongNum.getText().toString();
                String password = etPassword.getText().toString();
                // Invite mode sends a null avatar when no upload succeeded, while edit mode falls
                // back to the member's existing avatar; the edit call takes no password argument.
                if (inviteFamily == null) {
                    presenter.sendInvitation(masterUserId, avatarPaths.size() == 0 ? null : avatarPaths.get(0), campusId, tel, password, memberName, schoolId, studentId, accountType, identityType);
                } else {
                    presenter.updateFamilyInfo(inviteFamily.getId(), tel,
                            avatarPaths.size() == 0 ? inviteFamily.getAvatar() : avatarPaths.get(0),
                            memberName, studentId, inviteFamily.getStudentUserId(), inviteFamily.getIsMaster() == 0 ? 1 : 0);
                }
            }
        });
        btnTXL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A dialog shown on a finishing activity can fail to attach to its window, so the
                // click is ignored then.
                if (isFinishing())
                    return;
                InputMethodManager imm = (InputMethodManager) InviteFamilyEditAct.this.getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(btnTXL.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                // Asks for consent in an in-app dialog first; only onSure goes on to the system
                // permission request, and the other two buttons do nothing.
                new CommonDialogUtils(InviteFamilyEditAct.this, 2,
                        true, Gravity.CENTER, "", "“" + mAppContext.getString(R.string.app_title) + "”想访问您的通讯录",
                        R.drawable.int_elastic1, "不允许", "好", "",
                        new OnDialogListener() {
                            @Override
                            public void onNeutralButton() {
                            }

                            @Override
                            public void onSure() {
                                requestContactPermission();
                            }

                            @Override
                            public void onCancel() {
                            }
                        }, false, true);
            }
        });
        // Each edit re-runs hideProgress so the save button follows whether relation and phone are
        // filled.
        etName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                hideProgress();
            }

            @Override
            public void afterTextChanged(Editable s) {
                hideProgress();
            }
        });
        // hideProgress does not look at the password, so these calls only re-apply the current
        // state.
        etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                hideProgress();
            }

            @Override
            public void afterTextChanged(Editable s) {
                hideProgress();
            }
        });
        // Phone edits, including the setText made after a contact pick, refresh the save button.
        etPhongNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                hideProgress();
            }

            @Override
            public void afterTextChanged(Editable s) {
                hideProgress();
            }
        });
        layoutIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Keeps save disabled from here until it is cleared by the upload result
                // (showAvatarUrls or resetAvatar) or by an empty or cancelled selection.
                uploading = true;
                // Opens the picker with request code 20, which onActivityResult matches, for a 1:1
                // crop at quality 100, with compressed copies written under
                // medias/image/compress/.
                Intent intent = new Intent(InviteFamilyEditAct.this,
                        SSTImageSelectorAct.class);
                intent.putExtra("show_camera", true);
                intent.putExtra("max_select_count", 9);
                intent.putExtra("select_count_mode", 0);
                intent.putExtra("edit_image", true);
                intent.putExtra("edit_meibai", true);
                intent.putExtra("imageRootDir", "medias/image/");
                intent.putExtra("edit_meibai_clip", true);
                intent.putExtra("select_show_original", true);
                intent.putExtra("extra_edit_clip_crop_x", 1.0f);
                intent.putExtra("extra_edit_clip_crop_y", 1.0f);
                intent.putExtra("extra_compression_quality", 100);
                intent.putExtra("edit_clip_cropMode", CropImageView.CropMode.RATIO_1_1.getId());
                intent.putExtra("crop_height", 0);
                intent.putExtra("imageCompressDir",
                        "medias/image/compress/");
                InviteFamilyEditAct.this.startActivityForResult(intent, 20);
            }
        });
    }

    /**
     * Static, so the value outlives this instance; processLogic resets it to false, and only
     * onNeutralButton after an invitation or onInfoUpdated sets it to true.
     */
    public static boolean getInviteSucceeded() {
        return inviteSucceeded;
    }

    @Override
    protected void processLogic() {
        inviteSucceeded = false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null Intent can come back from a cancelled picker. Both cases need its data, so
        // apart from re-enabling save after a cancelled avatar pick, nothing is handled then.
        if (requestCode == 20 && (data == null || resultCode != RESULT_OK)) {
            uploading = false;
            hideProgress();
        }
        // A cancelled contact pick gives no data and is ignored.
        if (data == null) return;
        Uri uri = null;
        switch (requestCode) {
            // Contact pick: readContact returns an array whose index 1 is taken as the phone. No
            // resultCode check is made, so a non-null Uri is enough.
            case 116:
                uri = data.getData();
                if (uri != null) {
                    String[] contact = ((ContactInvitePresenter) getPresenter()).readContact(uri);
                    if (contact != null) {
                        String phone = contact[1];
                        // Strip the "+86" country prefix, keeping the number from its first '1'
                        if (!(StringUtils.isEmpty(phone)) && phone.startsWith("+86")) {
                            // "+86 13800001111" becomes "13800001111"; "+86" contains no '1', so
                            // the first '1' marks where the local number starts.
                            phone = phone.substring(phone.indexOf('1'));
                        }
                        etPhongNum.setText(phone);
                    }
                }
                break;
            // The first item is previewed from its local compressed file at once, then the whole
            // selection is uploaded; uploading stays true until showAvatarUrls or resetAvatar
            // clears it.
            case 20:
                if (resultCode == RESULT_OK) {
                    ArrayList<ImageItem> mImageItems = (ArrayList<ImageItem>) data.getSerializableExtra("select_result2");
                    if (mImageItems != null && mImageItems.size() > 0) {
                        selectedImages.clear();
                        selectedImages.addAll(mImageItems);
                        // Clearing here means a failed upload leaves no earlier URL behind to be
                        // saved.
                        avatarPaths.clear();
                        ImageItem ii = mImageItems.get(0);
                        ImageLoader.getInstance().displayImage("file://" + ii.getCompressPath(), ivFamilyIcon, ImageOptionsUtil.optImageUserHead());
                        if (!NetworkUtil.isNetworkAvailable(mAppContext)) {
                            showToast(R.drawable.bg_prompt_tip, getString(R.string.network_not_connected));
                            uploading = false;
                            hideProgress();
                            return;
                        }
                        ContactInvitePresenter presenter = (ContactInvitePresenter) getPresenter();
                        // The upload id is the current user in invite mode and the member's id in
                        // edit mode.
                        presenter.uploadAvatar(selectedImages, inviteFamily == null ? masterUserId : inviteFamily.getId(),schoolId);
                    } else {
                        uploading = false;
                        hideProgress();
                    }
                }
                break;
            default:
                break;
        }
        // Reached only when data is non-null, because of the early return above.
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onInvitationSent() {
        // The text shows the entered phone as the account and the entered password, read from the
        // fields when the callback runs.
        String content = "该亲友的" + "\n帐号为：" + etPhongNum.getText().toString() + "\n密码为：" + etPassword.getText().toString() + "\n请用以上信息登录";
        if (isFinishing())
            return;
        // Only the third label is non-empty, so the neutral button is the way out; pressing it
        // records success and closes the screen.
        new CommonDialogUtils(InviteFamilyEditAct.this, 2,
                true, Gravity.CENTER, "", content,
                R.drawable.int_elastic1, "", "", "确定",
                new OnDialogListener() {
                    @Override
                    public void onNeutralButton() {
                        inviteSucceeded = true;
                        InviteFamilyEditAct.this.finish();
                    }

                    @Override
                    public void onSure() {
                    }

                    @Override
                    public void onCancel() {

                    }
                }, true, false);
    }

    /**
     * An edit succeeded: record it and close without a dialog.
     */
    @Override
    public void onInfoUpdated() {
        inviteSucceeded = true;
        finish();
    }


    /**
     * Shows and stores the first returned URL; a null or empty list leaves avatarPaths empty.
     * Either way, compressed files are removed and save is re-evaluated.
     */
    @Override
    public void showAvatarUrls(List<String> data) {
        if (data != null && data.size() > 0) {
            ImageLoader.getInstance().displayImage(data.get(0), ivFamilyIcon, ImageOptionsUtil.optImageUserHead());
            avatarPaths.add(data.get(0));
        }
        AppUtil.clearCompressDir(mAppContext);
        uploading = false;
        hideProgress();
    }

    /**
     * The upload produced no URL: this only ends the uploading state, and the local preview set in
     * onActivityResult stays on screen.
     */
    @Override
    public void resetAvatar() {
        uploading = false;
        hideProgress();
    }

    // Enables the save button only when relation and phone are filled and no avatar upload is pending
    @Override
    public void hideProgress() {
        // With relation and phone filled but uploading true, the button is greyed and disabled;
        // the password is not considered here.
        if (!StringUtils.isEmpty(etName.getText().toString()) && !StringUtils.isEmpty(etPhongNum.getText().toString()) && !uploading) {
            headRight.setTextColor(mAppContext.getResources().getColor(R.color.common_color_ffa200));
            headRight.setEnabled(true);
        } else {
            headRight.setTextColor(mAppContext.getResources().getColor(R.color.tv_invite_enable_false));
            headRight.setEnabled(false);
        }
    }

    /**
     * Fills the account fields used when saving and uploading, then builds the presenter with the
     * phones and relationships extras, which are null if start was bypassed.
     */
    public ContactInvitePresenter buildPresenter() {
        masterUserId = AccountPreferences.getUserCode(mAppContext);
        schoolId = AccountPreferences.getSchoolCode(mAppContext);
        campusId = AccountPreferences.getTrueNameValue(mAppContext);
        studentId = AccountPreferences.getSchoolType(mAppContext);
        identityType = AccountPreferences.getUserAccountType(mAppContext);
        accountType = AccountPreferences.getFamilyStudentUserId(mAppContext);
        ArrayList<String> phoneNums = getIntent().getStringArrayListExtra("phones");
        ArrayList<String> relationships = getIntent().getStringArrayListExtra("relationships");
        return new ContactInvitePresenter(this, mAppContext, phoneNums, relationships);
    }

    /**
     * Goes through the base class permission helper with code 3. When granted, it opens the system
     * contact picker with request 116; when denied with never set it calls alertAppSetPermission,
     * otherwise it shows a toast.
     */
    private void requestContactPermission() {
        String message = getString(R.string.permission_app_contact);
        String[] permissions = new String[]{Manifest.permission.READ_CONTACTS};
        performCodeWithPermission(message, 3, permissions, new BaseAppActivity.PermissionCallback() {
            @Override
            public void onPermissionGranted() {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_PICK);
                intent.setType(ContactsContract.Contacts.CONTENT_TYPE);
                InviteFamilyEditAct.this.startActivityForResult(intent, 116);
            }

            @Override
            public void onPermissionDenied(Boolean never) {
                if (never) {
                    alertAppSetPermission(getString(R.string.permission_not_ask_again), 3);
                } else {
                    showToast(R.drawable.bg_prompt_tip, getString(R.string.permission_deny_tip));
                }
            }
        });
    }

    /**
     * Drops the picked images and the uploaded URL; the static inviteSucceeded is left alone, so
     * the caller can still read it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        avatarPaths.clear();
        selectedImages.clear();
    }
}
