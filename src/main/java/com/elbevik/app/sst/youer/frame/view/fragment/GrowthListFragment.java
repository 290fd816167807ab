/*
 * Shows a child's growth records as a web page inside a pull-to-refresh layout and reloads the
 * page on each refresh. createPresenter, returned by injectDependencies, reads the logged-in
 * account from preferences and the viewed user from the fragment arguments. It falls back to the
 * login values when an argument is absent, and onRefresh builds the page query from those six
 * fields. bindViews exposes a JavaScript bridge, registers a local broadcast receiver and triggers
 * the first refresh, and initData stops the spinner once a page finishes loading. The receiver
 * tells the page to drop a deleted growth entry, and onDestroy unregisters it and tears the web
 * view down.
 */
package com.elbevik.app.sst.youer.frame.view.fragment;

import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.android.common.util.ViewUtils;
import com.elbevik.android.common.widget.h5webview.HTML5WebView;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseBroadcastReceiver;
import com.elbevik.app.sst.base.PresenterFragment;
import com.elbevik.app.sst.base.ViewContract;
import com.elbevik.app.sst.common.api.AppApiCenter;
import com.elbevik.app.sst.common.constant.enums.ReceiverActionEnum;
import com.elbevik.app.sst.common.constant.enums.ReceiverModuleEnum;
import com.elbevik.app.sst.common.util.AppSpUtil;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.common.widget.scrollablelayout.ScrollableHelper;
import com.elbevik.app.sst.module.account.manager.AccountPreferences;
import com.elbevik.app.sst.youer.frame.manager.ArchivesFragmentJs;
import com.elbevik.app.sst.youer.frame.timeline.FrameContract;
import com.elbevik.app.sst.youer.frame.timeline.FramePresenter;

