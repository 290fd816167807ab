/*
 * Builds and drives the account settings screen. It shows the profile, VIP state, version badge,
 * cache size and which rows the account may use, and it routes row taps to other screens, dialogs
 * or presenter calls. createPresenter loads the stored account, VIP and version values into
 * fields. initView then renders them through the refresh methods. A picked avatar comes back
 * through onActivityResult, is previewed at once as a local file and is handed to
 * AvatarUploadPresenter. The presenter reports back through the showAvatar and showUploadedAvatar
 * callbacks. Cache measuring, cache clearing and logout each run only after a permission check
 * from BaseAppActivity.
 */
package com.elbevik.app.sst.module.account.view.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elbevik.android.app.model.ImageItem;
import com.elbevik.android.common.util.NetworkUtil;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.android.common.util.ViewUtils;
import com.elbevik.android.common.widget.CircleImageView;
import com.elbevik.android.common.widget.CropImageView;
import com.elbevik.app.sst.AppConfig;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppActivity;
import com.elbevik.app.sst.base.BaseAppMVPActivity;
import com.elbevik.app.sst.base.ViewContract;
import com.elbevik.app.sst.common.dialog.ActionBottomDialog;
import com.elbevik.app.sst.common.dialog.ActionItem;
import com.elbevik.app.sst.common.dialog.CommonDialogUtils;
import com.elbevik.app.sst.common.listener.OnDialogListener;
import com.elbevik.app.sst.common.util.AppSpUtil;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.common.util.ImageOptionsUtil;
import com.elbevik.app.sst.module.account.manager.AccountFeatureManager;
import com.elbevik.app.sst.module.account.manager.AccountPreferences;
import com.elbevik.app.sst.module.account.model.Account;
import com.elbevik.app.sst.module.account.presenter.AvatarUploadContract;
import com.elbevik.app.sst.module.account.presenter.AvatarUploadPresenter;
import com.elbevik.app.sst.module.common.view.activity.BrowserViewAct;
import com.elbevik.app.sst.module.common.view.activity.SSTImageSelectorAct;
import com.elbevik.app.sst.youer.account.view.activity.BindAttendanceCardAct;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the view side of AvatarUploadContract, so the presenter drives the avatar and VIP-page
 * results back into this activity through the overridden callbacks.
 */
public class SettingsAct extends BaseAppMVPActivity<AvatarUploadPresenter> implements AvatarUploadContract.AvatarUploadContractView {

    @BindView(R.id.tv_head_center_title)
    TextView headTitle;

    @BindView(R.id.iv_setting_avatar)
    CircleImageView ivHead;

    @BindView(R.id.tv_settings_grade)
    TextView tvGrade;

    @BindView(R.id.tv_setting_score)
    TextView score;

    @BindView(R.id.tv_setting_uname)
    TextView tvName;

    @BindView(R.id.tv_setting_account)
    TextView tvAccount;

    @BindView(R.id.tv_setting_version)
    TextView tvVersion;

    @BindView(R.id.tv_setting_update_password)
    TextView tvUpdatePassword;

    @BindView(R.id.line_update_password)
    View lineUpdatePassword;

    @BindView(R.id.tv_setting_active_atten_card)
    TextView tvJhkqk;

    @BindView(R.id.line_active_atten_card)
    View viewLineYqJh;

    @BindView(R.id.tv_settings_hcdx)
    TextView tvCacheSize;

    @BindView(R.id.layout_setting_vip)
    LinearLayout layoutSettingVip;

    @BindView(R.id.iv_vip_tip)
    ImageView ivVipTip;

    @BindView(R.id.tv_vip_tip)
    TextView tvVipTip;

    @BindView(R.id.iv_setting_version_new)
    ImageView ivVersionNew;

    /**
     * Created lazily on the first clear-cache tap and reused after that. clearCache's denied
     * branch dismisses it, which only happens on a path that started from that dialog.
     */
    private ActionBottomDialog actionDialog;

    private Account account;
    /**
     * When true, the password row and its divider are hidden.
     */
    private boolean isAccountManaged;
    private boolean isVip;
    private String vipExpireDate;
    private String avatarUrl;
    private String versionName;
    /**
     * Compared with localVersionCode in refreshUserInfo to decide whether the new-version badge
     * shows.
     */
    private int remoteVersionCode;
    private int localVersionCode;
    /**
     * Assigned in refreshPermissionViews and read only there.
     */
    private boolean hasAttendanceCard;

