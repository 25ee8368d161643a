/*
 * Handles a share request coming over the JS bridge. It reads title, content and url from the
 * request JSON and opens a share dialog. When the user picks a platform, the dialog's callback
 * fills that platform's share parameters. External platforms get a text share with the url set
 * separately. The in-app share puts all three into one text and opens MainShareAty with it.
 */
package cn.obvizo.library.api.js;

import android.content.Context;
import android.os.Bundle;

import cn.obvizo.library.base.ShareContentCallback;
import cn.obvizo.library.bo.IbosShare;
import cn.obvizo.ui.activity.choice.MainShareAty;
import cn.obvizo.ui.widget.ShareDialog;
import cn.obvizo.util.Tools;
import cn.sharesdk.framework.Platform;

import com.github.lzyzsd.jsbridge.CallBackFunction;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class JsShareHandler extends BaseJsBridgeHandler {
    public JsShareHandler(IJsView jsView) {
        super(jsView);
    }

    @Override
    public void handler(String paramsJson, CallBackFunction function) {
        try {
            JSONObject json = new JSONObject(paramsJson);
            final String title = json.optString("title");
            final String content = json.optString("content");
            final String url = json.optString("url");
            ShareDialog shareDialog = new ShareDialog(mJsView.getViewContext()).builder().show();
            shareDialog.setShareContentCallback(new ShareContentCallback() {
                @Override
                public void onOtherSharePlatform(Platform platform, Platform.ShareParams shareParams) {
                    // optString returns an empty string for a missing key, so an absent title or
                    // content leaves an empty line instead of failing the share.
                    String text = String.format(Locale.CHINA, "%s%n%s", title, content);
                    shareParams.setShareType(Platform.SHARE_TEXT);
                    shareParams.setText(text);
                    shareParams.setUrl(url);

                    super.onOtherSharePlatform(platform, shareParams);
                }

                @Override
                public void onIbosSharePlatform(Context context, IbosShare shareParams) {
                    // Unlike the external case, the url goes inside the text, which is used as
                    // both content and extra before the object is passed to MainShareAty in the
                    // bundle.
                    String text = String.format(Locale.CHINA, "%s%n%s%n%s", title, content, url);
                    shareParams.setType("ibos_share_text");
                    shareParams.setContent(text);
                    shareParams.setExtra(text);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("ibos_share_params", shareParams);
                    Tools.changeActivity(mJsView.getViewContext(), MainShareAty.class, bundle);

                    super.onIbosSharePlatform(context, shareParams);
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs as soon as the dialog is shown, not after a share, and echoes the request JSON back
        // even when parsing failed.
        function.onCallBack(paramsJson);
    }
}
