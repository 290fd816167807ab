/*
 * After the parent client handles a finished page, builds one JavaScript snippet from both name
 * arrays and evaluates it in the page. The snippet returns at once when
 * window.WebViewJavascriptBridge is missing, so it does nothing unless the bridge is already on
 * the page at that point. handlerTypes is only stored and returned.
 */
package com.elbevik.android.common.widget.h5webview;

import android.webkit.WebView;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;

import org.json.JSONObject;

/**
 * Client of a BridgeWebView whose pages use plain global functions instead of the bridge object:
 * after each page loads, every name in jsHandlers becomes a page function calling the native
 * handler of that name (window.name(data, callback)), and every name in nativeHandlers becomes a
 * page handler that native code reaches with callHandler and that runs the page's function of
 * that name.
 */
public class H5WebViewClient extends BridgeWebViewClient {

    private final String[] jsHandlers;
    private final String[] nativeHandlers;
    private final int[] handlerTypes;

    /**
     * @param jsHandlers     native handlers the page calls by name
     * @param nativeHandlers page functions native code calls by name
     * @param handlerTypes   the caller's kind of each handler, kept with it
     */
    public H5WebViewClient(BridgeWebView webView, String[] jsHandlers, String[] nativeHandlers, int[] handlerTypes) {
        super(webView);
        // Null arrays become empty, so the snippet is then only the bridge check.
        this.jsHandlers = jsHandlers == null ? new String[0] : jsHandlers;
        this.nativeHandlers = nativeHandlers == null ? new String[0] : nativeHandlers;
        this.handlerTypes = handlerTypes == null ? new int[0] : handlerTypes;
    }

    public int[] getHandlerTypes() {
        return handlerTypes;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        StringBuilder js = new StringBuilder("(function(){var b=window.WebViewJavascriptBridge;if(!b){return;}");
        for (String name : jsHandlers) {
            // Null or empty names add nothing to the snippet.
            if (name == null || name.isEmpty()) {
                continue;
            }
            // JSONObject.quote escapes the name and wraps it in double quotes, so any name becomes
            // a valid JavaScript string literal.
            String q = JSONObject.quote(name);
            // An existing page function of that name is kept, not overwritten, so repeated page
            // loads do not stack wrappers.
            js.append("if(!window[").append(q).append("]){window[").append(q)
                    .append("]=function(d,cb){b.callHandler(").append(q).append(",d,cb);};}");
        }
        for (String name : nativeHandlers) {
            if (name == null || name.isEmpty()) {
                continue;
            }
            String q = JSONObject.quote(name);
            // The callback always gets an answer: the page function's return value, or an empty
            // string when the page has no function of that name.
            js.append("b.registerHandler(").append(q).append(",function(d,cb){var f=window[").append(q)
                    .append("];cb(f?f(d):'');});");
        }
        js.append("})();");
        // No callback is passed, because the snippet's result is not used.
        view.evaluateJavascript(js.toString(), null);
    }
}
