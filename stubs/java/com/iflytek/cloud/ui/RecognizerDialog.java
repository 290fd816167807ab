// Plain stand-in for the iFlytek speech SDK (com.iflytek.cloud, not on Maven Central): the listening dialog. This build has no recognition engine, so show() reports
// ErrorCode.ERROR_ENGINE_NOT_AVAILABLE to the listener (on the main thread) instead of listening.
package com.iflytek.cloud.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechError;

public class RecognizerDialog {

    private RecognizerDialogListener listener;

    /**
     * The context and initListener are ignored, and initListener is never called, while the
     * iFlytek dialog reports its setup result through onInit.
     */
    public RecognizerDialog(Context context, InitListener initListener) {
    }

    public void setListener(RecognizerDialogListener listener) {
        this.listener = listener;
    }

    public void show() {
        final RecognizerDialogListener target = listener;
        if (target == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                target.onError(new SpeechError(ErrorCode.ERROR_ENGINE_NOT_AVAILABLE, "speech recognition is not available"));
            }
        });
    }
}
