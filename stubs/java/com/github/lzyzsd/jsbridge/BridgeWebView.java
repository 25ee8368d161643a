// Replacement for the jsbridge web view (com.github.lzyzsd.jsbridge), written for this project.
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A WebView that carries messages between the page's WebViewJavascriptBridge and Java handlers
 * registered by name. The page queues its messages and rings yy://__QUEUE_MESSAGE__/; the view then
 * fetches the queue, which comes back as yy://return/_fetchQueue/ plus the url-encoded JSON array.
 * A message is {handlerName, data, callbackId} or an answer {responseId, responseData}.
 */
public class BridgeWebView extends WebView {

    static final String SCHEME = "yy://";
    static final String RETURN_DATA = SCHEME + "return/";
    static final String FETCH_QUEUE = RETURN_DATA + "_fetchQueue/";

    static final String BRIDGE_JS = "(function(){"
            + "if(window.WebViewJavascriptBridge){return;}"
            + "var frame=document.createElement('iframe');frame.style.display='none';"
            + "document.documentElement.appendChild(frame);"
            + "var queue=[],handlers={},callbacks={},uid=1,messageHandler;"
            + "function doSend(m,cb){if(cb){var id='cb_'+(uid++)+'_'+new Date().getTime();callbacks[id]=cb;m.callbackId=id;}"
            + "queue.push(m);frame.src='" + SCHEME + "__QUEUE_MESSAGE__/';}"
            + "function fetchQueue(){var s=JSON.stringify(queue);queue=[];"
            + "frame.src='" + FETCH_QUEUE + "'+encodeURIComponent(s);}"
            + "function fromNative(json){var m=JSON.parse(json);"
            + "if(m.responseId){var cb=callbacks[m.responseId];if(cb){delete callbacks[m.responseId];cb(m.responseData);}return;}"
            + "var reply;if(m.callbackId){var cid=m.callbackId;reply=function(d){doSend({responseId:cid,responseData:d});};}"
            + "var h=m.handlerName?handlers[m.handlerName]:messageHandler;if(h){h(m.data,reply);}}"
            + "window.WebViewJavascriptBridge={init:function(h){messageHandler=h;},"
            + "send:function(d,cb){doSend({data:d},cb);},"
            + "registerHandler:function(n,h){handlers[n]=h;},"
            + "callHandler:function(n,d,cb){doSend({handlerName:n,data:d},cb);},"
            + "_fetchQueue:fetchQueue,_handleMessageFromNative:fromNative};"
            + "var e=document.createEvent('Events');e.initEvent('WebViewJavascriptBridgeReady');document.dispatchEvent(e);"
            + "})();";

