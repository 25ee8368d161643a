/*
 * Shares a fieldwork record, a name card or a note to Sina Weibo, WeChat or WeChat Moments through
 * the share SDK and reports the outcome with toasts. The constructor reads the content fields from
 * a Bundle and creates a Handler; share then picks content by type and a platform by code,
 * attaches a listener that posts result codes to the Handler, and starts the share. The Handler
 * turns each result code into a toast on the thread that built this object.
 */
package cn.obvizo.util;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.HashMap;

/**
 * 对任意信息分享
 */
public class ShareApply {

  private Bundle bundle;
  private Context context;
  private String title;
  private String message;
  private String type;
  private String relatedid;
  private String avatar;
  private String aid;
  private String imagePath;

  private Handler handler;

  //分享平台
  private static final int SHARE_WEIBO = 1;
  private static final int SHARE_WX = 2;
  private static final int SHARE_WX_MOMENTS = 3;

  //分享到新浪微博的结果
  private static final int SHARE_WEIBO_SUCCESS = 11;
  private static final int SHARE_WEIBO_ERROR = 12;
  //微信
  private static final int SHARE_WX_SUCCESS = 13;
  private static final int SHARE_WX_ERROR = 14;
  //朋友圈
  private static final int SHARE_WX_MOMENTS_SUCCESS = 15;
  private static final int SHARE_WX_MOMENTS_ERROR = 16;

  /**
   * 关联介绍的类型有fieldwork  公外勤(给外勤链接),card  公名片(给名片链接),note  公纸条(给内容)
   */
  public ShareApply(Context context, Bundle bundle) {
    this.context = context;
    this.bundle = bundle;
    // An empty bundle leaves every content field null, so share then falls into the error toast
    // because type matches no case.
    if (ObjectUtil.isNotEmpty(bundle)) {
      readBundle();
    }
    initHandler();
  }

  private void readBundle() {
    type = bundle.getString("type");
    relatedid = bundle.getString("relatedid");
    avatar = bundle.getString("avatar");
    aid = bundle.getString("aid");
    // The message text is taken from the "mobile" key of the bundle.
    message = bundle.getString("mobile");
  }

  public void shareType() {

  }


  /**
   * Used for notes: copies the title, message and image path fields into a plain ShareParams.
   */
  private Platform.ShareParams setShareParams() {
    Platform.ShareParams sp = new Platform.ShareParams();
    sp.setTitle(title);
    sp.setText(message);
    sp.setImagePath(imagePath);
    return sp;

  }


  /**
   * type chooses the content and platformType chooses the platform. platformType must be
   * SHARE_WEIBO, SHARE_WX or SHARE_WX_MOMENTS, because sharePlatform is only assigned for those.
   */
  public void share(int platformType) {
    Platform.ShareParams sp;
    //外勤
    if ("fieldwork".equals(type)) {
      sp = new Platform.ShareParams();
      sp.setTitle("酷办公外勤");
      sp.setText("的外勤");
      // Fieldwork and card shares link to a web view built from relatedid, plus aid for cards,
      // with a preview flag; their title and text are fixed strings.
      sp.setUrl("http://app.share-host.example/#/fieldwork/view/" + relatedid + "?preview=1");
    }
    //名片
    else if ("card".equals(type)) {
      sp = new Platform.ShareParams();
      sp.setTitle("酷办公名片");
      sp.setText("测试");
      sp.setUrl("http://app.share-host.example/#/namecard/view?cardid=" + relatedid + "&aid=" + aid + "&preview=1");

    } else if ("note".equals(type)) {
      sp = setShareParams();
    } else {
      Toast.makeText(context, "分享错误", Toast.LENGTH_SHORT).show();
      // An unknown or null type stops here with a toast before any platform is looked up.
      return;
    }
    Platform sharePlatform = null;
    //分享到微博
    if (platformType == SHARE_WEIBO) {
      sharePlatform = ShareSDK.getPlatform(context, SinaWeibo.NAME);
      sharePlatform.setPlatformActionListener(new PlatformActionListener() {
        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
          handler.sendEmptyMessage(SHARE_WEIBO_ERROR);
        }

        @Override
        public void onComplete(Platform platfrom, int action, HashMap<String, Object> res) {
          // Results are posted to the handler so the toast is shown on the handler's thread rather
          // than the callback's.
          Platform sina = ShareSDK.getPlatform(context, SinaWeibo.NAME);
          Message message = new Message();
          message.what = SHARE_WEIBO_SUCCESS;
          message.obj = sina;
          handler.sendMessage(message);
        }

        @Override
        public void onCancel(Platform platform, int i) {
          // Unlike the other outcomes, a Weibo cancel toasts directly from the callback instead of
          // through the handler; WeChat and Moments cancels show nothing.
          Tools.openToastShort(context, "新浪分享取消!");
        }
      });
    }
    //分享到微信
    else if (platformType == SHARE_WX) {
      // WeChat and Moments are sent as text shares; the Weibo branch leaves the share type as
      // built above.
      sp.setShareType(Platform.SHARE_TEXT);
      sharePlatform = ShareSDK.getPlatform(context, Wechat.NAME);
      sharePlatform.setPlatformActionListener(new PlatformActionListener() {
        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
          handler.sendEmptyMessage(SHARE_WX_ERROR);
        }

        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
          handler.sendEmptyMessage(SHARE_WX_SUCCESS);
        }

        @Override
        public void onCancel(Platform platform, int i) {

        }
      });

    }
    //分享到朋友圈
    else if (platformType == SHARE_WX_MOMENTS) {
      sp.setShareType(Platform.SHARE_TEXT);
      sharePlatform = ShareSDK.getPlatform(context, WechatMoments.NAME);
      sharePlatform.setPlatformActionListener(new PlatformActionListener() {
        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
          handler.sendEmptyMessage(SHARE_WX_MOMENTS_ERROR);
        }

        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
          handler.sendEmptyMessage(SHARE_WX_MOMENTS_SUCCESS);
        }

        @Override
        public void onCancel(Platform platform, int i) {

        }
      });
    }
    sharePlatform.share(sp);
  }

  private void initHandler() {
    // A Handler created without a Looper binds to the current thread's Looper, so ShareApply must
    // be constructed on a thread that has one, such as the main thread.
    handler = new Handler(new Handler.Callback() {
      @Override
      public boolean handleMessage(Message message) {
        switch (message.what) {
          case SHARE_WEIBO_ERROR:
            Tools.openToastLong(context, "分享到微博错误!");
            break;
          case SHARE_WEIBO_SUCCESS:
            Tools.openToastLong(context, "分享到微博成功!");
            if (ObjectUtil.isNotEmpty(message.obj)) {
              Platform sina = (Platform) message.obj;
            }
            break;
          case SHARE_WX_ERROR:
            Tools.openToastLong(context, "分享到微信错误!");
            break;
          case SHARE_WX_SUCCESS:
            Tools.openToastLong(context, "分享到微信成功!");
            break;
          case SHARE_WX_MOMENTS_ERROR:
            Tools.openToastLong(context, "分享到朋友圈错误!");
            break;
          case SHARE_WX_MOMENTS_SUCCESS:
            Tools.openToastLong(context, "分享到朋友圈成功!");
            break;
        }
        // Returning false lets the Handler's own handleMessage run as well, which does nothing by
        // default.
        return false;
      }
    });
  }


}
