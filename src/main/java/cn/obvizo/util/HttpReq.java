package cn.obvizo.util;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.obvizo.app.IBOSConst;
import cn.obvizo.library.api.OkHttpFactory;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 一次 HTTP 请求, 在 TaskExecutor 的线程里执行
 * <p>
 * The reply goes to the handler as a Message whose what is the request id, with the reply text in
 * its data under "response": the server's {code, message, data} envelope, or
 * {"code":-1,"message":...} when the request fails. GET sends the parameters in the query, POST as a form. The client is the
 * shared one of OkHttpFactory, so the "obvizo.server" setting applies.
 */
public class HttpReq implements Runnable {

    private final String method;
    private final Map<String, String> params;
    private final Handler handler;
    private final int what;
    private final String url;

    public HttpReq(String method, Map<String, String> params, Handler handler, int what, String url) {
        this.method = method;
        this.params = params;
        this.handler = handler;
        this.what = what;
        this.url = url;
    }

    @Override
    public void run() {
        String reply;
        try {
            Response response = OkHttpFactory.NOACCESS_INSTANCE.getOkHttpClient().newCall(buildRequest()).execute();
            try {
                String body = response.body() == null ? "" : response.body().string();
                reply = response.isSuccessful() || isEnvelope(body) ? body
                        : error("HTTP " + response.code());
            } finally {
                response.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply = error(e.getMessage() == null ? e.toString() : e.getMessage());
        }
        if (handler != null) {
            Message msg = handler.obtainMessage(what);
            Bundle bundle = new Bundle();
            bundle.putString("response", reply);
            msg.setData(bundle);
            handler.sendMessage(msg);
        }
    }

    private Request buildRequest() {
        if ("POST".equalsIgnoreCase(method)) {
            FormBody.Builder form = new FormBody.Builder();
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    if (entry.getValue() != null) {
                        form.add(entry.getKey(), entry.getValue());
                    }
                }
            }
            return new Request.Builder().url(url).post(form.build()).build();
        }
        HttpUrl.Builder builder = HttpUrl.parse(url).newBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getValue() != null) {
                    builder.addQueryParameter(entry.getKey(), entry.getValue());
                }
            }
        }
        return new Request.Builder().url(builder.build()).get().build();
    }

    private static boolean isEnvelope(String body) {
        try {
            JSONObject json = JSONObject.parseObject(body);
            return json != null && json.containsKey("code");
        } catch (Exception e) {
            return false;
        }
    }

    private static String error(String message) {
        JSONObject json = new JSONObject();
        json.put("code", IBOSConst.CODE_FAILURE);
        json.put("message", message);
        return json.toJSONString();
    }
}
