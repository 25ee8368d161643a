// Replacement for the old WeChat SDK's request base (com.tencent.mm.sdk.modelbase), written for this project.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
