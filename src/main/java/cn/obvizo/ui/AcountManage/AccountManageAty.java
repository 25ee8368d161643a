/*
 * Account management screen: it shows whether WeChat is bound and the mobile number, both read
 * from the global IBOSApp.user state, and routes taps to mobile editing, password change, the
 * blacklist, WeChat bind or unbind, and logout. Binding has two steps: bindWeixin sends a WeChat
 * SendAuth request, and when the screen resumes, isAuthSuccess reads the result flag from the
 * shared account and calls bindWx with the stored code. Unbinding and binding both change the
 * shared account fields, the isWXBind flag and the label together. Logout runs the server call,
 * clears local session data, then posts message 0 to the handler, which restarts at LoginAty.
 */
package cn.obvizo.ui.AcountManage;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import cn.obvizo.R;
import cn.obvizo.app.IBOSApi;
import cn.obvizo.app.IBOSApp;
import cn.obvizo.library.bo.UserToken;
import cn.obvizo.library.db.entities.Param;
import cn.obvizo.library.service.ParamsService;
import cn.obvizo.library.service.UserService;
import cn.obvizo.library.webservice.RespListener;
import cn.obvizo.ui.activity.BaseAty;
import cn.obvizo.ui.fragment.MyFgt;
import cn.obvizo.ui.widget.AlertDialog;
import cn.obvizo.ui.widget.LoadingDialog;
import cn.obvizo.util.LogUtils;
import cn.obvizo.util.MD5;
import cn.obvizo.util.ObjectUtil;
import cn.obvizo.util.SharedPreferencesUtil;
import cn.obvizo.util.Tools;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.security.SecureRandom;

/**
 * 账号管理主页面
 */
@ContentView(R.layout.my_account_management)
public class AccountManageAty extends BaseAty {

	public static final int EMAIL_CODE = 1;

	public static final int WX_CODE = 2;

	public static final int MOBILE_CODE = 3;

	private IWXAPI api;

	private static final String BIND_WEIXIN_YES = "是否解绑此微信?\n";

	private static final String BIND_WEIXIN_NO = "是否绑定微信？\n";

	@ViewInject(R.id.txtInfoWX)
	private TextView txtInfoWX;
	@ViewInject(R.id.txtInfoMobile)
	private TextView txtInfoMobile;
	// 绑定状态
	private boolean isWXBind = false;

	/**
	 * Loading dialog, created when the user confirms a bind or unbind and kept here so
	 * isAuthSuccess can dismiss it on return from WeChat; it stays null until that first
	 * confirmation.
	 */
	private LoadingDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		api = WXAPIFactory.createWXAPI(this,
				"YOUR_WECHAT_APP_ID", false);
		setTitleCustomer(true, false, "我", "账号管理", null, null);