public class GrowthListFragment extends PresenterFragment<FramePresenter> implements OnRefreshListener, ScrollableHelper.ScrollableContainer,
        FrameContract.FrameView {
    /**
     * Argument keys, written only by newInstance and read only by createPresenter, so both sides
     * must use these constants.
     */
    static final String EXTRA_USER_CODE = "extra.userCOde";
    static final String EXTRA_STUDENT_USER_ID = "extra.studentUserId";
    static final String EXTRA_USER_ACCOUNT_TYPE = "extra.userAccountType";
    SwipeToLoadLayout swipeLayout;
    HTML5WebView webView;
    private String loginUserCode;
    private String loginStudentUserId;
    private int loginUserAccountType;
    private String userCode;
    private String studentUserId;
    private int userAccountType;
    private GrowthReceiver receiver;

    @Override
    public FramePresenter injectDependencies() {
        return createPresenter();
    }

    /**
     * A null userCode or studentUserId is stored as null, and Bundle.getString with a default then
     * returns the login value. For example, newInstance(null, null, 2) shows the logged-in user's
     * own records with account type 2.
     */
    public static GrowthListFragment newInstance(String userCode, String studentUserId, int userAccountType) {
        GrowthListFragment fragmentFamilyRing = new GrowthListFragment();
        Bundle args = new Bundle();
        args.putString(EXTRA_USER_CODE, userCode);
        args.putString(EXTRA_STUDENT_USER_ID, studentUserId);
        args.putInt(EXTRA_USER_ACCOUNT_TYPE, userAccountType);
        fragmentFamilyRing.setArguments(args);
        return fragmentFamilyRing;
    }

    public GrowthListFragment() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_include_swiperefresh_webview;
    }

    @Override
    protected void bindViews(View view) {
        super.bindViews(view);
        swipeLayout = (SwipeToLoadLayout) view.findViewById(R.id.swipeToLoadLayout);
        webView = (HTML5WebView) view.findViewById(R.id.swipe_target);
        // The bridge is attached before any page loads, so page scripts can reach it as
        // AppJSContext from the first load on.
        ArchivesFragmentJs jsInterface = new ArchivesFragmentJs(activity);
        webView.addJavascriptInterface(jsInterface, "AppJSContext");
        // Registered here and unregistered in onDestroy; the receiver is what lets a deletion made
        // elsewhere reach the page.
        registerReceiver();
        swipeLayout.setOnRefreshListener(this);
        // Only pull-to-refresh is used, since paging happens inside the web page.
        swipeLayout.setLoadMoreEnabled(false);
        // Starts a refresh as soon as the views exist; the listener set above is what loads the
        // URL.
        initSwipeLayout();
    }

    @Override
    protected void initData() {
        // This client replaces the web view's default one. Its only job is to end the refresh
        // spinner that onRefresh started.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The 300 ms delay is posted on the main looper, so the spinner stops just after
                // the page has had time to render rather than at the instant loading ends.
                Handler handler = new Handler(activity.getMainLooper());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        swipeLayout.setRefreshing(false);
                    }
                }, 300L);
            }
        });
    }

    @Override
    public View getScrollableView() {
        return webView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // WebView.onResume and onPause exist only from API 11, and the null check skips a web view
        // already released.
        if (this.webView != null && Build.VERSION.SDK_INT >= 11) {
            this.webView.onResume();
        }

        // The flag is a one-shot request from preferences; it is cleared before reloading so that
        // the next resume does not reload again.
        if (AppSpUtil.getRefreshGrowth(context)) {
            AppSpUtil.removeRefreshGrowth(context);
            initSwipeLayout();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        if (this.webView != null && Build.VERSION.SDK_INT >= 11) {
            this.webView.onPause();
        }

    }

    @Override
    public void onDestroy() {
        // The receiver is unregistered and dropped first, so no broadcast can call
        // removeGrowthInWeb on a web view that is being destroyed.
        if (receiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
            receiver = null;
        }
        super.onDestroy();
        this.releaseWebView();
    }

    @Override
    public void onRefresh() {
        // The query carries both the viewed identity (userId, userAccountType, studentUserId) and
        // the logged-in one. These fields are filled by createPresenter, so calling this earlier
        // would put "null" into the query.
        String url = "http://www.preschool-portal.example/preschool/apph5/GrowthList?userId=" + userCode + "&userAccountType=" +
                userAccountType + "&studentUserId=" + studentUserId + "&loginUserId=" + loginUserCode +
                "&loginUserAccountType=" + loginUserAccountType + "&loginStudentUserId=" + loginStudentUserId;
        Log.d(TAG, "url:" + url);
        // After releaseWebView the field is null, so a refresh arriving after destroy loads
        // nothing.
        if (this.webView != null) {
            this.webView.loadUrl(AppApiCenter.serverUrl(url));
        }

    }

    public FramePresenter createPresenter() {
        loginUserCode = AccountPreferences.getUserCode(context);
        loginStudentUserId = AccountPreferences.getFamilyStudentUserId(context);
        loginUserAccountType = AccountPreferences.getUserAccountType(context);
        // getString(key, default) returns the login value both when the key is missing and when
        // null was stored. getInt falls back only when the key is missing.
        userCode = this.getArguments().getString(EXTRA_USER_CODE, loginUserCode);
        studentUserId = this.getArguments().getString(EXTRA_STUDENT_USER_ID, loginStudentUserId);
        userAccountType = this.getArguments().getInt(EXTRA_USER_ACCOUNT_TYPE, loginUserAccountType);
        return new FramePresenter(this);
    }

    private void initSwipeLayout() {
        ViewUtils.autoRefresh(swipeLayout);
    }

    private void registerReceiver() {
        if (receiver == null) {
            receiver = new GrowthReceiver();
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(ReceiverActionEnum.ACTION_HTML5.getAction());
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);
    }

    /**
     * Runs the page's own SST_Growth.RemoveGrowth function through a javascript: URL. If this is
     * called after release, webView is null and the exception is caught and printed instead of
     * crashing.
     */
    private void removeGrowthInWeb(String id) {
        try {
            // escape the id so it cannot break out of the JavaScript string literal
            String safeId = id.replace("\\", "\\\\").replace("'", "\\'");
            webView.loadUrl("javascript:SST_Growth.RemoveGrowth('" + safeId + "');");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Order matters: callbacks are released and the view is detached from its parent before
     * destroy(), and the field is nulled last so that the null checks elsewhere treat the view as
     * gone.
     */
    private void releaseWebView() {
        if (webView != null) {
            AppUtil.releaseAllWebViewCallback();
            webView.removeAllViews();
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.setTag(null);
            webView.clearHistory();
            webView.destroy();
            webView = null;
        }

    }

    /**
     * Acts only on the HTML5 action with the delete-growth module. An empty or missing growthId is
     * ignored, so the page is never called with an empty id.
     */
    class GrowthReceiver extends BaseBroadcastReceiver {
        public GrowthReceiver() {
        }

        @Override
        public void onAction(String action, String module, Bundle extra) {
            if (action.equals(ReceiverActionEnum.ACTION_HTML5.getAction())) {
                if (module.equals(ReceiverModuleEnum.RECV_MUDULE_DEL_GROWTH.getModule())) {
                    String growthId = extra.getString("growthId");
                    if (!StringUtils.isEmpty(growthId)) {
                        GrowthListFragment.this.removeGrowthInWeb(growthId);
                    }
                }
            }

        }
    }
}
