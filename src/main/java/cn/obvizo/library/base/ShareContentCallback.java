/*
 * Routes a share either to an external platform or into the app's own share screen.
 * onOtherSharePlatform passes platform parameters to setShareContent. For Sina Weibo, WeChat
 * friends and WeChat Moments parameter types, it sets each non-empty field from its getter before
 * calling platform.share. onIbosSharePlatform checks an IbosShare and opens MainShareAty with it.
 * Subclasses can override either public method to add their own work around these steps.
 */
package cn.obvizo.library.base;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.obvizo.library.bo.IbosShare;
import cn.obvizo.ui.activity.choice.MainShareAty;
import cn.obvizo.util.Tools;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

/**
 * 分享内容设置研究了下，每两个分享平台有一个共同类型的属性，这里列出后，将需要转发的对象根据不同功能设置出来
 * 该类只需要传递点击项和设置好的参数，剩下的工作便由该类接管，分享完毕后，在回调中你可以加自己的东西
 */

public abstract class ShareContentCallback {
    /**
     * Log tag for the validation error in onIbosSharePlatform.
     */
    private static final String TAG = "ShareContentCallback";

    /**
     * 在这里回调您所需要设置的参数，可以在我的系统之前设置，也可以之后再设置
     *
     * @param platform 分享平台
     * @param params   分享的平台参数
     */
    public void onOtherSharePlatform(Platform platform, Platform.ShareParams params) {
        // Both the parameter setup and the actual share call happen in setShareContent, so an
        // override that does not call super shares nothing.
        setShareContent(platform, params);
    }

    /**
     * @param context
     * @param params:分享的内容需要是{@link IbosShare}对象，具体对象可以看IbosShare内部Type属性有哪些
     */
    public void onIbosSharePlatform(Context context, IbosShare params) {
        // A null share is ignored without any log. A share missing its type, content or extra logs
        // an error and opens nothing, since all three are required.
        if (params != null) {
            if (TextUtils.isEmpty(params.getType()) || TextUtils.isEmpty(params.getContent()) || TextUtils.isEmpty(params.getExtra())) {
                Log.e(TAG, "onIbosSharePlatform: 内部分享参数不能为空", null);
                return;
            }
            // The share goes in as a Serializable extra under ibos_share_params, and the bundle is
            // handed to Tools.changeActivity together with MainShareAty.
            Bundle bundle = new Bundle();
            bundle.putSerializable("ibos_share_params", params);
            Tools.changeActivity(context, MainShareAty.class, bundle);
        }
    }

    private void setShareContent(Platform platform, Platform.ShareParams params) {
        // Null params share nothing. The branch is chosen by the runtime class of params, and the
        // platform argument is not checked against it.
        if (params != null) {
            int type = params.getShareType();
            /**新浪微博**/
            if (params instanceof SinaWeibo.ShareParams) {
                SinaWeibo.ShareParams sina = (SinaWeibo.ShareParams) params;
                // For a text share, any URL is appended right after the text with no separator;
                // for example, text Hi and url U give HiU. If the text is empty, the URL is not
                // added.
                if (type == Platform.SHARE_TEXT) {
                    //图片地址
                    if (!TextUtils.isEmpty(sina.getImageUrl())) {
                        sina.imageUrl = sina.getImageUrl();
                    }
                    //byte类型，在微信会话中发送文件时使用
                    if (sina.getImageData() != null) {
                        sina.setImageData(sina.getImageData());
                    }
                    //图片路径可以是sdcard路径也可以是网络路径
                    if (!TextUtils.isEmpty(sina.getImagePath())) {
                        sina.imagePath = sina.getImagePath();
                    }
                    String url = "";
                    if (!TextUtils.isEmpty(sina.getUrl())) {
                        url = sina.getUrl();
                    }
                    if (!TextUtils.isEmpty(sina.getText())) {
                        sina.text = sina.getText() + url;
                    }
                    if (!TextUtils.isEmpty(sina.getTitle())) {
                        sina.setTitle(sina.getTitle());
                    }
                }
                // Share type 2 only sets text and title again; other types reach share with their
                // fields as they were.
                if (type == 2) {
                    if (!TextUtils.isEmpty(sina.getText())) {
                        sina.text = sina.getText();
                    }
                    if (!TextUtils.isEmpty(sina.getTitle())) {
                        sina.setTitle(sina.getTitle());
                    }
                }
                // Sina parameters are shared here, while the WeChat branches reach the common
                // share call below.
                platform.share(sina);
            } else {
                /**微信好友*/
                if (params instanceof Wechat.ShareParams) {
                    Wechat.ShareParams wechat = (Wechat.ShareParams) params;
                    if (!TextUtils.isEmpty(wechat.getImageUrl())) {
                        wechat.imageUrl = wechat.getImageUrl();
                    }
                    //图片路径可以是sdcard路径也可以是网络路径
                    if (!TextUtils.isEmpty(wechat.getImagePath())) {
                        wechat.imagePath = wechat.getImagePath();
                    }
                    //用来设置文本标题、音乐文本、消息
                    if (!TextUtils.isEmpty(wechat.getText())) {
                        wechat.text = wechat.getText();
                    }
                    if (!TextUtils.isEmpty(wechat.getTitle())) {
                        wechat.setTitle(wechat.getTitle());
                    }
                    /**用于设置分享文本或分享图片时点击打开网址时使用**/
                    if (!TextUtils.isEmpty(wechat.getUrl())) {
                        wechat.setUrl(wechat.getUrl());
                    }
                /**微信朋友圈**/
                } else if (params instanceof WechatMoments.ShareParams) {
                    WechatMoments.ShareParams wechatMoments = (WechatMoments.ShareParams) params;
                    if (!TextUtils.isEmpty(wechatMoments.getImageUrl())) {
                        wechatMoments.imageUrl = wechatMoments.getImageUrl();
                    }
                    if (!TextUtils.isEmpty(wechatMoments.getImagePath())) {
                        wechatMoments.imagePath = wechatMoments.getImagePath();
                    }
                    if (!TextUtils.isEmpty(wechatMoments.getText())) {
                        wechatMoments.text = wechatMoments.getText();
                    }
                    if (!TextUtils.isEmpty(wechatMoments.getTitle())) {
                        wechatMoments.setTitle(wechatMoments.getTitle());
                    }
                }
                // Any other parameter type also reaches this call, and is shared without changes.
                platform.share(params);
            }
        }
    }

}
