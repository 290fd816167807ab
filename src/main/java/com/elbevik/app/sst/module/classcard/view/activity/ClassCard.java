/*
 * Shows the class card web page and connects it to native audio recording. processLogic requests a
 * redirect, and UrlCallback reads a URL and a token from the reply, loads the URL and keeps the
 * token. The page reads that token through getLoginInfo and asks for a recording through
 * selectAudio. The recording comes back in onActivityResult, is Base64-encoded in a TaskExecutor
 * task, and is pushed to the page through the uploadAudio handler.
 */
package com.elbevik.app.sst.module.classcard.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.elbevik.android.app.base.api.ApiResponse;
import com.elbevik.android.app.ui.common.activity.WebViewAct;
import com.elbevik.android.common.callback.BaseRequestCallback;
import com.elbevik.android.common.task.TaskExecutor;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.api.AppApiCenter;
import com.elbevik.app.sst.common.widget.CommonToast;
import com.elbevik.app.sst.module.account.manager.AccountPreferences;
import com.elbevik.app.sst.module.classcard.api.ClassCardApi;
import com.elbevik.app.sst.module.homework.view.activity.AudioRecordAct;

import java.io.File;
import java.io.FileInputStream;

public class ClassCard extends WebViewAct {

    private ClassCardApi api;
    private TaskExecutor audioTask;

    private String schoolCode;
    private String userCode;
    private String jToken;


    /**
     * The two extras give the base web activity its upload and compression folders; NEW_TASK lets
     * a non-activity context start this screen.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, ClassCard.class);
        intent.putExtra("extra.imageRootDir", "medias/upload/");
        intent.putExtra("extra.imageCompressDir", "medias/image/compress/");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        if (!AccountPreferences.isSchoolTypeSpecial(mAppContext)) {
            backButton.setImageResource(R.drawable.nav_back_bg_xiaoxue);
        }
        webView.setWebChromeClient(new WebChromeClient());
        // Ignores both the data from the page and its callback; the recording result reaches the
        // page later through uploadAudio.
        webView.registerHandler("selectAudio", new
                BridgeHandler() {
                    @Override
                    public void handler (String data, CallBackFunction function) {
                        startAudioRecord();
                    }
                });
        webView.registerHandler("getLoginInfo", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Sends the token as a JSON string; before the redirect reply arrives the field is
                // still null.
                function.onCallBack(JSON.toJSONString(jToken));
            }
        });
        webView.setHorizontalScrollBarEnabled(false);//水平不显示滚动条
        webView.setVerticalScrollBarEnabled(false);//垂直不显示滚动条
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void processLogic() {
        super.processLogic();
        // The api and both codes must be set before loadRedirectUrl, which uses all three.
        api = new ClassCardApi(new AppApiCenter());
        schoolCode = AccountPreferences.getSchoolCode(mAppContext);
        userCode = AccountPreferences.getUserCode(mAppContext);
        titleView.setText("电子班牌");
        audioTask = new TaskExecutor();
        loadRedirectUrl();
    }

    private void loadRedirectUrl() {
        // The callback's type argument is inferred from the request's declared callback type,
        // ApiResponse<String>.
        api.requestRedirectUrl(TAG, schoolCode, userCode, new UrlCallback<>());
    }

    @Override
    public boolean isSelectImageEnabled() {
        return true;
    }

    @Override
    public String getExtraUploadHandlers() {
        return "uploadAudio";
    }

    @Override
    public int[] getExtraRequestTypes() {
        return new int[]{1};
    }

    @Override
    public String getExtraJsHandlers() {
        // Names the two handlers registered in initView, separated by a pipe.
        return "selectAudio|getLoginInfo";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Result of the audio recording screen
            case 8 : {
                // A non-OK result or missing data shows the cancel toast; a returned but empty
                // path shows the failure toast instead.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    String audioPath = data.getStringExtra("audioPath");
                    data.getStringExtra("audioTime");
                    if (!StringUtils.isEmpty(audioPath)) {
                        uploadAudio(audioPath);
                    } else {
                        CommonToast.showToast(mAppContext, R.drawable.bg_prompt_tip,
                                getString(R.string.homework_audio_fail));
                    }
                } else {
                    CommonToast.showToast(mAppContext, R.drawable.bg_prompt_tip,
                            getString(R.string.homework_audio_cancel));
                }
                break;
            }
            default:
                break;
        }
    }

    private void uploadAudio(final String audioPath) {
        // The String returned by encodeAudio is cast back in onPostExecute and pushed to the page.
        audioTask.execute(new TaskExecutor.Task() {
            @Override
            protected void onPostExecute(Object object) {
                sendToWeb((String) object);
            }

            @Override
            protected Object doInBackground() {
                return encodeAudio();
            }

            protected String encodeAudio() {
                // If reading or encoding throws, the trace is printed and an empty string is
                // returned, so the page still receives an uploadAudio call.
                StringBuffer audioList = new StringBuffer();
                try {
                    audioList.append(encodeFileToBase64(audioPath));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return audioList.toString();
            }

            protected void sendToWeb(String audios) {
                // Wraps the Base64 text as a quoted JSON string; the line breaks that
                // Base64.DEFAULT adds are escaped. For example, a 100-byte file gives 136
                // characters, split into lines of 76 and 60.
                String data = JSON.toJSONString(audios);
                webView.callHandler("uploadAudio", data, new CallBackFunction() {
                    @Override
                    public void onCallBack(String data) {
                        Log.d(TAG, "" + data);
                    }
                });
            }
        });
    }

    private void startAudioRecord() {
        AudioRecordAct.start(ClassCard.this, AudioRecordAct.DEFAULT_TIME);
    }

    /**
     * Sizes the buffer to the file length, reads the file into it and returns Base64 with the
     * DEFAULT flags, so the output has line breaks in it.
     */
    public static String encodeFileToBase64(String binaryFile) throws Exception {
        File file = new File(binaryFile);
        FileInputStream inputFile = new FileInputStream(file);
        byte[] buffer = new byte[(int)file.length()];
        inputFile.read(buffer);
        inputFile.close();
        return Base64.encodeToString(buffer, Base64.DEFAULT);
    }


    /**
     * Generic only in name: onResponse treats every response as an ApiResponse.
     */
    class UrlCallback<T> extends BaseRequestCallback<T> {

        @Override
        public void onStart() {

        }

        @Override
        public void onResponse(T response) {
            handleResponse((ApiResponse<T>) response);
        }

        @Override
        public void onError(int errorCode, String errorInfo, String requestUrl) {
            Log.d(TAG, "" + errorInfo);
            CommonToast.showToast(mAppContext, R.drawable.bg_prompt_tip,
                    getString(R.string.classcard_url_fail));
        }

        public void handleResponse(ApiResponse<T> response) {
            try {
                // The value must be a JSON object text with Url and JToken keys. A parse error is
                // only printed, so no toast appears and the page stays blank. Only a null response
                // shows the toast.
                if (response != null) {
                    JSONObject object = JSONObject.parseObject(
                            response.getValue().toString());
                    String url = object.getString("Url");
                    jToken = object.getString("JToken");
                    webView.loadUrl(url);
                } else {
                    CommonToast.showToast(mAppContext, R.drawable.bg_prompt_tip,
                            getString(R.string.classcard_url_fail));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The raw value is logged in every case, even after a parse failure.
            if (response != null && response.getValue() != null) {
                Log.d(TAG, response.getValue().toString());
            }
        }
    }
}
