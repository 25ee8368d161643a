/*
 * Shows a web page in a BridgeWebView and lets its scripts call app features through named bridge
 * handlers. onCreate reads the url and method extras and decodes a url lacking an http or https
 * prefix with decodeUrl. It then builds the views and web settings, loads the page by GET or by a
 * POST carrying the user's access token, and only afterwards registers the handlers. While pages
 * load, the web view client keeps the same token in the page's cookies, and the chrome client
 * routes file picks through an image chooser whose answer returns in onActivityResult via
 * mUploadMessage. Back steps through page history or defers to the page.
 */
package cn.obvizo.ui.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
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
import android.view.KeyEvent;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import cn.obvizo.R;
import cn.obvizo.app.IBOSApp;
import cn.obvizo.library.api.js.IJsView;
import cn.obvizo.library.api.js.JsCloseHandler;
import cn.obvizo.library.api.js.JsGeoGetHandler;
import cn.obvizo.library.api.js.JsMapLocateHandler;
import cn.obvizo.library.api.js.JsMapViewHandler;
import cn.obvizo.library.api.js.JsOpenChatHandler;
import cn.obvizo.library.api.js.JsOpenFieldworkCreateHandler;
import cn.obvizo.library.api.js.JsOpenFieldworkDetailHandler;
import cn.obvizo.library.api.js.JsOpenFieldworkIndexHandler;
import cn.obvizo.library.api.js.JsOpenNameCardDetailHandler;
import cn.obvizo.library.api.js.JsOpenNameCardIndexHandler;
import cn.obvizo.library.api.js.JsOpenNameCardListHandler;
import cn.obvizo.library.api.js.JsOpenProfileHandler;
import cn.obvizo.library.api.js.JsPreviewImageHandler;
import cn.obvizo.library.api.js.JsRuntimeInfoHandler;
import cn.obvizo.library.api.js.JsSetLeftHandler;
import cn.obvizo.library.api.js.JsSetRightHandler;
import cn.obvizo.library.api.js.JsSetTitleHandler;
import cn.obvizo.library.api.js.JsShareHandler;
import cn.obvizo.library.base.BaseAty;
import cn.obvizo.library.base.FileDownloadManager;
import cn.obvizo.library.bo.FileNetRecord;
import cn.obvizo.util.DisplayUtil;
import cn.obvizo.util.FileUtils;
import cn.obvizo.util.SystemBarTintManager;
import cn.obvizo.util.ToolbarBuilder;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;

