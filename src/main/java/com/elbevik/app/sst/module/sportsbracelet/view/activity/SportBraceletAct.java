/*
 * Hosts a bracelet page inside a BridgeWebView and acts as the native side of its JavaScript
 * bridge. processLogic has NativeHtmlLoader check and fetch the local page bundle, then loads its
 * index.htm from disk. initEvent registers named handlers that the page calls to drive the title
 * bar, dialogs and toasts, or to reach the bracelet through SportBraceletPresenter. Presenter
 * results come back either through runOnUIThreadCallBack, which answers a pending bridge call on
 * the main thread, or through scanBraceletResult, which calls a JavaScript function named by the
 * page. The right title button and the action sheet entries also run JavaScript functions whose
 * names the page supplied.
 */
package com.elbevik.app.sst.module.sportsbracelet.view.activity;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONObject;
import com.ginshell.ble.scan.BleDevice;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.elbevik.android.common.tools.SystemUtil;
import com.elbevik.android.common.util.NetworkUtil;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.android.common.widget.h5webview.H5WebViewClient;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppActivity;
import com.elbevik.app.sst.base.BaseAppMVPActivity;
import com.elbevik.app.sst.common.api.AppApiCenter;
import com.elbevik.app.sst.common.dialog.CommonDialogUtils;
import com.elbevik.app.sst.common.hybrid.NativeHtmlLoader;
import com.elbevik.app.sst.module.account.manager.AccountPreferences;
import com.elbevik.app.sst.module.sportsbracelet.manager.OnBraceletDialogListener;
import com.elbevik.app.sst.module.sportsbracelet.model.BraceletActionSheet;
import com.elbevik.app.sst.module.sportsbracelet.model.BraceletBlueInfo;
import com.elbevik.app.sst.module.sportsbracelet.model.BraceletWeb;
import com.elbevik.app.sst.module.sportsbracelet.presenter.SportBraceletContract;
import com.elbevik.app.sst.module.sportsbracelet.presenter.SportBraceletPresenter;

import java.io.File;

/**
 * 手环主页面
 */
public class SportBraceletAct extends BaseAppMVPActivity<SportBraceletPresenter> implements SportBraceletContract.View {

    /**
     * Title bar text. It starts from the page's own title via onReceivedTitle, and the pushBoard,
     * updateNavigation and reload handlers overwrite it with the title they are given.
     */
    @BindView(R.id.tv_head_center_title)
    TextView tvTittle;

    /**
     * Back button: steps back through WebView history first and closes the screen only when there
     * is no history. pushBoard and reload show or hide it.
     */
    @BindView(R.id.tv_back)
    TextView tvBack;

    @BindView(R.id.iv_action_left)
    ImageView ivLeft;

    /**
     * Closes the screen at once, whatever the WebView history holds.
     */
    @BindView(R.id.tv_finish)
    TextView tvFinish;

    /**
     * Right title button whose text comes from updateNavigation; a click runs the JavaScript
     * function stored in rightActionMothen.
     */
    @BindView(R.id.tv_right)
    TextView tvRight;

    @BindView(R.id.iv_action_right)
    ImageView ivRight;

    /**
     * The page container; every bridge handler in initEvent is registered on this view.
     */
    @BindView(R.id.wv_sport_bracelet)
    BridgeWebView bridgeWebView;

    /**
     * Created in injectDependencies and used by showBottomAction to show and dismiss the action
     * sheet.
     */
    private CommonDialogUtils commonDialogUtils;

    public static void startIntent(Context context) {
        Intent intent = new Intent(context, SportBraceletAct.class);
        // FLAG_ACTIVITY_NEW_TASK lets callers start this screen from a non-Activity context, such
        // as the application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_sport_bracelet;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The image actions are hidden, so the title bar uses only its text buttons.
        super.initView(savedInstanceState);

        ivLeft.setVisibility(View.GONE);
        ivRight.setVisibility(View.GONE);

        // Settings are applied before the client is attached and before processLogic loads any
        // page, so the first page already runs with JavaScript and file access enabled.
        initWebSettings();

        // H5WebViewClient gets the 43 handler names from jsCallAndFun and two empty arrays for the
        // Android-to-JavaScript direction.
        bridgeWebView.setWebViewClient(new H5WebViewClient(bridgeWebView, jsCallAndFun(), androidCallJSFun(), androidCallJSFunType()));
    }

