/*
 * Sets up act_realplay for live viewing and keeps a small play state: playVideo needs
 * currentCamera and a stored EZVIZ access token, passes through START to PLAY, and shows the
 * camera's poster and title; stopVideo drops to STOP. switchToDhPlayer and switchToEzvizPlayer
 * swap between the native player area and the WebView, which loads any URL given to openUrl.
 * Landscape hides the top and bottom bars, and the WebView follows the activity's pause, resume
 * and destroy.
 */
package com.elbevik.app.sst.module.videoclass.view.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbevik.android.common.util.NetworkUtil;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppActivity;
import com.elbevik.app.sst.common.util.AppSpUtil;
import com.elbevik.app.sst.common.util.ImageOptionsUtil;
import com.elbevik.app.sst.module.videoclass.model.LiveCameraInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Base of the live class screens (RealVideoPlayAct, YouErRealVideoPlayAct): the header with the class
 * title, the player area and the camera bar. An EZVIZ camera plays in the player area, a DH
 * camera in the web player (the H5 page from GetHongsPayUrl). The EZVIZ player SDK is not part of
 * this build: its area shows the camera's picture and name while "playing".
 * The XiaoXue and YouEr screens name the same members differently; both names are kept here.
 */
public abstract class BaseRealPlayAct extends BaseAppActivity {

    /** play states, as the EZVIZ player reports them */
    protected static final int STATUS_INIT = 0;
    protected static final int STATUS_START = 1;
    protected static final int STATUS_STOP = 2;
    protected static final int STATUS_PLAY = 3;

    protected View topBar;
    protected View headLayout;
    protected ImageButton backButton;
    protected ImageButton headBack;
    protected TextView titleText;
    protected View classSelectButton;
    protected View titleLayout;
    protected ImageView titleArrow;
    protected View gradeSelectLayout;
    protected Button manageButton;
    protected Button headRight;

    protected View playerLayout;
    protected ImageView posterImage;
    protected TextView playStateText;
    protected View webLayout;
    protected WebView webView;
    protected WebView player;
    protected View bottomBar;
    protected View bottomLayout;

    protected LiveCameraInfo currentCamera;
    /**
     * playState and playStatus always hold the same value, because setPlayState writes both.
     */
    protected int playState = STATUS_INIT;
    protected int playStatus = STATUS_INIT;
    /**
     * needReload and cameraChanged are cleared only by a play that gets past the token check.
     */
    protected boolean needReload;
    protected boolean cameraChanged;
    protected long endTimeMillis;
    protected long endTime;
    protected long serverTimeMillis;
    protected long syncTime;
    protected int orientation = Configuration.ORIENTATION_PORTRAIT;
    /**
     * Always equal to orientation; onConfigurationChanged sets both.
     */
    protected int screenMode = Configuration.ORIENTATION_PORTRAIT;
    /** the screen width in dp, sent as the width of the web player */
    protected int screenWidthDp;
    /**
     * onDestroy removes everything posted here, so no callback runs after the screen is gone.
     */
    protected Handler handler = new Handler();

    @Override
    protected int getLayoutResId() {
        return R.layout.act_realplay;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        topBar = headLayout = findViewById(R.id.layout_head);
        backButton = headBack = (ImageButton) findViewById(R.id.ib_head_back);
        titleText = (TextView) findViewById(R.id.tv_head_center_title);
        classSelectButton = titleLayout = findViewById(R.id.layout_title_center);
        titleArrow = (ImageView) findViewById(R.id.iv_action_arrow);
        // gradeSelectLayout is the arrow image itself, not a separate layout.
        gradeSelectLayout = titleArrow;
        manageButton = headRight = (Button) findViewById(R.id.btn_head_right);
        playerLayout = findViewById(R.id.ly_realplay_player);
        posterImage = (ImageView) findViewById(R.id.iv_realplay_poster);
        playStateText = (TextView) findViewById(R.id.tv_realplay_state);
        webLayout = findViewById(R.id.ly_realplay_web);
        webView = player = (WebView) findViewById(R.id.wv_realplay);
        // JavaScript is needed by the H5 player page, and a plain WebViewClient keeps its
        // navigation inside this WebView instead of handing links to a browser.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        bottomBar = bottomLayout = findViewById(R.id.ly_realplay_bottom);
    }

