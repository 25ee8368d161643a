/*
 * Builds the Intent for opening a web page. The URL's host chooses between JsWebViewAty and
 * WebViewAty, and the URL, title and subtitle are added as extras under fixed keys.
 */
package cn.obvizo.library.base;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.Locale;

import cn.obvizo.ui.activity.JsWebViewAty;
import cn.obvizo.ui.activity.WebViewAty;

public class WebViewRoutingFactory {

    private static final String KEY_URL = "url";
    private static final String KEY_TITLE = "title";
    private static final String KEY_SUBTITLE = "subtitle";

    public static Intent getWebIntent(Context context, String title, String subTitle, String url) {
        Intent intent = getIntentByHost(context, url);
        intent.putExtra(KEY_URL, url);
        intent.putExtra(KEY_TITLE, title);
        intent.putExtra(KEY_SUBTITLE, subTitle);

        return intent;
    }

    private static Intent getIntentByHost(Context context, String url) {
        Intent intent = new Intent();

        // 根据URL的域名判断打开JsWebViewAty还是WebViewAty
        String host = Uri.parse(url).getHost();
        // Lowercasing with a fixed locale makes matching ignore case and the device language. A
        // URL with no host, such as a relative one, opens WebViewAty.
        if (host != null) {
            host = host.toLowerCase(Locale.US);
        }
        if (host != null && (isHostOf(host, "office.example") || isHostOf(host, "office-cn.example"))) {
            intent.setClass(context, JsWebViewAty.class);
        } else {
            intent.setClass(context, WebViewAty.class);
        }

        return intent;
    }

    /**
     * Matches the domain itself or any subdomain. The leading dot makes a.office.example match,
     * while xoffice.example does not.
     */
    private static boolean isHostOf(String host, String domain) {
        return host.equals(domain) || host.endsWith("." + domain);
    }
}
