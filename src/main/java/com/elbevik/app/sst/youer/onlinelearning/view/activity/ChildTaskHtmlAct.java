/*
 * Shows a web page in an HTML5 web view inside a pull-to-refresh layout, and sets up the header's
 * search button and "publish" text button from intent extras and the user's account rights. A
 * ChildTaskJs object is exposed to the page's script under the name "Androidh5". Pulling down
 * reloads the page, and the web view's load callbacks start and stop the refresh spinner. For a
 * logged-in user, a local broadcast receiver turns player and task-deletion broadcasts into
 * JavaScript calls run in the page, and onDestroy unregisters it. The back button steps back
 * through web history before it closes the screen.
 */
package com.elbevik.app.sst.youer.onlinelearning.view.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageButton;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.android.common.util.ViewUtils;
import com.elbevik.android.common.widget.h5webview.HTML5WebView;
import com.elbevik.android.common.widget.h5webview.LoadListener;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.api.AppApiCenter;
import com.elbevik.app.sst.base.BaseBroadcastReceiver;
import com.elbevik.app.sst.common.constant.enums.ReceiverActionEnum;
import com.elbevik.app.sst.common.constant.enums.ReceiverModuleEnum;
import com.elbevik.app.sst.common.util.AppSpUtil;
import com.elbevik.app.sst.module.account.manager.AccountLogic;
import com.elbevik.app.sst.module.common.model.PlayList;
import com.elbevik.app.sst.module.common.model.Video;
import com.elbevik.app.sst.module.common.view.activity.BrowserViewAct;
import com.elbevik.app.sst.youer.onlinelearning.manager.ChildTaskJs;

public class ChildTaskHtmlAct extends BrowserViewAct implements OnRefreshListener {
    /**
     * Intent extra keys read in initView; start is the usual way to fill them.
     */
    public static final String EXTRA_IS_SEARCH = "isSearch";
    public static final String EXTRA_GO_TYPE = "goType";

    private ActionReceiver receiver;
    private SwipeToLoadLayout swipeToLoadLayout;

    @Override
    protected void initContentView() {
        setContentView(R.layout.act_child_task_html);
    }

