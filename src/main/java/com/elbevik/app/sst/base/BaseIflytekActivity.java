/*
 * Adds iFlytek speech dictation on top of the MVP base activity. initView creates the recognizer
 * and its dialog. A subclass calls playStartSound, which plays a click and posts a message; 500 ms
 * later the weak-reference handler calls startRecognition. That method applies parameters from
 * AppSpUtil preferences, then either shows the RecognizerDialog or starts listening without it.
 * Both listeners pass each result to onRecognizeResult, which parses it and delivers the text to
 * onRecognizedText, while ActivityTextWatcher reports an edited field's length to onInputLength
 * and insertSentence splices text into an EditText.
 */
package com.elbevik.app.sst.base;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.EditText;

import com.elbevik.app.sst.AppConfig;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.util.AppSpUtil;
import com.elbevik.app.sst.common.util.IflytekJsonParser;
import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.iflytek.cloud.ui.RecognizerDialogListener;
import com.iflytek.sunflower.FlowerCollector;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONObject;

public abstract class BaseIflytekActivity<P extends ViewContract.Presenter> extends BaseAppMVPActivity<P> {
    /**
     * Created with the field initializers, so the no-argument Handler binds to the looper of the
     * thread that constructs the activity.
     */
    private Handler handler = new ActivityHandler(this);
    /**
     * LinkedHashMap keeps keys in insertion order, the order in which onRecognizeResult joins
     * them.
     */
    private HashMap<String, String> resultMap = new LinkedHashMap<>();
    private RecognizerDialog recognizerDialog;
    private SpeechRecognizer recognizer;
    /**
     * Holds the most recent click player; onDestroy releases it.
     */
    private MediaPlayer player;