		// Clears any authorization code left in the shared account before this screen can start a
		// new authorization.
		IBOSApp.user.account.code = "";
		// The handler must exist before logout can finish, because the logout callback posts to
		// it.
		initHandler();
		initData();
	}

	private void initData() {
		app = IBOSApp.getInstance();
		// Binding is judged by a non-empty unionid, while the label shows the stored WeChat name;
		// the two fields must be kept in step.
		if (ObjectUtil.isNotEmpty(IBOSApp.user.account.userUnionid)) {
			// 微信已绑定
			txtInfoWX.setText("已绑定 " + IBOSApp.user.userinfo.userWechat);
			isWXBind = true;
		} else {
			// 微信未绑定
			txtInfoWX.setText("未绑定");
			isWXBind = false;
		}
		txtInfoMobile.setText(IBOSApp.user.userinfo.userMobile);

	}

	/**
	 * xUtils wires these view ids to this method; an id with no matching case falls to default and
	 * does nothing.
	 */
	@OnClick({ R.id.txtChangePwd, R.id.relExit, R.id.linearInfoWx,
			R.id.linearInfoMobile, R.id.txtBackList, 2131362133})
	private void bindEvent(View v) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		switch (v.getId()) {
		case R.id.linearInfoMobile:
			// 跳转到编辑修改信息 电话号码
			bundle.putString("upTitle", "账号管理");
			bundle.putString("info_key_title", "mobile");
			intent.putExtras(bundle);
			// Opens the edit screen for the "mobile" field with request code 1000 and "账号管理" as
			// the title of the screen it returns to.
			Tools.changeActivityForResult(this, MyInfoEditAty.class, bundle,
					1000);
			break;
		case R.id.linearInfoWx:
			bindWeixin();
			break;
		case R.id.txtChangePwd:
			intent.setClass(this, MyPwdSettingAty.class);
			startActivity(intent);

			break;

		case R.id.relExit:
			exitLogin();
			break;
            case R.id.txtBackList:
                startJump(BlackListAty.class);
                break;

		default:
			break;
		}
	}

	/**
	 * 描述 : 绑定微信
	 */
	private void bindWeixin() {
		// The prompt follows the current state, so one tap either unbinds or binds.
		String dialogMsg = isWXBind ? BIND_WEIXIN_YES : BIND_WEIXIN_NO ;

		new AlertDialog(this).builder().setTitle("微信").setMsg(dialogMsg)
				.setPositiveButton("确定", new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog = LoadingDialog.getInstance();
						if (isWXBind) {
							dialog.show(AccountManageAty.this, "正在解除绑定...");
							// Unbinding sends "wx" with empty values; only a response code of 0
							// clears the local binding state.
							IBOSApi.userUpdateThirdParty(
									AccountManageAty.this, "wx", "", "",
									new RespListener<String>() {
										@Override
										public void onResponse(int responseCode,
												String result) {
											dialog.dismiss();
											if (responseCode == 0) {
												Tools.openToastLong(
														AccountManageAty.this,
														"解除绑定成功");
												// Every local record of the binding is reset here
												// (label, flag, code, unionid, saved nickname,
												// openid param and the UserService ids), so a later
												// initData shows the account as unbound.
												txtInfoWX.setText("未绑定");
												isWXBind = false;
												IBOSApp.user.account.code = "";
												IBOSApp.user.account.userUnionid = "";
												SharedPreferencesUtil.setParam(
														AccountManageAty.this,
														"wxinfo",
														"nickName", "");

												ParamsService.set(
														Param.PARAM_USER_OPENID,
														"");
												UserService.setOpenid("");
												UserService.setUnionid("");
											}

										}

									});

						} else {
							dialog.show(AccountManageAty.this, "正在绑定微信...");
							// The app id is registered before the request is sent; the loading
							// dialog stays up until onResume dismisses it after WeChat returns.
							api.registerApp("YOUR_WECHAT_APP_ID");
							SendAuth.Req req = new SendAuth.Req();
							req.scope = "snsapi_userinfo";
							// The state value is the MD5 of a fresh random long, so each request
							// carries a different value.
							req.state = MD5.getMD5(String.valueOf(new SecureRandom()
									.nextLong()));
							api.sendReq(req);
						}
					}
				}).setNegativeButton("取消", null).show();
	}

	@Override
	public void onResume() {
		// Checking the authorization result before super.onResume means it runs on every resume,
		// including the first one after onCreate.
		isAuthSuccess();
		super.onResume();
	}

	/**
	 * 描述 :用微信授权后的回调
	 */
	private void isAuthSuccess() {
		// The loading dialog is dismissed whatever the outcome, since returning from WeChat always
		// resumes this screen.
		if (dialog != null) {
			dialog.dismiss();
		}
		String authCode = IBOSApp.user.account.authCode;
		// "1" means authorized and binds with the stored code, "0" means the user declined, and
		// "-1" means failure; any other value, such as null or an empty string, shows nothing.
		if ("1".equals(authCode)) {
			// 授权成功 绑定
			bindWx(app.user.account.code);
		} else if ("0".equals(authCode)) {
			// 用户拒绝授权
			Tools.openToastShort(this, "取消微信授权");
		} else if ("-1".equals(authCode)) {
			// 授权失败
			Tools.openToastShort(this, "微信授权失败");
		}

	}

	/**
	 * 描述 :绑定微信 调用服务器接口
	 * 
	 * @param code
	 */
	private void bindWx(String code) {
		// Sends the session token, the authorization code and the app id; on code 0 the unionid,
		// flag, label and saved nickname are updated together, and any other code leaves the state
		// unchanged and shows no message.
		IBOSApi.bindWeChat(this, app.user.account.userToken, code,
				"YOUR_WECHAT_APP_ID", new RespListener<UserToken>() {
					@Override
					public void onResponse(int responseCode, UserToken info) {
						// 返回数据数据解析，提示绑定的结果
						if (responseCode == 0) {
							Tools.openToastShort(AccountManageAty.this, "绑定成功");
							IBOSApp.user.account.userUnionid = info
									.getUnionid();
							isWXBind = true;
							txtInfoWX.setText("已绑定 " + info.getNickname());
							SharedPreferencesUtil.setParam(
									AccountManageAty.this,
									"wxinfo",
									"nickName",
									info.getNickname());
						}
					}

				});
	}

	// 异步退出
	private void exitLogin() {

		// A confirmation dialog guards logout; cancelling does nothing.
		new AlertDialog(this).builder()
				.setTitle("退出登录")
				.setMsg("确定退出吗？")
				.setPositiveButton("确定", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showOpDialog(AccountManageAty.this, "正在注销，请稍候...");
						IBOSApi.userLogout(AccountManageAty.this,
								app.user.account.userToken,
								new RespListener<Integer>() {
									@Override
									public void onResponse(int responseCode,
											Integer result) {
										
										// Local logout and clearing the guid run whatever the
										// response code, so the user is signed out locally even if
										// the server call fails.
										UserService.logout();
										//清空guid
										SharedPreferencesUtil.setParam(AccountManageAty.this,
												"ibosUserInfo",
												"guid", "");
										dismissOpDialog();
										// Navigation goes through the handler rather than starting
										// the login screen directly in the callback.
										handler.sendEmptyMessage(0);
									}

								});

					}
				}).setNegativeButton("取消", null).show();
	}

	private void initHandler() {
		// Returning true marks each message as handled.
		handler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					bundle = new Bundle();
					bundle.putString("type", "logout");

					LogUtils.s(
							MyFgt.class,
							"退出成功");
					Intent intent = new Intent(AccountManageAty.this,
							LoginAty.class);
					// NEW_TASK together with CLEAR_TASK empties the back stack, so Back cannot
					// return to screens from the old session; the login screen receives
					// type=logout.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TASK);
					intent.putExtras(bundle);
					startActivity(intent);
					break;

				case -1:
					Tools.openToastShort(AccountManageAty.this,
							"退出失败");
					break;
				}

				return true;
			}
		});
	}


}
