/*
 * Hosts a BridgeWebView and lets the page ask, through a "selectImage" bridge handler, for images
 * picked in ImageSelectorAct. Picked images come back in onActivityResult, are turned into one
 * "|"-joined Base64 string on the TaskExecutor, and are handed to the page's "uploadImage"
 * handler. Subclasses can extend the handler names and type array given to H5WebViewClient through
 * the public getExtra methods. onDestroy releases the WebView, clears a static config callback by
 * reflection, and deletes the files in the app's webview directory and two databases.
 */
package com.elbevik.android.app.ui.common.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.elbevik.android.app.model.ImageItem;
import com.elbevik.android.app.base.activity.BaseAbstractActivity;
import com.elbevik.android.common.task.TaskExecutor;
import com.elbevik.android.common.util.BitmapUtil;
import com.elbevik.android.common.util.NetworkUtil;
import com.elbevik.android.common.widget.h5webview.H5WebViewClient;
import com.elbevik.app.framework.R;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;

public class WebViewAct extends BaseAbstractActivity {

    /**
     * Extras naming the directories passed on to the image selector; either may be null.
     */
    public static final String EXTRA_IMAGE_ROOT_DIR = "extra.imageRootDir";
    public static final String EXTRA_IMAGE_COMPRESS_DIR = "extra.imageCompressDir";
    //<-- layout
    protected View headLayout;
    protected ImageButton backButton;
    protected TextView titleView;
    protected View rightView;
    protected Button rightButton;
    //-->
    protected BridgeWebView webView;
    private TaskExecutor taskRunner;
    /**
     * initView checks this once, so disableSelectImage must be called before initView for the
     * bridge handler and web client to be left out.
     */
    private boolean selectImageEnabled = true;
    private String imageRootDir;
    private String imageCompressDir;

    @Override
    protected boolean needLogin() {
        return false;
    }

    @Override
    protected boolean isLogin() {
        return false;
    }

