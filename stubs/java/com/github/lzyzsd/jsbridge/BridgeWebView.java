// Stand-in for JsBridge (com.github.lzyzsd:jsbridge, JitPack only), written from its callers: a WebView whose pages
// reach native handlers registered with registerHandler and whose native side calls page handlers with callHandler.
// Transport: a real @JavascriptInterface object ("JsBridgeNative") one way, evaluateJavascript the other way; the
// page-side object window.WebViewJavascriptBridge (callHandler / registerHandler, event WebViewJavascriptBridgeReady)
// is injected when a page finishes loading.
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class BridgeWebView extends WebView {

    static final String NATIVE_NAME = "JsBridgeNative";

    /**
     * The page-side init ignores its function, so the page gets no default handler. A native call
     * to a name the page never registered is answered with an empty string.
     */
    private static final String BRIDGE_SCRIPT = "(function(){"
            + "if(window.WebViewJavascriptBridge){return;}"
            + "var handlers={},callbacks={},seq=0;"
            + "var bridge={"
            + "callHandler:function(name,data,cb){var id='';if(cb){id='js_'+(++seq);callbacks[id]=cb;}"
            + "JsBridgeNative.send(name,data==null?'':(typeof data==='string'?data:JSON.stringify(data)),id);},"
            + "registerHandler:function(name,fn){handlers[name]=fn;},"
            + "init:function(fn){},"
            + "_handleResponse:function(id,data){var cb=callbacks[id];if(cb){delete callbacks[id];cb(data);}},"
            + "_handleMessageFromNative:function(id,name,data){var fn=handlers[name];"
            + "if(!fn){JsBridgeNative.respond(id,'');return;}"
            + "fn(data,function(r){JsBridgeNative.respond(id,r==null?'':(typeof r==='string'?r:JSON.stringify(r)));});}"
            + "};"
            + "window.WebViewJavascriptBridge=bridge;"
            + "var e=document.createEvent('Events');e.initEvent('WebViewJavascriptBridgeReady');e.bridge=bridge;"
            + "document.dispatchEvent(e);"
            + "})();";

    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    private final Map<String, CallBackFunction> pending = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private long nextId;

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new NativeSide(), NATIVE_NAME);
        setWebViewClient(new BridgeWebViewClient(this));
    }

    /** Registers (or replaces) the native handler that pages reach with callHandler(name, ...). */
    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handler != null) {
            handlers.put(handlerName, handler);
        }
    }

    /** Calls the page's handler registered under handlerName; its answer reaches callBack on the main thread. */
    public void callHandler(String handlerName, String data, CallBackFunction callBack) {
        String id = "native_" + (++nextId);
        if (callBack != null) {
            pending.put(id, callBack);
        }
        // A call made before the page has the bridge script is dropped, and its callBack stays in
        // pending. The library queues such calls and sends them once the page has loaded.
        evaluateJavascript("window.WebViewJavascriptBridge&&WebViewJavascriptBridge._handleMessageFromNative("
                + JSONObject.quote(id) + "," + JSONObject.quote(handlerName) + ","
                + JSONObject.quote(data == null ? "" : data) + ");", null);
    }

    void injectBridge() {
        evaluateJavascript(BRIDGE_SCRIPT, null);
    }

    /** A page called a native handler: runs it on the main thread and answers the page's callback. */
    void dispatchFromPage(final String handlerName, final String data, final String callbackId) {
        BridgeHandler handler = handlers.get(handlerName);
        if (handler == null) {
            return;
        }
        handler.handler(data, new CallBackFunction() {
            @Override
            public void onCallBack(String result) {
                if (callbackId == null || callbackId.length() == 0) {
                    return;
                }
                evaluateJavascript("window.WebViewJavascriptBridge&&WebViewJavascriptBridge._handleResponse("
                        + JSONObject.quote(callbackId) + "," + JSONObject.quote(result == null ? "" : result) + ");", null);
            }
        });
    }

    /** The page answered a native callHandler. */
    void dispatchResponse(String id, String data) {
        CallBackFunction callBack = pending.remove(id);
        if (callBack != null) {
            callBack.onCallBack(data);
        }
    }

    private class NativeSide {
        @JavascriptInterface
        public void send(final String handlerName, final String data, final String callbackId) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    dispatchFromPage(handlerName, data, callbackId);
                }
            });
        }

        @JavascriptInterface
        public void respond(final String id, final String data) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    dispatchResponse(id, data);
                }
            });
        }
    }
}
