// Stand-in for JsBridge (com.github.lzyzsd:jsbridge, JitPack only): the WebViewClient that puts the
// window.WebViewJavascriptBridge script into each loaded page. A client set on a BridgeWebView should extend it.
package com.github.lzyzsd.jsbridge;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public class BridgeWebViewClient extends WebViewClient {

    private final BridgeWebView webView;

    public BridgeWebViewClient(BridgeWebView webView) {
        this.webView = webView;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Unlike the library, this sends no callHandler calls queued before the page finished.
        webView.injectBridge();
    }
}
