// Replacement for the old WeChat SDK's API (com.tencent.mm.sdk.openapi.IWXAPI), written for this project.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {

    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    boolean isWXAppSupportAPI();

    boolean sendReq(BaseReq req);

    /**
     * Called by the app's wxapi.WXEntryActivity with the intent that started it; hands the answer
     * to handler.onResp. False when the intent carries no answer.
     */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
