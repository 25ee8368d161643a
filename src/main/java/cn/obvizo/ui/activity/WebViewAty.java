/*
 * Shows a web page inside an app screen, with a toolbar, a thin progress bar and a WebView created
 * in code. onCreate takes the URL, titles and request method from the intent extras and decodes a
 * URL that lacks an http or https prefix. It then either GETs the URL or POSTs the user's access
 * and corporation tokens to it. initWebView sets up the user agent, cookies, file chooser,
 * progress and downloads, and reapplies the access token cookie to the current page as resources
 * load. The file chooser callback is held in mUploadMessage until onActivityResult delivers the
 * chosen file.
 */
package cn.obvizo.ui.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.res.ResourcesCompat;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.obvizo.R;
import cn.obvizo.app.IBOSApp;
import cn.obvizo.library.base.BaseAty;
import cn.obvizo.library.base.FileDownloadManager;
import cn.obvizo.library.bo.FileNetRecord;
import cn.obvizo.util.DisplayUtil;
import cn.obvizo.util.FileUtils;
import cn.obvizo.util.SystemBarTintManager;
import cn.obvizo.util.ToolbarBuilder;

import java.io.UnsupportedEncodingException;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class WebViewAty extends BaseAty {

    /**
     * Links the chooser started in onShowFileChooser to its result in onActivityResult.
     */
    private final static int REQUEST_FILE_CHOOSER = 300; //打开文件夹的请求码

    private static final String KEY_URL = "url";

    private static final String KEY_TITLE = "title";

    private static final String KEY_SUBTITLE = "subtitle";

    /**
     * When set, the intent title replaces the page's own title, both in the toolbar and in
     * onReceivedTitle.
     */
    private String titleMsg;

    private String mSubTitle;

    /**
     * Last cookie string read for cookieUrl in onLoadResource; onPageFinished writes it back when
     * the finished URL matches.
     */
    private String cookie;
    private String cookieUrl;

    private TextView txtTitle; // AppBar标题
    private WebView wbView;
    private ProgressBar progressbar;
    protected SystemBarTintManager tintManager;
    /**
     * File chooser callback held between onShowFileChooser and onActivityResult; the WebView
     * expects it to be answered once.
     */
    private ValueCallback<Uri[]> mUploadMessage;

    /**
     * Only the URL and title are set, so the subtitle shows empty, and with no method extra
     * onCreate POSTs the tokens to the URL.
     */
    public static Intent obtainWebViewWithTitle(Context context, String url, String title) {
        Intent intent = new Intent(context, WebViewAty.class);
        intent.putExtra(KEY_URL, url);
        intent.putExtra(KEY_TITLE, title);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_web);

        Bundle bundle = getIntent().getExtras();
        String url = bundle.getString(KEY_URL);
        titleMsg = bundle.getString(KEY_TITLE);
        mSubTitle = bundle.getString(KEY_SUBTITLE);
        // Any value other than GET, including a missing extra, selects the POST branch.
        String method = bundle.getString("method");


        // A URL without an http or https prefix is taken as Base64-encoded JSON; see decodeUrl.
        if (url != null && !url.startsWith("http://") && !url.startsWith("https://")) {
            url = decodeUrl(url);
        }

        // initViews must run first because it creates wbView.
        initViews();
        try {
            if ("GET".equals(method)) {
                wbView.loadUrl(url);
            } else {
                // POST body example: with userToken abc and currentCorpToken xyz, the body is
                // accesstoken=abc&corptoken=xyz, sent as UTF-8 bytes.
                String corptoken = String.format("corptoken=%s", IBOSApp.user.currentCorpToken);
                String accesstoken = String.format("accesstoken=%s", IBOSApp.user.account.userToken);
                String sPostData = String.format("%s&%s", accesstoken, corptoken);
                wbView.postUrl(url, sPostData.getBytes("UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always present on the platform, so this catch only satisfies the checked
            // exception.
            e.printStackTrace();
        }
    }

    private void initViews() {
        txtTitle = (TextView) findViewById(R.id.txtTitle);
        // The toolbar's back action steps back through WebView history and closes the screen only
        // when there is no history left.
        getToolbarBuilder().showLeft(false)
                .withBack(true)
                .withLeftClick(new ToolbarBuilder.OnClickLeft() {
                    @Override
                    public void onClickLeft() {
                        if (WebViewAty.this.wbView.canGoBack()) {
                            WebViewAty.this.wbView.goBack();
                        } else {
                            finish();
                        }
                    }
                })
                .withTitle(TextUtils.isEmpty(titleMsg) ? "酷办公" : titleMsg)
                .withSubTitle(TextUtils.isEmpty(mSubTitle) ? "" : mSubTitle)
                .showRight(false)
                .show();


        //创建进度条
        progressbar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        // 5 dp tall and full width. It is added to the container before the WebView, so it sits
        // ahead of it.
        progressbar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                DisplayUtil.dip2px(this, 5)));
        Drawable draw = ResourcesCompat.getDrawable(getResources(), R.drawable.progress_style, null);
        progressbar.setProgressDrawable(draw);

        LinearLayout llcontainer = (LinearLayout) findViewById(R.id.ll_container);
        llcontainer.addView(progressbar);

        wbView = new WebView(this);
        // Remote debugging of the page is turned on only for debuggable builds on KitKat or later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        llcontainer.addView(wbView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        initWebView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled chooser sends null to the callback and clears it, which releases the page's
        // file input so it can be opened again.
        if (resultCode != RESULT_CANCELED) {
            if (requestCode == REQUEST_FILE_CHOOSER) {
                if (mUploadMessage == null) {
                    return;
                }

                // From Lollipop on, parseResult reads the chosen URIs from the result intent.
                // Older versions pass a one-element array holding the data URI, or null when there
                // is no data or the result is not RESULT_OK.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // Callback onReceiveValue should be invoked only once.
                    mUploadMessage.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
                } else {
                    // Callback onReceiveValue should be invoked only once.
                    Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
                    mUploadMessage.onReceiveValue(new Uri[]{result});
                }
            }
        } else if (requestCode == REQUEST_FILE_CHOOSER && mUploadMessage != null) {
            mUploadMessage.onReceiveValue(null);
            mUploadMessage = null;
        }
    }

    /**
     * 初始化WebView
     */
    @SuppressLint("SetJavaScriptEnabled")
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void initWebView() {
        WebSettings webSettings = wbView.getSettings();
        // Fallback for the user agent when the package's versionName cannot be read.
        String versionName = "2.4.0";
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionName = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("error", "initWebView: getVersionName fail");
        }
        // The user agent becomes the default string, a semicolon, then Coapp/ followed by the
        // versionName.
        String[] userAgentArr = new String[]{webSettings.getUserAgentString(), String.format("Coapp/%s", versionName)};
        webSettings.setUserAgentString(TextUtils.join(";", userAgentArr));

        // JavaScript, DOM storage and the app cache are enabled, and pages may read file and
        // content URIs.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setAppCachePath(FileUtils.getWebViewCacheDir(this));
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowContentAccess(true);

        //cookie同步管理
        CookieManager.getInstance().setAcceptCookie(true);
        // From Lollipop on, third-party cookies need their own switch on this WebView.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(wbView, true);
        }


        wbView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String wurl) {

                // Every link is loaded in this same WebView and true is returned, so navigation
                // stays inside the app.
                view.loadUrl(wurl);
                return true;
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                // For each resource, the accesstoken cookie is set on the page URL, not on the
                // resource URL. The full cookie string for that page is kept for onPageFinished.
                CookieManager cookieManager = CookieManager.getInstance();
                String pageUrl = view.getUrl();
                if (pageUrl != null) {
                    cookieManager.setCookie(pageUrl, String.format("accesstoken=%s", IBOSApp.user.account.userToken));
                    cookie = cookieManager.getCookie(pageUrl);
                    cookieUrl = pageUrl;
                }
                super.onLoadResource(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                CookieManager cookieManager = CookieManager.getInstance();

                // 前端返回数据，保持当前访问路径
                if (cookie != null && url != null && url.equals(cookieUrl)) {
                    // When the page that finished is the one whose cookies were captured, they are
                    // set on it again.
                    cookieManager.setCookie(url, cookie);
                }

                super.onPageFinished(view, url);
            }
        });
        wbView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);

                // An intent title wins; the page's own title shows only when none was passed.
                if (txtTitle != null) {
                    txtTitle.setText(!TextUtils.isEmpty(titleMsg) ? titleMsg : title);
                }
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // The callback is stored for onActivityResult, and returning true tells the
                // WebView that the chooser is handled here.
                mUploadMessage = filePathCallback;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("*/*");
                startActivityForResult(Intent.createChooser(i, "选择文件"), REQUEST_FILE_CHOOSER);
                return true;
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar is hidden. Any lower value shows it again if hidden and updates
                // the progress, so a new page load brings it back.
                if (newProgress == 100) {
                    progressbar.setVisibility(View.GONE);//加载完网页进度条消失
                } else {
                    if (progressbar.getVisibility() == View.GONE)//开始加载网页时显示进度条
                        progressbar.setVisibility(View.VISIBLE);
                    //更新进度
                    progressbar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });

        wbView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(final String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                FileNetRecord record = new FileNetRecord();
                record.setState(FileNetRecord.DOWNLOADING);
                record.setSize(contentLength);
                // The file name is the text after the last slash, for example .../a/report.pdf
                // gives report.pdf. A URL with no slash gives lastIndexOf -1 plus 1, which is 0,
                // so the whole string is kept.
                record.setName(url.substring(url.lastIndexOf("/") + 1));
                record.setUrl(url);
                // The toast shows the target path, the app file directory plus that name, before
                // the download is queued.
                Toast.makeText(IBOSApp.getInstance(), String.format(Locale.CHINA, "文件将保存到%s",
                        FileUtils.getFileDir(IBOSApp.getInstance()) + "/" + record.getName()), Toast.LENGTH_LONG).show();
                FileDownloadManager.getInstance().downloadFile(record);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled;
        // The back key first walks back through page history; the default back handling runs only
        // when there is none.
        if (keyCode == KeyEvent.KEYCODE_BACK && wbView.canGoBack()) {
            wbView.goBack(); //goBack()表示返回webView的上一页面
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    /**
     * 解析跳转url
     *
     * @param orginUrl
     */
    private String decodeUrl(String orginUrl) {
        String sUrl;
        try {
            // Example: Base64 text of the JSON {app:{url:X}} decodes to that object, and X is
            // returned.
            String sJsonUrl = new String(Base64.decode(orginUrl, Base64.DEFAULT));
            JSONObject jsonObject = new JSONObject(sJsonUrl);
            sUrl = jsonObject.getJSONObject("app").getString("url");

        } catch (JSONException | IllegalArgumentException e) {
            // Invalid Base64 throws IllegalArgumentException, and bad or incomplete JSON throws
            // JSONException; in both cases the original string is used as the URL.
            sUrl = orginUrl;
            e.printStackTrace();
        }
        return sUrl;
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed and dropped before the activity's own teardown.
        wbView.destroy();
        wbView = null;

        super.onDestroy();
    }
}