    private final Map<String, BridgeHandler> messageHandlers = new HashMap<>();
    private final Map<String, CallBackFunction> responseCallbacks = new HashMap<>();
    private BridgeHandler defaultHandler = new DefaultHandler();
    /**
     * Messages sent before the first page has the bridge; null afterwards.
     */
    private List<JSONObject> startupMessages = new ArrayList<>();
    private long uniqueId = 0;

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
        setWebViewClient(new BridgeWebViewClient(this));
    }

    public void setDefaultHandler(BridgeHandler handler) {
        defaultHandler = handler;
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handler != null) {
            messageHandlers.put(handlerName, handler);
        }
    }

    /**
     * Calls the handler the page registered under handlerName; its answer comes back to callBack.
     */
    public void callHandler(String handlerName, String data, CallBackFunction callBack) {
        JSONObject m = new JSONObject();
        put(m, "handlerName", handlerName);
        put(m, "data", data);
        if (callBack != null) {
            String callbackId = String.format("JAVA_CB_%s", ++uniqueId + "_" + SystemClock.currentThreadTimeMillis());
            responseCallbacks.put(callbackId, callBack);
            put(m, "callbackId", callbackId);
        }
        queueMessage(m);
    }

    /**
     * Sends the API hosts to the server that the obvizo.server setting names, as every HTTP client
     * of the app does.
     */
    @Override
    public void loadUrl(String url) {
        super.loadUrl(rewrite(url));
    }

    /**
     * POST loads are rewritten too; the jsbridge library's view inherits loadUrl and postUrl from
     * WebView unchanged.
     */
    @Override
    public void postUrl(String url, byte[] postData) {
        super.postUrl(rewrite(url), postData);
    }

    void onPageLoaded() {
        List<JSONObject> pending = startupMessages;
        startupMessages = null;
        if (pending != null) {
            for (JSONObject m : pending) {
                dispatchMessage(m);
            }
        }
    }

    void flushMessageQueue() {
        runScript("WebViewJavascriptBridge._fetchQueue();");
    }

    /**
     * Handles the page's queue: answers to our calls go to their callbacks, the rest to the
     * handlers by name (the default handler when no name is given).
     */
    void handlerReturnData(String url) {
        if (!url.startsWith(FETCH_QUEUE)) {
            return;
        }
        JSONArray list;
        try {
            list = new JSONArray(URLDecoder.decode(url.substring(FETCH_QUEUE.length()), "UTF-8"));
        } catch (JSONException | UnsupportedEncodingException | IllegalArgumentException e) {
            e.printStackTrace();
            return;
        }
        for (int i = 0; i < list.length(); i++) {
            JSONObject m = list.optJSONObject(i);
            if (m == null) {
                continue;
            }
            String responseId = get(m, "responseId");
            if (!TextUtils.isEmpty(responseId)) {
                CallBackFunction function = responseCallbacks.remove(responseId);
                if (function != null) {
                    function.onCallBack(get(m, "responseData"));
                }
                continue;
            }
            final String callbackId = get(m, "callbackId");
            CallBackFunction responseFunction = new CallBackFunction() {
                @Override
                public void onCallBack(String data) {
                    if (!TextUtils.isEmpty(callbackId)) {
                        JSONObject answer = new JSONObject();
                        put(answer, "responseId", callbackId);
                        put(answer, "responseData", data);
                        queueMessage(answer);
                    }
                }
            };
            String handlerName = get(m, "handlerName");
            BridgeHandler handler = TextUtils.isEmpty(handlerName) ? defaultHandler : messageHandlers.get(handlerName);
            if (handler != null) {
                handler.handler(get(m, "data"), responseFunction);
            }
        }
    }

    private void queueMessage(JSONObject m) {
        if (startupMessages != null) {
            startupMessages.add(m);
        } else {
            dispatchMessage(m);
        }
    }

    private void dispatchMessage(JSONObject m) {
        runScript("WebViewJavascriptBridge._handleMessageFromNative(" + JSONObject.quote(m.toString()) + ");");
    }

    /**
     * The library's view sends these commands through loadUrl as javascript: URLs;
     * evaluateJavascript is used here instead, so the host rewrite in loadUrl never touches them.
     */
    private void runScript(final String script) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            evaluateJavascript(script, null);
        } else {
            post(new Runnable() {
                @Override
                public void run() {
                    evaluateJavascript(script, null);
                }
            });
        }
    }

    private static String get(JSONObject m, String key) {
        Object value = m.opt(key);
        return value == null || value == JSONObject.NULL ? null : value.toString();
    }

    private static void put(JSONObject m, String key, String value) {
        try {
            m.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static String rewrite(String url) {
        String server = System.getProperty("obvizo.server");
        int start = url == null ? -1 : url.indexOf("://");
        if (TextUtils.isEmpty(server) || start < 0 || url.startsWith(SCHEME)) {
            return url;
        }
        int end = start + 3;
        while (end < url.length() && "/?#".indexOf(url.charAt(end)) < 0) {
            end++;
        }
        String host = url.substring(start + 3, end);
        host = host.substring(host.lastIndexOf('@') + 1);
        if (host.indexOf(':') >= 0) {
            host = host.substring(0, host.indexOf(':'));
        }
        if (!host.endsWith(".example")) {
            return url;
        }
        if (server.endsWith("/")) {
            server = server.substring(0, server.length() - 1);
        }
        return server + url.substring(end);
    }
}
