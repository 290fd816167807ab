// Plain stand-in for the iFlytek speech SDK (com.iflytek.cloud, not on Maven Central). The recognizer object keeps its parameters, but this build has no recognition engine: startListening
// answers ErrorCode.ERROR_ENGINE_NOT_AVAILABLE and never produces a result.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class SpeechRecognizer {

    private final Map<String, String> parameters = new HashMap<>();

    private SpeechRecognizer() {
    }

    /** The recognizer is ready at once; listener hears ErrorCode.SUCCESS on the main thread. */
    public static SpeechRecognizer createRecognizer(Context context, final InitListener listener) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onInit(ErrorCode.SUCCESS);
                }
            });
        }
        return new SpeechRecognizer();
    }

    /** A null key with PARAMS clears all parameters, a null value removes one. */
    public boolean setParameter(String key, String value) {
        if (SpeechConstant.PARAMS.equals(key) && value == null) {
            parameters.clear();
        } else if (value == null) {
            parameters.remove(key);
        } else {
            parameters.put(key, value);
        }
        return true;
    }

    public int startListening(RecognizerListener listener) {
        // Returns the error code without calling listener. The SDK's startListening records audio
        // and reports through the listener.
        return ErrorCode.ERROR_ENGINE_NOT_AVAILABLE;
    }

    public void cancel() {
    }

    public boolean destroy() {
        parameters.clear();
        return true;
    }
}
