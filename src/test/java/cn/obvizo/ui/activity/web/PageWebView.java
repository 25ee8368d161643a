package cn.obvizo.ui.activity.web;

import android.webkit.ValueCallback;
import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

/** The host's web view, which also keeps what a page would receive: the POST of the first load and every script run. */
@Implements(WebView.class)
public class PageWebView extends ShadowWebView {
    public String postedUrl;
    public byte[] postedData;
    public final List<String> scripts = new ArrayList<>();

    @Implementation
    protected void postUrl(String url, byte[] postData) {
        postedUrl = url;
        postedData = postData;
        loadUrl(url);
    }

    @Implementation
    @Override
    protected void evaluateJavascript(String script, ValueCallback<String> callback) {
        scripts.add(script);
        super.evaluateJavascript(script, callback);
    }
}