    // 引擎类型
    private String engineType = SpeechConstant.TYPE_CLOUD;

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initRecognizer();
    }

    @Override
    protected void onDestroy() {
        // The recognizer is cancelled before it is destroyed, so any session in progress ends
        // first.
        super.onDestroy();
        if(player != null){
            player.release();
            player = null;
        }
        recognizer.cancel();
        recognizer.destroy();
        resultMap.clear();
    }

    /**
     * Instance field initializers run before any method, so this listener exists by the time
     * initRecognizer passes it to both objects.
     */
    private InitListener initListener = new InitListener() {
        @Override
        public void onInit(int code) {
            // Any code other than ErrorCode.SUCCESS is shown to the user with its number.
            Log.d(TAG, "SpeechRecognizer init() code = " + code);
            if (code != ErrorCode.SUCCESS) {
                showToast("初始化失败，错误码：" + code);
            }
        }
    };

    /**
     * The recognizer gets the application context while the dialog gets the activity, since a
     * dialog needs an activity window.
     */
    private void initRecognizer(){
        // 初始化识别对象
        recognizer = SpeechRecognizer.createRecognizer(getApplicationContext(), initListener);
        // 初始化听写Dialog
        recognizerDialog = new RecognizerDialog(BaseIflytekActivity.this, initListener);
    }

    protected void playStartSound(){
        player = MediaPlayer.create(mAppContext, R.raw.voice_click);
        player.start();
        // Message 0 reaches ActivityHandler after 500 ms, which then calls startRecognition; the
        // handler ignores the message code.
        handler.sendEmptyMessageDelayed(0, 500);
    }

    private void onRecognizeResult(RecognizerResult result) {
        // The result string is parsed twice, once for the text and once for the sn field. If the
        // JSON parse fails, sn stays null, which LinkedHashMap accepts as a key.
        String content = IflytekJsonParser.parseIatResult(result.getResultString());
        String sn = null;

        try {
            JSONObject resultJson = new JSONObject(result.getResultString());
            sn = resultJson.optString("sn");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Clearing first leaves a single entry, so only the current result is passed on. For
        // example, sn 3 with text "hello" gives onRecognizedText("hello").
        resultMap.clear();
        resultMap.put(sn, content);

        StringBuilder wordBuffer = new StringBuilder();
        for (String key : resultMap.keySet()) {
            wordBuffer.append(resultMap.get(key));
        }

        onRecognizedText(wordBuffer.toString());
    }

    /**
     * Holds the activity through a weak reference, so a listening session does not keep a
     * destroyed activity alive. Each callback first checks that the activity still exists and is
     * not finishing.
     */
    private static class SpeechListener implements RecognizerListener {
        private WeakReference<BaseIflytekActivity> activityRef;

        public SpeechListener(BaseIflytekActivity activity) {
            activityRef = new WeakReference<BaseIflytekActivity>(activity);
        }

        @Override
        public void onBeginOfSpeech() {
            if(activityRef != null){
                BaseIflytekActivity activity = activityRef.get();
                if(activity != null && !activity.isFinishing()){
                     activity.showToast("开始说话");
                }
            }
        }

        @Override
        public void onError(SpeechError error) {
            if(activityRef != null){
                BaseIflytekActivity activity = activityRef.get();
                if(activity != null && !activity.isFinishing()){
                    activity.showToast(error.getPlainDescription(true));
                }
            }
        }

        @Override
        public void onEndOfSpeech() {
            if(activityRef != null){
                BaseIflytekActivity activity = activityRef.get();
                if(activity != null && !activity.isFinishing()){
                    activity.showToast("结束说话");
                }
            }
        }

        @Override
        public void onResult(RecognizerResult result, boolean isLast) {
            // Each raw result string is logged before the activity check.
            Log.d("MyRecognizerListener", result.getResultString());

            if(activityRef != null){
                BaseIflytekActivity activity = activityRef.get();
                if(activity != null && !activity.isFinishing()){
                    activity.onRecognizeResult(result);
                }
            }
        }

        @Override
        public void onVolumeChanged(int volume, byte[] data) {
            if(activityRef != null){
                BaseIflytekActivity activity = activityRef.get();
                if(activity != null && !activity.isFinishing()){
                    // Shows a toast on every volume update while the user speaks.
                    activity.showToast("当前正在说话，音量大小：" + volume);
                }
            }
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle arg3) {
        }
    }

    /**
     * Used only in dialog mode; its onError does nothing, unlike SpeechListener, which shows
     * errors.
     */
    private static class SpeechDialogListener implements RecognizerDialogListener {
        private WeakReference<BaseIflytekActivity> activityRef;

        public SpeechDialogListener(BaseIflytekActivity activity){
            activityRef = new WeakReference<BaseIflytekActivity>(activity);
        }

        @Override
        public void onResult(RecognizerResult result, boolean isLast) {
            // Every result is forwarded, the final one (isLast true) too, as SpeechListener does.
            if(activityRef != null){
                BaseIflytekActivity activity = activityRef.get();
                if(activity != null && !activity.isFinishing()){
                    activity.onRecognizeResult(result);
                }
            }
        }

        @Override
        public void onError(SpeechError speechError) {
        }
    }

    /**
     * Parameters are reset and reapplied before every session, so preference changes take effect
     * on the next dictation.
     */
    private void showProgress(){
        // 清空参数
        recognizer.setParameter(SpeechConstant.PARAMS, null);
        // 设置听写引擎
        recognizer.setParameter(SpeechConstant.ENGINE_TYPE, engineType);
        // 设置返回结果格式
        recognizer.setParameter(SpeechConstant.RESULT_TYPE, "json");
        String lag = AppSpUtil.getIatLanguagePreference(mAppContext);
        // "en_us" sets English with no accent. Any other stored value sets Mandarin and is passed
        // on as the accent.
        if (lag.equals("en_us")) {
            // 设置语言
            recognizer.setParameter(SpeechConstant.LANGUAGE, "en_us");
        } else {
            // 设置语言
            recognizer.setParameter(SpeechConstant.LANGUAGE, "zh_cn");
            // 设置语言区域
            recognizer.setParameter(SpeechConstant.ACCENT, lag);
        }

        // 设置语音前端点
        recognizer.setParameter(SpeechConstant.VAD_BOS, AppSpUtil.getIatVadbosPreference(mAppContext));

        // 设置语音后端点
        recognizer.setParameter(SpeechConstant.VAD_EOS, AppSpUtil.getIatVadeosPreference(mAppContext));

        // 设置标点符号
        recognizer.setParameter(SpeechConstant.ASR_PTT, AppSpUtil.getIatPuncPreference(mAppContext));

        // 设置音频格式和保存路径
        recognizer.setParameter(SpeechConstant.AUDIO_FORMAT, "wav");
        // Audio from each session is written as WAV to iat.wav under the app media path.
        recognizer.setParameter(SpeechConstant.ASR_AUDIO_PATH, AppConfig.getMediaPath(mAppContext, "medias/audio/msc/") + "iat.wav");
    }

    private void startRecognition(Message msg){
        // 移动数据分析，收集开始听写事件
        FlowerCollector.onEvent(getApplicationContext(), "iat_recognize");
        showProgress();
        // This preference picks dialog or dialog-free mode, and each session attaches a new
        // listener object.
        boolean isShowDialog = AppSpUtil.getPrefKeyIaShow(mAppContext);
        if (isShowDialog) {
            // 显示听写对话框
            recognizerDialog.setListener(new SpeechDialogListener(BaseIflytekActivity.this));
            recognizerDialog.show();
        } else {
            // 不显示听写对话框
            int ret = recognizer.startListening(new SpeechListener(BaseIflytekActivity.this));
            if (ret != ErrorCode.SUCCESS) {
                showToast("听写失败,错误码：" + ret);
            } else {
                showToast("请开始说话...");
            }
        }
    }

    /**
     * Inserts at the cursor and adds "。" separators. At position 0 only a trailing full stop is
     * added. Inside the text a leading one is added too, unless the previous character is already
     * "。". At the end the sentence is appended with a trailing full stop. Example: text "ab",
     * cursor 1, sentence "c": "a" is not "。", so "。c。" is inserted, giving "a。c。b". The cursor
     * then moves to the end of the whole text.
     */
    protected void insertSentence(EditText editText, String sentence){
        int index = editText.getSelectionStart();
        String endWord = editText.getText().toString();
        Editable editable = editText.getText();

        if (index < endWord.length()) {
            if (index == 0) {
                sentence = sentence + "。";
            } else {
                String preSubWord = endWord.substring(index - 1, index);
                if (!preSubWord.equals("。")) {
                    sentence = "。" + sentence + "。";
                } else {
                    sentence = sentence + "。";
                }
            }
            editable.insert(index, sentence);
        } else {
            sentence = sentence + "。";
            editable.insert(endWord.length(), sentence);
        }
        editText.setSelection(editText.getText().toString().length());
    }

    /**
     * Receives the text of the latest recognition result.
     */
    protected abstract void onRecognizedText(String text);
    /**
     * Receives the character count after each edit in a field watched by ActivityTextWatcher.
     */
    protected abstract void onInputLength(int length);

    /**
     * Messages posted by playStartSound end up here; startRecognition runs only while the activity
     * is alive and not finishing.
     */
    private static class ActivityHandler extends Handler{
        WeakReference<BaseIflytekActivity> activityRef;

        public ActivityHandler(BaseIflytekActivity activity){
            activityRef = new WeakReference<BaseIflytekActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if(activityRef != null){
                BaseIflytekActivity activity = activityRef.get();
                if(activity != null && !activity.isFinishing()){
                    activity.startRecognition(msg);
                }
            }
        }
    }

    /**
     * Public so subclasses can attach it to an EditText; only afterTextChanged does anything.
     */
    public static class ActivityTextWatcher implements TextWatcher{
        WeakReference<BaseIflytekActivity> activityRef;

        public ActivityTextWatcher(BaseIflytekActivity activity){
            activityRef = new WeakReference<BaseIflytekActivity>(activity);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if(activityRef != null){
                BaseIflytekActivity activity = activityRef.get();
                if(activity != null && !activity.isFinishing()){
                    activity.onInputLength(s.toString().length());
                }
            }
        }
    }
}
