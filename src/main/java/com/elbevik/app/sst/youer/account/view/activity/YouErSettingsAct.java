/*
 * Builds the settings screen for the logged-in account. It reads the account and feature flags
 * from preferences once, uses them to show or hide menu rows and to fill the avatar, VIP and
 * version rows, and routes each row tap to another screen, a dialog or a presenter call.
 * buildPresenter must fill the account and flag fields before initView's refresh methods read
 * them. Showing the cache size and clearing the cache both go through a storage-permission
 * request, and clearing runs on a worker thread that posts the new size back to the UI thread.
 * Opening VIP asks the presenter for a URL, and showUploadedAvatar opens it in a web view.
 */
package com.elbevik.app.sst.youer.account.view.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.elbevik.android.common.util.NetworkUtil;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.android.common.util.ViewUtils;
import com.elbevik.android.common.widget.CircleImageView;
import com.elbevik.app.sst.AppConfig;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppActivity;
import com.elbevik.app.sst.base.BaseAppMVPActivity;
import com.elbevik.app.sst.base.ViewContract;
import com.elbevik.app.sst.common.dialog.ActionBottomDialog;
import com.elbevik.app.sst.common.dialog.ActionItem;
import com.elbevik.app.sst.common.dialog.CommonDialogUtils;
import com.elbevik.app.sst.common.listener.OnDialogListener;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.common.util.ImageOptionsUtil;
import com.elbevik.app.sst.module.account.manager.AccountFeatureManager;
import com.elbevik.app.sst.module.account.manager.AccountPreferences;
import com.elbevik.app.sst.module.account.model.Account;
import com.elbevik.app.sst.module.account.presenter.AvatarUploadContract.AvatarUploadContractView;
import com.elbevik.app.sst.module.account.presenter.AvatarUploadPresenter;
import com.elbevik.app.sst.module.account.view.activity.AccountManageAct;
import com.elbevik.app.sst.module.account.view.activity.NewsTipAct;
import com.elbevik.app.sst.module.account.view.activity.OpenVipWebViewAct;
import com.elbevik.app.sst.module.account.view.activity.PasswordChangeAct;
import com.elbevik.app.sst.module.common.view.activity.BrowserViewAct;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is both the screen and the view side of the avatar-upload contract, so the
 * presenter calls back into showAvatar and showUploadedAvatar.
 */