import java.io.UnsupportedEncodingException;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class JsWebViewAty extends BaseAty implements IJsView{

    /**
     * Intent extra holding the page address or its Base64 JSON form.
     */
    private static final String KEY_URL = "url";
    /**
     * Request code linking the chooser started in startOpenChooser to onActivityResult.
     */
    private static final int REQUEST_FILE_CHOOSER = 300;
    private BridgeWebView wbView;
    /**
     * Pending file-chooser callback, kept raw because it holds a ValueCallback of Uri before
     * Lollipop and of Uri[] from Lollipop on; it is answered in onActivityResult.
     */
    private ValueCallback mUploadMessage;
    protected SystemBarTintManager tintManager;
    /**
     * cookie and cookieUrl pass the last page cookie from onLoadResource to onPageFinished.
     */
    private String cookie;
    private String cookieUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_jsweb);
        Bundle bundle = getIntent().getExtras();
        String url = bundle.getString(KEY_URL);
        String method = bundle.getString("method");
         // Any url without an http or https prefix is taken as Base64 JSON; a null url skips
         // decoding.
         if(url != null && !url.startsWith("http://") && !url.startsWith("https://")){
             url = decodeUrl(url);
         }
        initViews();
        try {
            // Any method other than GET, including a missing one, posts a UTF-8 form body; for
            // token abc the body is accesstoken=abc&platform=android.
            if ("GET".equals(method))
                wbView.loadUrl(url);
            else {
                String accesstoken = String.format("accesstoken=%s", IBOSApp.user.account.userToken);
                String postData = String.format("%s&platform=android", accesstoken);
                wbView.postUrl(url, postData.getBytes("UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Handlers are registered after the load call returns; loadUrl and postUrl start loading
        // asynchronously and return at once.
        initJsBridge();
    }

    private void initViews() {
        // A left toolbar click goes back in page history when possible, otherwise closes the
        // activity; onProgressChanged installs the same behaviour again.
        getToolbarBuilder().showLeft(false).withBack(true).withLeftClick(new ToolbarBuilder.OnClickLeft() {
            @Override
            public void onClickLeft() {
                if (wbView.canGoBack())
                    wbView.goBack();
                else
                    finish();
            }
        }).withTitle("").show();

        // Horizontal progress bar 5 dp high, added to ll_container above the web view.
        ProgressBar progressbar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        progressbar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(this, 5)));
        Drawable drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.progress_style,null);
        progressbar.setProgressDrawable(drawable);

        LinearLayout llcontainer = (LinearLayout) findViewById(R.id.ll_container);
        llcontainer.addView(progressbar);

        // Created in code rather than in the layout, and removed from ll_container again in
        // onDestroy.
        wbView = new BridgeWebView(this);
        // Remote debugging of page contents is turned on only for debuggable builds on KitKat or
        // later, where the call exists.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT && (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        llcontainer.addView(wbView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        initWebView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //==============当没有操作文件时的处理 start =======================
        if(resultCode == RESULT_CANCELED) {
            // When the chooser is cancelled, the web view is told that no file was picked by
            // passing null.
            if (requestCode == REQUEST_FILE_CHOOSER && mUploadMessage != null) {
                mUploadMessage.onReceiveValue(null);
            }
        }
        //==============当没有操作文件时的处理 end =======================
        else{
            if (requestCode == REQUEST_FILE_CHOOSER && mUploadMessage != null) {
                // From Lollipop the callback came from onShowFileChooser and takes a Uri array, so
                // a single pick is wrapped. Earlier callbacks take one Uri, which is null unless
                // the result is RESULT_OK.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Uri result = data == null ? null : data.getData();
                    if (result != null) {
                        Uri[] results = new Uri[]{result};
                        mUploadMessage.onReceiveValue(results);
                    } else {
                        mUploadMessage.onReceiveValue(null);
                    }
                }
                else{
                    Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
                    mUploadMessage.onReceiveValue(result);
                }
                // Cleared so that a later chooser result is not delivered to a callback already
                // answered.
                mUploadMessage = null;
            }
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void initWebView() {
        WebSettings webSettings = wbView.getSettings();
        // Fallback version name, used if the package lookup fails.
        String versionName = "2.4.0";
        try {
            PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionName = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        String[] userAgents = new String[]{
                webSettings.getUserAgentString(),
                String.format("Coapp/%s", versionName)
        };
        // The user agent becomes the default agent, a space, then Coapp/ followed by the version
        // name.
        String userAgent = TextUtils.join(" ", userAgents);
        webSettings.setUserAgentString(userAgent);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);  // 开启 DOM storage API 功能
        webSettings.setAppCacheEnabled(true);
        // App cache files go to the directory FileUtils gives for the web view cache.
        webSettings.setAppCachePath(FileUtils.getWebViewCacheDir(this));
        webSettings.setAllowFileAccess(true);

        CookieManager.getInstance().setAcceptCookie(true);
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) {
            // Third-party cookie control exists only from Lollipop.
            CookieManager.getInstance().setAcceptThirdPartyCookies(wbView, true);
        }

        wbView.setWebViewClient(new BridgeWebViewClient(wbView) {

            // Runs for every resource the page loads. It sets the accesstoken cookie on the
            // current page URL, then records that page's full cookie string and URL.
            public void onLoadResource(WebView view, String url)
            {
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
                // When the finished URL is the page recorded by onLoadResource, the recorded
                // cookie string is written back for that URL.
                if (cookie != null && url != null && url.equals(cookieUrl)) {
                    cookieManager.setCookie(url, cookie);
                }
                super.onPageFinished(view, url);
            }

        });

        wbView.setWebChromeClient(new WebChromeClient() {

            // Each openFileChooser overload is a callback that older web views invoke without a
            // public declaration; all of them, and onShowFileChooser, go through startOpenChooser.
            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                startOpenChooser(uploadMsg);
            }

            //5.0以下,不区分版本处理
            public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
                startOpenChooser(uploadMsg);
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                startOpenChooser(uploadMsg);
            }

            @Override//5.0及以上
            public boolean onShowFileChooser(
                    WebView webView, ValueCallback<Uri[]> filePathCallback,
                    WebChromeClient.FileChooserParams fileChooserParams) {
                startOpenChooser(filePathCallback);
                // Returning true tells the web view that this app will answer filePathCallback,
                // which onActivityResult does.
                return true;
            }

            public void  startOpenChooser(ValueCallback filePathCallback){
                // Before Lollipop, a callback still pending is answered with null before it is
                // replaced.
                if (mUploadMessage != null && Build.VERSION.SDK_INT<Build.VERSION_CODES.LOLLIPOP){
                    mUploadMessage.onReceiveValue(null);
                }
                mUploadMessage = filePathCallback;
                // Offers only openable image content, through a system chooser.
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                startActivityForResult(Intent.createChooser(i, "选择文件"), REQUEST_FILE_CHOOSER);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Each time a page reaches 100 percent the toolbar is rebuilt: empty left text
                // with the back-or-finish click, and the right button and menu hidden.
                if (newProgress == 100) {
                    getToolbarBuilder().showLeft(true).withLeft("").withLeftClick(new ToolbarBuilder.OnClickLeft() {
                        @Override
                        public void onClickLeft() {
                            if (wbView.canGoBack())
                                wbView.goBack();
                            else
                                finish();
                        }
                    }).withBack(true).showRight(false).withRight("").showMenu(false).show();
                }
                super.onProgressChanged(view, newProgress);
            }
        });

        wbView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                FileNetRecord fileNetRecord = new FileNetRecord();
                fileNetRecord.setState(FileNetRecord.DOWNLOADING);
                fileNetRecord.setSize(contentLength);
                // The file name is the text after the last slash of the URL: a URL ending in
                // /docs/a.pdf gives a.pdf, and a query string stays part of the name.
                fileNetRecord.setName(url.substring(url.lastIndexOf("/") + 1));
                fileNetRecord.setUrl(url);
                // Tells the user the target path, the app's file directory plus the name, before
                // the manager starts downloading.
                Toast.makeText(IBOSApp.getInstance(), String.format(Locale.CHINA, "文件将保存到%s", FileUtils.getFileDir(IBOSApp.getInstance()) + "/" + fileNetRecord.getName()), Toast.LENGTH_LONG).show();
                FileDownloadManager.getInstance().downloadFile(fileNetRecord);
            }
        });
    }

    @Override
    public BridgeWebView getBridgeWebView(){
        return wbView;
    }

    public void initJsBridge()
    {
        // DefaultHandler receives messages the page sends without a handler name; each registered
        // name maps a page call to a handler built around this activity.
        wbView.setDefaultHandler(new DefaultHandler());
        wbView.registerHandler("runtime.info", new JsRuntimeInfoHandler(this));
        wbView.registerHandler("biz.navigation.setTitle", new JsSetTitleHandler(this));
        wbView.registerHandler("biz.navigation.setLeft", new JsSetLeftHandler(this));
        wbView.registerHandler("biz.navigation.setRight", new JsSetRightHandler(this));
        wbView.registerHandler("biz.navigation.close", new JsCloseHandler(this));
        wbView.registerHandler("device.geolocation.get", new JsGeoGetHandler(this));
        wbView.registerHandler("biz.util.share", new JsShareHandler(this));
        wbView.registerHandler("biz.util.previewImage", new JsPreviewImageHandler(this));
        wbView.registerHandler("biz.map.locate", new JsMapLocateHandler(this));
        wbView.registerHandler("biz.map.view", new JsMapViewHandler(this));
        wbView.registerHandler("biz.util.open.profile", new JsOpenProfileHandler(this));
        wbView.registerHandler("biz.util.open.chat", new JsOpenChatHandler(this));
        wbView.registerHandler("biz.util.open.namecard.index", new JsOpenNameCardIndexHandler(this));
        wbView.registerHandler("biz.util.open.namecard.list", new JsOpenNameCardListHandler(this));
        wbView.registerHandler("biz.util.open.namecard.detail", new JsOpenNameCardDetailHandler(this));
        wbView.registerHandler("biz.util.open.fieldwork.index", new JsOpenFieldworkIndexHandler(this));
        wbView.registerHandler("biz.util.open.fieldwork.detail", new JsOpenFieldworkDetailHandler(this));
        wbView.registerHandler("biz.util.open.fieldwork.create", new JsOpenFieldworkCreateHandler(this));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back with page history: on pages whose URL contains either of the two host strings, the
        // web view steps back. On any other page, the page's biz.navigation.leftClick handler is
        // called with empty data and its reply ignored. Back is consumed in both cases; without
        // history the default handling applies.
        if ((keyCode == KeyEvent.KEYCODE_BACK)&&wbView.canGoBack()){
            String url = wbView.getUrl();
            if(url.contains("obvizo.cn") || url.contains("ibos.com.cn"))
                wbView.goBack();
            else{
                getBridgeWebView().callHandler("biz.navigation.leftClick", "", new CallBackFunction() {
                    @Override
                    public void onCallBack(String s) {

                    }
                });
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 从 Base64 编码的 JSON 中取出 app.url，解析失败时返回原值
     */
    private String decodeUrl(String originUrl) {
        // For example, text that decodes to a JSON object holding an app object with a url string
        // returns that string.
        try {
            // The platform default charset turns the decoded bytes into text.
            String decode = new String(Base64.decode(originUrl, Base64.DEFAULT));
            JSONObject jsonObject = new JSONObject(decode);
            JSONObject appInfo = jsonObject.getJSONObject("app");
            originUrl = appInfo.getString("url");
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return originUrl;
    }


    @Override
    protected void onDestroy() {
        // The web view is detached from its container before destroy, and the field is nulled so
        // nothing uses the destroyed view.
        if (wbView != null) {
            ((LinearLayout) findViewById(R.id.ll_container)).removeView(wbView);
            wbView.destroy();
        }
        wbView = null;
        super.onDestroy();
    }
}
