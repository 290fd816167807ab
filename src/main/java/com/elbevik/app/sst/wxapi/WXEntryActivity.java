/*
 * Activity for WeChat callbacks, relying wholly on inherited WXCallbackActivity behaviour.
 */
package com.elbevik.app.sst.wxapi;

import com.umeng.weixin.callback.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
