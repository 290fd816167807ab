/*
 * Reuses the browser screen to show a live camera page. start passes the machine id with a fixed
 * title and the loading dialog on. initData, which replaces the base page load, asks the server
 * for the live address and loads it into webView. A missing machine id closes the screen at once,
 * while an empty address or a failed request only shows a toast and leaves the page blank. The
 * WebView is paused and resumed with the screen, and the request is cancelled by TAG when the
 * screen is destroyed.
 */
package com.elbevik.app.sst.module.common.view.activity;

import android.app.Activity;
import android.content.Intent;

import com.elbevik.android.app.base.api.ApiResponse;
import com.elbevik.android.common.callback.BaseRequestCallback;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.api.AppApiCenter;
import com.elbevik.app.sst.youer.attendance.api.AttendanceApi;

/**
 * Live "baby online" class camera. The camera (machine id) is played through the camera vendor's H5
 * player, whose live address the server gives (GetHongsPayUrl with isonline).
 */
public class BabyOnlineVideoPlayerAct extends BrowserViewAct {

    public static final String EXTRA_MACHINE_ID = "machineId";

    private AppApiCenter apiCenter;

    public static void start(Activity activity, String machineId) {
        Intent intent = new Intent(activity, BabyOnlineVideoPlayerAct.class);
        intent.putExtra(EXTRA_MACHINE_ID, machineId);
        intent.putExtra(EXTRA_WEB_TITLE, "宝宝在线");
        intent.putExtra(EXTRA_SHOW_LOADING, true);
        activity.startActivity(intent);
    }

    @Override
    protected void initData() {
        String machineId = getIntent().getStringExtra(EXTRA_MACHINE_ID);
        if (StringUtils.isEmpty(machineId)) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.parameter_error));
            finish();
            return;
        }
        apiCenter = new AppApiCenter();
        // Screen width in dp: for example 1080 pixels at density 3.0 gives 360, which is passed to
        // getPayUrl along with the fixed 200 and the machine id.
        int widthDp = (int) (getResources().getDisplayMetrics().widthPixels / getResources().getDisplayMetrics().density);
        new AttendanceApi(apiCenter).getPayUrl(this, TAG, widthDp, 200, machineId, "", "", new BaseRequestCallback<ApiResponse<String>>() {
            @Override
            public void onResponse(ApiResponse<String> response) {
                String liveUrl = response.getValue();
                // The answer may arrive after the user has left; isFinishing and the null check
                // keep a closing screen from loading a page.
                if (isFinishing() || webView == null) return;
                if (StringUtils.isEmpty(liveUrl)) {
                    showToast(R.drawable.bg_prompt_tip, "暂无视频");
                } else {
                    webView.loadUrl(liveUrl);
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage, String errorDetail) {
                if (!isFinishing()) {
                    showToast(R.drawable.bg_prompt_tip, "摄像头连接失败，请稍后再试");
                }
            }

            @Override
            public boolean isShowErrorMsg() {
                return false;
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (webView != null) webView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webView != null) webView.onResume();
    }

    @Override
    protected void onDestroy() {
        // Cancels any pending request made under this screen's TAG before the base teardown.
        if (apiCenter != null) {
            apiCenter.cancelHttpRequest(TAG);
        }
        super.onDestroy();
    }
}
