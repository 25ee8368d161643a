/*
 * Opens the image preview screen for the urls list sent by the page, starting at the entry that
 * matches current, then echoes the request data back.
 */
package cn.obvizo.library.api.js;

import android.util.Log;

import cn.obvizo.ui.activity.PreviewJsPictureAty;

import com.github.lzyzsd.jsbridge.CallBackFunction;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 图片预览 for jsBridge
 */

public class JsPreviewImageHandler extends BaseJsBridgeHandler {


    public JsPreviewImageHandler(IJsView jsView) {
        super(jsView);
    }

    /**
     * 图片列表需要一个当前图片的位置
     *
     * @param data
     * @param function
     */
    @Override
    public void handler(String data, CallBackFunction function) {
        Log.e(TAG, "handler: ==previewImage:" + data, null);
        try {
            JSONObject jsonObject = new JSONObject(data);

            // When current is missing, optString gives an empty string, which normally matches no
            // url and leaves the start position at 0.
            String currentUrl = jsonObject.optString("current");
            JSONArray array = jsonObject.getJSONArray("urls");
            // If "urls" is missing, a JSONException is thrown and handled by the catch below.
            Log.e(TAG, "handler: ====" + array.toString(), null);
            int length = array.length();
            ArrayList<String> urls = new ArrayList<>(length);
            int currentPosition = 0;
            for (int i = 0; i < length; i++) {
                String url = array.getString(i);
                urls.add(url);
                // Each match overwrites the position, so with duplicates the last one wins:
                // current b in [a, b, b] gives 2.
                if (currentUrl.equals(url)) {
                    currentPosition = i;
                }
            }
            mJsView.getViewContext().startActivity(PreviewJsPictureAty.getJsImagePreviewIntent(mJsView.getViewContext(), urls, currentPosition));
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        // This call sits outside the try, so the page is answered even when parsing failed.
        function.onCallBack(data);
    }
}
