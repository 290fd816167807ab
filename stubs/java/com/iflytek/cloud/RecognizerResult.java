// Plain stand-in for the iFlytek speech SDK (com.iflytek.cloud, not on Maven Central): one recognition result (JSON text).
package com.iflytek.cloud;

public class RecognizerResult {

    private final String resultString;

    public RecognizerResult(String resultString) {
        this.resultString = resultString;
    }

    public String getResultString() {
        return resultString;
    }
}
