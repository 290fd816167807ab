/*
 * Runs the startup screen, which does nothing further until the user grants storage, location and
 * phone-state permissions. Once they are granted, it saves the device id, clears the
 * LoginPresenter cache and runs the patch update check. When that check calls back, a 1.5-second
 * post on the main looper calls onReset, which lets the presenter handle the launch intent or else
 * opens AppVideoOrImageAct. onLogin, onLoginFailed and openExternalApp each finish this activity,
 * and onLogin and openExternalApp first start another screen.
 */
package com.elbevik.app.sst.module.frame.view.activity;

import android.Manifest;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.elbevik.android.common.util.NetworkUtil;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppActivity;
import com.elbevik.app.sst.base.BaseAppMVPActivity;
import com.elbevik.app.sst.base.ViewContract;
import com.elbevik.app.sst.common.listener.OnCallback;
import com.elbevik.app.sst.common.util.AppSpUtil;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.module.account.manager.AccountPreferences;
import com.elbevik.app.sst.module.account.model.Account;
import com.elbevik.app.sst.module.account.view.activity.LoginAct;
import com.elbevik.app.sst.module.frame.interaction.LoginContract;
import com.elbevik.app.sst.module.frame.interaction.LoginPresenter;
import com.elbevik.app.sst.module.homework.view.activity.HappyLearningAct;
import com.elbevik.app.sst.tinker.PatchManager;

public class AppStartAct extends BaseAppMVPActivity<LoginPresenter> implements LoginContract.View2 {
    /**
     * The wait, in milliseconds, between the update-check callback and navigation (1500 ms = 1.5
     * s).
     */
    private final long delayMillis = 1500;
    private final int flagNone = 0;
    private final int flagGuide = 1;
    private final int flagLogin = 2;
    private LinearLayout startupLayout;
    private ImageView startImage;
    @Override
    public LoginPresenter injectDependencies() {
        return createPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_app_start;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        startupLayout = (LinearLayout) findViewById(R.id.ll_app_startup);
        startImage = (ImageView) findViewById(R.id.iv_start_image);

        // Requesting permissions here makes the whole startup flow wait on the user's answer.
        requestPermissions();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Never calls super and reports every key as unhandled, so the default Activity key
        // handling is skipped on this screen.
        return false;
    }

    @Override
    protected boolean needLogin() {
        return false;
    }

    public LoginPresenter createPresenter() {
        return new LoginPresenter(this, mAppContext);
    }

    @Override
    public void onLogin(Account account) {
        // The class code is stored before the main frame opens.
        AppSpUtil.setUserOldClassCode(mAppContext, account.getOldClassCode());
        MainFrameAct.start(this, null,0);
        finish();
    }

    @Override
    public void onLoginFailed(int statusCode) {
        // Shows a toast with an empty message, then ends startup.
        showToast(R.drawable.bg_prompt_tip, "");
        finish();
    }

    @Override
    public void onReset(){
        navigateNext();
    }

    @Override
    public void openExternalApp(String linkUrl, String placeHolder){
        boolean accountChanged = AccountPreferences.isAccountVersionChanged(mAppContext);
        boolean hasAccount = AccountPreferences.hasMailAccount(mAppContext);
        
        // The link is treated as relative to the NetworkUtil base URL. The "&user=" suffix below
        // expects the link to already contain a query part.
        linkUrl =  "" + NetworkUtil.getBaseUrl(mAppContext) + "" + linkUrl;
        
        // The user code is appended and the link is opened in HappyLearningAct only when a mail
        // account exists and the account version is unchanged; in every other case, the full link
        // is passed to LoginAct.
        if (!accountChanged && hasAccount) {
            linkUrl += "&user=" + AccountPreferences.getUserCode(mAppContext);

            HappyLearningAct.start(this,"", linkUrl, false, 5, false);
            finish();
        }else{
            LoginAct.launch(this, linkUrl, true);
            finish();
        }
    }

    private void navigateNext() {
        // If handleIntent returns true, this activity stays open here; it is closed only when the
        // video/image screen is launched.
        if(!((LoginPresenter) getPresenter()).handleIntent( getIntent())){
            AppVideoOrImageAct.launch(this);
            finish();
        }
    }

    private void requestPermissions() {
        String[] permissions ={
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_PHONE_STATE
        };
         // Request code 153 is also passed to alertAppSetPermission below, so both prompts share
         // the same code.
         performCodeWithPermission(getString(R.string.permission_app_start), 153, permissions, new BaseAppActivity.PermissionCallback() {
             @Override
             public void onPermissionGranted() {
                 AccountPreferences.saveDeviceId(mAppContext, AppUtil.getDeivceId(mAppContext));
                 ((LoginPresenter)getPresenter()).clearCache();

                 PatchManager.getInstance(AppStartAct.this).checkUpdate(new OnCallback() {
                     @Override
                     public void onResult() {
                         // The Handler is bound to the main looper, so onReset runs on the UI
                         // thread whichever thread delivers onResult.
                         new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                             @Override
                             public void run() {
                                 onReset();
                             }
                         }, delayMillis);
                     }
                 });
             }

             @Override
             public void onPermissionDenied(Boolean neverAsk) {
                 // If the user has chosen "never ask again", a prompt is shown instead of the
                 // system dialog; a plain denial ends the activity.
                 if(neverAsk) {
                     alertAppSetPermission(AppStartAct.this.getString(R.string.permission_not_ask_again), 153);
                 }else{
                     finish();
                 }
             }
         });
    }
}