    /**
     * Counts taps on the check-update row and goes back to 0 after each third tap.
     */
    private int checkUpdateTapCount = 0;

    /**
     * Builds the presenter through createPresenter, which also fills this activity's account
     * fields as a side effect.
     */
    @Override
    public AvatarUploadPresenter injectDependencies() {
        return createPresenter();
    }

    /**
     * Opens this screen from any activity, without extras or a request code.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, SettingsAct.class);
        activity.startActivity(intent);

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_setting;
    }

    /**
     * Reads everything the screen renders from AccountPreferences and NetworkUtil into fields,
     * then passes the stored avatar URL to the new presenter. account is dereferenced straight
     * away, so loadAccount must return an account here.
     */
    public AvatarUploadPresenter createPresenter() {
        account = AccountPreferences.loadAccount(mAppContext);
        isAccountManaged = AccountPreferences.isRelationAccount(mAppContext);
        avatarUrl = account.getAvatar();
        // Only a stored value of exactly 1 counts as VIP; 0 or any other number gives false.
        isVip = AccountPreferences.getIsVip(mAppContext) == 1 ? true : false;
        vipExpireDate = AccountPreferences.getEndExpDate(mAppContext);
        versionName = NetworkUtil.getVersionName(mAppContext);
        remoteVersionCode = AccountPreferences.getAccountUpdateVersion(mAppContext);
        localVersionCode = NetworkUtil.getVersionCode(mAppContext);
        return new AvatarUploadPresenter(this, this, avatarUrl);
    }

