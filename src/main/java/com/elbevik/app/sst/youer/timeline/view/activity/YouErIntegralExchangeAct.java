package com.elbevik.app.sst.youer.timeline.view.activity;

import com.aspsine.swipetoloadlayout.b_2;
import com.elbevik.app.sst.module.common.view.activity.BrowserViewAct;

/**
 * H5积分兑换界面
 */

public class YouErIntegralExchangeAct extends BrowserViewAct implements b_2 {

    /**
     * Adds nothing beyond the base class teardown.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    // 重新加载网页
    @Override
    public void b() {
        webView.reload();
    }
}