    @Override
    protected void goLogin() {

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_webview;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Order matters: the WebView must exist before configWebSettings reads its settings and
        // before handlers are registered on it.
        initWebView();
        initHeadViews();
        configWebSettings();
        imageRootDir = getIntent().getStringExtra(EXTRA_IMAGE_ROOT_DIR);
        imageCompressDir = getIntent().getStringExtra(EXTRA_IMAGE_COMPRESS_DIR);
        if (isSelectImageEnabled()) {
            webView.setWebViewClient(new H5WebViewClient(webView, getSelectHandlers(), getUploadHandlers(), getHandlerTypes()));
            webView.registerHandler("selectImage", new BridgeHandler() {
                @Override
                public void handler(String data, CallBackFunction function) {
                    // Passes the directory fields as they are when the page calls, after initView
                    // has filled them from the intent.
                    openImageSelector(imageRootDir, imageCompressDir);
                }

            });
        }
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void processLogic() {
        // taskRunner is created here, and compressAndUpload relies on it when a selection result
        // arrives.
        taskRunner = new TaskExecutor();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forwards resume to the WebView on API 11 and above; the null check skips it once
        // releaseWebView has cleared the field.
        if (webView != null 
        		&& Build.VERSION.SDK_INT >= 11) {
            webView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (webView != null 
        		&& Build.VERSION.SDK_INT >= 11) {
            webView.onPause();
        }
    }

    @Override
    public void onDestroy() {
        // Releases the WebView before the base class destroy runs.
        releaseWebView();
        super.onDestroy();
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 34 is the request code used by openImageSelector, and the picked list arrives under
        // "select_result2".
        if (requestCode == 34 && data != null && resultCode == RESULT_OK) {
            ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("select_result2");
            if (images != null && images.size() > 0) {
                compressAndUpload(images);
            }
        }

    }

    private void initWebView() {
        RelativeLayout rootLayout = (RelativeLayout) findViewById(R.id.webview_container);
        // Created in code and added to the container, so releaseWebView can later remove it from
        // its parent.
        webView = new BridgeWebView(this);
        webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        rootLayout.addView(webView);
    }

    private void configWebSettings() {
        WebSettings settings = webView.getSettings();
        settings.setBuiltInZoomControls(false);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setSavePassword(true);
        settings.setSaveFormData(true);
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setAllowFileAccess(true);
        settings.setNeedInitialFocus(true);
        //地理定位
        settings.setGeolocationEnabled(true);
        String dir = getPackageName();
        // Geolocation and cache paths live under the app's private data directory; the webview
        // folder here is the one clearWebViewFiles empties.
        settings.setGeolocationDatabasePath("/data/data/" + dir + "/databases/");
        //dom storage
        settings.setDomStorageEnabled(true);
        //缓存
        settings.setAppCachePath("/data/data/" + dir + "/webview/");
        settings.setDatabasePath("/data/data/" + dir + "/webview/");
        // Cache mode is chosen once at setup: normal loading when a network is available,
        // otherwise cached content first.
        if (NetworkUtil.isNetworkAvailable(this)) {
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
    }

    protected void initHeadViews() {
        headLayout = findViewById(R.id.layout_head);
        backButton = (ImageButton) findViewById(R.id.ib_head_back);
        titleView = (TextView) findViewById(R.id.tv_head_center_title);
        rightView = findViewById(R.id.ib_head_right);
        rightButton = (Button) findViewById(R.id.btn_head_right);
    }

    private void openImageSelector(String imageRootDir, String imageCompressDir) {
        Intent intent = new Intent(WebViewAct.this, ImageSelectorAct.class);
        intent.putExtra("show_camera", true);// 是否显示拍照
        // Allows up to 9 images with camera and editing options; mode 0 and the other flags are
        // interpreted by ImageSelectorAct.
        intent.putExtra("max_select_count", 9);// 最大图片选择张数
        intent.putExtra("select_count_mode", 0);// 单选/多选模式
        intent.putExtra("edit_image", true);// 图片编辑
        intent.putExtra("edit_meibai", true);
        intent.putExtra("imageRootDir", imageRootDir);// 图片根目录
        intent.putExtra("edit_meibai_clip", false);
        intent.putExtra("imageCompressDir", imageCompressDir);// 图片压缩根目录
        startActivityForResult(intent, 34);
    }

    private void compressAndUpload(final ArrayList<ImageItem> images) {
        taskRunner.execute(new TaskExecutor.Task() {
            protected String buildImagesString() {
                // Example: three images give "b64a|b64b|b64c"; each image is read from its
                // compressed path when present, else from its original path.
                StringBuffer sb = new StringBuffer();
                for (ImageItem item : images) {
                    String path = item.getCompressPath();
                    if (TextUtils.isEmpty(path)) {
                        path = item.getPath();
                    }
                    Bitmap bitmap = BitmapUtil.getBitmap(path);
                    String temp = BitmapUtil.toBase64(bitmap);
                    sb.append(temp);
                    // The separator is skipped only for the item whose first index in the list is
                    // the last index.
                    int index = images.indexOf(item);
                    if (images.size() - 1 != index) {
                        sb.append("|");
                    }
                }
                return sb.toString();
            }

            @Override
            protected Object doInBackground() {
                return buildImagesString();
            }

            @Override
            protected void onPostExecute(Object result) {
                // The activity may have been destroyed, and webView cleared, while encoding ran.
                if (webView == null) {
                    return;
                }
                uploadImages((String) result);
            }

            protected void uploadImages(String result) {
                // Wraps the joined string as a JSON string literal, quotes and escapes included,
                // before sending it to the page.
                String json = JSON.toJSONString(result);
                webView.callHandler("uploadImage", json, new CallBackFunction() {
                    @Override
                    public void onCallBack(String data) {
                        Log.d(TAG, data + "");
                    }

                });
            }
        });


    }

    //////////////////////////////选择图片//////////////////////////
    public boolean isSelectImageEnabled() {
        return selectImageEnabled;
    }

    public void disableSelectImage() {
        selectImageEnabled = false;
    }

    private String[] getSelectHandlers() {
        // Example: with selection enabled and extras "a|b" the result is {"selectImage", "a",
        // "b"}.
        StringBuffer sb = new StringBuffer();
        if (isSelectImageEnabled()) {
            sb.append("selectImage");
        }
        String js = getExtraJsHandlers();
        if (!TextUtils.isEmpty(js)) {
            sb.append("|").append(js);
        }
        return sb.toString().split("\\|");
    }

    public String getExtraJsHandlers() {
        return "";
    }

    private String[] getUploadHandlers() {
        StringBuffer sb = new StringBuffer();
        if (isSelectImageEnabled()) {
            sb.append("uploadImage");
        }
        String js = getExtraUploadHandlers();
        if (!TextUtils.isEmpty(js)) {
            sb.append("|").append(js);
        }
        return sb.toString().split("\\|");
    }

    public String getExtraUploadHandlers() {
        return "";
    }

    /**
     * Slot 0 is 1 when selection is enabled and stays 0 otherwise, and the extras follow; extras
     * {2, 3} give {1, 2, 3}.
     */
    private int[] getHandlerTypes() {
        int[] extraTypes = getExtraRequestTypes();
        int[] types = new int[extraTypes.length + 1];
        if (isSelectImageEnabled()) {
            types[0] = 1;
        }
        for (int i = 0; i < extraTypes.length; i++) {
            types[i + 1] = extraTypes[i];
        }
        return types;
    }

    /**
     * The default hooks return empty values, so only the built-in selection entries are passed
     * unless a subclass overrides them.
     */
    public int[] getExtraRequestTypes() {
        return new int[0];
    }

    //////////////////////////////释放webview//////////////////////////
    private void releaseWebView() {
        // Order: detach from the parent, destroy, delete the files, then null the field so later
        // callbacks see the WebView as released.
        if (webView != null) {
            fixWebViewLeak();
            webView.removeAllViews();
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.setTag(null);
            webView.clearHistory();
            webView.destroy();
            clearWebViewFiles();
            webView = null;
        }
    }

    private void fixWebViewLeak() {
        // Below Jelly Bean the static sConfigCallback is reached through WebView.mWebViewCore and
        // the types of the frame fields; later versions look up android.webkit.BrowserFrame
        // directly. Setting it to null drops the static reference, and missing fields or classes
        // are ignored.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            try {
                Field mWebViewCoreField = WebView.class.getDeclaredField("mWebViewCore");
                Class mWebViewCoreClass = mWebViewCoreField.getType();
                Field mWebViewClassicField = mWebViewCoreClass.getDeclaredField("mBrowserFrame");
                Class mWebViewClassicClass = mWebViewClassicField.getType();
                Field sConfigCallbackField = mWebViewClassicClass.getDeclaredField("sConfigCallback");
                sConfigCallbackField.setAccessible(true);
                sConfigCallbackField.set(null, null);
            } catch (NoSuchFieldException | IllegalAccessException e) {
            }
        } else {
            try {
                Field sConfigCallback = Class.forName("android.webkit.BrowserFrame").getDeclaredField("sConfigCallback");
                if (sConfigCallback != null) {
                    sConfigCallback.setAccessible(true);
                    sConfigCallback.set(null, null);
                }
            } catch (NoSuchFieldException | ClassNotFoundException | IllegalAccessException e) {
            }
        }
    }

    private void clearWebViewFiles() {
        try {
            // Deletes only the direct entries of the webview directory used as app cache and
            // database path; any error is printed and the database deletion still runs.
            File file = new File("/data/data/" + getPackageName() + "/webview/");
            if (file != null && file.exists() && file.isDirectory()) {
                File[] files = file.listFiles();
                for (File f : files) {
                    f.delete();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            deleteDatabase("webview.db");
            deleteDatabase("webviewCache.db");
        } catch (Exception e) {

        }
    }


}
