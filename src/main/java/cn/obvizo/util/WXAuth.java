/*
 * Runs a WeChat login through a ShareSDK Platform and reports the result to a caller-supplied
 * Handler. authorize shows a loading dialog, clears any earlier account, registers a listener and
 * requests the user's info. Listener callbacks with action 8 post a status code back to this
 * object through UIHandler, and handleMessage shows a toast and closes the dialog. On completion,
 * authSuccess packs the platform's user data into a WXInfo and sends it to the caller as
 * MSG_LOGIN.
 */
package cn.obvizo.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.obvizo.app.IBOSApp;
import cn.obvizo.library.bo.WXInfo;
import cn.obvizo.ui.AcountManage.LoginAty;
import cn.obvizo.ui.widget.LoadingDialog;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.mob.tools.utils.UIHandler;

import java.util.HashMap;

/**
 * wechat登录授权
 */
public class WXAuth implements Handler.Callback {
    public final static int MSG_USERID_FOUND = 1;
    public final static int MSG_AUTH_CANCEL = 3;
    public final static int MSG_AUTH_ERROR = 4;
    public final static int MSG_AUTH_COMPLETE = 5;
    public final static int MSG_LOGIN = 1009;
    private Activity mContext;
    private Handler mHandler;
    private LoadingDialog dialog;
    private String unionid;

    public WXAuth(Activity activity, Handler handler) {
        mContext = activity;
        mHandler = handler;
        // The dialog comes from getInstance, so it may be the same object other screens show and
        // dismiss.
        dialog = LoadingDialog.getInstance();
    }


    /**
     * 授权
     */
    public void authorize(Platform plat) {
        dialog.show(mContext, "获取授权...");

        // Dropping a still-valid account forces a new authorization instead of reusing the stored
        // one.
        if (plat.isValid()) {
            plat.removeAccount();
        }

        // 回调信息，可以在这里获取basic
        plat.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onError(Platform platform, int action, Throwable t) {
                // Only action 8 posts a message; errors from other actions are only printed, so
                // the dialog stays open for them.
                if (action == 8) {
                    UIHandler.sendEmptyMessage(MSG_AUTH_ERROR, WXAuth.this);
                }
                t.printStackTrace();
            }

            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
                if (action == 8) {
                    // MSG_AUTH_COMPLETE matches no case in handleMessage, so it only closes the
                    // dialog.
                    UIHandler.sendEmptyMessage(MSG_AUTH_COMPLETE, WXAuth.this);
                    Tools.openToastShort(mContext, res.get("code") + "");
                    authSuccess(platform, res);
                }
                LogUtils.s(LoginAty.class, "------User Name ---------" + platform.getDb().getUserName());
                LogUtils.s(LoginAty.class, "------User ID ---------" + platform.getDb().getUserId());
            }

            @Override
            public void onCancel(Platform platform, int action) {
                if (action == 8) {
                    UIHandler.sendEmptyMessage(MSG_AUTH_CANCEL, WXAuth.this);
                }
            }
        });
        plat.SSOSetting(true);  //设置为false表示使用SSO授权方式
        //在网页中授权并获取用户当前的信息
        plat.showUser(null);
    }

    private void authSuccess(Platform plat, HashMap<String, Object> userInfo) {
        Message msg = new Message();
        msg.what = MSG_LOGIN;
        WXInfo wx = new WXInfo();
        wx.setUserid(plat.getDb().getUserId());
        wx.setUsername(plat.getDb().getUserName());
        wx.setHeadUrl(plat.getDb().getUserIcon());
        // A null result falls back to the logged-in user's stored unionid; otherwise the value
        // comes from the result map.
        String unionid = userInfo == null ? IBOSApp.user.account.userUnionid : userInfo.get("unionid").toString();
        wx.setUnionid(unionid);
        msg.obj = wx;
        mHandler.sendMessage(msg);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_AUTH_CANCEL: {
                Toast.makeText(mContext, "取消授权", Toast.LENGTH_SHORT).show();
            }
            break;
            case MSG_AUTH_ERROR: {
                Toast.makeText(mContext, "授权失败", Toast.LENGTH_SHORT).show();
            }
            break;
        }
        // Every posted code closes the dialog, including completion.
        if (dialog != null) {
            dialog.dismiss();
        }
        return false;
    }
}