    @Override
    protected void processLogic() {
        // Starts the page load once the view and the handlers are set up.
        initUrl();
    }

    private void initUrl() {
        // The check is keyed by the module name "bong". onStart shows a blocking loading dialog,
        // and onResult hides it again before loading the page.
        NativeHtmlLoader
                .with(this)
                .check(AppApiCenter.serverUrl("http://static.bracelet-app.example/v1/native/bong/ver.txt%s"), "bong", new NativeHtmlLoader.OnLoadCallBack() {
                    @Override
                    public void onStart() {
                        showLoading(getString(R.string.load_data_start), false);
                    }

                    @Override
                    public void onResult(File file, boolean isOk) {
                        hideLoading();
                        Log.d(TAG, "file:" + file.getPath() + ",isOk:" + isOk);
                        bridgeWebView.loadUrl("file://" + file.getAbsolutePath() + "/index.htm");
                    }
                });
    }

    @Override
    protected void initEvent() {
        super.initEvent();

        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps back through the pages opened inside the WebView, such as those loaded by
                // pushBoard, before leaving the screen.
                if (bridgeWebView.canGoBack()) {
                    bridgeWebView.goBack();
                } else {
                    finish();
                }
            }
        });

        tvFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a call such as javascript:save(); from the name stored by
                // updateNavigation, so the page decides what the right button does.
                bridgeWebView.loadUrl("javascript:" + rightActionMothen + "();");
            }
        });

        bridgeWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Empty titles are skipped, so a page without a title keeps the text set earlier
                // by a bridge handler.
                if (!StringUtils.isEmpty(title)) {
                    tvTittle.setText(title);
                }
            }
        });



        /** 是否配对 */
        bridgeWebView.registerHandler("hadPair", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // The presenter answers through the CallBackFunction, usually by way of
                // runOnUIThreadCallBack.
                getPresenter().hadPair(function);
            }
        });

        /** 推出页面 */
        bridgeWebView.registerHandler("pushBoard", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    // data is the JSON sent by the page and is parsed into BraceletWeb. Malformed
                    // or missing data throws inside the try and is only printed, so the current
                    // page and title stay as they were.
                    BraceletWeb braceletWeb = JSONObject.parseObject(data, BraceletWeb.class);
                    bridgeWebView.loadUrl(braceletWeb.getHtmlUrl());//重新加载H5
                    tvTittle.setText(braceletWeb.getTitle());//title
                    // The back button is hidden only when useBackButton is exactly "0"; any other
                    // value, null included, shows it.
                    if ("0".equals(braceletWeb.getUseBackButton())) {//是否使用back
                        tvBack.setVisibility(View.GONE);
                    } else {
                        tvBack.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        /** 返回页面 */
        bridgeWebView.registerHandler("popBoard", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Unlike tvBack, this never closes the screen, even when there is no history.
                bridgeWebView.goBack();//返回上一页
            }
        });

        /** 登录信息 */
        bridgeWebView.registerHandler("getLoginInfo", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    // Replies with the stored account serialised to JSON by fastjson; a failure is
                    // only printed and the page gets no reply.
                    function.onCallBack(JSONObject.toJSONString(AccountPreferences.loadAccount(mAppContext)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        /** 设置导航栏 */
        bridgeWebView.registerHandler("updateNavigation", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    // Loads the page and sets the title like pushBoard, but leaves the back button
                    // alone. It also sets the right button text and stores the function that
                    // button will call.
                    BraceletWeb braceletWeb = JSONObject.parseObject(data, BraceletWeb.class);
                    bridgeWebView.loadUrl(braceletWeb.getHtmlUrl());//重新加载H5
                    tvTittle.setText(braceletWeb.getTitle());//title
                    tvRight.setText(braceletWeb.getRightTitle());//右边标题
                    rightActionMothen = braceletWeb.getRightAction();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        /** 底部弹出窗 */
        bridgeWebView.registerHandler("showActionSheet", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    final BraceletActionSheet braceletActionSheet = JSONObject.parseObject(data, BraceletActionSheet.class);
                    // The dialog is shown by showBottomAction; its buttons call back into the page
                    // by function name, not through this handler's CallBackFunction.
                    showBottomAction(braceletActionSheet);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        /** 区分多平台 */
        bridgeWebView.registerHandler("showMobileType", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // A fixed reply; the incoming data is ignored.
                function.onCallBack("2");
            }
        });

        /** 是否为native */
        bridgeWebView.registerHandler("isNativeEnv", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // A fixed reply; the incoming data is ignored.
                function.onCallBack("1");
            }
        });

        /** 显示加载框 */
        bridgeWebView.registerHandler("showLoadingHub", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    // Expects a JSON object with a msg field, e.g. {"msg":"Loading"} shows a
                    // non-cancelable dialog with that text until hiddenHub is called.
                    JSONObject jsonObject = JSONObject.parseObject(data);
                    String text = jsonObject.getString("msg");
                    showLoading(text, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        /** 显示成功 */
        bridgeWebView.registerHandler("showSuccessHub", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    JSONObject jsonObject = JSONObject.parseObject(data);
                    String text = jsonObject.getString("msg");
                    // Success, message and failure are shown the same way, as a plain toast of
                    // msg.
                    showToast(text);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        /** 显示msg */
        bridgeWebView.registerHandler("showMessageHub", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    JSONObject jsonObject = JSONObject.parseObject(data);
                    String text = jsonObject.getString("msg");
                    showToast(text);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        /** 显示失败 */
        bridgeWebView.registerHandler("showFailureHub", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    JSONObject jsonObject = JSONObject.parseObject(data);
                    String text = jsonObject.getString("msg");
                    showToast(text);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        /** 隐藏加载框 */
        bridgeWebView.registerHandler("hiddenHub", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Closes the dialog opened by showLoadingHub or by initUrl's onStart.
                hideLoading();
            }
        });

        /** reload */
        bridgeWebView.registerHandler("reload", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    // With no data the current page reloads; with data it works like pushBoard,
                    // loading the new URL, setting the title and setting back-button visibility.
                    if (StringUtils.isEmpty(data)) {
                        bridgeWebView.reload();
                    } else {
                        BraceletWeb braceletWeb = JSONObject.parseObject(data, BraceletWeb.class);
                        bridgeWebView.loadUrl(braceletWeb.getHtmlUrl());//重新加载H5
                        tvTittle.setText(braceletWeb.getTitle());//title
                        if ("0".equals(braceletWeb.getUseBackButton())) {//是否使用back
                            tvBack.setVisibility(View.GONE);
                        } else {
                            tvBack.setVisibility(View.VISIBLE);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        /** 返回上一页 */
        bridgeWebView.registerHandler("goBack", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                bridgeWebView.goBack();
            }
        });

        /** 前进到下一页 */
        bridgeWebView.registerHandler("goForward", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                bridgeWebView.goForward();
            }
        });

        /** 结束加载 */
        bridgeWebView.registerHandler("stopLoading", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                bridgeWebView.stopLoading();
            }
        });

        /** 判断蓝牙是否打开 */
        bridgeWebView.registerHandler("isBluetoothPoweredOn", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Starts the permission and enable request, which finishes later on its own path.
                checkBluetoothOn(function);

                // Replies straight away with the adapter's current state as the text "true" or
                // "false", so a request started just above is not reflected in this answer.
                function.onCallBack("" + BluetoothAdapter.getDefaultAdapter().isEnabled());
            }
        });

        /** scanWithNames */
        bridgeWebView.registerHandler("scanWithNames", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // The raw JSON data goes to the presenter; devices it finds are sent to the page
                // through scanBraceletResult.
                getPresenter().scanWithNames(data, function);
            }
        });

        /** stopScan */
        bridgeWebView.registerHandler("stopScanDevice", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                getPresenter().stopScan();
            }
        });

        /** 连接设备 */
        bridgeWebView.registerHandler("linkToDevice", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // linkToDevice and linkDevice do the same thing: both pass data and the callback
                // to the presenter's linkToDevice.
                getPresenter().linkToDevice(data, function);
            }
        });

        /** linkDevice */
        bridgeWebView.registerHandler("linkDevice", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                getPresenter().linkToDevice(data, function);
            }
        });

        /** unlinkDevice */
        bridgeWebView.registerHandler("unlinkDevice", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                getPresenter().unlinkDevice();
                // Replies "1" as soon as the presenter call returns, without waiting for any
                // result from the device.
                function.onCallBack("1");
            }
        });

        /** syncData */
        bridgeWebView.registerHandler("syncData", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // syncData and syncDataFrom take no input from the page; the presenter replies
                // through the callback.
                getPresenter().syncData(function);
            }
        });

        /** syncDataFrom */
        bridgeWebView.registerHandler("syncDataFrom", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                getPresenter().syncDataFrom(function);
            }
        });

        /** readSummary */
        bridgeWebView.registerHandler("readSummary", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // The read handlers pass the page's raw data to the presenter, which parses it and
                // answers through the callback.
                getPresenter().readSummary(data, function);
            }
        });

        /** readActivity */
        bridgeWebView.registerHandler("readActivity", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                getPresenter().readActivity(data, function);
            }
        });

        /** readActivityFrom */
        bridgeWebView.registerHandler("readActivityFrom", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                getPresenter().readActivityFrom(data, function);
            }
        });

        /** readHeartRateFrom */
        bridgeWebView.registerHandler("readHeartRateFrom", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                getPresenter().readHeartRateFrom(data, function);
            }
        });

        /** readOriginDataFrom */
        bridgeWebView.registerHandler("readOriginDataFrom", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                getPresenter().readOriginDataFrom(data, function);
            }
        });

        /** syncTime */
        bridgeWebView.registerHandler("syncTime", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                getPresenter().syncTime(function);
            }
        });

        /** 同步切换语言*/
        bridgeWebView.registerHandler("syncLanguage", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                getPresenter().syncLanguage(function);
            }
        });

        /** deviceLightUp */
        bridgeWebView.registerHandler("deviceLightUp", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // No reply is sent to the page for this call, nor for showBindSuccess, enterDFU,
                // deviceRestart, resetFactory or devicePair.
                getPresenter().deviceLightUp();
            }
        });

        /** deviceVibrate */
        bridgeWebView.registerHandler("deviceVibrate", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                getPresenter().deviceVibrate(function);
            }
        });

        /** showBindSuccess */
        bridgeWebView.registerHandler("showBindSuccess", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                getPresenter().showBindSuccess();
            }
        });

        /** enterDFU */
        bridgeWebView.registerHandler("enterDFU", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                getPresenter().enterDFU();
            }
        });

        /** deviceRestart */
        bridgeWebView.registerHandler("deviceRestart", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                getPresenter().deviceRestart();
            }
        });

        /** resetFactory */
        bridgeWebView.registerHandler("resetFactory", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                getPresenter().resetFactory();
            }
        });

        /** fetchBattery */
        bridgeWebView.registerHandler("fetchBattery", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // The fetch handlers take no input and get their answer from the presenter through
                // the callback.
                getPresenter().fetchBattery(function);
            }
        });

        /** fetchMAC */
        bridgeWebView.registerHandler("fetchMAC", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                getPresenter().fetchMAC(function);
            }
        });

        /** 版本查询*/
        bridgeWebView.registerHandler("fetchVersion", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                getPresenter().fetchVersion(function);
            }
        });

        /** 配对*/
        bridgeWebView.registerHandler("devicePair", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                getPresenter().devicePair();
            }
        });

        /** 返回build和ver版本信息**/
        bridgeWebView.registerHandler("showSysVer", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Replies with a JSON object holding two text fields, e.g.
                // {"build":"42","ver":"…"}, where build is the value from
                // SystemUtil.getBuildVersion turned into text.
                JSONObject result = new JSONObject();
                result.put("build", "" + SystemUtil.getBuildVersion(mAppContext));
                result.put("ver", NetworkUtil.getVersion(mAppContext));
                function.onCallBack(result.toJSONString());
            }
        });

    }

    /**
     * No Android-to-JavaScript functions are declared, so this and androidCallJSFun return empty
     * arrays of matching length.
     */
    private int[] androidCallJSFunType() {
        return new int[]{};
    }

    private String[] androidCallJSFun() {
        return new String[]{};
    }

    /**
     * Holds the same 43 names, in the same order, that initEvent registers as handlers; a handler
     * added there needs its name here as well.
     */
    private String[] jsCallAndFun() {
        String fun = "" +
                "pushBoard|" +
                "popBoard|" +
                "getLoginInfo|" +
                "hadPair|" +
                "updateNavigation|" +
                "showActionSheet|" +
                "showMobileType|" +
                "isNativeEnv|" +
                "showLoadingHub|" +
                "showSuccessHub|" +
                "showMessageHub|" +
                "showFailureHub|" +
                "hiddenHub|" +
                "reload|" +
                "goBack|" +
                "goForward|" +
                "stopLoading|" +
                "isBluetoothPoweredOn|" +
                "scanWithNames|" +
                "stopScanDevice|" +
                "linkToDevice|" +
                "linkDevice|" +
                "unlinkDevice|" +
                "syncData|" +
                "syncDataFrom|" +
                "readSummary|" +
                "readActivity|" +
                "readActivityFrom|" +
                "readHeartRateFrom|" +
                "readOriginDataFrom|" +
                "syncTime|" +
                "syncLanguage|" +
                "deviceLightUp|" +
                "deviceVibrate|" +
                "showBindSuccess|" +
                "enterDFU|" +
                "deviceRestart|" +
                "resetFactory|" +
                "fetchBattery|" +
                "fetchMAC|" +
                "fetchVersion|" +
                "devicePair|" +
                "showSysVer";
        // The loop joins the split names back with "|", so the second split gives the same 43
        // entries in the listed order, with no empty entries.
        StringBuffer sb = new StringBuffer();
        String[] funs = fun.split("\\|");
        for (int i = 0; i < funs.length; i++) {
            sb.append(funs[i]);
            if (i != funs.length - 1) {
                sb.append("|");
            }
        }
        return sb.toString().split("\\|");
    }

    private void initWebSettings() {
        WebSettings webSettings = bridgeWebView.getSettings();
        webSettings.setBuiltInZoomControls(false);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setSavePassword(true);
        webSettings.setSaveFormData(true);
        // JavaScript must be on for both the bridge and the page scripts.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        webSettings.setAllowFileAccess(true);
        webSettings.setNeedInitialFocus(true);

        webSettings.setGeolocationEnabled(true);
        String dir = this.getPackageName();
        // The path is built from the package name, e.g. /data/data/<package>/databases/.
        webSettings.setGeolocationDatabasePath("/data/data/" + dir + "/databases/");

        // enable Web Storage: localStorage, sessionStorage
        webSettings.setDomStorageEnabled(true);
        // One folder under the app's data directory serves as both the app cache path and the
        // database path.
        String cacheDirPath = "/data/data/" + dir + "/webview/";
        webSettings.setAppCachePath(cacheDirPath);
        webSettings.setDatabasePath(cacheDirPath);

        // The cache mode is chosen once, when the view is set up: online uses normal loading,
        // offline serves cached content and goes to the network only when nothing is cached. A
        // later change in connectivity does not switch it.
        if (NetworkUtil.isNetworkAvailable(this)) {
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
    }

    /**
     * Name of the JavaScript function run by the right title button. Only updateNavigation sets
     * it.
     */
    private String rightActionMothen;

    private void showBottomAction(final BraceletActionSheet braceletActionSheet) {
        // A null sheet from parsing is ignored, so no dialog opens.
        if (braceletActionSheet == null) {
            return;
        }

        commonDialogUtils.showBraceletBottomDialog(braceletActionSheet, new OnBraceletDialogListener() {
            // onSure and onCancel do nothing; the page hears back only when the neutral button or
            // a list item is chosen.
            @Override
            public void onSure() {

            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onNeutralButton() {
                commonDialogUtils.dismiss();
                // The neutral button runs the action of the sheet's destructive button; the dialog
                // is dismissed first.
                bridgeWebView.loadUrl("javascript:" + braceletActionSheet.getDestructiveButton().getAction() + "();");
            }

            @Override
            public void onItemClick(int position) {
                commonDialogUtils.dismiss();
                // position indexes getButtons(), so item 0 runs the first button's action, e.g.
                // javascript:share(); for an action named share.
                bridgeWebView.loadUrl("javascript:" + braceletActionSheet.getButtons().get(position).getAction() + "();");
            }
        });
    }

    /**
     * 检查是否打开蓝牙，申请打开蓝牙
     */
    private void checkBluetoothOn(final CallBackFunction function) {
        // The location permission is requested together with the two Bluetooth ones; 4 is the
        // request code passed to performCodeWithPermission and reused by alertAppSetPermission.
        String[] permissions = new String[]{Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN, Manifest.permission.ACCESS_FINE_LOCATION};
        performCodeWithPermission(getString(R.string.permission_app_blue), 4, permissions, new BaseAppActivity.PermissionCallback() {
            @Override
            public void onPermissionGranted() {
                Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                // Shows the system prompt to turn Bluetooth on. Request code 0 is the one
                // onActivityResult checks.
                startActivityForResult(intent, 0);
            }

            @Override
            public void onPermissionDenied(Boolean neverAskAgain) {
                // The page is told "false" before the user is sent to settings (never ask again)
                // or shown a denial toast.
                function.onCallBack("false");
                if (neverAskAgain) {
                    alertAppSetPermission(getString(R.string.permission_not_ask_again), 4);
                } else {
                    showToast(R.drawable.bg_prompt_tip, getString(R.string.permission_deny_tip));
                }
            }
        });
    }

    /**
     * 请求打开蓝牙的结果处理
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a result that carries data, has request code 0 and was cancelled closes the screen;
        // any other combination leaves it open.
        if (data != null) {
            if (requestCode == 0) {
                switch (resultCode) {
                    case Activity.RESULT_CANCELED:
                        finish();
                        break;
                }
            }
        }
    }

    /**
     * 注入依赖
     */
    @Override
    public SportBraceletPresenter injectDependencies() {
        // The dialog helper is created next to the presenter, so showBottomAction can rely on it
        // once the presenter exists.
        commonDialogUtils = new CommonDialogUtils(this);
        return new SportBraceletPresenter(this, mAppContext);
    }

    @Override
    public void scanBraceletResult(boolean success, BraceletBlueInfo braceletBlueInfo, final BleDevice device) {
        try {
            JSONObject.toJSONString(device);
            // Calls the JavaScript function named by getDiscoveredCallback, passing the device as
            // a JSON object, e.g. onFound({...});. Errors are only printed.
            bridgeWebView.loadUrl("javascript:" + braceletBlueInfo.getDiscoveredCallback() + "(" + JSONObject.toJSON(device) + ");");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void runOnUIThreadCallBack(final CallBackFunction function, final String msg) {
        // WebView methods must be called on the UI thread, so presenter replies produced on other
        // threads are posted here before the bridge callback runs.
        SportBraceletAct.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                function.onCallBack(msg);
            }
        });
    }
}
