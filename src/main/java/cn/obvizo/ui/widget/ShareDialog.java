/*
 * Presents a bottom sheet of share targets, hands the chosen target to a ShareContentCallback, and
 * reports the outcome as a toast. Calls chain as new ShareDialog(context).builder(), then the
 * optional setters, then show(). builder() creates the dialog, the views and the handler, so every
 * other method needs it to have run first. For the WeChat, Moments and Weibo targets, ShareSDK
 * result callbacks set a result code and post a message; its handler turns that code and the
 * remembered platform tag into a toast.
 */
package cn.obvizo.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.obvizo.R;
import cn.obvizo.library.base.ShareContentCallback;
import cn.obvizo.library.bo.IbosShare;
import cn.obvizo.util.Tools;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.HashMap;

public class ShareDialog implements View.OnClickListener,PlatformActionListener{
    private Context context;
    private Dialog dialog;
    private View view;
    private Display display;
    private ShareContentCallback shareCallback;
    private TextView txtIobs,txtOther;
    /**
     * Holds 1 after a completed share and 2 after an error; responseMsg reads it.
     */
    private int responseCode;
    /**
     * Tag of the last chosen third-party target, one of "weixin", "wxFriend" or "weibo", used to
     * pick the toast text.
     */
    private String SHARE_PLATFORM;
    private Handler handler;
    public ShareDialog(Context context) {
	this.context = context;
	WindowManager windowManager = (WindowManager) context
		.getSystemService(Context.WINDOW_SERVICE);
	display = windowManager.getDefaultDisplay();
    }

    public ShareDialog builder() {
	// 获取Dialog布局
	view = LayoutInflater.from(context).inflate(R.layout.dialog_share, null);

	// 设置Dialog最小宽度为屏幕宽度
	view.setMinimumWidth(display.getWidth());

	// 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);

	txtIobs = (TextView) view.findViewById(R.id.img_ibos);
	txtOther = (TextView) view.findViewById(R.id.img_other);
	
	Window dialogWindow = dialog.getWindow();
	// Anchors the dialog at the bottom-left with zero offset; together with a minimum width equal
	// to the screen width, the sheet spans the bottom edge.
	dialogWindow.setGravity(Gravity.LEFT | Gravity.BOTTOM);
	WindowManager.LayoutParams lp = dialogWindow.getAttributes();
	lp.x = 0; // 新位置X坐标
	lp.y = 0; // 新位置Y坐标
	dialogWindow.setAttributes(lp);
	initView();
	initHandler();
	return this;
    }
    private void initView(){
	// 设置Dialog can cancelable on touch outSide
	dialog.setCanceledOnTouchOutside(true);
	txtIobs.setOnClickListener(this);
	view.findViewById(R.id.img_weixin).setOnClickListener(this);
	view.findViewById(R.id.img_friend).setOnClickListener(this);
	view.findViewById(R.id.img_weibo).setOnClickListener(this);
	view.findViewById(R.id.txt_cancel).setOnClickListener(this);
    }
    /**
     * Hides the in-app share entry with GONE, while the companion view becomes INVISIBLE and keeps
     * its space; the third-party targets stay shown.
     */
    public ShareDialog setIbosInisible(){
	txtIobs.setVisibility(View.GONE);
	txtOther.setVisibility(View.INVISIBLE);
	return this;
    }

    public void dismiss(){
	dialog.dismiss();
    }

    public ShareDialog show() {
	dialog.show();
	return this;
    }
    public ShareDialog setShareContentCallback(ShareContentCallback listener ){
	this.shareCallback = listener;
	return this;
    }
    @Override
    public void onClick(View v) {
	// Without a callback, no button reacts, Cancel included. With a callback, any tap first closes
	// the dialog, and Cancel has no case below, so closing is all it does.
	if(shareCallback != null){
	    dismiss();
	    
	    switch (v.getId()) {
	    //分享到Ibos
	    case R.id.img_ibos:
		IbosShare ibos = new IbosShare();
		shareCallback.onIbosSharePlatform(context,ibos);
		break;
	    //分享到微信
	    case R.id.img_weixin:
		Wechat.ShareParams wechat = new Wechat.ShareParams();
		Platform wxPlat = ShareSDK.getPlatform(context,Wechat.NAME);
		SHARE_PLATFORM = "weixin";
		// Registering this object routes the platform's result back to onComplete or onError,
		// which produce the toast.
		wxPlat.setPlatformActionListener(this);
		shareCallback.onOtherSharePlatform(wxPlat,wechat);
		break;
		//分享到朋友圈
	    case R.id.img_friend:
		WechatMoments.ShareParams wechatMoments = new WechatMoments.ShareParams();
		Platform momentPlat = ShareSDK.getPlatform(WechatMoments.NAME);
		SHARE_PLATFORM = "wxFriend";
		momentPlat.setPlatformActionListener(this);
		shareCallback.onOtherSharePlatform(momentPlat,wechatMoments);
		break;
		//分享到微博
	    case R.id.img_weibo:
		SinaWeibo.ShareParams sinaShare = new SinaWeibo.ShareParams();
		Platform sinaPlat = ShareSDK.getPlatform(SinaWeibo.NAME);
		SHARE_PLATFORM = "weibo";
		sinaPlat.setPlatformActionListener(this);
		shareCallback.onOtherSharePlatform(sinaPlat,sinaShare);
		break;
	    }
	    
	}

    }
    /**
     * A cancelled share shows no toast.
     */
    @Override
    public void onCancel(Platform platform, int action) {

    }
    @Override
    public void onComplete(Platform platform, int action,
	    HashMap<String, Object> res) {
	responseCode = 1;
	handler.sendEmptyMessage(1);
    }
    @Override
    public void onError(Platform platform, int action, Throwable t) {
	responseCode = 2;
	handler.sendEmptyMessage(1);
    }
    private void initHandler(){
	handler = new Handler(new Handler.Callback() {
	    @Override
	    public boolean handleMessage(Message msg) {
		// Message 1 is the only type sent. The handler was built on the thread that called
		// builder(), so responseMsg and its toast run on that thread.
		if (msg.what == 1)
		    responseMsg();
		return false;
	    }
	});
    }
    private void responseMsg(){
	// If neither the code nor the tag matches, the toast text stays empty.
	String hintMsg = "";
	if(responseCode == 1){
	    if(SHARE_PLATFORM.equals("weixin"))
		hintMsg = "分享到微信成功!";
	    else if(SHARE_PLATFORM.equals("wxFriend"))
		hintMsg = "分享到朋友圈成功!";
	    else if(SHARE_PLATFORM.equals("weibo"))
		hintMsg  = "分享到微博成功!";
	}else if(responseCode == 2){
	    if(SHARE_PLATFORM.equals("weixin"))
		hintMsg = "分享到微信失败!";
	    else if(SHARE_PLATFORM.equals("wxFriend"))
		hintMsg = "分享到朋友圈失败!";
	    else if(SHARE_PLATFORM.equals("weibo"))
		hintMsg  = "分享到微博失败!";
	}
	Tools.openToastShort(context, hintMsg);
    }

}