    @Override
    protected void processLogic() {
        screenWidthDp = NetworkUtil.px2dip(this, NetworkUtil.getScreenWidth(this));
    }

    /**
     * Plays currentCamera (an EZVIZ camera, by its device serial) in the player area.
     */
    protected void playVideo() {
        if (currentCamera == null) {
            return;
        }
        // Without a stored token, the state goes to STOP with the token error text, and needReload
        // and cameraChanged stay as they were.
        if (StringUtils.isEmpty(AppSpUtil.getEzvizAccessToken(mAppContext))) {
            setPlayState(STATUS_STOP);
            playStateText.setText(R.string.realplay_token_error);
            return;
        }
        // The state passes through START to PLAY within this one call, so a later stopVideo sees
        // PLAY.
        setPlayState(STATUS_START);
        ImageLoader.getInstance().displayImage(currentCamera.getVideoPicURL(), posterImage, ImageOptionsUtil.optImageBigNoLoading());
        String title = StringUtils.isEmpty(currentCamera.getCameraTitle()) ? currentCamera.getCameraName() : currentCamera.getCameraTitle();
        playStateText.setText(getString(R.string.realplay_playing, title == null ? "" : title));
        needReload = cameraChanged = false;
        setPlayState(STATUS_PLAY);
    }

    protected void startRealPlay() {
        playVideo();
    }

    protected void stopVideo() {
        // The stopped text replaces only a started or playing state; from INIT or STOP the current
        // text, such as the token error, stays.
        if (playState == STATUS_PLAY || playState == STATUS_START) {
            playStateText.setText(R.string.realplay_stopped);
        }
        setPlayState(STATUS_STOP);
    }

    protected void stopRealPlay() {
        stopVideo();
    }

    protected void releasePlayer() {
        posterImage.setImageDrawable(null);
    }

    /** Shows the web player (DH cameras) instead of the player area. */
    protected void switchToDhPlayer() {
        // The native play is stopped first, so the two players are never marked as running
        // together.
        stopVideo();
        playerLayout.setVisibility(View.GONE);
        webLayout.setVisibility(View.VISIBLE);
        webView.setVisibility(View.VISIBLE);
    }

    protected void showWebPlayer() {
        switchToDhPlayer();
    }

    /** Back to the player area; the web player stops and hides. */
    protected void switchToEzvizPlayer() {
        // Only a visible WebView is stopped and pointed at a blank page, which unloads the H5
        // player page.
        if (webView.getVisibility() == View.VISIBLE) {
            webView.stopLoading();
            webView.loadUrl("about:blank");
        }
        webLayout.setVisibility(View.GONE);
        webView.setVisibility(View.GONE);
        playerLayout.setVisibility(View.VISIBLE);
    }

    protected void hideWebPlayer() {
        switchToEzvizPlayer();
    }

    protected void openUrl(String url) {
        webView.loadUrl(url);
    }

    protected void playWebUrl(String url) {
        openUrl(url);
    }

    private void setPlayState(int state) {
        playState = playStatus = state;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        orientation = screenMode = newConfig.orientation;
        // Landscape hides both bars to give the player the full screen; any other orientation
        // shows them again.
        int bars = orientation == Configuration.ORIENTATION_LANDSCAPE ? View.GONE : View.VISIBLE;
        topBar.setVisibility(bars);
        bottomBar.setVisibility(bars);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Passes the activity's pause on to the WebView, and onResume passes the resume on in the
        // same way.
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending callbacks go first, then the play state, and the WebView is destroyed last
        // because nothing after it touches the view.
        handler.removeCallbacksAndMessages(null);
        stopVideo();
        if (webView != null) {
            webView.destroy();
        }
    }
}