    /**
     * The url and title go under the plain keys "weburl" and "webtitle" for the browser base
     * class. FLAG_ACTIVITY_NEW_TASK lets callers pass a non-activity context such as the
     * application context.
     */
    public static void start(Context context, boolean isSearch, String goType, String url, String title) {
        Intent intent = new Intent(context, ChildTaskHtmlAct.class);
        intent.putExtra(EXTRA_IS_SEARCH, isSearch);
        intent.putExtra(EXTRA_GO_TYPE, goType);
        intent.putExtra("weburl", url);
        intent.putExtra("webtitle", title);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        // Runs after super.initView, so this web view, found by the swipe layout's target id,
        // replaces the webView field that the base class set.
        webView = (HTML5WebView) findViewById(R.id.swipe_target);
        ChildTaskJs taskJs = new ChildTaskJs(this);
        webView.addJavascriptInterface(taskJs, "Androidh5");

        // The flag defaults to true, so the search button shows unless a caller explicitly passes
        // false.
        boolean isSearch = getIntent().getBooleanExtra(EXTRA_IS_SEARCH, true);
        String goType = getIntent().getStringExtra(EXTRA_GO_TYPE);
        if (isSearch) {
            headRightView.setVisibility(View.VISIBLE);
            ((ImageButton) headRightView).setImageResource(R.drawable.nav_search_bg);
        } else {
            headRightView.setVisibility(View.GONE);
        }
        // The publish button needs goType to be exactly "2" plus publishing rights.
        // "2".equals(...) also handles a missing goType, which gives null.
        if ("2".equals(goType) && AccountLogic.canPublishTask(context)) {
            headRightText.setText("发布");
            headRightText.setVisibility(View.VISIBLE);
            headRightText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!ViewUtils.isFastDoubleClick()) {
                        openSendTask();
                    }
                }
            });
        } else {
            headRightText.setVisibility(View.GONE);
        }
        // finish() only schedules closing, so the swipe layout below is still set up for a user
        // who is not logged in.
        if (AccountLogic.isLoggedIn(context)) {
            registerReceiver();
        } else {
            showToast(getString(R.string.http_exception_error), false);
            finish();
        }

        swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        swipeToLoadLayout.setOnRefreshListener(this);
        // Only pull-down refresh is used; onRefresh reloads the page.
        swipeToLoadLayout.setLoadMoreEnabled(false);

    }

    @Override
    protected void initEvent() {
        super.initEvent();
        headRightView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!ViewUtils.isFastDoubleClick()) {
                    String url = AppApiCenter.serverUrl("http://learning.example/sstqzty/DealXueQu/Search");
                    BrowserViewAct.startBrowser(ChildTaskHtmlAct.this, url, "亲子乐园", false, true, false);
                }
            }
        });
        headBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Walks back through the page history first, and closes the screen only when there
                // is no earlier page.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            }
        });
        // Ties the spinner to page loading, so it shows for both pull-to-refresh reloads and
        // in-page navigation.
        webView.setmLoadListener(new LoadListener() {
            @Override
            public void onLoadProgress(int newProgress) {

            }

            @Override
            public void onLoadStart() {
                ViewUtils.startRefresh(swipeToLoadLayout);
            }

            @Override
            public void onLoadFinish() {
                ViewUtils.stopRefresh(swipeToLoadLayout);
            }
        });
    }

    private void registerReceiver() {
        // Reuses one receiver instance, which onDestroy later unregisters by that same reference.
        if (receiver == null) {
            receiver = new ActionReceiver();
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction(ReceiverActionEnum.ACTION_HTML5.getAction());
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);
    }

    @Override
    public void onRefresh() {
        webView.reload();
    }

    class ActionReceiver extends BaseBroadcastReceiver {

        @Override
        public void onAction(String action, String module, Bundle bundle) {
            // Only the HTML5 action is registered. The module string picks between adding points
            // for a played video and deleting a task.
            if (action.equals(ReceiverActionEnum.ACTION_HTML5.getAction())) {
                if (module.equals(ReceiverModuleEnum.RECV_MUDULE_PLAYER.getModule())) {
                    PlayList list = (PlayList) bundle.getSerializable("playObj");
                    Video currentVideo = (Video) bundle.getSerializable("currentVideo");
                    // Points are added only when the broadcast carries both the "playObj" play
                    // list and the "currentVideo" entry.
                    if (list != null && currentVideo != null) {
                        addIntegral(list.getFrom(), currentVideo.getVid());
                    }
                } else if (module.equals(ReceiverModuleEnum.RECV_MUDULE_DEL_CHILDTASK.getModule())) {
                    String taskId = bundle.getString("taskId");
                    if (!StringUtils.isEmpty(taskId)) {
                        deleteTask(taskId);
                    }
                }
            }
        }
    }

    /**
     * 加积分
     */
    private void addIntegral(int _Type, String videoId) {
        try {
            // _Type is an int, so it is inserted unquoted-safe, while the video id is escaped for
            // the single-quoted literal.
            webView.loadUrl("javascript:CommentDealXueQuIntegral.AddXueQuIntegral('" + _Type + "', '" + escapeJs(videoId) + "');");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void deleteTask(String taskId) {
        try {
            // Sets the RefreshChildUp flag through AppSpUtil before asking the page's DeleteTest
            // object to delete the task by id.
            AppSpUtil.setRefreshChildUp(context, true);
            webView.loadUrl("javascript:DeleteTest.DeleteTestByTestId('" + escapeJs(taskId) + "');");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Escapes a value placed inside a single-quoted JavaScript string literal
    private static String escapeJs(String value) {
        return value == null ? null : value.replace("\\", "\\\\").replace("'", "\\'");
    }

    private void openSendTask() {
        // Closes this screen after opening the send screen, so going back from there does not
        // return here.
        SendChildTaskAct.start(context);
        finish();
    }

    @Override
    protected void onDestroy() {
        if (receiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
            // The reference is cleared so that a later onDestroy does not unregister the receiver
            // a second time.
            receiver = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
