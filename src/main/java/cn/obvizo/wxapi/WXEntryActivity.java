/*
 * Receives the results of WeChat SDK calls. onCreate builds the IWXAPI from the app id in
 * resources and passes the launching intent to handleIntent, which calls back onReq or onResp;
 * onNewIntent does the same for a later intent. Only a login-authorization response is recorded,
 * on the shared IBOSApp.user.account. The activity finishes on every path, so it never stays on
 * screen.
 */
package cn.obvizo.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.obvizo.R;
import cn.obvizo.app.IBOSApp;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信授权回调：结果写入 IBOSApp.user.account，authCode 为 "1" 成功（code 为授权码）、"0" 取消、"-1" 失败，
 * 登录页和账号管理页在 onResume 中读取
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, getString(R.string.wx_appid), false);
        // handleIntent returns false when the intent carries nothing the SDK can dispatch, so no
        // callback will come and the activity closes here.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent() in step with the intent just handled.
        setIntent(intent);
        if (!api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        // Requests from WeChat are not acted on; the activity only closes.
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Other response types, or a missing user object, record nothing and only close.
        if (resp instanceof SendAuth.Resp && IBOSApp.user != null) {
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    IBOSApp.user.account.code = ((SendAuth.Resp) resp).code;
                    IBOSApp.user.account.authCode = "1";
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    IBOSApp.user.account.authCode = "0";
                    break;
                // Every error code other than success and user cancel ends up as "-1".
                default:
                    IBOSApp.user.account.authCode = "-1";
                    break;
            }
        }
        finish();
    }
}