    /**
     * Fills the title, profile, grade label and permission rows from the fields set in
     * createPresenter. It ends by measuring the cache size without clearing anything.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        headTitle.setText("设置");
        refreshUserInfo();
        refreshGradeText();
        refreshPermissionViews();
        // Passing false makes the granted branch only display AppUtil.getCachedSize. On a
        // non-permanent denial the size shows as 0.0MB instead.
        clearCache(false);

    }

    @Override
    protected void onResume() {
        super.onResume();
        ((AvatarUploadPresenter) getPresenter()).pauseUpload();
    }

    @Override
    protected void onPause() {
        super.onPause();
        ((AvatarUploadPresenter) getPresenter()).resumeUpload();
    }

    @OnClick({R.id.layout_settings_account, R.id.ib_head_back, R.id.tv_settings_change_account, R.id.tv_setting_active_atten_card, R.id.tv_settings_grade,
            R.id.tv_setting_update_password, R.id.ll_settings_qkhc, R.id.tv_setting_feedback, R.id.layout_setting_check_update,
            R.id.btn_setting_logout, R.id.tv_setting_linces, R.id.layout_setting_vip})
    public void onClick(View view) {
        // Returns early whenever ViewUtils.isFastClick reports true, so that click does nothing.
        if (ViewUtils.isFastClick()) return;
        switch (view.getId()) {
            case R.id.ib_head_back:
                onBackPressed();
                break;
            case R.id.layout_settings_account:
                // Opens the image picker with camera, editing and 1:1 clipping enabled. Compressed
                // copies go under medias/image/compress/.
                Intent intent = new Intent(this, SSTImageSelectorAct.class);
                intent.putExtra("show_camera", true);
                intent.putExtra("max_select_count", 9);
                intent.putExtra("select_count_mode", 0);
                intent.putExtra("edit_image", true);
                intent.putExtra("edit_meibai", false);
                intent.putExtra("imageRootDir", "medias/image/");
                intent.putExtra("edit_meibai_clip", true);
                intent.putExtra("edit_clip_cropMode", CropImageView.CropMode.RATIO_1_1.getId());
                intent.putExtra("select_show_original", true);
                intent.putExtra("imageCompressDir", "medias/image/compress/");
                intent.putExtra("extra_edit_clip_crop_x", 1f);
                intent.putExtra("extra_edit_clip_crop_y", 1f);
                intent.putExtra("extra_compression_quality", 100);
                intent.putExtra("crop_height", 0);
                // Request code 20 is matched in onActivityResult, where only the first selected
                // image is used as the avatar.
                startActivityForResult(intent, 20);
                break;
            case R.id.btn_setting_logout:
                if (!isFinishing()) {
                    // The confirm dialog is skipped while the activity is finishing. Only its
                    // positive button does anything, and that button calls logout.
                    new CommonDialogUtils(SettingsAct.this, 1, false, Gravity.CENTER,
                            "提示", "确定退出当前账号?", -1, "取消", "确定", "",
                            new OnDialogListener() {

                                @Override
                                public void onSure() {
                                    logout();
                                }

                                @Override
                                public void onNeutralButton() {
                                }

                                @Override
                                public void onCancel() {

                                }
                            }, false, true);
                }
                break;
            case R.id.tv_setting_update_password:
                startActivity(new Intent(mAppContext, PasswordChangeAct.class));
                break;
            case R.id.tv_setting_active_atten_card:
                startActivity(new Intent(mAppContext, BindAttendanceCardAct.class));
                break;
            // Besides counting taps, every tap on this row sets the presenter's clear-compress
            // flag, including the taps that show no dialog.
            case R.id.layout_setting_check_update:
                // Every third tap shows the push registration id
                checkUpdateTapCount++;
                // For example, taps one and two only raise the count, while tap three resets it to
                // 0 and shows the id.
                if (checkUpdateTapCount == 3) {
                    checkUpdateTapCount = 0;
                    String registrationID = JPushInterface.getRegistrationID(mAppContext);
                    if (TextUtils.isEmpty(registrationID)) {
                        // An empty id from JPush falls back to the push token stored in
                        // AccountPreferences.
                        registrationID = AccountPreferences.getPushToken(mAppContext);
                    }
                    if (!isFinishing()) {
                        new CommonDialogUtils(this, registrationID);
                    }
                }
                ((AvatarUploadPresenter) getPresenter()).setClearCompressFlag(true);
                break;
            case R.id.tv_setting_feedback:
                ((AvatarUploadPresenter) getPresenter()).clearPatchCache();
                // The presenter's patch cache is cleared just before the feedback screen opens.
                FeedBackAct.start(SettingsAct.this, 1, null, null, null);
                break;
            case R.id.tv_setting_linces:
                String license = "http://www.school-app.example/91clause.htm";
                BrowserViewAct.start(SettingsAct.this, license, "服务条款", false, false, false);
                break;
            case R.id.ll_settings_qkhc:
                showClearCacheDialog();
                break;
            case R.id.tv_settings_change_account:
                String userName = account.getYhm();
                String userPwd = account.getMm();
                // Account switching opens only when both the stored user name and the stored
                // password are non-empty; otherwise the tap is ignored.
                if (!StringUtils.isEmpty(userName) &&
                        !StringUtils.isEmpty(userPwd)) {
                    AccountManageAct.start(this,
                            null,
                            userName,
                            userPwd,
                            1,
                            0,
                            "",
                            false
                    );
                }
                break;
            case R.id.tv_settings_grade:
                // Teacher accounts open the department screen with the current grade label. Other
                // accounts open the class screen with the account's class code and name.
                if (AppConfig.isTeacherAccount(mAppContext)) {
                    GradeMgmtDeptAct.start(SettingsAct.this, tvGrade.getText().toString(), 0);
                } else {
                    GradeMgmtEmpAct.start(SettingsAct.this, 2, account.getClassCode(), account.getClassName());
                }
                break;
            case R.id.layout_setting_vip:
                // Does nothing for VIP accounts; see openVip.
                openVip();
                break;
            default:
                break;
        }
    }

    /**
     * Calls finish after the default back handling as well.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 20:
                if (resultCode == Activity.RESULT_OK) {
                    // The picker's result list under select_result2 is cast without a type check,
                    // and data is assumed non-null whenever RESULT_OK comes back.
                    ArrayList selectList = (ArrayList) data.getSerializableExtra("select_result2");
                    if (selectList.size() > 0) {
                        ImageItem item = (ImageItem) selectList.get(0);
                        String compressPath = item.getCompressPath();
                        // Prefers the compressed file and falls back to the original path when no
                        // compressed path was produced.
                        if (StringUtils.isEmpty(compressPath)) {
                            compressPath = item.getPath();
                        }
                        avatarUrl = "file://" + compressPath;
                        ImageLoader.getInstance().displayImage(avatarUrl, ivHead, ImageOptionsUtil.optImageUserHead());
                        ((AvatarUploadPresenter) getPresenter()).uploadAvatar(item, account.getUserId(), account.getSchoolCode());
                    }
                }
                break;
            // Result code 276 with RESULT_OK closes this settings screen as well.
            case 276:
                if (resultCode == Activity.RESULT_OK) {
                    finish();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Runs once the presenter has an uploaded avatar URL. It swaps the local preview for that URL,
     * saves it to AccountPreferences and sets the refresh-avatar flag in AppSpUtil for other
     * screens to read.
     */
    @Override
    public void showAvatar(String url) {
        avatarUrl = url;
        ImageLoader.getInstance().displayImage(url, ivHead, ImageOptionsUtil.optDefaultUserHead(account.getUserId()));
        AccountPreferences.saveAvatar(mAppContext, url);
        showToast("修改头像成功！", true);
        AppSpUtil.setRefreshAvatar(mAppContext, true);
    }

