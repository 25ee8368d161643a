// Replacement for the old WeChat SDK's sign-in messages (com.tencent.mm.sdk.modelmsg.SendAuth), written for this project.
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public final class SendAuth {

    private SendAuth() {
    }

    public static class Req extends BaseReq {
        public String scope;
        public String state;
    }

    public static class Resp extends BaseResp {
        /**
         * The one-off code the app's server trades for the WeChat identity.
         */
        public String code;
        public String state;
    }
}
