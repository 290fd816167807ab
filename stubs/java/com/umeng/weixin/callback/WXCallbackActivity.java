// Plain stand-in for Umeng Share's WeChat callback screen (com.umeng.weixin.callback, not on Maven Central). WeChat
// opens it to return a share result; with no share service in this build it only closes itself.
package com.umeng.weixin.callback;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
