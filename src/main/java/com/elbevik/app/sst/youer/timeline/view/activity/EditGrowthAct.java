/*
 * Shows a web page for editing a growth record in the web view that WebViewAct provides, and
 * checks with the page through a JS bridge handler before the screen closes. start puts the page
 * URL and two image directory paths into the intent, and processLogic reads the URL back and loads
 * it. The title back button and the system back key both lead to exitWithConfirm. It calls the
 * page's saveState handler and, depending on the reply, closes at once or shows a dialog whose
 * cancel callback closes the screen.
 */
package com.elbevik.app.sst.youer.timeline.view.activity;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebChromeClient;

import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.elbevik.android.app.ui.common.activity.WebViewAct;
import com.elbevik.android.common.util.ViewUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.dialog.CommonDialogUtils;
import com.elbevik.app.sst.common.listener.OnDialogListener;

public class EditGrowthAct extends WebViewAct implements View.OnClickListener {
    /**
     * Intent key that start writes the page URL under and processLogic reads it back from.
     */
    public static final String EXTRA_WEB_URL = "weburl";//web页url

    public static void start(Context context, String webUrl) {
        Intent intent = new Intent(context, EditGrowthAct.class);
        intent.putExtra(EXTRA_WEB_URL, webUrl);
        intent.putExtra("extra.imageRootDir", "medias/upload/");
        intent.putExtra("extra.imageCompressDir", "medias/image/compress/");// 图片压缩后临时存放的目录
        // The new-task flag lets start be called with a context that is not an Activity, such as
        // the application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void processLogic() {
        super.processLogic();
        titleView.setText("编辑成长档案");
        backButton.setOnClickListener(this);
        // Set before loadUrl so the page has this chrome client from its first load.
        webView.setWebChromeClient(new WebChromeClient());
        String hrefUrl= getIntent().getStringExtra(EXTRA_WEB_URL);
        webView.loadUrl(hrefUrl);
    }

    @Override
    public String getExtraUploadHandlers() {
        return "saveState";
    }

    @Override
    public int[] getExtraRequestTypes() {
        return new int[]{0};
    }

    @Override
    public void onClick(View view) {
        // isFastClick drops repeated taps, so one burst of taps starts the save check only once.
        if (!ViewUtils.isFastClick()) {
            exitWithConfirm();
        }
    }

    @Override
    public void onBackPressed() {
        exitWithConfirm();
    }

    private void exitWithConfirm() {
            // Skipped once the activity is finishing, so a back press during closing does not
            // query the page again.
            if (!isFinishing()) {
                webView.callHandler("saveState", "", new CallBackFunction() {
                    @Override
                    public void onCallBack(String data) {
                    // A reply of "1" opens the unsaved-changes dialog. Any other reply finishes at
                    // once.
                    if (data.equals("1")) {
                        new CommonDialogUtils(EditGrowthAct.this, 2, true, Gravity.CENTER,
                                "提示", "你还没有保存编辑内容，请在当前页面进行保存？", R.drawable.img_layer1,
                                "放弃", "保存", "", new OnDialogListener() {
                            @Override
                            public void onNeutralButton() {

                            }

                            @Override
                            public void onSure() {
                            }

                            @Override
                            public void onCancel() {
                                // Only the cancel callback closes the screen. The sure and neutral
                                // callbacks leave it open, so the user can still save on the page.
                                finish();
                            }
                        }, false, true);
                    } else {
                        finish();
                    }
                    }
                });
            }
    }

    @Override
    public boolean isSelectImageEnabled() {
        return true;
    }
}
