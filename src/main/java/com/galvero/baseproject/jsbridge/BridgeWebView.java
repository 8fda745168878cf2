/*
 * Carries calls both ways between native code and the page as strings. Page calls enter through
 * the JavascriptInterface object named JS_INTERFACE and are posted to the main thread, where the
 * named handler runs and answers through sendResponse. Native calls go out with evaluateJavascript
 * to the injected script's _handleCall, and the page's reply returns through response. Pending
 * native callbacks wait in responseCallbacks under ids "java_cb_N", the page's under "js_cb_N"; an
 * empty id means no answer is wanted. A native call needs injectBridge to have run on the current
 * page first.
 */
package com.galvero.baseproject.jsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * A WebView with a two-way bridge to its page. Native handlers are registered by name; the page
 * reaches them with WebViewJavascriptBridge.callHandler(name, data, callback), and native code
 * reaches the page's handlers (registered with WebViewJavascriptBridge.registerHandler) through
 * callHandler. The page side is injected by BridgeWebViewClient when a page finishes loading,
 * which then fires the document event "WebViewJavascriptBridgeReady".
 */
@SuppressLint("SetJavaScriptEnabled")
public class BridgeWebView extends WebView {

    /**
     * The page calls AndroidBridge.send and AndroidBridge.response by this name inside BRIDGE_JS,
     * so the two must stay in step.
     */
    static final String JS_INTERFACE = "AndroidBridge";

    /**
     * Returns at once if the bridge already exists, so a repeated injection keeps the page's
     * registered handlers. null or undefined data and answers become "", other non-strings are
     * JSON.stringify'd, and a function given in the data position is taken as the callback.
     */
    static final String BRIDGE_JS = "(function(){"
            + "if(window.WebViewJavascriptBridge){return;}"
            + "var handlers={},callbacks={},uid=0;"
            + "window.WebViewJavascriptBridge={"
            + "registerHandler:function(name,fn){handlers[name]=fn;},"
            + "callHandler:function(name,data,cb){var id='';"
            + "if(typeof data==='function'){cb=data;data='';}"
            + "if(cb){id='js_cb_'+(++uid);callbacks[id]=cb;}"
            + "if(data===undefined||data===null){data='';}"
            + "else if(typeof data!=='string'){data=JSON.stringify(data);}"
            + "AndroidBridge.send(name,data,id);},"
            + "_handleResponse:function(id,data){var cb=callbacks[id];if(cb){delete callbacks[id];cb(data);}},"
            + "_handleCall:function(name,data,id){var h=handlers[name];"
            + "var respond=function(r){if(id){AndroidBridge.response(id,r===undefined||r===null?'':"
            + "(typeof r==='string'?r:JSON.stringify(r)));}};"
            + "if(h){h(data,respond);}else{respond('');}}"
            + "};"
            + "var ev=document.createEvent('Events');ev.initEvent('WebViewJavascriptBridgeReady');"
            + "ev.bridge=window.WebViewJavascriptBridge;document.dispatchEvent(ev);"
            + "})();";

    public interface OnScrollChangedCallback {
        /**
         * dx and dy are the change since the previous scroll position, not absolute offsets.
         */
        void onScroll(int dx, int dy, int mWebViewWidth, int mWebViewHeight);
    }

    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    /**
     * Each entry is removed on the first answer for its id, so a later answer with the same id is
     * dropped.
     */
    private final Map<String, CallBackFunction> responseCallbacks = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnScrollChangedCallback mOnScrollChangedCallback;
    /**
     * Only counts up; with the "java_cb_" prefix it keeps pending ids distinct from each other and
     * from the page's.
     */
    private long uniqueId;

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        // The interface must be added before a page loads for that page to see it; the script that
        // uses it arrives later through the client.
        addJavascriptInterface(new JsInterface(), JS_INTERFACE);
        setWebViewClient(new BridgeWebViewClient(this));
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handler != null) {
            // A null handler is ignored; registering a name again replaces the earlier handler.
            handlers.put(handlerName, handler);
        }
    }

    /**
     * Calls the page's handler of that name with the data; its answer comes to the callback.
     */
    public void callHandler(String handlerName, String data, CallBackFunction callBack) {
        String callbackId = "";
        if (callBack != null) {
            // No callback gives an empty id, and the page's respond then sends nothing back.
            callbackId = "java_cb_" + (++uniqueId);
            responseCallbacks.put(callbackId, callBack);
        }
        // JSONObject.quote turns each string into a quoted literal, so quotes and backslashes in
        // the data stay inside it; called before injection, the page has no
        // WebViewJavascriptBridge to receive this.
        evaluateJavascript("WebViewJavascriptBridge._handleCall(" + JSONObject.quote(handlerName) + ","
                + JSONObject.quote(data == null ? "" : data) + "," + JSONObject.quote(callbackId) + ");", null);
    }

    public void setmOnScrollChangedCallback(OnScrollChangedCallback callback) {
        this.mOnScrollChangedCallback = callback;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mOnScrollChangedCallback != null) {
            // Reports deltas: scrolling from top 100 to top 140 gives dy = 40.
            mOnScrollChangedCallback.onScroll(l - oldl, t - oldt, getWidth(), getHeight());
        }
    }

    /**
     * Puts the page side of the bridge into the loaded page.
     */
    void injectBridge() {
        evaluateJavascript(BRIDGE_JS, null);
    }

    private void sendResponse(final String callbackId, String data) {
        // The page passed no callback, so it wants no answer.
        if (callbackId == null || callbackId.isEmpty()) {
            return;
        }
        evaluateJavascript("WebViewJavascriptBridge._handleResponse(" + JSONObject.quote(callbackId) + ","
                + JSONObject.quote(data == null ? "" : data) + ");", null);
    }

    /**
     * Called by the page on the WebView's JavaScript thread; the work moves to the main thread.
     */
    private class JsInterface {

        @JavascriptInterface
        public void send(final String handlerName, final String data, final String callbackId) {
            // JavascriptInterface methods run on a WebView background thread; posting keeps the
            // handlers, the maps and evaluateJavascript on the main thread.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    BridgeHandler handler = handlers.get(handlerName);
                    CallBackFunction function = new CallBackFunction() {
                        @Override
                        public void onCallBack(String response) {
                            sendResponse(callbackId, response);
                        }
                    };
                    if (handler != null) {
                        handler.handler(data, function);
                    } else {
                        // An unknown handler name still answers with "", so a page callback is not
                        // left waiting.
                        function.onCallBack("");
                    }
                }
            });
        }

        @JavascriptInterface
        public void response(final String callbackId, final String data) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // remove rather than get, so each callback fires at most once.
                    CallBackFunction function = responseCallbacks.remove(callbackId);
                    if (function != null) {
                        function.onCallBack(data);
                    }
                }
            });
        }
    }
}