public class YouErSettingsAct extends BaseAppMVPActivity<AvatarUploadPresenter> implements
        AvatarUploadContractView {

    @BindView(R.id.tv_head_center_title)
    TextView headTitle;
    @BindView(R.id.iv_setting_avatar)
    CircleImageView iv_setting_avatar;
    @BindView(R.id.tv_settings_hcdx)
    TextView tvCacheSize;
    @BindView(R.id.tv_settings_bbh)
    TextView tvUpdateVersion;
    @BindView(R.id.iv_settings_tip)
    ImageView tvUpdateTip;
    @BindView(R.id.tv_settings_jhkqk)
    TextView tvJhkqk;
    @BindView(R.id.view_line_yq_jh)
    View viewLineYqJh;

    @BindView(R.id.tv_settings_bjcy)
    TextView tvBjcy;
    @BindView(R.id.tv_settings_yqjr)
    TextView tvYqjr;
    @BindView(R.id.tv_setting_feedback)
    TextView tvFeedback;
    @BindView(R.id.tv_settings_xgmm)
    TextView tvXgmm;
    @BindView(R.id.tv_setting_version)
    TextView tvVersion;

    @BindView(R.id.layout_setting_vip)
    View layoutSettingVip;
    @BindView(R.id.iv_vip_tip)
    ImageView ivVipTip;
    @BindView(R.id.tv_vip_tip)
    TextView tvVipTip;
    @BindView(R.id.line_vip)
    View lineVip;

    /**
     * Snapshot of the stored account taken when the presenter is built. Later preference changes
     * reach this screen only where a method rereads AccountPreferences directly.
     */
    private Account account;

    /**
     * True for teacher accounts. It hides the invite-relatives row and, with it, the divider next
     * to the attendance-card row.
     */
    private boolean isInviteHidden;
    private boolean isClassManageEnabled;
    private boolean isAttendanceCardEnabled;
    private boolean isFeedbackEnabled;
    /**
     * False when the account type is 1, which hides the VIP row and its line whatever the
     * account's show-VIP flag says.
     */
    private boolean isVipAllowed;
    /**
     * Both version codes start at 0, so a remote code that was never stored never exceeds the
     * local one and the update dot stays hidden.
     */
    private int localVersionCode = 0;
    private int remoteVersionCode = 0;
    private String versionName;

    @Override
    public AvatarUploadPresenter injectDependencies() {
        // The presenter is created here, so the account and flag fields are filled as a side
        // effect of dependency injection.
        return buildPresenter();
    }

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, YouErSettingsAct.class));
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_youer_setting;
    }

    public AvatarUploadPresenter buildPresenter() {
        account = AccountPreferences.loadAccount(mAppContext);
        isInviteHidden = AppConfig.isTeacherAccount(mAppContext);
        isClassManageEnabled = AccountPreferences.isIdentityGroupB(mAppContext);
        isAttendanceCardEnabled = AccountFeatureManager.isAttendanceCardEnabled(mAppContext);
        isFeedbackEnabled = AccountFeatureManager.isFeedbackEnabled(mAppContext);
        isVipAllowed = account.getUserAccountType() != 1;

        // 版本更新
        localVersionCode = NetworkUtil.getVersionCode(mAppContext);
        versionName = NetworkUtil.getVersionName(mAppContext);
        remoteVersionCode = AccountPreferences.getAccountUpdateVersion(mAppContext);

        return new AvatarUploadPresenter(this, this, null);
    }

    @Override
    protected void initView(Bundle b) {
        super.initView(b);
        headTitle.setText("设置");

        refreshMenuVisibility();

        refreshProfileInfo();

        // 初次执行，仅更新缓存Size
        handleCacheAction(false);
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

    /**
     * Sets each row's visibility and label from the cached flags plus a few fresh preference
     * reads. The class-members label set here is also the text that the click handler passes to
     * YouErGradeMgmtDeptAct.
     */
    public void refreshMenuVisibility() {
        // 班级成员显示
        tvBjcy.setVisibility(isClassManageEnabled ? View.VISIBLE : View.GONE);
        // Identity one takes priority over the class-manage flag for the label, but visibility
        // still follows isClassManageEnabled, so an identity-one account without class management
        // gets this label on a hidden row.
        if (AccountPreferences.isIdentityOne(mAppContext)) {
            tvBjcy.setText("园所管理");
        } else {
            tvBjcy.setText(isClassManageEnabled ? "班级管理" : "邀请班级成员");
        }
        // 亲友
        tvYqjr.setText(AccountPreferences.isUserAccountTypeOne(mAppContext) ? "查看亲友" : "邀请亲友");
        tvYqjr.setVisibility(isInviteHidden ? View.GONE : View.VISIBLE);

        // 考勤卡显示
        tvJhkqk.setVisibility(isAttendanceCardEnabled ? View.VISIBLE : View.GONE);
        // The divider shows only when both neighbouring rows show. For example, a teacher with
        // attendance cards enabled sees the card row but no divider.
        viewLineYqJh.setVisibility(isAttendanceCardEnabled && !isInviteHidden ? View.VISIBLE : View.GONE);

        tvFeedback.setVisibility(isFeedbackEnabled ? View.VISIBLE : View.GONE);
        tvXgmm.setVisibility(AccountPreferences.isRelationAccount(mAppContext) ? View.GONE : View.VISIBLE);
    }

    /**
     * Counts update-row taps toward the action on the third tap. It lives on this instance, so it
     * starts again at 0 whenever the screen is recreated.
     */
    private int versionClickCount;

    @OnClick({ R.id.layout_setting_change_account, R.id.tv_settings_bjcy, R.id.tv_settings_yqjr, R.id.tv_settings_jhkqk,
            R.id.tv_settings_xgmm, R.id.tv_settings_xxtx, R.id.ll_settings_qkhc, R.id.ll_setting_update, R.id.ib_head_back,
            R.id.btn_setting_logout, R.id.tv_setting_feedback, R.id.tv_setting_linces, R.id.layout_setting_vip })
    public void onClick(View view) {
        // Taps rejected here return early, so they do not count toward versionClickCount either.
        if (ViewUtils.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.tv_settings_xxtx: // 消息提醒
                NewsTipAct.launch(this);
                break;
            case R.id.tv_settings_bjcy: // 班级成员
                // The row's current label is passed on, so the next screen receives whichever text
                // refreshMenuVisibility chose.
                YouErGradeMgmtDeptAct.start(this, tvBjcy.getText().toString(), 0);
                break;
            case R.id.tv_settings_xgmm: // 修改密码
                PasswordChangeAct.start(this);
                break;
            case R.id.layout_setting_change_account: // 切换账号
                String username = AccountPreferences.getUsername(mAppContext);
                String password = AccountPreferences.getPassword(mAppContext);
                Log.d(TAG, "@@-- 切换账号 username :" + username);
                // Account switching opens only when both stored credentials are non-empty;
                // otherwise the tap does nothing visible.
                if (!StringUtils.isEmpty(username) && !StringUtils.isEmpty(password)) {
                    AccountManageAct.start(this, null, username, password, 1, 0, "", false);
                }
                break;
            case R.id.ll_settings_qkhc: // 清空缓存
                showClearCacheDialog();
                break;
            case R.id.tv_settings_yqjr: // 邀请加入
                InviteFamilyAct.start(this);
                break;
            case R.id.tv_settings_jhkqk:// 班级考勤卡绑定
                BindAttendanceCardAct.start(this);
                break;
            case R.id.tv_setting_feedback: {// 意见反馈
                ((AvatarUploadPresenter) getPresenter()).clearPatchCache();
                YouErFeedBackAct.start(this);
                break;
            }
            case R.id.ll_setting_update: // 版本更新
                versionClickCount++;
                // Taps 1 and 2 take the else branch. The third tap resets the count and opens a
                // dialog showing the push registration ID, so taps 4 to 6 repeat the same cycle.
                if (versionClickCount == 3) {
                    versionClickCount = 0;
                    String registrationId = JPushInterface.getRegistrationID(mAppContext);
                    // Falls back to the stored push token when the push SDK has no registration ID
                    // yet.
                    if (TextUtils.isEmpty(registrationId)) {
                        registrationId = AccountPreferences.getPushToken(mAppContext);
                    }
                    if (!isFinishing()) {
                        new CommonDialogUtils(this, registrationId);
                    }
                } else {
                    ((AvatarUploadPresenter) getPresenter()).setClearCompressFlag(true);
                }
                break;
            case R.id.btn_setting_logout:// 退出
                if (!isFinishing()) {
                    new CommonDialogUtils(this, 1, false, Gravity.CENTER, "提示",
                            "确定退出当前账号?", -1, "取消", "确定", "", new OnDialogListener() {
                        @Override
                        public void onNeutralButton() {

                        }

                        @Override
                        public void onSure() {// 退出
                            // Logout goes on only through the phone-state permission flow in
                            // confirmLogout.
                            confirmLogout();
                        }

                        @Override
                        public void onCancel() {

                        }
                    }, false, true);
                }
                break;
            case R.id.tv_setting_linces:// 服务条款
                BrowserViewAct.start(this, "http://www.service.example/clause.htm", "服务条款", false, false, false);
                break;
            case R.id.layout_setting_vip: // 开通会员
                requestVipOpen();
                break;

            case R.id.ib_head_back:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Left empty because refreshProfileInfo loads the avatar directly from the account snapshot.
     */
    @Override
    public void showAvatar(String avatarUrl) {
    }

    /**
     * Called by the presenter with a URL, which is opened in the VIP web view. requestVipOpen's
     * presenter call is the VIP trigger on this screen.
     */
    @Override
    public void showUploadedAvatar(String remoteAvatarUrl) {
        OpenVipWebViewAct.start(this, remoteAvatarUrl, false);
    }

    private void refreshProfileInfo() {
        // 刷新头像
        if (!StringUtils.isEmpty(account.getAvatar())) {
            // A non-empty avatar is loaded into the view through com.nostra13.universalimageloader.core.ImageLoader with default
            // user-head options keyed by the user id. An empty avatar uses a drawable chosen by
            // user type.
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(account.getAvatar(), iv_setting_avatar, ImageOptionsUtil.optDefaultUserHead(account.getUserId()));
        } else {
            iv_setting_avatar.setImageResource(Account.getUserAvatarByRole(AccountPreferences.getUserType(mAppContext)));
        }

        // 开通会员界面
        layoutSettingVip.setVisibility(isVipAllowed && account.getIsShowVip() == 1 ? View.VISIBLE : View.GONE);
        // The row and its line share one condition. Account type 2 with isShowVip 1 shows both;
        // type 1 or isShowVip 0 hides both.
        lineVip.setVisibility(isVipAllowed && account.getIsShowVip() == 1 ? View.VISIBLE : View.GONE);
        // The tip reads VIP state from preferences rather than from the account snapshot, so
        // onActivityResult can refresh it alone.
        refreshVipTip();

        // 版本更新
        tvUpdateVersion.setText(versionName);
        // Shows the label, the name and the code in brackets; for example, name 3.1.0 and code 45
        // end in 3.1.0(45).
        tvVersion.setText("版本:" + versionName + "(" + localVersionCode + ")");
        // The dot shows only when the stored remote code is strictly newer. Remote 46 against
        // local 45 shows it; equal codes hide it.
        tvUpdateTip.setVisibility(remoteVersionCode > localVersionCode ? View.VISIBLE : View.GONE);
    }

    private void refreshVipTip() {
        // Only an isVip value of 1 counts as open and shows the expiry date; any other value shows
        // the prompt to open VIP.
        if (AccountPreferences.getIsVip(mAppContext) == 1) {
            ivVipTip.setImageResource(R.drawable.dot_vip_open);
            tvVipTip.setText("VIP截止至" + AccountPreferences.getEndExpDate(mAppContext));
        } else {
            ivVipTip.setImageResource(R.drawable.dot_vip);
            tvVipTip.setText("开通VIP");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 276 with RESULT_OK rereads the VIP state. Other codes and cancelled
        // results change nothing on screen.
        switch (requestCode) {
            case 276:
                if (resultCode == RESULT_OK) {
                    refreshVipTip();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Created lazily and reused across taps. handleCacheAction's clearing path dismisses it on
     * denial without a null check, and that path is only reached from this dialog's item click, so
     * the dialog exists there.
     */
    private ActionBottomDialog actionDialog;

    private void showClearCacheDialog() {
        if (actionDialog == null) {
            actionDialog = new ActionBottomDialog(this);
        }
        // A second tap while the dialog is open closes it instead of rebuilding it.
        if (actionDialog.isShowing()) {
            actionDialog.dismiss();
            return;
        }

        List<ActionItem> dataList = new ArrayList<>();
        dataList.add(new ActionItem(R.color.common_color_333333, "清空"));

        // The list always holds one item, so this branch always runs.
        if (dataList.size() > 0) {
            actionDialog.setDataList(dataList);
            actionDialog.setActionItemClickListener(new ActionBottomDialog.ActionItemClickListener() {
                @Override
                public void onItemClick(int position, ActionItem item) {
                    // The item is matched by its text, so the label added above and this
                    // comparison must stay identical.
                    if (item.text.equals("清空")) {
                        handleCacheAction(true);
                    }
                }
            });
            actionDialog.setTitle("是否清空缓存？");
            actionDialog.setShowTitle(true);
            actionDialog.setShowCancelBtn(true);
            actionDialog.show(true, Gravity.BOTTOM);
        }
    }

    /**
     * Requests phone-state permission under code 6 before passing a freshly loaded account to the
     * presenter. A permanent denial opens the settings prompt; a plain denial does nothing.
     */
    private void confirmLogout() {
        String[] perms = {Manifest.permission.READ_PHONE_STATE};
        performCodeWithPermission(getString(R.string.permission_app_storage), 6, perms,
                new BaseAppActivity.PermissionCallback() {
                    @Override
                    public void onPermissionGranted() {
                        ((AvatarUploadPresenter) getPresenter()).onLogin(AccountPreferences.loadAccount(mAppContext));
                    }

                    @Override
                    public void onPermissionDenied(Boolean never) {
                        if (never) {
                            alertAppSetPermission(getString(R.string.permission_not_ask_again), 6);
                        }
                    }
                });
    }

    /**
     * One permission flow under code 9 serves both uses: clear true empties the cache in the
     * background, and clear false only measures it. On a plain denial, measuring shows 0KB, while
     * clearing shows a toast and closes the dialog. A permanent denial opens the settings prompt
     * in both cases.
     */
    private void handleCacheAction(final boolean clear) {
        String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        performCodeWithPermission(getString(R.string.permission_app_storage), 9, perms,
                new BaseAppActivity.PermissionCallback() {
                    @Override
                    public void onPermissionGranted() {
                        if (clear) {
                            clearCacheInBackground();
                        } else {
                            // 更新缓存Size
                            tvCacheSize.setText(AppUtil.getCachedSize(mAppContext));
                        }
                    }

                    @Override
                    public void onPermissionDenied(Boolean never) {
                        if (never) {
                            alertAppSetPermission(getString(R.string.permission_not_ask_again), 9);
                        } else {
                            if (clear) {
                                showToast(R.drawable.bg_prompt_tip, getString(R.string.permission_deny_tip));
                                actionDialog.dismiss();
                            } else {
                                tvCacheSize.setText("0KB");
                            }
                        }
                    }
                });
    }

    private void requestVipOpen() {
        // Only a stored isVip of exactly 0 starts the fetch; a tap with any other value does
        // nothing.
        if (AccountPreferences.getIsVip(mAppContext) == 0) {
            ((AvatarUploadPresenter) getPresenter()).fetchAvatarUrl(account.getSchoolCode(), account.getUserId());
        }
    }

    // 清除缓存
    private void clearCacheInBackground() {
        // Clearing and measuring touch storage, so they run off the UI thread, and the result is
        // posted back with runOnUiThread.
        new Thread() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    AppUtil.clearAppCache(mAppContext);
                    final String cachedSize = AppUtil.getCachedSize(mAppContext);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Checked again because the activity may be closing by the time the
                            // background work ends, and its views must not be updated then.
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
