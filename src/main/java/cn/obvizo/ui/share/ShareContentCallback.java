/*
 * Builds and sends share content through two routes: third-party platforms handled by the share
 * SDK, and in-app sharing that opens MainShareAty with an IbosShare payload. onOtherSharePlatform
 * passes straight to setShareContent, which adjusts the parameters for Sina Weibo, WeChat or
 * WeChat Moments and then calls share on the given platform once. onIbosSharePlatform checks the
 * required fields before starting the in-app share screen.
 */
package cn.obvizo.ui.share;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import cn.obvizo.library.bo.IbosShare;
import cn.obvizo.util.LogUtils;
import cn.obvizo.util.Tools;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

/**   
 * 类名称：ShareContentCallback  
 * 类描述：设置第三方和应用内分享的分享内容
 */
public abstract class ShareContentCallback {

  /**
   * 第三方分享平台（新浪微博、微信、朋友圈），在这里设置各平台的分享内容并分享
   */
  public void onOtherSharePlatform(Platform platform, Platform.ShareParams paramsToShare) {
    // The caller supplies both the platform and its own ShareParams subclass, and the instanceof
    // checks in setShareContent decide which branch applies.
    setShareContent(platform, paramsToShare);
  }

  /**
   * 应用内部分享，参数齐全时跳转到内部分享页面
   */
  public void onIbosSharePlatform(Context context, IbosShare paramsToShare) {
    if (paramsToShare != null) {
      // Type, content and extra must all be non-empty; if any is missing the call logs an error
      // and no screen opens. A null paramsToShare skips everything without a log.
      if (TextUtils.isEmpty(paramsToShare.getType()) || TextUtils.isEmpty(paramsToShare.getContent()) || TextUtils.isEmpty(paramsToShare.getExtra())) {
        LogUtils.e(ShareContentCallback.class, "内部分享参数不能为空");
        return;

      }
      Bundle shareBundle = new Bundle();
      // The receiving screen has to read the payload back under the key "ibos_share_params", so
      // both sides must use the same key.
      shareBundle.putSerializable("ibos_share_params", paramsToShare);
      // The context is cast to Activity, so passing an application or service context throws
      // ClassCastException here.
      Tools.changeActivity((Activity) context, MainShareAty.class, shareBundle);
    }
  }

  private final void setShareContent(Platform platform, Platform.ShareParams paramsToShare) {
    // The share type only changes what the Weibo branch does; the WeChat branches ignore it.
    int type = paramsToShare.getShareType();
    if (paramsToShare instanceof SinaWeibo.ShareParams) {
      SinaWeibo.ShareParams sp = (SinaWeibo.ShareParams) paramsToShare;
      if (type == 1) {
        if (!TextUtils.isEmpty(sp.getImageUrl())) {
          sp.imageUrl = sp.getImageUrl();
        }
        if (sp.getImageData() != null) {
          sp.setImageData(sp.getImageData());
        }
        if (!TextUtils.isEmpty(sp.getImagePath())) {
          sp.imagePath = sp.getImagePath();
        }
        String text = "";
        // Type 1 appends the URL directly to the text with no separator, e.g. text "abc" and URL
        // "xyz" become "abcxyz"; when the text is empty the URL is not added at all.
        if (!TextUtils.isEmpty(sp.getUrl())) {
          text = sp.getUrl();
        }
        if (!TextUtils.isEmpty(sp.getText())) {
          sp.text = sp.getText() + text;
        }
        if (!TextUtils.isEmpty(sp.getTitle())) {
          sp.setTitle(sp.getTitle());
        }
      }
      if (type == 2) {
        if (!TextUtils.isEmpty(sp.getText())) {
          sp.text = sp.getText();
        }
        if (!TextUtils.isEmpty(sp.getTitle())) {
          sp.setTitle(sp.getTitle());
        }
      }
      platform.share(sp);
      // Returning here keeps the final share call below from sending the Weibo post a second time.
      return;
    } else if (paramsToShare instanceof Wechat.ShareParams) {
      Wechat.ShareParams sp = (Wechat.ShareParams) paramsToShare;
      if (!TextUtils.isEmpty(sp.getImageUrl())) {
        sp.imageUrl = sp.getImageUrl();
      }
      if (!TextUtils.isEmpty(sp.getImagePath())) {
        sp.imagePath = sp.getImagePath();
      }
      if (!TextUtils.isEmpty(sp.getText())) {
        sp.text = sp.getText();
      }
      if (!TextUtils.isEmpty(sp.getTitle())) {
        sp.setTitle(sp.getTitle());
      }
      if (!TextUtils.isEmpty(sp.getUrl())) {
        sp.setUrl(sp.getUrl());
      }

    } else if (paramsToShare instanceof WechatMoments.ShareParams) {
      WechatMoments.ShareParams sp = (WechatMoments.ShareParams) paramsToShare;
      if (!TextUtils.isEmpty(sp.getImageUrl())) {
        sp.imageUrl = sp.getImageUrl();
      }
      if (!TextUtils.isEmpty(sp.getImagePath())) {
        sp.imagePath = sp.getImagePath();
      }
      if (!TextUtils.isEmpty(sp.getText())) {
        sp.text = sp.getText();
      }
      if (!TextUtils.isEmpty(sp.getTitle())) {
        sp.setTitle(sp.getTitle());
      }
    }
    // Reached by the WeChat and Moments branches and by any other ShareParams type, which is
    // shared unchanged.
    platform.share(paramsToShare);
  }

}