    /**
     * Opens the URL supplied by the presenter in OpenVipWebViewAct.
     */
    @Override
    public void showUploadedAvatar(String url) {
        OpenVipWebViewAct.start(this, url, false);
    }

    private void refreshUserInfo() {
        tvName.setText(account.getTrueName());
        // The points line is filled only for identity group A or identity one; otherwise it keeps
        // its layout text.
        if (AccountPreferences.isIdentityGroupA(mAppContext) || AccountPreferences.isIdentityOne(mAppContext)) {
            score.setText("积分：" + account.getJifen());
        }
        tvAccount.setText("账号: " + account.getYhm());
        // The VIP row shows only when the account's show-VIP value is 1.
        layoutSettingVip.setVisibility(account.getIsShowVip() == 1 ? View.VISIBLE : View.GONE);
        if (isVip) {
            ivVipTip.setImageResource(R.drawable.dot_vip_open);
            tvVipTip.setText("VIP时间截止至" + vipExpireDate);
        } else {
            ivVipTip.setImageResource(R.drawable.dot_vip);
            tvVipTip.setText("开通VIP");
        }
        tvVersion.setText(versionName);
        // For example, a remote code of 42 against a local 41 shows the badge, while an equal or
        // lower remote code hides it.
        ivVersionNew.setVisibility(remoteVersionCode > localVersionCode ? View.VISIBLE : View.GONE);

        // An empty avatar URL falls back to a drawable chosen by the stored user type.
        if (!StringUtils.isEmpty(avatarUrl)) {
            ImageLoader.getInstance().displayImage(avatarUrl, ivHead, ImageOptionsUtil.optDefaultUserHead(account.getUserId()));
        } else {
            ivHead.setImageResource(Account.getUserAvatarByRole(AccountPreferences.getUserType(mAppContext)));
        }
    }

    /**
     * Maps identities 1 to 6 to a grade-row label.
     */
    private void refreshGradeText() {
        switch (AccountPreferences.getIdentity(mAppContext)) {
            case 1:
                tvGrade.setText("师生管理 ");
                break;
            case 2:
                tvGrade.setText("同事&同学");
                break;
            case 3:
                tvGrade.setText("班级成员  ");
                break;
            case 4:
                tvGrade.setText("班级成员 ");
                break;
            case 5:
                tvGrade.setText("班级管理 ");
                break;
            case 6:
                tvGrade.setText("同事");
                break;
            // Any other identity leaves the label from the layout untouched.
            default:
                break;
        }
    }

    /**
     * Visibility is recomputed from isAccountManaged and AccountFeatureManager each time this
     * runs; the divider under each row always follows its row.
     */
    private void refreshPermissionViews() {
        tvUpdatePassword.setVisibility(isAccountManaged ? View.GONE : View.VISIBLE);
        lineUpdatePassword.setVisibility(isAccountManaged ? View.GONE : View.VISIBLE);
        hasAttendanceCard = AccountFeatureManager.isAttendanceCardEnabled(mAppContext);
        if (hasAttendanceCard) {
            tvJhkqk.setVisibility(View.VISIBLE);
            viewLineYqJh.setVisibility(View.VISIBLE);
        } else {
            tvJhkqk.setVisibility(View.GONE);
            viewLineYqJh.setVisibility(View.GONE);
        }
    }

