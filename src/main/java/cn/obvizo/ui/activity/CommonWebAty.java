/*
 * Shows one web page in a full-size WebView that is built in code and added to the ll_container
 * layout, using the url, title and left extras for the page and the toolbar. Both the toolbar's
 * left button and the hardware back key step back through the page history first, and close the
 * screen only when there is no history left. onDestroy detaches and destroys the WebView.
 */
package cn.obvizo.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import cn.obvizo.R;
import cn.obvizo.library.base.BaseAty;
import cn.obvizo.util.ToolbarBuilder;

/**
 * 普通网页：关于里的介绍、使用帮助、协议。extras：url、title、left（左上角文字）
 */
public class CommonWebAty extends BaseAty {

    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_web);

        // Assigns the inherited bundle field. getExtras returns null when the intent carries no
        // extras, and the getString calls below would then throw, so callers must always pass
        // extras.
        bundle = getIntent().getExtras();
        String url = bundle.getString("url");
        String title = bundle.getString("title");
        String left = bundle.getString("left");

        // The left label is shown only when a left text was passed. The click handler reads
        // mWebView only when a click happens, which is after onCreate has created the view further
        // down.
        getToolbarBuilder().showLeft(!TextUtils.isEmpty(left))
                .withLeft(left)
                .withBack(true)
                .withLeftClick(new ToolbarBuilder.OnClickLeft() {
                    @Override
                    public void onClickLeft() {
                        if (mWebView.canGoBack()) {
                            mWebView.goBack();
                        } else {
                            finish();
                        }
                    }
                })
                .withTitle(title)
                .showRight(false)
                .show();

        mWebView = new WebView(this);
        WebSettings settings = mWebView.getSettings();
        // JavaScript and DOM storage are turned on so that pages relying on scripts or
        // localStorage render.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // 页内链接仍在本页打开
        mWebView.setWebViewClient(new WebViewClient());
        LinearLayout llContainer = (LinearLayout) findViewById(R.id.ll_container);
        llContainer.addView(mWebView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mWebView.loadUrl(url);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed only while the page has history; otherwise the default handling
        // finishes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Removing the WebView from its parent before destroy() detaches it from the window. The
        // null check covers an onCreate that failed before the WebView was created.
        if (mWebView != null) {
            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            mWebView.destroy();
        }
        super.onDestroy();
    }
}
