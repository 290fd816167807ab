/*
 * Hosts a tab that shows a per-account web page in an HTML5WebView, with a header whose right-hand
 * control depends on the user's identity group. lazyLoad calls onLoaded, which reads the page URL
 * from account preferences into currentUrl, registers a FindFragmentJs object under two JavaScript
 * names and loads the page. PageClient and the chrome client feed load state back: a started load
 * clears both flags, a WebView error or a page title containing "error" marks the load failed, and
 * a finished load shows either the content or the empty layout. onResume resumes the WebView,
 * applies one-shot flags from shared preferences and reloads the page if the last load did not
 * succeed.
 */
package com.elbevik.app.sst.module.frame.view.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.elbevik.android.common.util.NetworkUtil;
import com.elbevik.android.common.widget.h5webview.HTML5WebView;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.PresenterFragment;
import com.elbevik.app.sst.base.ViewContract;
import com.elbevik.app.sst.common.api.AppApiCenter;
import com.elbevik.app.sst.common.constant.enums.PackageEnum;
import com.elbevik.app.sst.common.util.AppSpUtil;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.common.widget.EmptyLayout;
import com.elbevik.app.sst.module.account.manager.AccountPreferences;
import com.elbevik.app.sst.module.account.model.Account;
import com.elbevik.app.sst.module.common.view.activity.BrowserViewAct;
import com.elbevik.app.sst.module.frame.interaction.SimpleContract;
import com.elbevik.app.sst.module.frame.interaction.SimplePresenter;
import com.elbevik.app.sst.module.frame.manager.FindFragmentJs;
import com.elbevik.app.sst.youer.onlinelearning.view.activity.SendChildTaskAct;

import java.lang.ref.WeakReference;

public class ChildTaskFragment extends PresenterFragment<SimplePresenter> implements OnRefreshListener, SimpleContract.View2 {