    /**
     * Tapping while the dialog is showing closes it. Otherwise it rebuilds the single clear
     * action, its listener and its title, then shows the dialog at the bottom.
     */
    private void showClearCacheDialog() {
        if (actionDialog == null) {
            actionDialog = new ActionBottomDialog(this);
        }
        if (actionDialog.isShowing()) {
            actionDialog.dismiss();
        } else {
            List<ActionItem> datalist = new ArrayList<>();
            datalist.add(new ActionItem(R.color.common_color_333333, "清空"));
            if (datalist.size() > 0) {
                actionDialog.setDataList(datalist);
                actionDialog.setActionItemClickListener(new ActionBottomDialog.ActionItemClickListener() {
                    @Override
                    public void onItemClick(int position, ActionItem item) {
                        // The clicked item is matched by its text, so the label passed to
                        // ActionItem and this comparison must stay the same.
                        if (item.text.equals("清空")) {
                            clearCache(true);
                        }
                    }
                });
                actionDialog.setTitle("是否清空缓存？");
                actionDialog.setShowTitle(true);
                actionDialog.setShowCancelBtn(true);
                actionDialog.show(true, Gravity.BOTTOM);
            }
        }
    }

    /**
     * Both callers go through the storage permission request with code 9. showToast true means
     * clear and report, false means only measure the cache size.
     */
    private void clearCache(final boolean showToast) {
        String[] PERMISSIONS = {
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
        performCodeWithPermission(getString(R.string.permission_app_storage), 9, PERMISSIONS, new BaseAppActivity.PermissionCallback() {
            @Override
            public void onPermissionGranted() {
                if (showToast) {
                    clearAppCache();
                } else {
                    tvCacheSize.setText(AppUtil.getCachedSize(mAppContext));
                }
            }

            @Override
            public void onPermissionDenied(Boolean hasPermanentDenied) {
                if (hasPermanentDenied) {
                    alertAppSetPermission(getString(R.string.permission_not_ask_again), 9);
                } else {
                    // Only the clearing path has an open dialog to close here.
                    if (showToast) {
                        showToast(R.drawable.bg_prompt_tip, getString(R.string.permission_deny_tip));
                        actionDialog.dismiss();
                    } else {
                        // When the permission is refused, the measuring path shows a zero size
                        // rather than a real value.
                        tvCacheSize.setText("0.0MB");
                    }
                }
            }
        });
    }

    /**
     * Requests the phone-state permission with code 6. When it is granted, the freshly reloaded
     * account is passed to the presenter's onLogin.
     */
    private void logout() {
        String[] PERMISSIONS = {
                Manifest.permission.READ_PHONE_STATE,
        };
        performCodeWithPermission(getString(R.string.permission_app_storage), 6, PERMISSIONS, new BaseAppActivity.PermissionCallback() {
            @Override
            public void onPermissionGranted() {
                ((AvatarUploadPresenter) getPresenter()).onLogin(AccountPreferences.loadAccount(mAppContext));
            }

            @Override
            public void onPermissionDenied(Boolean hasPermanentDenied) {
                if (hasPermanentDenied) {
                    alertAppSetPermission(getString(R.string.permission_not_ask_again), 6);
                } else {
                    showToast(R.drawable.bg_prompt_tip, getString(R.string.permission_deny_tip));
                }
            }
        });
    }

    /**
     * For non-VIP accounts, asks the presenter to fetch a URL using the school code and user id.
     * Its result arrives through showUploadedAvatar.
     */
    private void openVip() {
        if (!isVip) {
            ((AvatarUploadPresenter) getPresenter()).fetchAvatarUrl(account.getSchoolCode(), account.getUserId());
        }
    }

    /**
     * Clears and re-measures the cache on a worker thread, then posts the new size and a toast to
     * the UI thread. Views may only be touched there.
     */
    private void clearAppCache() {
        new Thread() {
            public void run() {
                if (!isFinishing()) {
                    AppUtil.clearAppCache(mAppContext);
                    final String cachedSize = AppUtil.getCachedSize(mAppContext);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Checked again because the activity may have started finishing while
                            // the worker thread was running.
                            if (!isFinishing()) {
                                tvCacheSize.setText(cachedSize);
                                showToast("缓存已清空", true);
                            }
                        }
                    });
                }
            }
        }.start();
    }

}
