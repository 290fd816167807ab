/*
 * Login screen that collects a username and password, plays a looping background video behind the
 * form, and sends login requests to a LoginPresenter. buildPresenter, reached through
 * injectDependencies, reads stored credentials, screen size and the externalUrl and isExternal
 * extras into fields, and initView then uses them to prefill the form. Login starts from the
 * button or the keyboard's Done action. Both paths run validateInput, which stores the trimmed
 * text in username and password for the presenter and for showAccounts. The presenter answers
 * through showAccounts and showLoginError, and four static MediaPlayer listeners route video
 * events into handleVideoEvent.
 */
package com.elbevik.app.sst.module.account.view.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elbevik.android.common.media.videorecorder.widget.SurfaceVideoView;
import com.elbevik.android.common.util.NetworkUtil;
import com.elbevik.android.common.util.SdkVersionUtil;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.android.common.util.ViewUtils;
import com.elbevik.android.common.widget.ClearEditText;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppMVPActivity;
import com.elbevik.app.sst.base.ViewContract;
import com.elbevik.app.sst.common.dialog.CommonDialogUtils;
import com.elbevik.app.sst.common.listener.OnDialogListener;
import com.elbevik.app.sst.module.account.manager.AccountPreferences;
import com.elbevik.app.sst.module.account.model.Account;
import com.elbevik.app.sst.module.account.presenter.LoginContract;
import com.elbevik.app.sst.module.account.presenter.LoginPresenter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class LoginAct extends BaseAppMVPActivity<LoginPresenter> implements LoginContract.LoginContractView {

    /**
     * Event keys that the nested listeners pass to handleVideoEvent, which switches on them to
     * choose a reaction.
     */
    private static final String PREPARED_EVENT = "prepared";
    private static final String INFO_EVENT = "info";
    private static final String ERROR_EVENT = "error";
    private static final String VIDEO_SIZE_CHANGED_EVENT = "videoSizeChanged";

    @BindView(R.id.et_login_username)
    ClearEditText etUsername;
    @BindView(R.id.et_login_password)
    ClearEditText etPassword;
    @BindView(R.id.iv_default_bg)
    ImageView ivBg;
    @BindView(R.id.btn_login_login)
    TextView btnLogin;
    @BindView(R.id.surface_videoview)
    SurfaceVideoView videoView;

    /**
     * validateInput overwrites username and password with the trimmed field text. Before that,
     * password holds the stored value read in buildPresenter, so initView can prefill it.
     */
    private String username;
    private String password;
    /**
     * Read once from AccountPreferences and used only to prefill the username field.
     */
    private String savedUsername;
    /**
     * Taken from the launching intent and refreshed by onNewIntent; both values go to the
     * presenter and are forwarded to AccountManageAct when several accounts match.
     */
    private String externalUrl;
    private boolean isExternal = false;
    /**
     * Screen size measured once in buildPresenter; the size-changed video event writes it into the
     * video view's layout params.
     */
    private int screenWidth;
    private int screenHeight;
    /**
     * Chooses which drawable the weak-password dialog in showAccounts shows.
     */
    private boolean isPrimarySchool;


    @Override
    public LoginPresenter injectDependencies() {
        return buildPresenter();
    }

    /**
     * Besides creating the presenter, this fills the fields that initView and the callbacks read,
     * so those fields depend on this method having run. The account is cleared through
     * clearAccount first, and only then are the username, password and school type read from
     * preferences.
     */
    public LoginPresenter buildPresenter() {
        AccountPreferences.clearAccount(mAppContext);
        savedUsername = AccountPreferences.getUsername(mAppContext);
        password = AccountPreferences.getPassword(mAppContext);
        isPrimarySchool = AccountPreferences.isSchoolTypeSpecial(mAppContext);
        screenWidth = NetworkUtil.getScreenWidth(this);
        screenHeight = NetworkUtil.getScreenHeight(this);
        externalUrl = getIntent().getStringExtra("externalUrl");
        isExternal = getIntent().getBooleanExtra("isExternal", false);
        return new LoginPresenter(this, this, externalUrl, isExternal);
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start this screen. The extras are read
     * back in buildPresenter for a new instance or in onNewIntent for an existing one.
     */
    public static void launch(Context context, String externalUrl, boolean isExternal) {
        Intent intent = new Intent(context, LoginAct.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("externalUrl", externalUrl);
        intent.putExtra("isExternal", isExternal);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_login;
    }

    /**
     * setIntent makes later getIntent calls, including the "psd" lookup in onResume, see the new
     * extras. Auto-login is requested only when externalUrl is non-empty; otherwise only the two
     * fields change.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        externalUrl = getIntent().getStringExtra("externalUrl");
        isExternal = getIntent().getBooleanExtra("isExternal", false);
        if (!StringUtils.isEmpty(externalUrl)) {
            ((LoginPresenter) getPresenter()).setAutoLogin(externalUrl, isExternal);
        }

    }

    /**
     * With a saved username, the stored password is filled in, or focus moves to the password
     * field if there is none. Without a saved username, the username field is emptied and focused.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setupVideo();
        if (!StringUtils.isEmpty(savedUsername)) {
            etUsername.setText(savedUsername);
            if (!StringUtils.isEmpty(password)) {
                etPassword.setText(password);
            } else {
                etPassword.requestFocus();
            }
        } else {
            etUsername.setText("");
            etUsername.requestFocus();
        }

    }

    @Override
    protected void initEvent() {
        super.initEvent();
        etPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Done is reported as handled even when validation fails, so the keyboard's
                // default action does not run. The request is sent only when validateInput passes.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (validateInput())
                        ((LoginPresenter) getPresenter()).login(username, password);
                    handled = true;
                }
                return handled;
            }
        });

        // Both watchers restyle the login button on every text change through updateLoginButton.
        etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateLoginButton();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        etUsername.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateLoginButton();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }

    /**
     * Presenter callback with the accounts that match the entered credentials. A finishing
     * activity, a null list or an empty list is ignored.
     */
    @Override
    public void showAccounts(final ArrayList<Account> list) {
        if (isFinishing())
            return;

        if (list == null || list.size() <= 0) {
            return;
        }

        // One account: a password that fails isStrongPassword opens a dialog that leads to
        // ForgotPwdInputNewPassAct; a strong password logs that account in directly. Two or more
        // accounts go to AccountManageAct for a choice.
        if (list.size() == 1) {
            Account account = list.get(0);
            if (!StringUtils.isStrongPassword(password)) {
                new CommonDialogUtils(this, 2, isPrimarySchool, Gravity.CENTER, "", "密码过于简单，请重新设置密码",
                        isPrimarySchool ? R.drawable.int_elastic : R.drawable.int_elastic_xiaoxue, "", "", "确定",
                        new OnDialogListener() {
                            @Override
                            public void onSure() {
                            }

                            @Override
                            public void onCancel() {
                            }

                            // Only the neutral callback acts. It passes the current credentials
                            // and the single account to the new-password screen.
                            @Override
                            public void onNeutralButton() {
                                ForgotPwdInputNewPassAct.start(LoginAct.this, true, password, username, account, "", "");
                            }
                        }, true, false);
            } else {
                ((LoginPresenter) getPresenter()).onLoginWithPassword(account, username, password, true);
            }
        } else {
            AccountManageAct.start(this, list, username, password, 0, 0, externalUrl, isExternal);
        }
    }

    /**
     * Maps presenter codes to toasts: -99 shows a network error, -100 a login failure that tells
     * the user to contact an administrator, and any other code shows nothing.
     */
    @Override
    public void showLoginError(int msg) {
        switch (msg) {
            case -99:
                showToast(R.drawable.bg_prompt_tip, "网络连接异常");
                break;
            case -100:
                showToast(R.drawable.bg_prompt_tip, "登录失败，请联系管理员!");
                break;
        }

    }

    /**
     * Changes only the button's look and never disables it. It becomes active when the trimmed
     * username is non-empty and the trimmed password has at least 6 characters: "abc12" (5) stays
     * dimmed, "abc123" activates it. 0x80ffffff is white at alpha 128 of 255, about half opacity.
     */
    private void updateLoginButton() {
        if (!StringUtils.isEmpty(etUsername.getText().toString().trim()) && etPassword.getText().toString().trim().length() >= 6) {
            btnLogin.setBackgroundColor(getResources().getColor(R.color.common_color_ffa200));
            btnLogin.setTextColor(getResources().getColor(R.color.white));
        } else {
            btnLogin.setBackgroundResource(R.drawable.btn_login_bg);
            btnLogin.setTextColor(0x80ffffff);
        }

    }

    @Override
    protected boolean needLogin() {
        return false;
    }

    /**
     * Releases the player and nulls the field. The null checks in onResume, onPause and
     * handleVideoEvent then skip any later video work.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        hideLoading();
        if (videoView != null) {
            videoView.release();
            videoView = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A non-empty "psd" extra overwrites the password field on every resume, including after
        // onNewIntent replaced the intent.
        String psw = getIntent().getStringExtra("psd");
        if (!StringUtils.isEmpty(psw)) {
            etPassword.setText(psw);
        }

        // The placeholder image is shown again until the prepared or size-changed handling hides
        // it. The player is then toggled: a playing video is paused and a stopped one is started.
        ivBg.setVisibility(View.VISIBLE);
        if (videoView != null) {
            if (videoView.isPlaying()) {
                videoView.pause();
            } else {
                videoView.start();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (videoView != null && videoView.isPlaying()) {
            videoView.pause();
        }
    }

    @OnClick({R.id.btn_login_login, R.id.tv_login_forget_pwd})
    public void onClick(View view) {
        // Taps that ViewUtils.isFastDoubleClick reports as too quick are dropped before either
        // action runs.
        if (ViewUtils.isFastDoubleClick())
            return;

        switch (view.getId()) {
            case R.id.btn_login_login:
                // The network check runs before validation, so with no connection the user sees
                // only the network toast, even when the fields are empty.
                if (!hasNetwork()) {
                    showToast(R.drawable.bg_prompt_tip, getString(R.string.network_not_connected));
                } else {
                    if (validateInput())
                        ((LoginPresenter) getPresenter()).login(username, password);
                }
                break;

            case R.id.tv_login_forget_pwd:
                // 忘记密码
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // The keyboard is hidden before the forgot-password screen opens, and that screen
                // receives the trimmed username.
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                ForgotPwdInputPhoneAct.start(this, etUsername.getText().toString().trim());
                break;
        }

    }

    /**
     * Points the video view at a resource packaged with the app and attaches listeners that hold
     * the activity only through weak references, so the player does not keep a destroyed activity
     * reachable.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void setupVideo() {
        String VideoURL = "android.resource://" + getPackageName() + "/2131099649";
        videoView.setVideoPath(VideoURL);
        videoView.setVisibility(View.VISIBLE);
        videoView.setOnPreparedListener(new LoginAct.PreparedListener(LoginAct.this));
        videoView.setOnErrorListener(new LoginAct.ErrorListener(LoginAct.this));
        videoView.setOnVideoSizeChangedListener(new LoginAct.VideoSizeListener(LoginAct.this));
        videoView.setOnInfoListener(new LoginAct.InfoListener(LoginAct.this));

    }

    /**
     * Stores the trimmed text into username and password even when it returns false. The username
     * is checked first, so with both fields empty only the username prompt appears.
     */
    private boolean validateInput() {
        boolean isOk = false;

        username = etUsername.getText().toString().trim();
        password = etPassword.getText().toString().trim();

        if (StringUtils.isEmpty(username)) {
            showToast(R.drawable.bg_prompt_tip, "请输入用户名");
        } else if (StringUtils.isEmpty(password)) {
            showToast(R.drawable.bg_prompt_tip, "请输入密码");
        } else {
            isOk = true;
        }
        return isOk;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void handleVideoEvent(String event, MediaPlayer mp, int extra) {
        switch (event) {
            case PREPARED_EVENT:
                // Prepared: starts looping playback and hides the placeholder 200 ms later on the
                // main looper. The null check covers a view that has already been unbound.
                new Handler(getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (ivBg != null) {
                            ivBg.setVisibility(View.GONE);
                        }
                    }
                }, 200);
                mp.start();
                mp.setLooping(true);
                break;
            // A player error falls back to the static image by hiding the video view.
            case ERROR_EVENT:
                if (!isFinishing() && videoView != null && ivBg != null) {
                    videoView.setVisibility(View.GONE);
                    ivBg.setVisibility(View.VISIBLE);
                }
                break;
            case INFO_EVENT:
                switch (extra) {
                    // When the first frame renders, the video view's background is cleared.
                    // setBackground needs API 16, so older devices use setBackgroundDrawable.
                    case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                        if (videoView != null) {
                            if (SdkVersionUtil.isAtLeastJellyBean()) {
                                videoView.setBackground(null);
                            } else {
                                videoView.setBackgroundDrawable(null);
                            }
                        }
                        break;
                    // Bad interleaving gets the same fallback to the static image as a player
                    // error.
                    case MediaPlayer.MEDIA_INFO_BAD_INTERLEAVING:
                        if (videoView != null && ivBg != null) {
                            videoView.setVisibility(View.GONE);
                            ivBg.setVisibility(View.VISIBLE);
                        }
                        break;
                    default:
                        break;
                }
                break;
            // The size-changed event hides the placeholder and stretches the video view's layout
            // params to the measured screen size.
            case VIDEO_SIZE_CHANGED_EVENT:
                if (!isFinishing()) {
                    if (ivBg != null) {
                        ivBg.setVisibility(View.GONE);
                    }
                    if (videoView != null) {
                        videoView.getLayoutParams().width = screenWidth;
                        videoView.getLayoutParams().height = screenHeight;
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Passes "what" as the extra argument and returns false, which tells MediaPlayer the info was
     * not handled here.
     */
    private static class InfoListener implements MediaPlayer.OnInfoListener {
        WeakReference<LoginAct> activityRef;

        public InfoListener(LoginAct act) {
            activityRef = new WeakReference<LoginAct>(act);
        }

        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            LoginAct activity = activityRef.get();
            if (activity != null && !activity.isFinishing()) {
                activity.handleVideoEvent(INFO_EVENT, mp, what);
            }
            return false;
        }
    }

    /**
     * Forwards size changes without the new width and height; handleVideoEvent sizes the view from
     * the screen instead.
     */
    private static class VideoSizeListener implements MediaPlayer.OnVideoSizeChangedListener {
        WeakReference<LoginAct> activityRef;

        public VideoSizeListener(LoginAct act) {
            activityRef = new WeakReference<LoginAct>(act);
        }

        @Override
        public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
            LoginAct activity = activityRef.get();
            if (activity != null && !activity.isFinishing()) {
                activity.handleVideoEvent(VIDEO_SIZE_CHANGED_EVENT, mp, 0);
            }
        }
    }

    /**
     * Returns false, so MediaPlayer goes on to call its completion listener after an error.
     */
    private static class ErrorListener implements MediaPlayer.OnErrorListener {
        WeakReference<LoginAct> activityRef;

        public ErrorListener(LoginAct act) {
            activityRef = new WeakReference<LoginAct>(act);
        }

        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            LoginAct activity = activityRef.get();
            if (activity != null && !activity.isFinishing()) {
                activity.handleVideoEvent(ERROR_EVENT, mp, what);
            }
            return false;
        }
    }

    /**
     * Triggers playback start; the video runs only after the player reports it is prepared.
     */
    private static class PreparedListener implements MediaPlayer.OnPreparedListener {
        WeakReference<LoginAct> activityRef;

        public PreparedListener(LoginAct act) {
            activityRef = new WeakReference<LoginAct>(act);
        }

        @Override
        public void onPrepared(MediaPlayer mp) {
            LoginAct activity = activityRef.get();
            if (activity != null && !activity.isFinishing()) {
                activity.handleVideoEvent(PREPARED_EVENT, mp, 0);
            }
        }
    }
}