    @BindView(R.id.ib_head_back)
    ImageButton headLeft;
    @BindView(R.id.ib_head_right)
    ImageButton headIbRight;
    @BindView(R.id.btn_head_right)
    Button headRight;
    @BindView(R.id.tv_head_center_title)
    TextView headTitle;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.swipe_target)
    HTML5WebView webview;
    @BindView(R.id.empty_layout)
    EmptyLayout emptyLayout;

    /**
     * Page URL for this tab, set in onLoaded. It is the origin that link navigations are checked
     * against and the target of reloads after request code 85 or a refresh flag.
     */
    private String currentUrl = "";
    /**
     * True only after a load finished with no failure mark; onResume reloads the page while it is
     * false.
     */
    private boolean pageLoaded;
    /**
     * Set by a WebView error or an error title during a load, and read when the page finishes.
     */
    private boolean loadFailed;

    @Override
    public SimplePresenter injectDependencies() {
        return newPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fgmt_maintab_childtask;
    }

    @Override
    protected void bindViews(View view) {
        super.bindViews(view);
        headTitle.setText("亲子课堂");
        // Identity group E gets a text button that opens the publishing screen. Everyone else gets
        // an image button that opens the search page in the in-app browser.
        if (AccountPreferences.isIdentityGroupE(mAppContext)) {
            headIbRight.setVisibility(View.GONE);
            headRight.setVisibility(View.VISIBLE);
            headRight.setText("快捷发布");
        } else {
            headRight.setVisibility(View.GONE);
            headIbRight.setVisibility(View.VISIBLE);
            headIbRight.setImageResource(R.drawable.nav_search_bg);
        }
        headLeft.setVisibility(View.GONE);
        swipeToLoadLayout.setLoadMoreEnabled(false);
        swipeToLoadLayout.setRefreshEnabled(false);
    }

    @Override
    protected void initData() {
        headRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SendChildTaskAct.start(mAppContext);
            }
        });

        headIbRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a network the search page is not opened and a toast is shown instead.
                if (!NetworkUtil.isNetworkConnected(mAppContext)) {
                    showToast(R.drawable.bg_prompt_tip, getString(R.string.network_not_connected));
                } else {
                    BrowserViewAct.start(mActivity, AppApiCenter.serverUrl("http://i.kids-portal.example/sstqzty/DealXueQu/Search"), "亲子乐园", false, true, false);
                }
            }
        });
        webview.setWebViewClient(new PageClient(this));
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // A title containing "error", checked after lowercasing, marks the load failed
                // even though onPageFinished still reports it as finished. For example, a page
                // titled "404 Error" ends up as the empty layout.
                if (!TextUtils.isEmpty(title) && title.toLowerCase().contains("error")) {
                    loadFailed = true;
                }
            }
        });
        // Tapping the empty-layout image retries the page, but only when a network is available.
        emptyLayout.findViewById(R.id.iv_empty).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkUtil.isNetworkConnected(mAppContext)) {
                    webview.reload();
                    // loadFailed is also cleared when any load starts.
                    loadFailed = false;
                } else {
                    showToast(R.drawable.bg_prompt_tip, getString(R.string.network_not_connected));
                }
            }
        });
    }

    @Override
    protected void lazyLoad() {
        // The first real load happens when the tab is lazily loaded, not when its views are bound.
        onLoaded();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Result code and data are ignored; any result for request code 85 reloads the tab's
            // page.
            case 85:
                webview.loadUrl(currentUrl);
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webview != null) {
            // WebView.onResume and onPause are only available from API level 11.
            if (Build.VERSION.SDK_INT >= 11) {
                webview.onResume();
            }
        }
        syncChildTaskSettings();
        // A successfully loaded page only has the empty layout hidden. Otherwise the page is
        // reloaded and scrolled to the top, which also retries a failed load.
        if (pageLoaded) {
            emptyLayout.hideEmptyLayout();
        } else {
            webview.reload();
            webview.scrollTo(0, 0);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (webview != null) {
            if (Build.VERSION.SDK_INT >= 11) {
                webview.onPause();
            }
        }
    }

    @Override
    public void onDestroy() {
        // The WebView is released before the base class's onDestroy runs.
        releaseWebView();
        super.onDestroy();
    }

    private void releaseWebView() {
        if (webview != null) {
            AppUtil.releaseAllWebViewCallback();
            // The WebView is detached from its parent before it is destroyed; this step requires
            // that it is still attached to one.
            webview.removeAllViews();
            ((ViewGroup) webview.getParent()).removeView(webview);
            webview.setTag(null);
            webview.clearHistory();
            webview.destroy();
            // After this, the null checks in onResume and onPause skip the destroyed WebView.
            webview = null;
        }
    }

    /**
     * 刷新状态
     */
    @Override
    public void onRefresh() {
        // Reloads whichever page is showing, which may differ from currentUrl after a same-origin
        // navigation.
        webview.reload();
    }

    private void syncChildTaskSettings() {
        boolean isInstalled = NetworkUtil.isAppInstalled(mAppContext, PackageEnum.TIANYIN_XUEQU.getPackageName());
        boolean isOpen = AppSpUtil.getChilOpenXuequ(mAppContext);
        boolean isUp = AppSpUtil.getRefreshChildUp(mAppContext);
        boolean isDown = AppSpUtil.getChilDownXuequ(mAppContext);
        // isUp is a one-shot request: the page is loaded again from currentUrl and the flag is
        // cleared.
        if (isUp) {
            webview.loadUrl(currentUrl);
            AppSpUtil.setRefreshChildUp(mAppContext, false);
        }
        // The account update runs when isOpen is set, or once when the package from
        // PackageEnum.TIANYIN_XUEQU is missing and isDown is still false. Example: not installed,
        // isDown false and isOpen false sends the update and sets isDown, so the next resume in
        // the same state skips it.
        if (isOpen || (!isInstalled && !isDown)) {
            Account updateAccount = new Account();
            // Only the class code, taken from the stored old class code, is filled in. The
            // presenter receives this object alongside the full stored account, with false as the
            // last argument.
            updateAccount.setClassCode(AccountPreferences.getOldClassCode(mAppContext));
            ((SimplePresenter) getPresenter()).updateAccountInfo(AccountPreferences.loadAccount(mAppContext), updateAccount, false);
            AppSpUtil.setChilOpenXuequ(mAppContext, false);
            if (!isInstalled) {
                AppSpUtil.setChilDownXuequ(mAppContext, true);
            }
        }
    }

    @Override
    public void onLoaded() {
        // Re-read on each call, so a changed account picks up its own page.
        currentUrl = AccountPreferences.getChildrenClassIndex(mAppContext);
        Log.d(TAG, "----" + currentUrl);
        FindFragmentJs jsContext = new FindFragmentJs(mActivity);
        // The same object is exposed under both names, so page scripts using either name reach one
        // instance.
        webview.addJavascriptInterface(jsContext, "Androidh5");
        webview.addJavascriptInterface(jsContext, "AppJSContext");
        webview.loadUrl(currentUrl);
    }

    /**
     * Static with a weak reference, so the WebView does not keep the fragment alive. The three
     * load-state callbacks are dropped when the fragment is gone, detached from its activity, or
     * its activity is finishing.
     */
    private static class PageClient extends WebViewClient {
        private WeakReference<Fragment> fragmentRef;

        public PageClient(Fragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            ChildTaskFragment fragment = (ChildTaskFragment) fragmentRef.get();
            if (fragment != null) {
                if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
                    return;
                } else {
                    fragment.showPageLoading();
                }
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            ChildTaskFragment fragment = (ChildTaskFragment) fragmentRef.get();
            if (fragment != null) {
                if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
                    return;
                } else {
                    fragment.onPageLoaded();
                }
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            ChildTaskFragment fragment = (ChildTaskFragment) fragmentRef.get();
            if (fragment != null) {
                if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
                    return;
                } else {
                    fragment.onPageLoadFailed();
                }
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Do not load pages whose certificate could not be verified
            handler.cancel();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Navigations on the origin of the current page stay inside this WebView. Others open
            // outside it.
            ChildTaskFragment fragment = (ChildTaskFragment) fragmentRef.get();
            // When the fragment has been collected, or currentUrl is still empty, every URL counts
            // as foreign and is handed out.
            if (fragment != null && sameOrigin(fragment.currentUrl, url)) {
                return false;
            }
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // NEW_TASK is added because the start goes through the WebView's context, which
                // need not be an activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                view.getContext().startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // With no handler the link is only logged. Returning true still keeps the WebView
                // from loading it.
                Log.w("ChildTaskFragment", "no handler for " + url);
            }
            return true;
        }

        private static boolean sameOrigin(String base, String url) {
            if (TextUtils.isEmpty(base) || TextUtils.isEmpty(url)) {
                return false;
            }
            Uri a = Uri.parse(base);
            Uri b = Uri.parse(url);
            // Scheme, host and port are compared exactly. getPort returns -1 when no port is
            // written, so a URL without an explicit port and one naming the default port count as
            // different origins.
            return TextUtils.equals(a.getScheme(), b.getScheme())
                    && TextUtils.equals(a.getHost(), b.getHost())
                    && a.getPort() == b.getPort();
        }
    }

    public SimplePresenter newPresenter() {
        return new SimplePresenter(this, mAppContext);
    }

    /**
     * Also clears pageLoaded, so onResume reloads if the user leaves before this load finishes.
     */
    public void showPageLoading() {
        showLoading("正在加载中");
        pageLoaded = false;
        loadFailed = false;
    }

    public void onPageLoaded() {
        hideLoading();
        // A failure from either an error callback or an error title replaces the WebView area with
        // the empty layout.
        if (loadFailed) {
            swipeToLoadLayout.setVisibility(View.GONE);
            emptyLayout.showEmptyLayout(R.string.onlineLearning_load_error, R.drawable.img_empty);
            pageLoaded = false;
        } else {
            emptyLayout.hideEmptyLayout();
            swipeToLoadLayout.setVisibility(View.VISIBLE);
            pageLoaded = true;
        }
    }

    public void onPageLoadFailed() {
        // Only marks the failure; the empty layout is shown from onPageLoaded, not here.
        hideLoading();
        loadFailed = true;
    }
}
