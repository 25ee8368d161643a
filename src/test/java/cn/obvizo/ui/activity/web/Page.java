package cn.obvizo.ui.activity.web;

import android.webkit.CookieManager;
import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.robolectric.shadow.api.Shadow;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import cn.obvizo.Launcher;

/**
 * The office page inside a web view, as its script talks to the app: it queues a call for a
 * handler, the app fetches the queue, and the answers and calls of the app come back as scripts.
 */
final class Page {
    private static final String PREFIX = "WebViewJavascriptBridge._handleMessageFromNative(";
    private final WebView view;
    private final PageWebView shadow;
    private int ids;

    Page(WebView view) {
        this.view = view;
        this.shadow = Shadow.extract(view);
    }

    PageWebView shadow() {
        return shadow;
    }

    /**
     * The page has loaded: its answer set a session cookie, the view loaded it as a resource, the
     * client puts the bridge in and the progress reaches 100.
     */
    void loaded() {
        String url = shadow.getLastLoadedUrl();
        CookieManager.getInstance().setCookie(url, "session=" + Integer.toHexString(url.hashCode()));
        shadow.getWebViewClient().onLoadResource(view, url);
        shadow.getWebViewClient().onPageFinished(view, url);
        shadow.getWebChromeClient().onProgressChanged(view, 100);
        Launcher.await(() -> true, 0);
    }

    /** Calls the app's handler with the data; returns the callback id that an answer carries. */
    String call(String handler, String data) throws JSONException, UnsupportedEncodingException {
        String id = "cb_" + (++ids);
        JSONObject m = new JSONObject().put("handlerName", handler).put("data", data).put("callbackId", id);
        shadow.getWebViewClient().shouldOverrideUrlLoading(view, "yy://__QUEUE_MESSAGE__/");
        if (!shadow.scripts.get(shadow.scripts.size() - 1).contains("_fetchQueue")) {
            throw new AssertionError("the app did not fetch the page's queue");
        }
        String queue = URLEncoder.encode(new JSONArray().put(m).toString(), "UTF-8");
        shadow.getWebViewClient().shouldOverrideUrlLoading(view, "yy://return/_fetchQueue/" + queue);
        Launcher.await(() -> true, 0);
        return id;
    }

    /** The answer the page got for the call, or null if none came. */
    String answer(String id) throws JSONException {
        for (JSONObject m : received()) {
            if (id.equals(m.optString("responseId"))) {
                return m.optString("responseData");
            }
        }
        return null;
    }

    /** The names of the page's handlers that the app called, in order. */
    List<String> calledByApp() throws JSONException {
        List<String> names = new ArrayList<>();
        for (JSONObject m : received()) {
            if (m.has("handlerName")) {
                names.add(m.getString("handlerName"));
            }
        }
        return names;
    }

    private List<JSONObject> received() throws JSONException {
        List<JSONObject> messages = new ArrayList<>();
        for (String script : shadow.scripts) {
            if (script.startsWith(PREFIX)) {
                String arg = script.substring(PREFIX.length(), script.lastIndexOf(')'));
                messages.add(new JSONObject((String) new JSONTokener(arg).nextValue()));
            }
        }
        return messages;
    }
}
