package com.elbevik.app.sst.sd.wxapi;

import com.umeng.weixin.callback.WXCallbackActivity;

// 微信分享回调
public class WXEntryActivity extends WXCallbackActivity {
}
