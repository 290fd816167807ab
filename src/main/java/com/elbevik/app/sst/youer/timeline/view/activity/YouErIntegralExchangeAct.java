/*
 * Shows the points exchange page in the shared browser screen and reloads it whenever onRefresh
 * fires.
 */
package com.elbevik.app.sst.youer.timeline.view.activity;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.elbevik.app.sst.module.common.view.activity.BrowserViewAct;

/**
 * H5积分兑换界面
 */

public class YouErIntegralExchangeAct extends BrowserViewAct implements OnRefreshListener {

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    // 重新加载网页
    @Override
    public void onRefresh() {
        // Reloads the page that is currently loaded in the WebView.
        webView.reload();
    }
}
