package cn.obvizo.library.api;

import android.text.TextUtils;

import cn.obvizo.app.IBOSApp;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * OkHttp 客户端: INSTANCE 给每个请求带上登录用户的 accesstoken, NOACCESS_INSTANCE 不带
 * <p>
 * Both rewrite the placeholder API hosts (any host ending in ".example") to the server named by
 * the system property "obvizo.server" (e.g. "http://127.0.0.1:8080"), keeping path and query.
 * Without the property the URLs stand.
 */
public enum OkHttpFactory {
    INSTANCE(true),
    NOACCESS_INSTANCE(false);

    public static final String SERVER_PROPERTY = "obvizo.server";
    private static final int TIMEOUT_SECONDS = 30;

    private final OkHttpClient mOkHttpClient;

    OkHttpFactory(boolean withAccessToken) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .addInterceptor(new ServerInterceptor());
        if (withAccessToken) {
            builder.addInterceptor(new AccessTokenInterceptor());
        }
        mOkHttpClient = builder.build();
    }

    public OkHttpClient getOkHttpClient() {
        return mOkHttpClient;
    }

    /**
     * The URL with a placeholder host replaced by the "obvizo.server" setting; any other URL, or
     * any URL while the setting is unset, comes back unchanged.
     */
    public static String rewriteUrl(String url) {
        String server = System.getProperty(SERVER_PROPERTY);
        if (TextUtils.isEmpty(server) || url == null) {
            return url;
        }
        HttpUrl parsed = HttpUrl.parse(url);
        if (parsed == null || !parsed.host().endsWith(".example")) {
            return url;
        }
        String base = server.endsWith("/") ? server.substring(0, server.length() - 1) : server;
        String query = parsed.encodedQuery();
        return base + parsed.encodedPath() + (query == null ? "" : "?" + query);
    }

    private static class ServerInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            String url = request.url().toString();
            String rewritten = rewriteUrl(url);
            if (!url.equals(rewritten)) {
                request = request.newBuilder().url(rewritten).build();
            }
            return chain.proceed(request);
        }
    }

    /**
     * Adds accesstoken as a query parameter once a user is signed in, unless the call sets it.
     */
    private static class AccessTokenInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            String token = IBOSApp.user == null || IBOSApp.user.account == null ? null : IBOSApp.user.account.userToken;
            if (!TextUtils.isEmpty(token) && request.url().queryParameter("accesstoken") == null) {
                HttpUrl url = request.url().newBuilder().addQueryParameter("accesstoken", token).build();
                request = request.newBuilder().url(url).build();
            }
            return chain.proceed(request);
        }
    }
}
