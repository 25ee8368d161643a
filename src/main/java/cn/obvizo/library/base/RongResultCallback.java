/*
 * Gives RongIMClient result callbacks empty default handlers, so subclasses override only the
 * outcomes they need.
 */
package cn.obvizo.library.base;

import io.rong.imlib.RongIMClient;

/**
 * 融云请求结果回调基类
 */
public class RongResultCallback<T> extends RongIMClient.ResultCallback<T> {
    @Override
    public void onSuccess(T t) {

    }

    @Override
    public void onError(RongIMClient.ErrorCode errorCode) {

    }
}
