/*
 * Wraps each server endpoint the app uses in one static method. Most methods build an ordered
 * parameter map and wrap the caller's RespListener in a RespHandler bound to a Context. They then
 * queue an HttpReq carrying the HTTP method, the map, that handler, an IBOSConst service code and
 * the URL, and return at once; the reply arrives later through the handler. Uploads instead post
 * multipart forms through xUtils and turn its callbacks into Messages: what is the service code,
 * and the raw reply, if any, sits under "response". Many calls read the shared signed-in state in
 * IBOSApp.user, so that state must be filled first.
 */
package cn.obvizo.app;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import cn.obvizo.library.api.RxApiClient;
import cn.obvizo.library.base.SchedulersTransFormer;
import cn.obvizo.library.bo.Appinfo;
import cn.obvizo.library.bo.BusinessCardInfo;
import cn.obvizo.library.bo.Clerk;
import cn.obvizo.library.bo.ContactSearchResult;
import cn.obvizo.library.bo.CorpAdmin;
import cn.obvizo.library.bo.CorpCreateVo;
import cn.obvizo.library.bo.CorpInfo;
import cn.obvizo.library.bo.CorpInfoBase;
import cn.obvizo.library.bo.DepartAndMember;
import cn.obvizo.library.bo.DepartmentVo;
import cn.obvizo.library.bo.FwComment;
import cn.obvizo.library.bo.FwListData;
import cn.obvizo.library.bo.FwUser;
import cn.obvizo.library.bo.GetUserByUidInfo;
import cn.obvizo.library.bo.Joinapply;
import cn.obvizo.library.bo.KuContacts;
import cn.obvizo.library.bo.KuDiscussion;
import cn.obvizo.library.bo.MobileStatus;
import cn.obvizo.library.bo.PbApply;
import cn.obvizo.library.bo.PbGroupUser;
import cn.obvizo.library.bo.PbGroups;
import cn.obvizo.library.bo.SearchMember;
import cn.obvizo.library.bo.SortBCard;
import cn.obvizo.library.bo.SyncAppsVo;
import cn.obvizo.library.bo.SyncCheck;
import cn.obvizo.library.bo.User;
import cn.obvizo.library.bo.UserInfoBase;
import cn.obvizo.library.bo.UserToken;
import cn.obvizo.library.bo.VerifyCodeResult;
import cn.obvizo.library.db.entities.FwLikelist;
import cn.obvizo.library.db.entities.IsKuWork;
import cn.obvizo.library.db.entities.Member;
import cn.obvizo.library.webservice.RespHandler;
import cn.obvizo.library.webservice.RespListener;
import cn.obvizo.util.HttpReq;
import cn.obvizo.util.MD5;
import cn.obvizo.util.ObjectUtil;
import cn.obvizo.util.TaskExecutor;
import cn.obvizo.util.Tools;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import retrofit2.Response;

import rx.Observable;
import rx.Subscriber;

/**
 * 提供了异步访问接口
 */
public class IBOSApi {
	/**
	 * Log tag for the upload and group-creation callbacks below. They log successful replies
	 * through Log.e, so the results appear at error level under this tag.
	 */
	private static final String TAG = "IBOSApi";

	/**
	 * Private so that no instances are made. Every entry point is static, and the class keeps no
	 * state of its own between calls.
	 */
	private IBOSApi() {
	}

	/**
	 * 版本更新
	 * 
	 * @param mContext
	 * @param listener
	 */
	public static void versionCheck(Context mContext, RespListener<Appinfo> listener) {
		// The installed version name and the fixed platform value "android" go out as a GET query.
		// The listener's type parameter makes the eventual result an Appinfo.
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("version", Tools.getAppVersionName(mContext));
		params.put("platform", "android");
		RespHandler handler = new RespHandler(mContext, listener);
		HttpReq httpReq = new HttpReq("GET", params, handler, IBOSConst.SERVICE_CODE_VERSION_CHECK,
				"http://api.corpnet.example/v3/version/check");
		// executeTask only queues the request, so this method returns before any network work
		// happens. Callers must act on the result inside the listener, not on the line after the
		// call. Every HttpReq-based method below follows this same pattern.
		TaskExecutor.executeTask(httpReq);
	}

	/**
	 * 用户注册
	 * 
	 * @param mContext
	 *            上下文
	 * @param mobile
	 *            手机号
	 * @param username
	 *            用户名
	 * @param psw
	 *            登录密码，上传时需要按MD5加密
	 * @param avatar
	 *            头像
	 * @param listener
	 *            回调监听
	 */
	public static void userRegister(Context mContext, String mobile, String username, String psw, String avatar,
									String invitecode, RespListener<UserToken> listener) {
		// A LinkedHashMap keeps keys in insertion order, so HttpReq receives mobile, realname,
		// password and the rest in exactly the order they are put. Almost every request builder in
		// this class makes the same choice.
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("mobile", mobile);
		params.put("realname", username);
		// The plain password never leaves the device. MD5.getMD5 replaces it with a digest, so the
		// server compares digests. userUpdatePwd, userRetrievePwd, userModifyPhone and bindingOA
		// hash the same way.
		params.put("password", MD5.getMD5(psw));
		// Both third-party ids are read from the shared session account, the second under the key
		// spelled "unoinid". IBOSApp.user.account must therefore be non-null even while a new user
		// registers, or this line throws a NullPointerException.
		params.put("openid", IBOSApp.user.account.userOpenid);
		params.put("unoinid", IBOSApp.user.account.userUnionid);
		// The install channel from the application instance also goes out in userLoginByCode,
		// userGetToken and createSaasService.
		params.put("channel", IBOSApp.getInstance().getChannel());
		// Optional fields are added only when non-empty. A missing avatar or invite code leaves
		// the key out of the form entirely; no empty value is sent.
		if (ObjectUtil.isNotEmpty(avatar)) {
			params.put("avatar", avatar);
		}
		if (ObjectUtil.isNotEmpty(invitecode)) {
			params.put("invitecode", invitecode);
		}
		RespHandler handler = new RespHandler(mContext, listener);
		HttpReq httpReq = new HttpReq("POST", params, handler, IBOSConst.SERVICE_CODE_USER_REGISTER,
				"http://api.corpnet.example/v3/users/register");
		TaskExecutor.executeTask(httpReq);
	}

	/**
	 * 根据验证码登录
	 * 
	 * @param mContext
	 *            上下文
	 * @param mobile
	 *            手机号
	 * @param code
	 *            验证码
	 * @param autoreg
	 *            是否自动注册帐号
	 * @param listener
	 *            回调监听
	 */
	public static void userLoginByCode(Context mContext, String mobile, String code, int autoreg, String openid, String unionid,
                                       RespListener<UserToken> listener) {
		// Logs in with an SMS code instead of a password. Unlike userRegister, the optional
		// third-party ids come in as arguments here rather than from the session account.
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("mobile", mobile);
		params.put("code", code);
		// The int flag becomes text through String.valueOf, so 1 is sent as "1" and 0 as "0".
		params.put("autoreg", String.valueOf(autoreg));
		params.put("platform", "android");
		params.put("channel", IBOSApp.getInstance().getChannel());
		// TextUtils.isEmpty treats null and "" alike. A caller without a third-party login can
		// pass either one, and no openid or unionid key is sent.
		if (!TextUtils.isEmpty(openid)) {
			params.put("openid", openid);
		}
		if (!TextUtils.isEmpty(unionid)) {
			params.put("unionid", unionid);
		}
		RespHandler handler = new RespHandler(mContext, listener);
		HttpReq httpReq = new HttpReq("POST", params, handler, IBOSConst.SERVICE_CODE_USER_LOGIN_BY_CODE,
				"http://api.corpnet.example/v3/users/loginbyvcode");
		TaskExecutor.executeTask(httpReq);
	}

	/**
	 * 登录成功以后获取用户令牌信息
	 * 
	 * @param mContext 上下文
	 * @param auth 用户登录成功回调返回信息参数
	 * @param listener 回调监听
	 */
	public static void userGetToken(Context mContext, String auth, RespListener<UserToken> listener) {
		// Trades the login callback value auth for a UserToken. Platform and channel accompany it
		// as in userLoginByCode, but this call is a GET query while the login calls POST.
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("auth", auth);
		params.put("platform", "android");
		params.put("channel", IBOSApp.getInstance().getChannel());
		RespHandler handler = new RespHandler(mContext, listener);
		HttpReq httpReq = new HttpReq("GET", params, handler, IBOSConst.SERVICE_CODE_USER_GETTOKEN,
				"http://api.corpnet.example/v3/users/gettoken");
		TaskExecutor.executeTask(httpReq);
	}

	/**
	 * 修改密码 (users/updatepwd) accesstoken / oldpwd / newpwd
	 * 
	 * @param mContext
	 *            上下文
	 * @param oldpwd
	 *            原密码
	 * @param newpwd
	 *            新密码
	 * @param listener
	 *            回调监听
	 */
	public static void userUpdatePwd(Context mContext, String oldpwd, String newpwd, RespListener<String> listener) {
		// Changes the password of the signed-in account.
		Map<String, String> params = new LinkedHashMap<String, String>();
		// The token is added only when the session holds one. Without it the request still goes
		// out, carrying just the two hashed passwords.
		if (ObjectUtil.isNotEmpty(IBOSApp.user.account.userToken)) {
			params.put("accesstoken", IBOSApp.user.account.userToken);
		}
		// The old and new password are hashed the same way, so the server can compare the old one
		// against its stored digest and store the new digest. Identical input always gives an
		// identical digest.
		params.put("oldpwd", MD5.getMD5(oldpwd));
		params.put("newpwd", MD5.getMD5(newpwd));
		RespHandler handler = new RespHandler(mContext, listener);
		HttpReq httpReq = new HttpReq("POST", params, handler, IBOSConst.SERVICE_CODE_USER_UPDATEPWD,
				"http://api.corpnet.example/v3/users/updatepwd");
		TaskExecutor.executeTask(httpReq);
	}

	/**
	 * 找回密码
	 * 
	 * @param mContext
	 *            上下文
	 * @param mobile
	 *            手机号
	 * @param newpwd
	 *            新密码，上传时需要按MD5加密
	 * @param listener
	 *            回调监听
	 */
	public static void userRetrievePwd(Context mContext, String mobile, String newpwd, RespListener<Integer> listener) {
		// No token is sent. The mobile number alone identifies the account whose password is
		// replaced, and the new password is hashed before sending.
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("mobile", mobile);
		params.put("newpwd", MD5.getMD5(newpwd));
		RespHandler handler = new RespHandler(mContext, listener);
		HttpReq httpReq = new HttpReq("POST", params, handler, IBOSConst.SERVICE_CODE_USER_RETRIEVE_PASSWORD,
				"http://api.corpnet.example/v3/users/findpassword");
		TaskExecutor.executeTask(httpReq);
	}

	/**
	 * 请求发送验证码
	 * 
	 * @param mContext
	 *            上下文
	 * @param mobile
	 *            手机号
	 * @param listener
	 *            回调监听
	 */
	public static void userSendCode(Context mContext, String mobile, RespListener<VerifyCodeResult> listener) {
		// Only the mobile number is posted. The result type is VerifyCodeResult, the same type
		// userVerifyCode yields, so one parser serves both replies.
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("mobile", mobile);
		RespHandler handler = new RespHandler(mContext, listener);
		HttpReq httpReq = new HttpReq("POST", params, handler, IBOSConst.SERVICE_CODE_USER_SEND_CODE,
				"http://api.corpnet.example/v3/users/sendcode");
		TaskExecutor.executeTask(httpReq);
	}

	/**
	 * 校验验证码
	 * 
	 * @param mContext
	 *            上下文
	 * @param mobile
	 *            手机号
	 * @param code
	 *            验证码
	 * @param listener
	 *            回调监听
	 */
	public static void userVerifyCode(Context mContext, String mobile, String code,
			RespListener<VerifyCodeResult> listener) {
		// Posts the number and the code the user typed. Neither value is transformed before
		// sending.
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("mobile", mobile);
		params.put("code", code);
		RespHandler handler = new RespHandler(mContext, listener);
		HttpReq httpReq = new HttpReq("POST", params, handler, IBOSConst.SERVICE_CODE_USER_VERIFY_CODE,
				"http://api.corpnet.example/v3/users/verify");
		TaskExecutor.executeTask(httpReq);
	}

	/**
	 * 微信绑定
	 * 
	 * @param mContext
	 *            上下文
	 * @param accesstoken
	 *            用户token
	 * @param code
	 *            微信code值
	 * @param appid
	 *            微信appid
	 * @param listener
	 *            回调监听
	 */
	public static void bindWeChat(Context mContext, String accesstoken, String code, String appid,
			RespListener<String> listener) {
		// The query string is built by hand, and HttpReq gets an empty map, so code and appid
		// travel only in the path, inserted exactly as given by String.format. For example, code
		// "c1" and appid "a1" give the endpoint followed by "?code=c1&appid=a1".
		String path = String.format("%s?code=%s&appid=%s",
				"http://api.corpnet.example/app/wechat/getauthbycode", code, appid);
		// The token is joined with "&" because the path already holds a query. Example: token "t"
		// turns "...&appid=a1" into "...&appid=a1&accesstoken=t". Without a token the request
		// carries only code and appid.
		if (!TextUtils.isEmpty(accesstoken)) {
			path = String.format("%s&accesstoken=%s", path, accesstoken);
		}
		RespHandler handler = new RespHandler(mContext, listener);
		HttpReq httpReq = new HttpReq("GET", new LinkedHashMap<String, String>(), handler,
				IBOSConst.SERVICE_CODE_USER_WXBIND_CODE, path);
		TaskExecutor.executeTask(httpReq);
	}

	/**
	 * 用户信息
	 * 
	 * @param mContext
	 *            上下文
	 * @param uid
	 *            用户id
	 * @param listener
	 *            回调监听
	 */
	public static void userInfo(Context mContext, String accesstoken, String uid, RespListener<cn.obvizo.library.bo.User> listener) {
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("accesstoken", accesstoken);
		// A null or empty uid is sent as an empty string rather than left out, so the uid key is
		// always present. The accesstoken argument is put as given, without any check.
		params.put("uid", TextUtils.isEmpty(uid) ? "" : uid);
		RespHandler handler = new RespHandler(mContext, listener);
		HttpReq httpReq = new HttpReq("GET", params, handler, IBOSConst.SERVICE_CODE_USER_USERINFO,
				"http://api.corpnet.example/v3/users/view");
		TaskExecutor.executeTask(httpReq);
	}

	/**
	 * 用户信息更新
	 * 
	 * @param mContext
	 *            上下文
	 * @param listener
	 *            回调监听
	 */
	public static void userUpdate(Context mContext, RespListener<String> listener) {
		// Every profile value is read from the shared IBOSApp.user.userinfo, so callers update
		// that object first and then call this method with no profile arguments. The whole profile
		// is posted each time, not just the changed fields.
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("accesstoken", IBOSApp.user.account.userToken);
		params.put("realname", IBOSApp.user.userinfo.userName);
		params.put("signature", IBOSApp.user.userinfo.userSignature);
		params.put("email", IBOSApp.user.userinfo.userEmail);
		params.put("qq", IBOSApp.user.userinfo.userQQ);
		params.put("address", IBOSApp.user.userinfo.userAddress);
		params.put("nickname", IBOSApp.user.userinfo.userNickname);
		params.put("gender", IBOSApp.user.userinfo.userSex);
		try {
			// userBirthday holds milliseconds as text, and dividing by 1000 gives seconds:
			// "86400000" becomes "86400". Long.valueOf throws on null or non-numeric text. The
			// catch then puts "0", so the update still goes out with the other fields.
			params.put("birthday", "" + (Long.valueOf(IBOSApp.user.userinfo.userBirthday) / 1000));
		} catch (Exception e) {
			e.printStackTrace();
			params.put("birthday", "0");
		}
		RespHandler handler = new RespHandler(mContext, listener);
		HttpReq httpReq = new HttpReq("POST", params, handler, IBOSConst.SERVICE_CODE_USER_UPDATE,
				"http://api.corpnet.example/v3/users/update");
		TaskExecutor.executeTask(httpReq);
	}

	/**
	 * 修改手机号
	 * 
	 * @param mContext
	 *            上下文
	 * @param phone
	 *            手机号
	 * @param code
	 *            验证码
	 * @param password
	 *            密码
	 * @param listener
	 *            回调监听
	 */
	public static void userModifyPhone(Context mContext, String phone, String code, String password,
			RespListener<Integer> listener) {
		Map<String, String> params = new LinkedHashMap<String, String>();
		// The session token is put without a check here. The new mobile, its code and the hashed
		// current password go out together in one POST.
		params.put("accesstoken", IBOSApp.user.account.userToken);
		params.put("mobile", phone);
		params.put("code", code);
		params.put("password", MD5.getMD5(password));
		RespHandler handler = new RespHandler(mContext, listener);
		HttpReq httpReq = new HttpReq("POST", params, handler, IBOSConst.SERVICE_CODE_USER_MODIFY_PHONE,
				"http://api.corpnet.example/v3/users/changemobile");
		TaskExecutor.executeTask(httpReq);
	}

	/**
	 * 退出登录
	 * 
	 * @param mContext
	 *            上下文
	 * @param accesstoken
	 *            令牌
	 * @param listener
	 *            回调监听
	 */
	public static void userLogout(Context mContext, String accesstoken, RespListener<Integer> listener) {
		Map<String, String> params = new LinkedHashMap<String, String>();
		// The token to end is passed in and no session field is read. The caller decides which
		// token is logged out and may clear its own state independently.
		params.put("accesstoken", accesstoken);
		RespHandler handler = new RespHandler(mContext, listener);
		HttpReq httpReq = new HttpReq("GET", params, handler, IBOSConst.SERVICE_CODE_USER_LOGOUT,
				"http://api.corpnet.example/v3/users/logout");
		TaskExecutor.executeTask(httpReq);
	}

	/**
	 * 判断手机号是否存在 无需登录
	 * 
	 * @param mContext
	 *            上下文
	 * @param mobile
	 *            手机号
	 * @param listener
	 *            回调监听
	 */
	public static void userCheckmobile(Context mContext, String mobile, RespListener<MobileStatus> listener) {
		// No token is sent, so this check can run before anyone has signed in. The result type is
		// MobileStatus.
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("mobile", mobile);
		RespHandler handler = new RespHandler(mContext, listener);
		HttpReq httpReq = new HttpReq("GET", params, handler, IBOSConst.SERVICE_CODE_USER_CHECKMOBILE,
				"http://api.corpnet.example/v3/users/checkmobile");
		TaskExecutor.executeTask(httpReq);
	}

	/**
	 * 第三方授权更新
	 * 
	 * @param mContext
	 *            上下文
	 * @param platform
	 *            平台
	 * @param id
	 *            第三方返回的id
	 * @param unionid
	 *            第三方返回的unionid
	 * @param listener
	 *            回调监听
	 */
	public static void userUpdateThirdParty(Context mContext, String platform, String id, String unionid,
			final RespListener<String> listener) {
		// platform, id and unionid are always put, even when null. Only the session token is
		// optional, and it is added when present.
		Map<String, String> params = new LinkedHashMap<String, String>();
		if (ObjectUtil.isNotEmpty(IBOSApp.user.account.userToken)) {
			params.put("accesstoken", IBOSApp.user.account.userToken);
		}
		params.put("platform", platform);
		params.put("id", id);
		params.put("unionid", unionid);
		RespHandler handler = new RespHandler(mContext, listener);
		HttpReq httpReq = new HttpReq("POST", params, handler, IBOSConst.SERVICE_CODE_USER_UPDATETHIRDPARTY,
				"http://api.corpnet.example/v3/users/updatethirdparty");
		TaskExecutor.executeTask(httpReq);
	}

	/**
	 * 上传用户头像
	 * 
	 * @param mContext
	 *            上下文
	 * @param accesstoken
	 *            用户token
	 * @param path
	 *            头像路径
	 * @param handler
	 *            回调监听
	 */
	public static void usersUploadAvator(final Activity mContext, String accesstoken, String path, final Handler handler) {
		// Tools shows an operation dialog before the upload. Both onSuccess and onError dismiss
		// it, so the dialog closes whichever way the post ends.
		Tools.showOpDialog(mContext, "上传头像中...", false);
		// This upload bypasses HttpReq. xUtils posts a multipart form with the token in the query
		// string, and method=upload plus the image file in the body.
		RequestParams params = new RequestParams("http://api.corpnet.example/v3/users/uploadavatar");
		params.addQueryStringParameter("accesstoken", accesstoken);
		params.addBodyParameter("method", "upload");
		// new File only wraps the path and opens nothing here. The path must name a readable image
		// by the time xUtils sends the request.
		params.addBodyParameter("file", new File(path));
		x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				Tools.dismissOpDialog();
				// Message.obtain takes a pooled Message. Its what field carries the service code
				// so the receiving Handler can tell this reply from others, and the raw reply text
				// rides in the Bundle under "response".
				Message message = Message.obtain();
				message.what = IBOSConst.SERVICE_CODE_USER_UPLOADAVATAR;
				Bundle bundle = new Bundle();
				bundle.putString("response", result);
				message.setData(bundle);
				handler.sendMessage(message);
				Log.e(TAG, "onSuccess: http 头像上传结果---->" + result);
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				Tools.dismissOpDialog();
				// The failure message has the same what but no Bundle. The Handler tells an error
				// from a reply by the missing "response" entry.
				Message message = Message.obtain();
				message.what = IBOSConst.SERVICE_CODE_USER_UPLOADAVATAR;
				handler.sendMessage(message);
			}

			// A cancelled upload sends no Message and dismisses no dialog from this callback.
			@Override
			public void onCancelled(CancelledException cex) {
			}

			@Override
			public void onFinished() {
			}
		});
	}

	/**
	 * 搜索用户
	 * 
	 * @param mContext
	 *            上下文
	 * @param key
	 *            查询关键词
	 * @param page
	 *            页数
	 * @param size
	 *            列表大小
	 * @param listener
	 *            回调监听
	 */
	public static void userSearch(Context mContext, String key, String page, String size,
			RespListener<List<ContactSearchResult>> listener) {
		// Searches users by keyword. key is always sent; page and size are strings and are added
		// only when non-empty, like the optional token.
		Map<String, String> params = new LinkedHashMap<String, String>();
		if (ObjectUtil.isNotEmpty(IBOSApp.user.account.userToken)) {
			params.put("accesstoken", IBOSApp.user.account.userToken);
		}
		params.put("key", key);
		if (ObjectUtil.isNotEmpty(page)) {
			params.put("page", page);
		}
		if (ObjectUtil.isNotEmpty(size)) {
			params.put("size", size);
		}
		RespHandler handler = new RespHandler(mContext, listener);
		HttpReq httpReq = new HttpReq("POST", params, handler, IBOSConst.SERVICE_CODE_USER_SEARCH, "http://api.corpnet.example/v3/users/search");
		TaskExecutor.executeTask(httpReq);
	}

	/**
	 * 检测手机联系人是否已注册
	 * 
	 * @param mContext
	 *            上下文
	 * @param telList
	 *            手机列表
	 * @param accesstoken
	 *            用户token
	 * @param listener
	 *            回调监听
	 */
	public static void checkExists(Context mContext, String telList, String accesstoken, String openid,
			RespListener<List<IsKuWork>> listener) {
		// This method uses a plain HashMap, so, unlike the other requests, the parameters do not
		// keep insertion order. Either a token or an openid may identify the caller, and both are
		// optional.
		Map<String, String> params = new HashMap<String, String>();
		if (ObjectUtil.isNotEmpty(accesstoken)) {
			params.put("accesstoken", accesstoken);
		}
		if (ObjectUtil.isNotEmpty(openid)) {
			params.put("openid", openid);
		}
		// All phone numbers travel in the single string telList. Its separator and layout are up
		// to the caller and are passed through unchanged.
		params.put("mobile", telList);
		RespHandler handler = new RespHandler(mContext, listener);
		HttpReq httpReq = new HttpReq("POST", params, handler, IBOSConst.SERVICE_CODE_USER_CHECKEXIST,
				"http://api.corpnet.example/v3/users/checkexists");
		TaskExecutor.executeTask(httpReq);
	}

	/**
	 * 创建企业接口
	 *
	 * @param mContext
	 *            上下文
	 * @param corpName
	 *            企业名
	 * @param corpLongName
	 *            公司全称
	 * @param regip
	 *            注册IP
	 * @param isOpenCloud
	 *            openCloud
	 * @param respListener
	 *            回调监听
	 */
	public static void corpCreate(Context mContext, String corpName, String corpLongName, String regip, String isOpenCloud,
                                  RespListener<CorpCreateVo> respListener) {
		// regip and isOpenCloud are added only when non-empty. shortname and name are always sent,
		// and createfrom is fixed to "android" on every call.
		Map<String, String> params = new LinkedHashMap<String, String>();
		if (ObjectUtil.isNotEmpty(IBOSApp.user.account.userToken)) {
			params.put("accesstoken", IBOSApp.user.account.userToken);
		}
		if (ObjectUtil.isNotEmpty(regip)) {
			params.put("regip", regip);
		}
		if (ObjectUtil.isNotEmpty(isOpenCloud)) {
			params.put("isOpenCloud", isOpenCloud);
		}
		params.put("shortname", corpName);
		params.put("name", corpLongName);
		params.put("createfrom", "android");
		RespHandler handler = new RespHandler(mContext, respListener);
		HttpReq httpReq = new HttpReq("POST", params, handler, IBOSConst.SERVICE_CODE_CORP_CREATE,
				"http://api.corpnet.example/v3/corp/create");
		TaskExecutor.executeTask(httpReq);
	}

	/**
	 * 申请加入企业
	 * 
	 * @param mContext
	 *            上下文
	 * @param corpid
	 *            公司id
	 * @param reason
	 *            申请理由
	 * @param status
	 *            状态
	 * @param isCancel
	 *            是否取消
	 * @param respListener
	 *            回调监听
	 */
	public static void corpJoinapply(Context mContext, String corpid, String reason, int status, int isCancel,
			RespListener<Integer> respListener) {
		// The session token is put without a check, so a signed-in account is required to apply
		// to, or withdraw from, a company.
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("accesstoken", IBOSApp.user.account.userToken);
		params.put("corpid", corpid);
		if (ObjectUtil.isNotEmpty(reason)) {
			params.put("reason", reason);
		}
		// Only the value 1 is sent. Any other status, such as 0 or 2, leaves the key out, so 0 and
		// 1 differ only in whether "status" is present.
		if (status == 1) {
			params.put("status", String.valueOf(status));
		}
		// The same rule holds for isCancel: 1 adds iscancel=1, and every other value sends no
		// iscancel key.
		if (isCancel == 1) {
			params.put("iscancel", String.valueOf(isCancel));
		}
		RespHandler handler = new RespHandler(mContext, respListener);
		HttpReq httpReq = new HttpReq("POST", params, handler, IBOSConst.SERVICE_CODE_CORP_JOINAPPLY,
				"http://api.corpnet.example/v3/corp/joinapply");
		TaskExecutor.executeTask(httpReq);
	}

	/**
	 * 搜索创建/加入企业
	 * 
	 * @param mContext
	 *            上下文
	 * @param key
	 *            搜索关键词
	 * @param match
	 *            搜索形式
	 * @param offset
	 *            起始偏移量
	 * @param limit
	 *            限制数量
	 * @param respListener
	 *            回调监听
	 */
	public static void corpSearch(Context mContext, String key, String match, String offset, String limit,
			RespListener<List<CorpInfoBase>> respListener) {
		// Searches companies. key is always sent, while match, offset and limit are paging and
		// matching options added only when non-empty.
		Map<String, String> params = new LinkedHashMap<String, String>();
		if (ObjectUtil.isNotEmpty(IBOSApp.user.account.userToken)) {
			params.put("accesstoken", IBOSApp.user.account.userToken);
		}
		params.put("key", key);
		if (ObjectUtil.isNotEmpty(match)) {
			params.put("match", match);
		}
		if (ObjectUtil.isNotEmpty(offset)) {
			params.put("offset", offset);
		}
		if (ObjectUtil.isNotEmpty(limit)) {
			params.put("limit", limit);
		}
		RespHandler handler = new RespHandler(mContext, respListener);
		HttpReq httpReq = new HttpReq("POST", params, handler, IBOSConst.SERVICE_CODE_CORP_SEARCH,
				"http://api.corpnet.example/v3/corp/searchcorp");
		TaskExecutor.executeTask(httpReq);
	}

	/**
	 * 该企业申请列表
	 * 
	 * @param context
	 *            上下文
	 * @param corptoken
	 *            企业token
	 * @param status
	 *            状态
	 * @param addtime
	 *            申请时间
	 * @param respListener
	 *            回调监听
	 */
	public static void corpGetjoinapplys(Context context, String corptoken, String status, String addtime, RespListener<List<Joinapply>> respListener) {
		// Lists join applications as a GET keyed by the company token. status and addtime act as
		// filters and are sent only when non-empty.
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("corptoken", corptoken);
		if (ObjectUtil.isNotEmpty(status)) {
			params.put("status", status);
		}
		if (ObjectUtil.isNotEmpty(addtime)) {
			params.put("addtime", addtime);
		}
		RespHandler handler = new RespHandler(context, respListener);
		HttpReq httpReq = new HttpReq("GET", params, handler, IBOSConst.SERVICE_CODE_CORP_GETJOINAPPLYS,
				"http://api.corpnet.example/v3/corp/getjoinapplys");
		TaskExecutor.executeTask(httpReq);
	}

	/**
	 * 获取状态为 0 的企业加入申请
	 */
	public static void getReviewCorpJoinApplys(Context context, String token, RespListener<List<Joinapply>> respListener) {
		// Shortcut over the four-argument overload with a fixed status of "0". It passes null for
		// addtime, so the overload's isNotEmpty guard decides whether addtime is sent.
		corpGetjoinapplys(context, token, "0", null, respListener);
	}

	/**
	 * 获取企业申请列表
	 * 
	 * @param mContext
	 *            上下文
	 * @param corptoken
	 *            企业token
	 * @param status
	 *            状态
	 * @param addtime
	 *            申请时间
	 * @param offset
	 *            偏移量
	 * @param limit
	 *            限制量
	 * @param respListener
	 *            回调监听
	 */
	public static void corpGetjoinapplys(Context mContext, String corptoken, String status, String addtime, String offset,
			String limit, RespListener<List<Joinapply>> respListener) {
		// Same request as the shorter overload plus paging. offset and limit are put without a
		// check, unlike status and addtime, so callers must supply them.
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("corptoken", corptoken);
		if (ObjectUtil.isNotEmpty(status)) {
			params.put("status", status);
		}
		if (ObjectUtil.isNotEmpty(addtime)) {
			params.put("addtime", addtime);
		}
		params.put("offset", offset);
		params.put("limit", limit);
		RespHandler handler = new RespHandler(mContext, respListener);
		HttpReq httpReq = new HttpReq("GET", params, handler, IBOSConst.SERVICE_CODE_CORP_GETJOINAPPLYS, "http://api.corpnet.example/v3/corp/getjoinapplys");
		TaskExecutor.executeTask(httpReq);
	}

	/**
	 * 获取企业成员列表
	 * 
	 * @param context
	 *            上下文
	 * @param corptoken
	 *            企业token
	 * @param respListener
	 *            回调监听
	 */
	public static void getCorpMemberList(Context context, String corptoken, RespListener<List<Clerk>> respListener) {
		// Lists the members of the company named by the token. The result type is a list of Clerk.
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("corptoken", corptoken);
		RespHandler handler = new RespHandler(context, respListener);
		HttpReq httpReq = new HttpReq("GET", params, handler, IBOSConst.SERVICE_CODE_CORP_MEMBERLIST,
				"http://api.corpnet.example/v3/corp/memberlist");
		TaskExecutor.executeTask(httpReq);
	}

	/**
	 * 获取申请数量
	 * 
	 * @param mContext
	 *            上下文
	 * @param corptoken
	 *            您选择的token
	 * @param respListener
	 *            回调监听
	 */
	public static void getCorpApplyNum(Context mContext, String corptoken, RespListener<Integer> respListener) {
		// Asks for the number of pending applications of one company. The result type is a single
		// Integer count.
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("corptoken", corptoken);
		RespHandler handler = new RespHandler(mContext, respListener);
		HttpReq httpReq = new HttpReq("GET", params, handler, IBOSConst.SERVICE_CODE_CORP_GETAPPLYSNUM,
				"http://api.corpnet.example/v3/corp/getapplynumber");
		TaskExecutor.executeTask(httpReq);
	}

	/**
	 * 公司列表
	 * 
	 * @param context
	 *            上下文
	 * @param respListener
	 *            回调监听
	 */
	public static void getCorpList(Context context, RespListener<List<CorpInfo>> respListener) {
		// Uses the session token, put without a check, so the listed companies are those of the
		// signed-in account.
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("accesstoken", IBOSApp.user.account.userToken);
		RespHandler handler = new RespHandler(context, respListener);
		HttpReq httpReq = new HttpReq("GET", params, handler, IBOSConst.SERVICE_CODE_CORP_LIST,
				"http://api.corpnet.example/v3/corp/getcorplist");
		TaskExecutor.executeTask(httpReq);
	}

	/**
	 * 获取IBOS用户数量
	 * 
	 * @param mContext
	 *            上下文
	 * @param corptoken
	 *            您选择的token
	 * @param respListener
	 *            回调监听
	 */
	public static void getIbosUserNum(Context mContext, String corptoken, RespListener<Integer> respListener) {
		// Asks how many users the company has on the linked system. The result type is an Integer,
		// sent for the given company token.
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("corptoken", corptoken);
		RespHandler handler = new RespHandler(mContext, respListener);
		HttpReq httpReq = new HttpReq("GET", params, handler, IBOSConst.SERVICE_CODE_CORP_IBOS_USER_NUM,
				"http://api.corpnet.example/v3/corp/getibosusernum");
		TaskExecutor.executeTask(httpReq);
	}

	/**
	 * 同步成员
	 * 
	 * @param mContext
	 *            上下文
	 * @param corptoken
	 *            企业token
	 * @param respListener
	 *            回调监听
	 */
	public static void setSyncMember(Context mContext, String corptoken, RespListener<Integer> respListener) {
		// Triggers a member sync for the company named by the token. The request is a GET with
		// that token only.
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("corptoken", corptoken);
		RespHandler handler = new RespHandler(mContext, respListener);
		HttpReq httpReq = new HttpReq("GET", params, handler, IBOSConst.SERVICE_CODE_CORP_SYNCMEMBER,
				"http://api.corpnet.example/v3/corp/syncmember");
		TaskExecutor.executeTask(httpReq);
	}

	/**
	 * 判断是否开启自动同步
	 * 
	 * @param mContext
	 *            上下文
	 * @param corptoken
	 *            你选择的token
	 * @param respListener
	 *            回调监听
	 */
	public static void getIbosAutoSync(Context mContext, String corptoken, RespListener<Boolean> respListener) {
		// Reads the auto-sync flag of one company. The result type is Boolean.
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("corptoken", corptoken);
		RespHandler handler = new RespHandler(mContext, respListener);
		HttpReq httpReq = new HttpReq("GET", params, handler, IBOSConst.SERVICE_CODE_CORP_GET_IBOS_AUTO_SYNC,
				"http://api.corpnet.example/v3/corp/getibosautosync");
		TaskExecutor.executeTask(httpReq);
	}

	/**
	 * 设置自动同步
	 * 
	 * @param mContext
	 *            上下文
	 * @param corptoken
	 *            您选择的Token
	 * @param status
	 *            状态：1  开启,0  不开启
	 * @param respListener
	 *            回调监听
	 */
	public static void setIbosAutoSync(Context mContext, String corptoken, String status,
			RespListener<Integer> respListener) {
		// status is sent as given. Per the javadoc the values are "1" and "0", and nothing here
		// checks them.
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("corptoken", corptoken);
		params.put("status", status);
		RespHandler handler = new RespHandler(mContext, respListener);
		HttpReq httpReq = new HttpReq("POST", params, handler, IBOSConst.SERVICE_CODE_CORP_SET_IBOS_AUTO_SYNC,
				"http://api.corpnet.example/v3/corp/setibosautosync");
		TaskExecutor.executeTask(httpReq);
	}

	/**
	 * 获取邀请码
	 * 
	 * @param context
	 *            上下文
	 * @param respListener
	 *            回调监听
	 */
	public static void getInvitecode(Context context, RespListener<String> respListener) {
		// Fetches the invite code tied to the session token, which is put without a check.
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("accesstoken", IBOSApp.user.account.userToken);
		RespHandler handler = new RespHandler(context, respListener);
		HttpReq httpReq = new HttpReq("GET", params, handler, IBOSConst.SERVICE_CODE_USER_INVITECODE,
				"http://api.corpnet.example/v3/users/getinvitecode");
		TaskExecutor.executeTask(httpReq);
	}

	/**
	 * 意见反馈
	 * 
	 * @param context
	 *            上下文
	 * @param content
	 *            反馈内容
	 * @param respListener
	 *            回调监听
	 */
	public static void CommitFeedback(Context context, String content, RespListener<Integer> respListener) {
		// Sends user feedback. The token is optional, so the post also goes out when no one is
		// signed in.
		Map<String, String> params = new LinkedHashMap<String, String>();
		if (ObjectUtil.isNotEmpty(IBOSApp.user.account.userToken)) {
			params.put("accesstoken", IBOSApp.user.account.userToken);
		}
		// "contenType" is put into the form like any other field. Nothing here sets an HTTP
		// header, so the server receives it as a parameter. Many methods below do the same.
		params.put("contenType", "application/json");
		params.put("content", content);
		RespHandler handler = new RespHandler(context, respListener);
		HttpReq httpReq = new HttpReq("POST", params, handler, IBOSConst.SERVICE_CODE_USER_COMMIT_SUGGESTION,
				"http://api.corpnet.example/v3/users/suggestion");
		TaskExecutor.executeTask(httpReq);
	}

	/**
	 * 获取邀请自己的列表
	 * 
	 * @param context
	 *            上下文
	 * @param respListener
	 *            回调监听
	 */
	public static void getCorpInviteSelfList(Context context, RespListener<List<CorpInfo>> respListener) {
		// Lists companies that have invited the signed-in user. The session token is put without a
		// check.
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("accesstoken", IBOSApp.user.account.userToken);
		RespHandler handler = new RespHandler(context, respListener);
		HttpReq httpReq = new HttpReq("GET", params, handler, IBOSConst.SERVICE_CODE_CORP_INVITESELF_LIST,
				"http://api.corpnet.example/v3/corp/inviteselflist");
		TaskExecutor.executeTask(httpReq);
	}

	/**
	 * 退出企业
	 * 
	 * @param mContext
	 *            上下文
	 * @param corptoken
	 *            您选择的token
	 * @param respListener
	 *            回调监听
	 */
	public static void corpQuit(Context mContext, String corptoken, RespListener<Integer> respListener) {
		// Only the company token is sent. No user token accompanies it, so that one token is all
		// the request carries to the server.
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("corptoken", corptoken);
		RespHandler handler = new RespHandler(mContext, respListener);
		HttpReq httpReq = new HttpReq("GET", params, handler, IBOSConst.SERVICE_CODE_CORP_QUIT, "http://api.corpnet.example/v3/corp/quit");
		TaskExecutor.executeTask(httpReq);
	}

	/**
	 * 上传公司logo
	 * 
	 * @param corptoken
	 *            你选择的token
	 * @param path
	 *            图像路径
	 * @param handler
	 *            回调监听
	 */
	public static void corpUploadLogo(String corptoken, String path, final Handler handler) {

		// The company token is written into the URL and is also added through
		// addQueryStringParameter. Unlike usersUploadAvator, this upload takes no Context and
		// shows no dialog, so its result reaches only the given Handler.
		RequestParams params = new RequestParams(String.format("%s%s", "http://api.corpnet.example/v2/corp/uploadlogo", "?corptoken=" + corptoken));
		params.addBodyParameter("method", "upload");
		params.addQueryStringParameter("corptoken", corptoken);
		params.addBodyParameter("file", new File(path));
		x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				// On both paths what is SERVICE_CODE_CORP_UPLOAD_LOGO. Only success adds the reply
				// text under "response".
				Message message = Message.obtain();
				message.what = IBOSConst.SERVICE_CODE_CORP_UPLOAD_LOGO;
				Bundle bundle = new Bundle();
				bundle.putString("response", result);
				message.setData(bundle);
				handler.sendMessage(message);
				Log.e(TAG, "onSuccess: http 上传结果---->" + result);
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// Logs both the localized and the plain message of the failure before telling the
				// Handler.
				Log.e(TAG, "onError: http 上传错误---->" + ex.getLocalizedMessage() + "----msg--->" + ex.getMessage());
				Message message = Message.obtain();
				message.what = IBOSConst.SERVICE_CODE_CORP_UPLOAD_LOGO;
				handler.sendMessage(message);
			}

			@Override
			public void onCancelled(CancelledException cex) {

			}

			@Override
			public void onFinished() {

			}
		});
	}

	/**
	 * 企业信息更新
	 * 
	 * @param mContext
	 *            上下文
	 * @param corptoken
	 *            您选择的token
	 * @param map
	 *            数据字段
	 * @param listener
	 *            回调监听
	 */
	public static void corpUpdate(Context mContext, String corptoken, Map<String, String> map, RespListener<String> listener) {
		// map's entries are copied first and corptoken is put last, so the argument replaces any
		// corptoken inside map. Example: map {name: A, corptoken: X} with corptoken Y sends name=A
		// and corptoken=Y. The caller's map itself is left untouched.
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.putAll(map);
		params.put("corptoken", corptoken);
		RespHandler handler = new RespHandler(mContext, listener);
		HttpReq httpReq = new HttpReq("POST", params, handler, IBOSConst.SERVICE_CODE_CORP_UPDATE, "http://api.corpnet.example/v3/corp/update");
		TaskExecutor.executeTask(httpReq);
	}

	/**
	 * 创建服务
	 *
	 * @param corpCode
	 * @param corptoken
	 * @param listener
	 */
	public static void createSaasService(Context context, String corpCode, String corptoken, final RespListener<String> listener){
		// Sends the company code, its token and the install channel. The listener is typed for a
		// String result.
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("corpcode", corpCode);
		params.put("corptoken", corptoken);
		params.put("channel", IBOSApp.getInstance().getChannel());
		RespHandler handler = new RespHandler(context, listener);
		HttpReq httpReq = new HttpReq("POST", params, handler, IBOSConst.SERVICE_CODE_CORP_SAASSERVICE, "http://api.corpnet.example/v3/corp/createsaas");
		TaskExecutor.executeTask(httpReq);
	}

	/**
	 * 企业删除接口
	 *
	 * @param mContext
	 *            上下文
	 * @param corptoken
	 *            企业token
	 * @param reason
	 *            删除理由
	 * @param ip
	 *            IP 地址
	 * @param listener
	 *            回调监听
	 */
	public static void corpDelete(Context mContext, String corptoken, String reason, String ip, final RespListener<String> listener) {
		// Deletes a company. reason and ip are optional and are added only when non-empty.
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("corptoken", corptoken);
		if (ObjectUtil.isNotEmpty(reason)) {
			params.put("reason", reason);
		}
		if (ObjectUtil.isNotEmpty(ip)) {
			params.put("ip", ip);
		}
		RespHandler handler = new RespHandler(mContext, listener);
		HttpReq httpReq = new HttpReq("POST", params, handler, IBOSConst.SERVICE_CODE_CORP_DELETE, "http://api.corpnet.example/v3/corp/delete");
		TaskExecutor.executeTask(httpReq);
	}

	/**
	 * 加入演示公司
	 * 
	 * @param mContext
	 *            上下文
	 * @param accesstoken
	 *            用户令牌
	 * @param reason
	 *            申请理由
	 * @param respListener
	 *            回调监听
	 */
	public static void corpJoinDemo(Context mContext, String accesstoken, String reason,
			RespListener<CorpCreateVo> respListener) {
		// The user token comes in as an argument rather than from the session. reason is optional.
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("accesstoken", accesstoken);
		if (ObjectUtil.isNotEmpty(reason)) {
			params.put("reason", reason);
		}
		RespHandler handler = new RespHandler(mContext, respListener);
		HttpReq httpReq = new HttpReq("POST", params, handler, IBOSConst.SERVICE_CODE_CORP_JOINDEMO, "http://api.corpnet.example/v3/corp/joindemo");
		TaskExecutor.executeTask(httpReq);
	}

	/**
	 * 获取管理员列表
	 * 
	 * @param context
	 *            上下文
	 * @param corpToken
	 *            企业token
	 * @param respListener
	 *            回调监听
	 */
	public static void getadminlist(Context context, String corpToken, RespListener<List<CorpAdmin>> respListener) {
		// Lists a company's administrators as CorpAdmin entries. The company token is the only
		// parameter.
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("corptoken", corpToken);
		RespHandler handler = new RespHandler(context, respListener);
		HttpReq httpReq = new HttpReq("GET", params, handler, IBOSConst.SERVICE_CODE_CORP_GETADMINLIST, "http://api.corpnet.example/v3/corp/adminlist");
		TaskExecutor.executeTask(httpReq);
	}

	/**
	 * 绑定OA
	 * 
	 * @param context
	 *            上下文
	 * @param corpToken
	 *            企业token
	 * @param systemurl
	 *            系统URL
	 * @param username
	 *            用户名
	 * @param password
	 *            密码
	 * @param respListener
	 *            回调监听
	 */
	public static void bindingOA(Context context, String corpToken, String systemurl, String username,
			String password, RespListener<String> respListener) {
		// The linked system's URL and username go out as given, while the password is hashed with
		// MD5 first, as for the app's own login.
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("corptoken", corpToken);
		params.put("systemurl", systemurl);
		params.put("username", username);
		params.put("password", MD5.getMD5(password));
		RespHandler handler = new RespHandler(context, respListener);
		HttpReq httpReq = new HttpReq("POST", params, handler, IBOSConst.SERVICE_CODE_CORP_BINDINGOA, "http://api.corpnet.example/v3/corp/bindingoa");
		TaskExecutor.executeTask(httpReq);
	}

	/**
	 * 公司解绑
	 * 
	 * @param context
	 *            上下文
	 * @param corpToken
	 *            企业token
	 * @param respListener
	 *            回调监听
	 */
	public static void unbundingOA(Context context, String corpToken, RespListener<String> respListener) {
		// Unbinds the linked system for the company token. It needs no credentials beyond that
		// token.
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("corptoken", corpToken);
		RespHandler handler = new RespHandler(context, respListener);
		HttpReq httpReq = new HttpReq("POST", params, handler, IBOSConst.SERVICE_CODE_CORP_UNBUNDINGOA, "http://api.corpnet.example/v3/corp/unbundingoa");
		TaskExecutor.executeTask(httpReq);
	}

	/**
	 * 检查同步更新
	 * 
	 * @param mContext
	 *            上下文
	 * @param corptoken
	 *            企业token
	 * @param accesstoken
	 *            用户token
	 * @param respListener
	 *            回调监听
	 */
	public static void syncCheck(Context mContext, String corptoken, String accesstoken,
			RespListener<SyncCheck> respListener) {
		// Sends every locally stored sync version, so the server can compare each of the five data
		// kinds against its own state.
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("corptoken", corptoken);
		params.put("accesstoken", accesstoken);
		// The negated isNotEmpty test means "is empty". Each version falls back to "0" when
		// missing. Example: userVersion "12" with the other four empty sends user_version=12 and
		// zeros for app, dept, staff and entry.
		if (!ObjectUtil.isNotEmpty(IBOSApp.user.sync.userVersion)) {
			params.put("user_version", "0");
		} else {
			params.put("user_version", IBOSApp.user.sync.userVersion);
		}
		if (!ObjectUtil.isNotEmpty(IBOSApp.user.sync.moduleVersion)) {
			params.put("app_version", "0");
		} else {
			params.put("app_version", IBOSApp.user.sync.moduleVersion);
		}
		if (!ObjectUtil.isNotEmpty(IBOSApp.user.sync.departmentVersion)) {
			params.put("dept_version", "0");
		} else {
			params.put("dept_version", IBOSApp.user.sync.departmentVersion);
		}
		if (!ObjectUtil.isNotEmpty(IBOSApp.user.sync.staffVersion)) {
			params.put("staff_version", "0");
		} else {
			params.put("staff_version", IBOSApp.user.sync.staffVersion);
		}
		if (!ObjectUtil.isNotEmpty(IBOSApp.user.sync.entryVersion)) {
			params.put("entry_version", "0");
		} else {
			params.put("entry_version", IBOSApp.user.sync.entryVersion);
		}
		RespHandler handler = new RespHandler(mContext, respListener);
		HttpReq httpReq = new HttpReq("POST", params, handler, IBOSConst.SERVICE_CODE_SYNC_CHECK, "http://api.corpnet.example/v3/sync/check");
		TaskExecutor.executeTask(httpReq);
	}

	/**
	 * 同步用户资料
	 * 
	 * @param mContext
	 *            上下文
	 * @param accesstoken
	 *            用户Token
	 * @param listener
	 *            回调监听
	 */
	public static void syncUserinfo(Context mContext, String accesstoken, RespListener<cn.obvizo.library.bo.User> listener) {
		// Fetches the full user record for the given token. The result type is the same User type
		// that userInfo returns.
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("accesstoken", accesstoken);
		RespHandler handler = new RespHandler(mContext, listener);
		HttpReq httpReq = new HttpReq("GET", params, handler, IBOSConst.SERVICE_CODE_SYNC_USERINFO, "http://api.corpnet.example/v3/sync/user");
		TaskExecutor.executeTask(httpReq);
	}

	/**
	 * 同步个人应用
	 * 
	 * @param mContext
	 *            上下文
	 * @param accessToken
	 *            用户token
	 * @param respListener
	 *            回调监听
	 */
	public static void syncPersonalApp(Context mContext, String accessToken, RespListener<List<SyncAppsVo>> respListener) {
		// Requests app updates for the user. app_version falls back to "0" when moduleVersion is
		// empty, as in syncCheck.
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("accesstoken", accessToken);
		params.put("platform", "android");
		if (!ObjectUtil.isNotEmpty(IBOSApp.user.sync.moduleVersion)) {
			params.put("app_version", "0");
		} else {
			params.put("app_version", IBOSApp.user.sync.moduleVersion);
		}
		RespHandler handler = new RespHandler(mContext, respListener);
		HttpReq httpReq = new HttpReq("GET", params, handler, IBOSConst.SERVICE_CODE_SYNC_APP, "http://api.corpnet.example/v3/sync/app");
		TaskExecutor.executeTask(httpReq);
	}

	/**
	 * 同步企业应用
	 * 
	 * @param corptoken
	 *            企业token
	 * @param accessToken
	 *            用户token
	 */
	public static void syncCompanyApp(Handler handler, String corptoken, String accessToken) {
		// Adds corptoken on top of the personal-app request. The raw Handler is given to HttpReq
		// in place of a RespHandler, under SERVICE_CODE_SYNC_APP, the same code syncPersonalApp
		// uses. A Handler receiving both replies cannot tell them apart by what alone.
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("corptoken", corptoken);
		params.put("accesstoken", accessToken);
		params.put("platform", "android");
		if (!ObjectUtil.isNotEmpty(IBOSApp.user.sync.moduleVersion)) {
			params.put("app_version", "0");
		} else {
			params.put("app_version", IBOSApp.user.sync.moduleVersion);
		}

		HttpReq httpReq = new HttpReq("GET", params, handler, IBOSConst.SERVICE_CODE_SYNC_APP, "http://api.corpnet.example/v3/sync/app");
		TaskExecutor.executeTask(httpReq);
	}

	/**
	 * 添加联系人
	 * 
	 * @param mContext
	 *            上下文
	 * @param contactUid
	 *            用户Id
	 * @param respListener
	 *            回调监听
	 */
	public static void contactCreate(Context mContext, String contactUid, RespListener<Integer> respListener) {
		// Adds one contact by uid under the key "contact". It uses the optional session token,
		// like the other contact calls.
		Map<String, String> params = new LinkedHashMap<String, String>();
		if (ObjectUtil.isNotEmpty(IBOSApp.user.account.userToken)) {
			params.put("accesstoken", IBOSApp.user.account.userToken);
		}
		params.put("contact", contactUid);
		RespHandler handler = new RespHandler(mContext, respListener);
		HttpReq httpReq = new HttpReq("POST", params, handler, IBOSConst.SERVICE_CODE_CONTACT_CREATE, "http://api.corpnet.example/v3/contact/create");
		TaskExecutor.executeTask(httpReq);
	}

	/**
	 * 删除联系人
	 * 
	 * @param mContext
	 *            上下文
	 * @param uid
	 *            用户Id
	 * @param respListener
	 *            回调监听
	 */
	public static void contactDelete(Context mContext, String uid, RespListener<Integer> respListener) {
		// Deletion is a GET, not a POST, with the same "contact" key as contactCreate.
		Map<String, String> params = new LinkedHashMap<String, String>();
		if (ObjectUtil.isNotEmpty(IBOSApp.user.account.userToken)) {
			params.put("accesstoken", IBOSApp.user.account.userToken);
		}
		params.put("contact", uid);
		RespHandler handler = new RespHandler(mContext, respListener);
		HttpReq httpReq = new HttpReq("GET", params, handler, IBOSConst.SERVICE_CODE_CONTACT_DELETE, "http://api.corpnet.example/v3/contact/delete");
		TaskExecutor.executeTask(httpReq);
	}

	/**
	 * 联系人列表
	 * 
	 * @param mContext
	 *            上下文
	 * @param respListener
	 *            回调监听
	 */
	public static void contactList(Context mContext, RespListener<List<KuContacts>> respListener) {
		// Lists contacts. The only parameter is the optional session token.
		Map<String, String> params = new LinkedHashMap<String, String>();
		if (ObjectUtil.isNotEmpty(IBOSApp.user.account.userToken)) {
			params.put("accesstoken", IBOSApp.user.account.userToken);
		}
		RespHandler handler = new RespHandler(mContext, respListener);
		HttpReq httpReq = new HttpReq("GET", params, handler, IBOSConst.SERVICE_CODE_CONTACT_LIST, "http://api.corpnet.example/v3/contact/list");
		TaskExecutor.executeTask(httpReq);
	}

	/**
	 * 搜索企业成员
	 * 
	 * @param context
	 *            上下文
	 * @param accesstoken
	 *            用户Token
	 * @param key
	 *            查询关键词
	 * @param corpid
	 *            企业id
	 * @param offSet
	 *            偏移量
	 * @param limit
	 *            限制数量
	 * @param isdesc
	 *            是否降序
	 * @param match
	 *            搜索类型
	 * @param respListener
	 *            回调监听
	 */
	public static void serchmember(Context context, String accesstoken, String key, String corpid, String offSet,
			String limit, String isdesc, String match, RespListener<List<ContactSearchResult>> respListener) {
		// Searches company members. The token is an argument here, key is always sent, and the
		// optional offSet argument goes out under the lower-case key "offset".
		Map<String, String> params = new LinkedHashMap<String, String>();
		if (ObjectUtil.isNotEmpty(accesstoken)) {
			params.put("accesstoken", accesstoken);
		}
		params.put("key", key);
		if (ObjectUtil.isNotEmpty(corpid)) {
			params.put("corpid", corpid);
		}
		if (ObjectUtil.isNotEmpty(offSet)) {
			params.put("offset", offSet);
		}
		if (ObjectUtil.isNotEmpty(limit)) {
			params.put("limit", limit);
		}
		if (ObjectUtil.isNotEmpty(isdesc)) {
			params.put("isdesc", isdesc);
		}
		if (ObjectUtil.isNotEmpty(match)) {
			params.put("match", match);
		}
		RespHandler handler = new RespHandler(context, respListener);
		HttpReq httpReq = new HttpReq("POST", params, handler, IBOSConst.SERVICE_CODE_CORP_SEARCHMENBER,
				"http://api.corpnet.example/v3/corp/searchmember");
		TaskExecutor.executeTask(httpReq);
	}

	/**
	 * 搜索企业成员(人脉选择)
	 * 
	 * @param context
	 *            上下文
	 * @param accesstoken
	 *            用户token
	 * @param key
	 *            查询关键词
	 * @param offSet
	 *            起始量
	 * @param limit
	 *            匹配限制长度
	 * @param isdesc
	 *            是否倒序
	 * @param match
	 *            匹配形式
	 * @param iscontact
	 *            是否匹配联系人：0 1
	 * @param iscorp
	 *            是否匹配公司成员：0 1
	 * @param isphonebook
	 *            是否匹配黄页：0 1
	 * @param respListener
	 *            回调监听
	 */
	public static void searchMemberForMainChoice(Context context, String accesstoken, String key, String offSet,
			String limit, String isdesc, String match, String iscontact, String iscorp, String isphonebook,
			RespListener<List<SearchMember>> respListener) {
		// The three source flags are each sent only when non-empty. Example: iscontact "1", iscorp
		// "0" and isphonebook "" send iscontact=1 and iscorp=0, with no isphonebook key.
		Map<String, String> params = new LinkedHashMap<String, String>();
		if (ObjectUtil.isNotEmpty(accesstoken)) {
			params.put("accesstoken", accesstoken);
		}
		params.put("key", key);
		if (ObjectUtil.isNotEmpty(offSet)) {
			params.put("offset", offSet);
		}
		if (ObjectUtil.isNotEmpty(limit)) {
			params.put("limit", limit);
		}
		if (ObjectUtil.isNotEmpty(isdesc)) {
			params.put("isdesc", isdesc);
		}
		if (ObjectUtil.isNotEmpty(match)) {
			params.put("match", match);
		}
		if (ObjectUtil.isNotEmpty(iscontact)) {
			params.put("iscontact", iscontact);
		}
		if (ObjectUtil.isNotEmpty(iscorp)) {
			params.put("iscorp", iscorp);
		}
		if (ObjectUtil.isNotEmpty(isphonebook)) {
			params.put("isphonebook", isphonebook);
		}
		RespHandler handler = new RespHandler(context, respListener);
		HttpReq httpReq = new HttpReq("POST", params, handler, IBOSConst.SERVICE_CODE_USER_SEARCHMEMBER,
				"http://api.corpnet.example/v3/users/searchmember");
		TaskExecutor.executeTask(httpReq);
	}

	/**
	 * 创建讨论组
	 * 
	 * @param mContext
	 *            上下文
	 * @param discussionid
	 *            讨论组id
	 * @param ispublic
	 *            对话类型（0私有1公开）
	 * @param name
	 *            讨论组名称
	 * @param allow_invite
	 *            有没有邀请权限
	 * @param respListener
	 *            回调监听
	 */
	public static void discussionCreate(Context mContext, String discussionid, String ispublic, String name,
			String allow_invite, RespListener<String> respListener) {
		// discussionid, ispublic, name and the invite flag are always put. The flag travels under
		// the key "allowinvite", without the underscore of the argument name.
		Map<String, String> params = new LinkedHashMap<String, String>();
		if (ObjectUtil.isNotEmpty(IBOSApp.user.account.userToken)) {
			params.put("accesstoken", IBOSApp.user.account.userToken);
		}
		params.put("discussionid", discussionid);
		params.put("ispublic", ispublic);
		params.put("name", name);
		params.put("allowinvite", allow_invite);
		RespHandler handler = new RespHandler(mContext, respListener);
		HttpReq httpReq = new HttpReq("POST", params, handler, IBOSConst.SERVICE_CODE_DISCUSSION_CREATE,
				"http://api.corpnet.example/v3/discussion/create");
		TaskExecutor.executeTask(httpReq);
	}

	/**
	 * 删除讨论组
	 * 
	 * @param mContext
	 *            上下文
	 * @param discussionid
	 *            讨论组id
	 * @param respListener
	 *            回调监听
	 */
	public static void discussionDelete(Context mContext, String discussionid, RespListener<Integer> respListener) {
		// Deleting a discussion group is a GET carrying the optional session token and the group
		// id.
		Map<String, String> params = new LinkedHashMap<String, String>();
		if (ObjectUtil.isNotEmpty(IBOSApp.user.account.userToken)) {
			params.put("accesstoken", IBOSApp.user.account.userToken);
		}
		params.put("discussionid", discussionid);
		RespHandler handler = new RespHandler(mContext, respListener);
		HttpReq httpReq = new HttpReq("GET", params, handler,
				IBOSConst.SERVICE_CODE_DISCUSSION_DELETE, "http://api.corpnet.example/v3/discussion/delete");
		TaskExecutor.executeTask(httpReq);
	}

	/**
	 * 讨论组列表
	 * 
	 * @param mContext
	 *            上下文
	 * @param respListener
	 *            回调监听
	 */
	public static void discussionList(Context mContext, RespListener<List<KuDiscussion>> respListener) {
		Map<String, String> params = new LinkedHashMap<String, String>();
		// With no session account the method does nothing: no request is queued and the listener
		// is never called, so a caller waiting on the listener gets no reply.
		if (IBOSApp.user.account != null) {
			if (ObjectUtil.isNotEmpty(IBOSApp.user.account.userToken)) {
				params.put("accesstoken", IBOSApp.user.account.userToken);
			}
			RespHandler handler = new RespHandler(mContext, respListener);
			HttpReq httpReq = new HttpReq("GET", params, handler, IBOSConst.SERVICE_CODE_DISCUSSION_LIST,
					"http://api.corpnet.example/v3/discussion/list");
			TaskExecutor.executeTask(httpReq);
		}
	}

	/**
	 * 创建部门
	 * 
	 * @param mContext
	 *            上下文
	 * @param corptoken
	 *            公司token
	 * @param deptname
	 *            部门名称
	 * @param pid
	 *            父Id
	 * @param department
	 *            部门信息
	 * @param respListener
	 *            回调监听
	 */
	public static void departmentCreate(Context mContext, String corptoken, String deptname, String pid,
			DepartmentVo department, RespListener<String> respListener) {
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("corptoken", corptoken);
		params.put("deptname", deptname);
		params.put("pid", pid);
		// isbranch starts as "1", and the DepartmentVo's own value replaces it when a department
		// is given. With department null only corptoken, deptname, pid and isbranch=1 go out.
		params.put("isbranch", "1");
		if (ObjectUtil.isNotEmpty(department)) {
			// Every DepartmentVo field is put without an emptiness check, so its getters' values
			// are sent exactly as returned.
			params.put("manager", department.getManager());
			params.put("leader", department.getLeader());
			params.put("subleader", department.getSubleader());
			params.put("tel", department.getTel());
			params.put("fax", department.getFax());
			params.put("addr", department.getAddr());
			params.put("func", department.getFunc());
			params.put("sort", department.getSort());
			params.put("isbranch", department.getIsbranch());
		}

		RespHandler handler = new RespHandler(mContext, respListener);
		HttpReq httpReq = new HttpReq("POST", params, handler, IBOSConst.SERVICE_CODE_DEPARTMENT_CREATE,
				"http://api.corpnet.example/v3/department/create");
		TaskExecutor.executeTask(httpReq);
	}

	/**
	 * 删除部门
	 * 
	 * @param mContext
	 *            上下文
	 * @param corptoken
	 *            公司token
	 * @param deptId
	 *            部门id
	 * @param respListener
	 *            回调监听
	 */
	public static void departmentDelete(Context mContext, String corptoken, String deptId,
			RespListener<String> respListener) {
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("corptoken", corptoken);
		params.put("id", deptId);
		RespHandler handler = new RespHandler(mContext, respListener);
		HttpReq httpReq = new HttpReq("GET", params, handler, IBOSConst.SERVICE_CODE_DEPARTMENT_DELETE,
				"http://api.corpnet.example/v3/department/delete");
		TaskExecutor.executeTask(httpReq);
	}

	/**
	 * 更新部门
	 * 
	 * @param mContext
	 *            上下文
	 * @param corptoken
	 *            公司token
	 * @param deptname
	 *            部门名称
	 * @param deptid
	 *            部门id
	 * @param department
	 *            部门信息
	 * @param respListener
	 *            回调监听
	 */
	public static void departmentUpdate(Context mContext, String corptoken, String deptname, String deptid, String pid,
			DepartmentVo department, RespListener<String> respListener) {
		// Unlike departmentCreate, name, id and parent are each optional here. The id goes out as
		// "deptid", while departmentDelete sends it as "id".
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("corptoken", corptoken);
		if (!TextUtils.isEmpty(deptname)) {
			params.put("deptname", deptname);
		}
		if (!TextUtils.isEmpty(deptid)) {
			params.put("deptid", deptid);
		}
		if (!TextUtils.isEmpty(pid)) {
			params.put("pid", pid);
		}
		// Same DepartmentVo block as in departmentCreate, but with no default isbranch, so without
		// a department no isbranch key is sent.
		if (ObjectUtil.isNotEmpty(department)) {
			params.put("manager", department.getManager());
			params.put("leader", department.getLeader());
			params.put("subleader", department.getSubleader());
			params.put("tel", department.getTel());
			params.put("fax", department.getFax());
			params.put("addr", department.getAddr());
			params.put("func", department.getFunc());
			params.put("sort", department.getSort());
			params.put("isbranch", department.getIsbranch());
		}

		RespHandler handler = new RespHandler(mContext, respListener);
		HttpReq httpReq = new HttpReq("POST", params, handler, IBOSConst.SERVICE_CODE_DEPARTMENT_UPDATE,
				"http://api.corpnet.example/v3/department/update");
		TaskExecutor.executeTask(httpReq);
	}

	/**
	 * 获取部门列表
	 * 
	 * @param mContext
	 *            上下文
	 * @param corptoken
	 *            公司token
	 * @param deptid
	 *            部门id
	 * @param status
	 *            部门状态
	 * @param respListener
	 *            回调监听
	 */
	public static void departmentList(Context mContext, String corptoken, String deptid, String status,
			RespListener<List<DepartmentVo>> respListener) {
		// The null-and-length guards do the same job as TextUtils.isEmpty: null or "" for deptid
		// or status drops that key.
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("corptoken", corptoken);
		if (deptid != null && deptid.length() > 0) {
			params.put("deptid", deptid);
		}
		if (status != null && status.length() > 0) {
			params.put("status", status);
		}

		RespHandler handler = new RespHandler(mContext, respListener);
		HttpReq httpReq = new HttpReq("GET", params, handler, IBOSConst.SERVICE_CODE_DEPARTMENT_LIST,
				"http://api.corpnet.example/v3/department/list");
		TaskExecutor.executeTask(httpReq);
	}

	/**
	 * 部门成员列表
	 * 
	 * @param mContext
	 *            上下文
	 * @param corptoken
	 *            公司token
	 * @param deptid
	 *            部门id
	 * @param respListener
	 *            回调监听
	 */
	public static void getDepartAndMemberList(Context mContext, String corptoken, String isManage, String deptid,
			RespListener<DepartAndMember> respListener) {
		// Lists departments with their members. ismanage and deptid are each added only when
		// non-empty.
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("corptoken", corptoken);
		if (isManage != null && isManage.length() > 0) {
			params.put("ismanage", isManage);
		}
		if (deptid != null && deptid.length() > 0) {
			params.put("deptid", deptid);
		}

		RespHandler handler = new RespHandler(mContext, respListener);
		HttpReq httpReq = new HttpReq("GET", params, handler, IBOSConst.SERVICE_CODE_DEPARTANDMEBER_LIST,
				"http://api.corpnet.example/v3/corp/departandmember");
		TaskExecutor.executeTask(httpReq);
	}

	/**
	 * 同步添加成员
	 * 
	 * @param corptoken
	 *            你选择的token
	 * @param member
	 *            信息
	 * @param respListener
	 *            回调监听
	 */
	public static void addMember(Context mContext, String corptoken, String mobile, String realname, Member member,
			RespListener<String> respListener) {
		// mobile and realname are always put. Each Member field is added only when non-empty, and
		// getDepartids goes out under the key "deptid".
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("corptoken", corptoken);
		params.put("mobile", mobile);
		params.put("realname", realname);
		if (ObjectUtil.isNotEmpty(member)) {
			if (!TextUtils.isEmpty(member.getDepartids())) {
				params.put("deptid", member.getDepartids());
			}
			if (!TextUtils.isEmpty(member.getPosition())) {
				params.put("position", member.getPosition());
			}
			if (!TextUtils.isEmpty(member.getCorpphone())) {
				params.put("corpphone", member.getCorpphone());
			}
			if (!TextUtils.isEmpty(member.getCorpemail())) {
				params.put("corpemail", member.getCorpemail());
			}
		}
		RespHandler handler = new RespHandler(mContext, respListener);
		HttpReq httpReq = new HttpReq("POST", params, handler, IBOSConst.SERVICE_CODE_MEMBER_ADD,
				"http://api.corpnet.example/v3/corp/addmember");
		TaskExecutor.executeTask(httpReq);
	}

	/**
	 * 同步删除成员
	 * 
	 * @param mContext
	 *            上下文
	 * @param corptoken
	 *            公司token
	 * @param uid
	 *            用户id
	 * @param respListener
	 *            回调监听
	 */
	public static void deleteMember(Context mContext, String corptoken, String uid, RespListener<String> respListener) {
		// The single uid argument is sent under the plural key "uids".
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("corptoken", corptoken);
		params.put("uids", uid);

		RespHandler handler = new RespHandler(mContext, respListener);
		HttpReq httpReq = new HttpReq("POST", params, handler, IBOSConst.SERVICE_CODE_MEMBER_DELETE,
				"http://api.corpnet.example/v3/corp/deletemember");
		TaskExecutor.executeTask(httpReq);
	}

	/**
	 * 同步修改成员
	 * 
	 * @param mContext
	 *            上下文
	 * @param corptoken
	 *            企业token
	 * @param uid
	 *            用户id
	 * @param member
	 *            用户数据
	 * @param respListener
	 *            回调监听
	 */
	public static void updateMemberInfo(Context mContext, String corptoken, String uid, Member member,
                                        RespListener<String> respListener) {
		// Same optional Member fields as addMember, keyed by uid instead of mobile and realname.
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("corptoken", corptoken);
		params.put("uid", uid);
		if (ObjectUtil.isNotEmpty(member)) {
			if (!TextUtils.isEmpty(member.getDepartids())) {
				params.put("deptid", member.getDepartids());
			}
			if (!TextUtils.isEmpty(member.getPosition())) {
				params.put("position", member.getPosition());
			}
			if (!TextUtils.isEmpty(member.getCorpphone())) {
				params.put("corpphone", member.getCorpphone());
			}
			if (!TextUtils.isEmpty(member.getCorpemail())) {
				params.put("corpemail", member.getCorpemail());
			}
		}
		RespHandler handler = new RespHandler(mContext, respListener);
		HttpReq httpReq = new HttpReq("POST", params, handler, IBOSConst.SERVICE_CODE_MEMBER_UPDATE,
				"http://api.corpnet.example/v3/corp/updatemember");
		TaskExecutor.executeTask(httpReq);
	}

	/**
	 * 获取部门成员列表
	 * 
	 * @param context
	 *            上下文
	 * @param corptoken
	 *            公司token
	 * @param deptid
	 *            部门id
	 * @param fetchchild
	 *            返回子部门是否递归获取
	 * @param status
	 *            状态
	 * @param respListener
	 *            回调监听
	 */
	public static void departmentUserList(Context context, String corptoken, String deptid, String fetchchild,
										  String status, RespListener<List<Member>> respListener) {
		// All four parameters are put unconditionally, so callers must supply each one, fetchchild
		// and status included.
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("corptoken", corptoken);
		params.put("deptid", deptid);
		params.put("fetchchild", fetchchild);
		params.put("status", status);
		RespHandler handler = new RespHandler(context, respListener);
		HttpReq httpReq = new HttpReq("GET", params, handler, IBOSConst.SERVICE_CODE_DEPARTMENT_USER_LIST,
				"http://api.corpnet.example/v3/department/userlist");
		TaskExecutor.executeTask(httpReq);
	}

	/**
	 * 邀请
	 * 
	 * @param mContext
	 *            上下文
	 * @param emails
	 *            邮箱
	 * @param corptoken
	 *            你选择的token
	 * @param respListener
	 *            回调监听
	 */
	public static void pushEmailInvite(Context mContext, String emails, String corptoken,
			RespListener<String> respListener) {
		try {
			Map<String, String> params = new LinkedHashMap<String, String>();
			// Builds a one-element JSON array. Example: emails "e1,e2" and token "T" give
			// [{"params":{"corptoken":"T"},"type":"coemailinvite","to":"e1,e2","message":""}].
			JsonArray objects = new JsonArray();
			JsonObject inner = new JsonObject();
			JsonObject objCorptoken = new JsonObject();
			objCorptoken.addProperty("corptoken", corptoken);
			inner.add("params", objCorptoken);
			inner.addProperty("type", "coemailinvite");
			inner.addProperty("to", emails);
			inner.addProperty("message", "");
			objects.add(inner);
			Gson gson = new GsonBuilder().disableHtmlEscaping().create();
			JsonParser parser = new JsonParser();
			JsonElement je = parser.parse(objects.toString());
			String str = gson.toJson(je);

			// The whole JSON text becomes the single form field "objects".
			params.put("objects", str);

			RespHandler handler = new RespHandler(mContext, respListener);
			HttpReq httpReq = new HttpReq("POST", params, handler, IBOSConst.SERVICE_CODE_PUSH_EMAIL_INVITE,
					"http://api.corpnet.example/v3/push/receive");
			TaskExecutor.executeTask(httpReq);
		} catch (Exception e) {
			e.printStackTrace();
			Tools.openToastLong(mContext, "发送失败");
		}
	}

	/**
	 * 获取用户名片信息
	 * 
	 * @param context
	 *            上下文
	 * @param mobile
	 *            手机号
	 * @param token
	 *            用户令牌
	 * @param cardid
	 *            名片id
	 * @param aid
	 *            授权id
	 * @param listener
	 *            回调监听
	 */
	public static void getUserIDCardInfo(Context context, String mobile, String token, String cardid,
										 String aid, RespListener<BusinessCardInfo> listener) {
		// mobile is always sent. Token, card id and aid are each optional and are added only when
		// non-empty.
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("mobile", mobile);
		if (ObjectUtil.isNotEmpty(token)) {
			params.put("accesstoken", token);
		}
		if (ObjectUtil.isNotEmpty(cardid)) {
			params.put("cardid", cardid);
		}
		if (ObjectUtil.isNotEmpty(aid)) {
			params.put("aid", aid);
		}
		RespHandler handler = new RespHandler(context, listener);
		HttpReq httpReq = new HttpReq("GET", params, handler, IBOSConst.SERVICE_CODE_BUSINESSCARD_GET, "http://api.corpnet.example/app/card/view");
		TaskExecutor.executeTask(httpReq);
	}

	/**
	 * 用户名片信息更新
	 *
	 * @param context
	 *            上下文
	 * @param bsInfo
	 *            名片
	 * @param handler
	 *            响应回调
	 * @param listener
	 *            监听器
	 */
	public static void updateBusinessCardInfo(Context context, String accesstoken,String openId, BusinessCardInfo bsInfo, final Handler handler, RespListener<String> listener) {

		// Two ways to send one card: a plain form through HttpReq when no image is involved, or a
		// multipart upload through xUtils otherwise.
		String path = "http://api.corpnet.example/v3/card/update";
		// Takes the form branch only when avatar, front image and back image all equal "". The
		// three getters must not return null, or equals throws here.
		if (bsInfo.getAvatar().equals("") && bsInfo.getPositiveurl().equals("") && bsInfo.getReverseurl().equals("")) {
			Map<String, String> params = new LinkedHashMap<String, String>();

			params.put("realname", bsInfo.getRealname());
			params.put("corpname", bsInfo.getCorpname());
			params.put("position", bsInfo.getPosition());
			params.put("cardid", bsInfo.getCardid());
			if(ObjectUtil.isNotEmpty(accesstoken)){
			// The token and openid go into the path, not the form. Example: token "T" and openid
			// "O" give "?accesstoken=T&openid=O"; only openid gives "?openid=O"; only token gives
			// "?accesstoken=T&".
			path = path+"?accesstoken="+accesstoken+"&";
			}
			if(ObjectUtil.isNotEmpty(openId)){
				// The contains check adds "?" only when the token did not already open the query.
				path = path+(path.contains("?") ? "" : "?")+"openid="+openId ;
			}
			if (ObjectUtil.isNotEmpty(bsInfo.getMobile())) {
				params.put("mobile", bsInfo.getMobile());
			}
			if (ObjectUtil.isNotEmpty(bsInfo.getEmail())) {
				params.put("email", bsInfo.getEmail());
			}
			if (ObjectUtil.isNotEmpty(bsInfo.getQq())) {
				params.put("qq", bsInfo.getQq());
			}
			if (ObjectUtil.isNotEmpty(bsInfo.getFocus())) {
				params.put("focus", bsInfo.getFocus());
			}
			if (ObjectUtil.isNotEmpty(bsInfo.getLooking())) {
				params.put("looking", bsInfo.getLooking());
			}
			if(ObjectUtil.isNotEmpty(bsInfo.getAddress())){
				params.put("address",bsInfo.getAddress());
			}
			if(ObjectUtil.isNotEmpty(bsInfo.getWebsite())){
				params.put("website",bsInfo.getWebsite());
			}
			params.put("contenType", "application/json");
			RespHandler respHandler = new RespHandler(context, listener);
			// In this branch the reply reaches the listener through a RespHandler, not the Handler
			// argument.
			HttpReq httpReq = new HttpReq("POST", params, respHandler, IBOSConst.SERVICE_CODE_BUSINESSCARD_UPDATE, path);
			TaskExecutor.executeTask(httpReq);

		} else {
			// In the multipart branch the token is still written into the path, while openid is
			// added through xUtils as a query parameter.
			if(ObjectUtil.isNotEmpty(accesstoken)){
				path = path+"?accesstoken="+accesstoken ;
			}
			RequestParams params = new RequestParams(path);
			if(ObjectUtil.isNotEmpty(openId)){
				params.addQueryStringParameter("openid", openId);
			}
			params.addBodyParameter("realname", bsInfo.getRealname());
			params.addBodyParameter("corpname", bsInfo.getCorpname());
			params.addBodyParameter("position", bsInfo.getPosition());
			params.addBodyParameter("cardid", bsInfo.getCardid());

			if (ObjectUtil.isNotEmpty(bsInfo.getMobile())) {
				params.addBodyParameter("mobile", bsInfo.getMobile());
			}
			if (ObjectUtil.isNotEmpty(bsInfo.getEmail())) {
				params.addBodyParameter("email", bsInfo.getEmail());
			}
			if (ObjectUtil.isNotEmpty(bsInfo.getQq())) {
				params.addBodyParameter("qq", bsInfo.getQq());
			}
			if (ObjectUtil.isNotEmpty(bsInfo.getFocus())) {
				params.addBodyParameter("focus", bsInfo.getFocus());
			}
			if (ObjectUtil.isNotEmpty(bsInfo.getLooking())) {
				params.addBodyParameter("looking", bsInfo.getLooking());
			}
			// deletetype encodes which card sides have an image path: 1 for front only, 2 for back
			// only, 3 for both. With neither, no deletetype is sent and only the avatar file goes
			// out.
			if ((ObjectUtil.isNotEmpty(bsInfo.getPositiveurl())) && !(ObjectUtil.isNotEmpty(bsInfo.getReverseurl()))) {
				params.addBodyParameter("deletetype", "1");
			}
			if (!(ObjectUtil.isNotEmpty(bsInfo.getPositiveurl())) && (ObjectUtil.isNotEmpty(bsInfo.getReverseurl()))) {
				params.addBodyParameter("deletetype", "2");
			}
			if ((ObjectUtil.isNotEmpty(bsInfo.getPositiveurl())) && (ObjectUtil.isNotEmpty(bsInfo.getReverseurl()))) {
				params.addBodyParameter("deletetype", "3");
			}
			// Each non-empty path is attached as a file part under positive, reverse or avatar,
			// independently of the deletetype value.
			if (ObjectUtil.isNotEmpty(bsInfo.getPositiveurl())) {
				params.addBodyParameter("positive", new File(bsInfo.getPositiveurl()));
			}
			if (ObjectUtil.isNotEmpty(bsInfo.getReverseurl())) {
				params.addBodyParameter("reverse", new File(bsInfo.getReverseurl()));
			}
			if (ObjectUtil.isNotEmpty(bsInfo.getAvatar())) {
				params.addBodyParameter("avatar", new File(bsInfo.getAvatar()));
			}
			if(ObjectUtil.isNotEmpty(bsInfo.getAddress())){
				params.addBodyParameter("address",bsInfo.getAddress());
			}
			if(ObjectUtil.isNotEmpty(bsInfo.getWebsite())){
				params.addBodyParameter("website",bsInfo.getWebsite());
			}
			// Replies from this branch go to the Handler argument under
			// SERVICE_CODE_BUSINESSCARD_UPDATE. Both callbacks dismiss any operation dialog shown
			// through Tools.
			x.http().post(params, new Callback.CommonCallback<String>() {
				@Override
				public void onSuccess(String result) {
					Tools.dismissOpDialog();
					Message message = Message.obtain();
					message.what = IBOSConst.SERVICE_CODE_BUSINESSCARD_UPDATE;
					Bundle bundle = new Bundle();
					bundle.putString("response", result);
					message.setData(bundle);
					handler.sendMessage(message);
				}

				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
					Tools.dismissOpDialog();
					Message message = Message.obtain();
					message.what = IBOSConst.SERVICE_CODE_BUSINESSCARD_UPDATE;
					handler.sendMessage(message);
				}

				@Override
				public void onCancelled(CancelledException cex) {

				}

				@Override
				public void onFinished() {

				}
			});

		}
	}

	/**
	 * 获取名片夹
	 *
	 * @param mContext
	 *            上下文
	 * @param sortBy
	 *            排序字段
	 * @param listener
	 *            回调监听
	 */
	public static void getBusinessCardHolder(Context mContext, String sortBy, String offset, String limit,
                                             String isdesc, String accesstoken, String openid, RespListener<List<SortBCard>> listener) {
		// Every parameter is optional and is sent only when non-empty. Either a token or an openid
		// may identify the caller.
		Map<String, String> params = new LinkedHashMap<String, String>();
		if (ObjectUtil.isNotEmpty(sortBy)) {
			params.put("sortby", sortBy);
		}
		if (ObjectUtil.isNotEmpty(offset)) {
			params.put("offset", offset);
		}
		if (ObjectUtil.isNotEmpty(limit)) {
			params.put("limit", limit);
		}
		if (ObjectUtil.isNotEmpty(isdesc)) {
			params.put("isdesc", isdesc);
		}
		if (ObjectUtil.isNotEmpty(accesstoken)) {
			params.put("accesstoken", accesstoken);
		}
		if (ObjectUtil.isNotEmpty(openid)) {
			params.put("openid", openid);
		}
		RespHandler handler = new RespHandler(mContext, listener);
		HttpReq httpReq = new HttpReq("GET", params, handler, IBOSConst.SERVICE_CODE_BUSINESSCARD_GETHOLDER, "http://api.corpnet.example/v3/card/favlist");
		TaskExecutor.executeTask(httpReq);
	}

	/**
	 * 名片夹移除名片
	 *
	 * @param cardid
	 *              名片id
	 * @param token 用户令牌
	 * @param openid 用户opendid
	 * @param listener
	 */
	public static void delFav(Context context, String cardid, String token, String openid, RespListener<String> listener) {
		// Removes a card from the holder as a GET. cardid is required, while token and openid are
		// optional.
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("cardid", cardid);
		if (ObjectUtil.isNotEmpty(token)) {
			params.put("accesstoken", token);
		}
		if (ObjectUtil.isNotEmpty(openid)) {
			params.put("openid", openid);
		}
		RespHandler handler = new RespHandler(context, listener);
		HttpReq httpReq = new HttpReq("GET", params, handler, IBOSConst.SERVICE_CODE_BUSINESSCARD_DELFAV, "http://api.corpnet.example/app/card/delfav");
		TaskExecutor.executeTask(httpReq);
	}

	/**
	 * 名片夹添加名片
	 *
	 * @param cardid
	 *              名片id
	 * @param token 用户令牌
	 * @param openid 用户opendid
	 * @param listener
	 */
	public static void addFav(Context context, String cardid, String token, String openid, RespListener<String> listener) {
		// Mirror of delFav with the add endpoint and its own service code.
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("cardid", cardid);
		if (ObjectUtil.isNotEmpty(token)) {
			params.put("accesstoken", token);
		}
		if (ObjectUtil.isNotEmpty(openid)) {
			params.put("openid", openid);
		}
		RespHandler handler = new RespHandler(context, listener);
		HttpReq httpReq = new HttpReq("GET", params, handler, IBOSConst.SERVICE_CODE_BUSINESSCARD_ADDFAV, "http://api.corpnet.example/app/card/addfav");
		TaskExecutor.executeTask(httpReq);
	}

	/**
	 * 名片添加点赞
	 *
	 * @param cardid
	 *             名片id
	 * @param uid 用户id
	 * @param listener
	 *            回调监听
	 */
	public static void addLike(Context context,String cardid,String uid ,RespListener<String> listener){
		// The card id is sent as relatedid with type fixed to "card". The service code is the
		// card-specific one, unlike the four-argument addLike overload.
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("relatedid", cardid);
		params.put("uid", uid);
		params.put("type", "card");
		params.put("contenType", "application/json");
		RespHandler handler = new RespHandler(context, listener);
		HttpReq httpReq = new HttpReq("POST", params, handler, IBOSConst.SERVICE_CODE_BUSINESSCARD_ADDLIKE, "http://api.corpnet.example/v3/like/addlike");
		TaskExecutor.executeTask(httpReq);
	}

	/**
	 * 名片取消点赞
	 *
	 * @param cardid
	 *            名片id
	 * @param uid 用户id
	 * @param listener
	 *            回调监听
	 */
	public static void delLike(Context context,String cardid,String uid ,RespListener<String> listener){
		// Mirror of the card addLike with the removal endpoint. No session token is added.
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("relatedid", cardid);
		params.put("uid", uid);
		params.put("type", "card");
		params.put("contenType", "application/json");
		RespHandler handler = new RespHandler(context, listener);
		HttpReq httpReq = new HttpReq("POST", params, handler, IBOSConst.SERVICE_CODE_BUSINESSCARD_DELLIKE, "http://api.corpnet.example/v3/like/dellike");
		TaskExecutor.executeTask(httpReq);
	}

	/**
	 * 获取对方信息
	 *
	 * @param uid
	 *              用户id
	 * @param token 用户令牌
	 * @param openid 用户opendid
	 * @param respListener
	 */
	public static void getUserByUid(Context context, String uid, String token, String openid, RespListener<GetUserByUidInfo> respListener) {
		// uid is always sent. Token and openid are optional.
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("uid", uid);
		if (ObjectUtil.isNotEmpty(token)) {
			params.put("accesstoken", token);
		}
		if (ObjectUtil.isNotEmpty(openid)) {
			params.put("openid", openid);
		}
		RespHandler handler = new RespHandler(context, respListener);
		HttpReq httpReq = new HttpReq("GET", params, handler, IBOSConst.SERVICE_CODE_BUSINESSCARD_GETUSR, "http://api.corpnet.example/app/card/getuser");
		TaskExecutor.executeTask(httpReq);
	}

	/**
	 * 服务名片接口（手动录入）
	 *
	 * @param mobile
	 *              手机号
	 * @param token 用户令牌
	 * @param openid 用户openid
	 * @param listener
	 */
	public static void getUserInfoByMobile(Context context, String mobile, String token, String openid, RespListener<BusinessCardInfo> listener) {
		// The openid argument is sent under the key "aid", not "openid".
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("mobile", mobile);
		if (ObjectUtil.isNotEmpty(token)) {
			params.put("accesstoken", token);
		}
		if (ObjectUtil.isNotEmpty(openid)) {
			params.put("aid", openid);
		}
		RespHandler handler = new RespHandler(context, listener);
		HttpReq httpReq = new HttpReq("GET", params, handler, IBOSConst.SERVICE_CODE_BUSINESSCARD_GETCRADINFO, "http://api.corpnet.example/app/card/getbymobile");
		TaskExecutor.executeTask(httpReq);
	}


	/**
	 * 创建名片
	 *
	 * @param context
	 *            上下文
	 * @param bsInfo
	 *            名片
	 * @param handler
	 *            响应回调
	 * @param listener
	 *            监听器
	 */
	public static void createBusinessCard(Context context, String accesstoken,String openId, BusinessCardInfo bsInfo, final Handler handler, RespListener<String> listener) {

		// Same two-way split as updateBusinessCardInfo: a plain form without images, and multipart
		// with any image.
		String path = "http://api.corpnet.example/app/card/create";

		// Requires non-null avatar, front and back paths, since each one is compared with ""
		// through equals.
		if (bsInfo.getAvatar().equals("") && bsInfo.getPositiveurl().equals("") && bsInfo.getReverseurl().equals("")) {
			Map<String, String> params = new LinkedHashMap<String, String>();

			params.put("realname", bsInfo.getRealname());
			params.put("corpname", bsInfo.getCorpname());
			params.put("position", bsInfo.getPosition());
			// In the form branch cardid is optional, so a new card can be sent without one.
			if (ObjectUtil.isNotEmpty(bsInfo.getCardid())) {
				params.put("cardid", bsInfo.getCardid());
			}
			if(ObjectUtil.isNotEmpty(accesstoken)){
				// Example: token "T" and openid "O" give "?accesstoken=T&openid=O&". Both pieces
				// end in "&" in this method.
				path = path+"?accesstoken="+accesstoken+"&";
			}
			if(ObjectUtil.isNotEmpty(openId)){
				path = path+(path.contains("?") ? "" : "?")+"openid="+openId+"&" ;
			}
			if (ObjectUtil.isNotEmpty(bsInfo.getMobile())) {
				params.put("mobile", bsInfo.getMobile());
			}
			if (ObjectUtil.isNotEmpty(bsInfo.getEmail())) {
				params.put("email", bsInfo.getEmail());
			}
			if (ObjectUtil.isNotEmpty(bsInfo.getQq())) {
				params.put("qq", bsInfo.getQq());
			}
			if (ObjectUtil.isNotEmpty(bsInfo.getFocus())) {
				params.put("focus", bsInfo.getFocus());
			}
			if (ObjectUtil.isNotEmpty(bsInfo.getLooking())) {
				params.put("looking", bsInfo.getLooking());
			}
			if(ObjectUtil.isNotEmpty(bsInfo.getAddress())){
				params.put("address",bsInfo.getAddress());
			}
			if(ObjectUtil.isNotEmpty(bsInfo.getWebsite())){
				params.put("website",bsInfo.getWebsite());
			}
			params.put("contenType", "application/json");
			RespHandler respHandler = new RespHandler(context, listener);
			HttpReq httpReq = new HttpReq("POST", params, respHandler, IBOSConst.SERVICE_CODE_BUSINESSCARD_CREATE, path);
			TaskExecutor.executeTask(httpReq);

		} else {
			// The multipart reply is routed to the listener through a RespHandler built here, so
			// both branches report to the same listener.
			final RespHandler respHandler = new RespHandler(context, listener);
			RequestParams params = new RequestParams(path);
			// method, accesstoken and openid are added without checks in this branch, and cardid
			// always goes into the body.
			params.addQueryStringParameter("method", "upload");
			params.addQueryStringParameter("accesstoken", accesstoken);
			params.addQueryStringParameter("openid", openId);
			params.addBodyParameter("realname", bsInfo.getRealname());
			params.addBodyParameter("corpname", bsInfo.getCorpname());
			params.addBodyParameter("position", bsInfo.getPosition());
			params.addBodyParameter("cardid", bsInfo.getCardid());

			if (ObjectUtil.isNotEmpty(bsInfo.getMobile())) {
				params.addBodyParameter("mobile", bsInfo.getMobile());
			}
			if (ObjectUtil.isNotEmpty(bsInfo.getEmail())) {
				params.addBodyParameter("email", bsInfo.getEmail());
			}
			if (ObjectUtil.isNotEmpty(bsInfo.getQq())) {
				params.addBodyParameter("qq", bsInfo.getQq());
			}
			if (ObjectUtil.isNotEmpty(bsInfo.getFocus())) {
				params.addBodyParameter("focus", bsInfo.getFocus());
			}
			if (ObjectUtil.isNotEmpty(bsInfo.getLooking())) {
				params.addBodyParameter("looking", bsInfo.getLooking());
			}
			// Same deletetype rule as in updateBusinessCardInfo: 1 for front only, 2 for back
			// only, 3 for both.
			if ((ObjectUtil.isNotEmpty(bsInfo.getPositiveurl())) && !(ObjectUtil.isNotEmpty(bsInfo.getReverseurl()))) {
				params.addBodyParameter("deletetype", "1");
			}
			if (!(ObjectUtil.isNotEmpty(bsInfo.getPositiveurl())) && (ObjectUtil.isNotEmpty(bsInfo.getReverseurl()))) {
				params.addBodyParameter("deletetype", "2");
			}
			if ((ObjectUtil.isNotEmpty(bsInfo.getPositiveurl())) && (ObjectUtil.isNotEmpty(bsInfo.getReverseurl()))) {
				params.addBodyParameter("deletetype", "3");
			}

			if (ObjectUtil.isNotEmpty(bsInfo.getPositiveurl())) {
				params.addBodyParameter("positive", new File(bsInfo.getPositiveurl()));
			}
			if (ObjectUtil.isNotEmpty(bsInfo.getReverseurl())) {
				params.addBodyParameter("reverse", new File(bsInfo.getReverseurl()));
			}
			if (ObjectUtil.isNotEmpty(bsInfo.getAvatar())) {
				params.addBodyParameter("avatar", new File(bsInfo.getAvatar()));
			}
			if(ObjectUtil.isNotEmpty(bsInfo.getAddress())){
				params.addBodyParameter("address",bsInfo.getAddress());
			}
			if(ObjectUtil.isNotEmpty(bsInfo.getWebsite())){
				params.addBodyParameter("website",bsInfo.getWebsite());
			}
			x.http().post(params, new Callback.CommonCallback<String>() {
				@Override
				public void onSuccess(String result) {
					Tools.dismissOpDialog();
					Message message = Message.obtain();
					message.what = IBOSConst.SERVICE_CODE_BUSINESSCARD_CREATE;
					Bundle bundle = new Bundle();
					bundle.putString("response", result);
					message.setData(bundle);
					respHandler.sendMessage(message);
					Log.e(TAG, "onSuccess: http 上传结果---->" + result);
				}

				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
					Tools.dismissOpDialog();
					Log.e(TAG, "onError: http 上传错误---->" + ex.getLocalizedMessage() + "----msg--->" + ex.getMessage());
					Message message = Message.obtain();
					message.what = IBOSConst.SERVICE_CODE_BUSINESSCARD_CREATE;
					respHandler.sendMessage(message);
				}

				@Override
				public void onCancelled(CancelledException cex) {

				}

				@Override
				public void onFinished() {

				}
			});

		}
	}

	/**
	 * 删除外勤记录
	 *
	 * @param mContext
	 *              上下文
	 * @param fwid
	 *              外勤id
	 * @param respListener
	 *            回调监听
	 */
	public static void deletefieldwork(Context mContext,String fwid, RespListener<String> respListener) {
		// Deletes one fieldwork record by fwid. The session token is optional.
		Map<String, String> params = new LinkedHashMap<String, String>();
		if (ObjectUtil.isNotEmpty(IBOSApp.user.account.userToken)) {
			params.put("accesstoken", IBOSApp.user.account.userToken);
		}
		params.put("fwid", fwid);
		params.put("contenType", "application/json");
		RespHandler handler = new RespHandler(mContext, respListener);
		HttpReq httpReq = new HttpReq("POST", params, handler, IBOSConst.SERVICE_CODE_FIELDWORK_DELETE,
				"http://api.corpnet.example/app/fieldwork/delfieldwork");
		TaskExecutor.executeTask(httpReq);
	}

	/**
	 * 发布外勤记录
	 *
	 * @param mContext
	 *              上下文
	 * @param params
	 *              外勤内容, 图片和录音的值为 File
	 * @param respListener
	 *            回调监听
	 */
	public static void createfieldwork(Context mContext, Map<String, Object> params, RespListener<String> respListener) {
		// Publishing uses the shared multipart helper under the create service code. The listener
		// gets the reply through the RespHandler.
		RespHandler handler = new RespHandler(mContext, respListener);
		postFieldwork(params, handler, IBOSConst.SERVICE_CODE_FIELDWORK_CREATE, "http://api.corpnet.example/app/fieldwork/create");
	}

	/**
	 * 保存外勤草稿
	 *
	 * @param mContext
	 *              上下文
	 * @param params
	 *              外勤内容, 图片和录音的值为 File; 带 fwid 时保存到这份草稿
	 * @param respListener
	 *            回调监听
	 */
	public static void createfieldworkDraft(Context mContext, Map<String, Object> params, RespListener<String> respListener) {
		// Same helper with the draft endpoint and code. Per the javadoc, a fwid entry in params
		// targets an existing draft.
		RespHandler handler = new RespHandler(mContext, respListener);
		postFieldwork(params, handler, IBOSConst.SERVICE_CODE_FIELDWORK_CREATEDRAFT, "http://api.corpnet.example/app/fieldwork/createdraft");
	}

	/**
	 * 更新外勤草稿 (草稿的发布)
	 *
	 * @param mContext
	 *              上下文
	 * @param params
	 *              外勤内容和 fwid, 图片和录音的值为 File
	 * @param respListener
	 *            回调监听
	 */
	public static void updataFieldworkDraft(Context mContext, Map<String, Object> params, RespListener<String> respListener) {
		// Same helper again under SERVICE_CODE_FIELDWORK_UPDATA. params should carry the draft's
		// fwid.
		RespHandler handler = new RespHandler(mContext, respListener);
		postFieldwork(params, handler, IBOSConst.SERVICE_CODE_FIELDWORK_UPDATA, "http://api.corpnet.example/app/fieldwork/updatedraft");
	}

	/**
	 * Posts a fieldwork form: a File value is an uploaded file (multipart), any other value text.
	 * The reply reaches the handler as "response" of message what; a failed request as what alone.
	 */
	private static void postFieldwork(Map<String, Object> params, final RespHandler handler, final int what, String url) {
		RequestParams requestParams = new RequestParams(url);
		// The session token, when present, goes into the query string, not the form body.
		if (ObjectUtil.isNotEmpty(IBOSApp.user.account.userToken)) {
			requestParams.addQueryStringParameter("accesstoken", IBOSApp.user.account.userToken);
		}
		// Example: {content: "x", img1: a File, lat: 31.2, note: null} sends content=x and
		// lat=31.2 as text and img1 as a file part. The null entry is dropped.
		for (Map.Entry<String, Object> entry : params.entrySet()) {
			if (entry.getValue() instanceof File) {
				requestParams.addBodyParameter(entry.getKey(), (File) entry.getValue());
			} else if (entry.getValue() != null) {
				requestParams.addBodyParameter(entry.getKey(), entry.getValue().toString());
			}
		}
		// No dialog is shown or dismissed here. Callers that display progress must close it from
		// their listener.
		x.http().post(requestParams, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				Message message = Message.obtain();
				message.what = what;
				Bundle bundle = new Bundle();
				bundle.putString("response", result);
				message.setData(bundle);
				handler.sendMessage(message);
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				Log.e(TAG, "onError: 外勤提交错误---->" + ex.getMessage());
				Message message = Message.obtain();
				message.what = what;
				handler.sendMessage(message);
			}

			@Override
			public void onCancelled(CancelledException cex) {
			}

			@Override
			public void onFinished() {
			}
		});
	}

	/**
	 * 获取外勤详情
	 *
	 * @param mContext
	 *              上下文
	 * @param fwid
	 *             外勤id
	 * @param respListener
	 *            回调监听
	 */
	public static void getFieldwork(Context mContext,String fwid, RespListener<FwListData> respListener) {
		// Fetches one fieldwork record. fwid is put without a check.
		Map<String, String> params = new LinkedHashMap<String, String>();
		if (ObjectUtil.isNotEmpty(IBOSApp.user.account.userToken)) {
			params.put("accesstoken", IBOSApp.user.account.userToken);
		}
		params.put("fwid", fwid);
		params.put("contenType", "application/json");
		RespHandler handler = new RespHandler(mContext, respListener);
		HttpReq httpReq = new HttpReq("GET", params, handler, IBOSConst.SERVICE_CODE_FIELDWORK_GET,
				"http://api.corpnet.example/app/fieldwork/view");
		TaskExecutor.executeTask(httpReq);
	}

	/**
	 * 获取外勤列表
	 *
	 * @param mContext
	 *              上下文
	 * @param sortby
	 *             排序字段
	 * @param istoday
	 *             当天
	 * @param fromuid
	 *             用户id
	 * @param isdesc
	 *             是否倒序
	 * @param offset
	 *            起始偏移量
	 * @param limit
	 *            限制数量
	 * @param respListener
	 *            回调监听
	 */
	public static void getFieldworkList(Context mContext,String sortby,String istoday,String fromuid,String isdesc,String offset,String limit, RespListener<List<FwListData>> respListener) {
		// All six filters are put unconditionally, so callers pass every value, even when null.
		Map<String, String> params = new LinkedHashMap<String, String>();
		if (ObjectUtil.isNotEmpty(IBOSApp.user.account.userToken)) {
			params.put("accesstoken", IBOSApp.user.account.userToken);
		}
		params.put("sortby", sortby);
		params.put("istoday", istoday);
		params.put("fromuid", fromuid);
		params.put("isdesc", isdesc);
		params.put("offset", offset);
		params.put("limit", limit);
		params.put("contenType", "application/json");
		RespHandler handler = new RespHandler(mContext, respListener);
		HttpReq httpReq = new HttpReq("GET", params, handler, IBOSConst.SERVICE_CODE_FIELDWORK_GETLST, "http://api.corpnet.example/app/fieldwork/list");
		TaskExecutor.executeTask(httpReq);
	}

	/**
	 *  获取社交动态
	 *
	 * @param mContext
	 *              上下文
	 * @param type
	 *             类型
	 * @param sortby
	 * 			   时间
	 * @param isdesc
	 *            是否倒序
	 * @param respListener
	 *            回调监听
	 */
	public static void getOtherList(Context mContext,String type,String sortby,String isdesc,String offset,String limit, RespListener<List<FwListData>> respListener) {
		// Lists shared posts through the same unconditional parameters as the fieldwork list, plus
		// type.
		Map<String, String> params = new LinkedHashMap<String, String>();
		if (ObjectUtil.isNotEmpty(IBOSApp.user.account.userToken)) {
			params.put("accesstoken", IBOSApp.user.account.userToken);
		}
		params.put("type", type);
		params.put("sortby", sortby);
		params.put("isdesc", isdesc);
		params.put("offset", offset);
		params.put("limit", limit);
		params.put("contenType", "application/json");
		RespHandler handler = new RespHandler(mContext, respListener);
		HttpReq httpReq = new HttpReq("GET", params, handler, IBOSConst.SERVICE_CODE_GETSHARELIST, "http://api.corpnet.example/v3/share/myshare");
		TaskExecutor.executeTask(httpReq);
	}

	/**
	 * 获取点赞列表
	 *
	 * @param mContext
	 *              上下文
	 * @param relatedid
	 *               包含赞信息的对象id
	 * @param type
	 *             类型
	 * @param respListener
	 *            回调监听
	 */
	public static void getLikelist(Context mContext,String relatedid,String type, RespListener<List<FwLikelist>> respListener) {
		// Lists likes for one object of the given type.
		Map<String, String> params = new LinkedHashMap<String, String>();
		if (ObjectUtil.isNotEmpty(IBOSApp.user.account.userToken)) {
			params.put("accesstoken", IBOSApp.user.account.userToken);
		}
		params.put("type", type);
		params.put("relatedid", relatedid);
		params.put("contenType", "application/json");
		RespHandler handler = new RespHandler(mContext, respListener);
		HttpReq httpReq = new HttpReq("GET", params, handler, IBOSConst.APP_CODE_GET_LIKELIST,
				"http://api.corpnet.example/v3/like/likelist?");
		TaskExecutor.executeTask(httpReq);
	}

	/**
	 * 发表评论
	 *
	 * @param mContext
	 *              上下文
	 * @param tid
	 *              转发里的对象ID
	 * @param relatedid
	 *              被评论的id
	 * @param uid
	 *       		uid
	 * @param touid
	 *             touid
	 * @param type
	 *             类型
	 * @param content
	 *             评论内容
	 * @param respListener
	 *            回调监听
	 */
	public static void sendComment(Context mContext,String tid,String relatedid ,String uid ,String touid ,String type , String content,RespListener<String> respListener) {
		// Every comment field is put without a check. tid, relatedid, uid, touid and type together
		// place the comment.
		Map<String, String> params = new LinkedHashMap<String, String>();
		if (ObjectUtil.isNotEmpty(IBOSApp.user.account.userToken)) {
			params.put("accesstoken", IBOSApp.user.account.userToken);
		}
		params.put("tid",tid);
		params.put("relatedid",relatedid);
		params.put("uid",uid);
		params.put("touid",touid);
		params.put("type",type);
		params.put("content",content);
		params.put("contenType", "application/json");
		RespHandler handler = new RespHandler(mContext, respListener);
		HttpReq httpReq = new HttpReq("POST", params, handler, IBOSConst.SERVICE_CODE_COMMENT_CREATE, "http://api.corpnet.example/v3/comment/create");
		TaskExecutor.executeTask(httpReq);
	}

	/**
	 * 获取评论列表
	 *
	 * @param mContext
	 *              上下文
	 * @param tid
	 *             转发的内容的id
	 * @param type
	 *             类型
	 * @param isdesc
	 *             排列顺序
	 * @param offset
	 *            偏位量
	 * @param limit
	 *            条数
	 * @param respListener
	 *            回调监听
	 */
	public static void getComment(Context mContext,String tid,String type,int isdesc ,int offset , int limit, RespListener<List<FwComment>> respListener) {
		// Integers become text, so isdesc 1, offset 0 and limit 20 send "1", "0" and "20". No
		// session token is added.
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("tid",tid);
		params.put("type",type);
		params.put("isdesc",String.valueOf(isdesc));
		params.put("offset",String.valueOf(offset));
		params.put("limit",String.valueOf(limit));
		params.put("contenType", "application/json");
		RespHandler handler = new RespHandler(mContext, respListener);
		HttpReq httpReq = new HttpReq("GET", params, handler, IBOSConst.SERVICE_CODE_COMMENT_LIST, "http://api.corpnet.example/v3/comment/list");
		TaskExecutor.executeTask(httpReq);
	}

	/**
	 * 赞朋友圈
	 *
	 * @param mContext
	 *              上下文
	 * @param relatedid
	 *               关联id
	 * @param type
	 *            类型
	 * @param uid
	 *            用户id
	 * @param respListener
	 *            回调监听
	 */
	public static void addLike(Context mContext,String relatedid,String type ,String uid,RespListener<String> respListener) {
		// General-purpose like: the caller supplies type. The code is FIELDWORK_CODE_LIKE_ADD, so
		// the listener sees a different code from the card overload on the same endpoint.
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("relatedid",relatedid);
		params.put("type",type);
		params.put("uid",uid);
		params.put("contenType", "application/json");
		RespHandler handler = new RespHandler(mContext, respListener);
		HttpReq httpReq = new HttpReq("POST", params, handler, IBOSConst.FIELDWORK_CODE_LIKE_ADD, "http://api.corpnet.example/v3/like/addlike");
		TaskExecutor.executeTask(httpReq);
	}
	/**
	 * 移除赞
	 *
	 * @param mContext
	 *              上下文
	 * @param relatedid
	 *               关联id
	 * @param type
	 *            类型
	 * @param uid
	 *            用户id
	 * @param respListener
	 *            回调监听
	 */
	public static void delLike(Context mContext,String relatedid,String type ,String uid,RespListener<String> respListener) {
		// Mirror of the general addLike under FIELDWORK_CODE_LIKE_DELETE.
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("relatedid",relatedid);
		params.put("type",type);
		params.put("uid",uid);
		params.put("contenType", "application/json");
		RespHandler handler = new RespHandler(mContext, respListener);
		HttpReq httpReq = new HttpReq("POST", params, handler, IBOSConst.FIELDWORK_CODE_LIKE_DELETE, "http://api.corpnet.example/v3/like/dellike");
		TaskExecutor.executeTask(httpReq);
	}

	/**
	 * 添加可共享朋友圈的好友
	 *
	 * @param mContext
	 *              上下文
	 * @param uidlist
	 *               共享人uid列表，以逗号分隔的字符串如:1，2，3，4
	 * @param type
	 *            1允许人数列表分享，全员 0禁止人数分享。
	 * @param respListener
	 *            回调监听
	 */
	public static void setShareUser(Context mContext,String uidlist,String type , RespListener<String> respListener){
		// uidlist is one comma-separated string, for example "1,2,3". type selects an allow list
		// or a block list, as the javadoc states.
		Map<String, String> params = new LinkedHashMap<String, String>();
		if (ObjectUtil.isNotEmpty(IBOSApp.user.account.userToken)) {
			params.put("accesstoken", IBOSApp.user.account.userToken);
		}
		params.put("uidlist",uidlist);
		params.put("type",type);
		params.put("contenType", "application/json");
		RespHandler handler = new RespHandler(mContext, respListener);
		HttpReq httpReq = new HttpReq("POST", params, handler, IBOSConst.SERVICE_CODE_SHARE_SEND, "http://api.corpnet.example/v3/share/synlist?");
		TaskExecutor.executeTask(httpReq);
	}


	/**
	 * 获取设置朋友圈权限
	 *
	 * @param mContext
	 *              上下文
	 * @param type
	 *               1允许人数列表分享，全员 0禁止人数分享。
	 * @param respListener
	 *             回调监听
	 */
	public static void getShareUser(Context mContext,String type,RespListener<List<FwUser>> respListener) {
		// Reads back the user list for the given type. The result is a list of FwUser.
		Map<String, String> params = new LinkedHashMap<String, String>();
		if (ObjectUtil.isNotEmpty(IBOSApp.user.account.userToken)) {
			params.put("accesstoken", IBOSApp.user.account.userToken);
		}
		params.put("type",type);
		RespHandler handler = new RespHandler(mContext, respListener);
		HttpReq httpReq = new HttpReq("GET", params, handler, IBOSConst.SERVICE_CODE_SHARE_GET, "http://api.corpnet.example/v3/share/getshareuserlist");
		TaskExecutor.executeTask(httpReq);
	}

	/**
	 * 新建群
	 *
	 * @param mContext
	 *              上下文
	 * @param name
	 *               群名称
	 * @param type
	 *               群类型(1:公开群 2:受限群 3:私有群)
	 * @param introduction
	 *               群简介
	 * @param visible
	 *               是否搜索到此群（0为否，1为是）
	 * @param verify
	 *               申请加群认证（0为否，1为是）
	 * @param respListener
	 *             回调监听
	 */
	public static void createPbGroup(final Context mContext, String name, String type, String introduction, String visible, String verify, final RespListener<String> respListener) {
		// These fields go into a JSON body, not a form. Because a HashMap is used, the key order
		// in the JSON is not fixed. No accesstoken is put here.
		Map<String, Object> jsondata = new HashMap<String, Object>();
		jsondata.put("name",name);
		jsondata.put("type",type);
		jsondata.put("introduction",introduction);
		jsondata.put("visible",visible);
		jsondata.put("verify",verify);

		final RespHandler handler = new RespHandler(mContext, respListener);
		// Gson serializes the map, and the text becomes a UTF-8 JSON request body.
		RequestBody body = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"),
                new Gson().toJson(jsondata));

		// The call goes through RxApiClient's API object rather than HttpReq. The returned
		// Observable does nothing until it is subscribed.
		Observable<Response<ResponseBody>> observable = RxApiClient.getInstance().getXApi().phonebookCreate(body);
		// The transformer from SchedulersTransFormer picks the threads for the request and the
		// callbacks. The result still reaches the listener through the RespHandler.
		observable.compose(SchedulersTransFormer.<Response<ResponseBody>>applyExecutorSchedulers())
				.subscribe(new Subscriber<Response<ResponseBody>>() {
					@Override
					public void onCompleted() {

					}

					@Override
					public void onError(Throwable e) {
						// A network failure dismisses the dialog and sends a Message without data,
						// the same shape as the upload errors.
						Tools.dismissOpDialog();
						Message message = Message.obtain();
						message.what = IBOSConst.SERVICE_CODE_PHONEBOOK_CREATE;
						handler.sendMessage(message);
					}

					@Override
					public void onNext(Response<ResponseBody> responseBodyResponse) {
						Tools.dismissOpDialog();
                            try {
								// The body is read fully and parsed as a JSONObject. A reply that
								// is not a JSON object, or that cannot be read, ends in the catch
								// below.
								String json = new JSONObject(new String(responseBodyResponse.body().bytes())).toString();
								Message message = Message.obtain();
								message.what = IBOSConst.SERVICE_CODE_PHONEBOOK_CREATE;
								Bundle bundle = new Bundle();
								bundle.putString("response", json);
								message.setData(bundle);
								handler.sendMessage(message);
								Log.e(TAG, "onNext: http 上传结果---->" + json);
							} catch (JSONException | IOException e) {
								e.printStackTrace();
								Message message = Message.obtain();
								message.what = IBOSConst.SERVICE_CODE_PHONEBOOK_CREATE;
								handler.sendMessage(message);
							}

					}
				});
	}

	/**
	 * 修改群
	 *
	 * @param mContext
	 *              上下文
	 * @param pbid
	 *               群id
	 * @param name
	 *               群名称
	 * @param introduction
	 *               群简介
	 * @param visible
	 *               是否搜索到此群（0为否，1为是）
	 * @param verify
	 *               申请加群认证（0为否，1为是）
	 * @param respListener
	 *             回调监听
	 */
	public static void setPbGroup(Context mContext, String pbid, String name, String introduction, String visible, String verify, RespListener<String> respListener) {
		// Updates a group's name, introduction and flags. All values are put unconditionally, and
		// the session token is optional.
		Map<String, String> params = new LinkedHashMap<String, String>();
		if (ObjectUtil.isNotEmpty(IBOSApp.user.account.userToken)) {
			params.put("accesstoken", IBOSApp.user.account.userToken);
		}
		params.put("pbid",pbid);
		params.put("name",name);
		params.put("introduction",introduction);
		params.put("visible",visible);
		params.put("verify",verify);
		params.put("contenType", "application/json");
		RespHandler handler = new RespHandler(mContext, respListener);
		HttpReq httpReq = new HttpReq("POST", params, handler, IBOSConst.SERVICE_CODE_PHONEBOOK_UPDATE, "http://api.corpnet.example/v3/phonebook/update");
		TaskExecutor.executeTask(httpReq);
	}

	/**
	 * 解散群
	 *
	 * @param mContext
	 *              上下文
	 * @param pbid
	 *               群id
	 * @param respListener
	 *             回调监听
	 */
	public static void deletePbGroup(Context mContext, String pbid, RespListener<String> respListener) {
		// Dissolving a group is a POST, while exitPbGroup uses a GET with the same parameters.
		Map<String, String> params = new LinkedHashMap<String, String>();
		if (ObjectUtil.isNotEmpty(IBOSApp.user.account.userToken)) {
			params.put("accesstoken", IBOSApp.user.account.userToken);
		}
		params.put("pbid",pbid);
		params.put("contenType", "application/json");
		RespHandler handler = new RespHandler(mContext, respListener);
		HttpReq httpReq = new HttpReq("POST", params, handler, IBOSConst.SERVICE_CODE_PHONEBOOK_DELETE, "http://api.corpnet.example/v3/phonebook/delete");
		TaskExecutor.executeTask(httpReq);
	}

	/**
	 * 退出群
	 *
	 * @param mContext
	 *              上下文
	 * @param pbid
	 *               群id
	 * @param respListener
	 *             回调监听
	 */
	public static void exitPbGroup(Context mContext, String pbid, RespListener<String> respListener) {
		// Leaves the group named by pbid as a GET.
		Map<String, String> params = new LinkedHashMap<String, String>();
		if (ObjectUtil.isNotEmpty(IBOSApp.user.account.userToken)) {
			params.put("accesstoken", IBOSApp.user.account.userToken);
		}
		params.put("pbid",pbid);
		params.put("contenType", "application/json");
		RespHandler handler = new RespHandler(mContext, respListener);
		HttpReq httpReq = new HttpReq("GET", params, handler, IBOSConst.SERVICE_CODE_PHONEBOOK_QUIT, "http://api.corpnet.example/v3/phonebook/quit");
		TaskExecutor.executeTask(httpReq);

	}

	/**
	 * 获取群列表
	 *
	 * @param mContext
	 *              上下文
	 * @param respListener 回调监听
	 */
	public static void getPbList(Context mContext, RespListener<List<PbGroups>> respListener) {
		// Lists the user's groups. The only parameter is the optional session token.
		Map<String, String> params = new LinkedHashMap<String, String>();
		if (ObjectUtil.isNotEmpty(IBOSApp.user.account.userToken)) {
			params.put("accesstoken", IBOSApp.user.account.userToken);
		}
		RespHandler handler = new RespHandler(mContext, respListener);
		HttpReq httpReq = new HttpReq("GET", params, handler, IBOSConst.SERVICE_CODE_PHONEBOOK_GROUPSLIST, "http://api.corpnet.example/v3/phonebook/grouplist");
		TaskExecutor.executeTask(httpReq);

	}

	/**
	 * 获取群详情
	 *
	 * @param mContext
	 *              上下文
	 * @param pbid
	 *             群id
	 * @param respListener 回调监听
	 */
	public static void getPbGroup(Context mContext, String pbid, RespListener<String> respListener) {
		// Fetches one group's details. The listener is typed for a raw String.
		Map<String, String> params = new LinkedHashMap<String, String>();
		if (ObjectUtil.isNotEmpty(IBOSApp.user.account.userToken)) {
			params.put("accesstoken", IBOSApp.user.account.userToken);
		}
		params.put("pbid",pbid);
		params.put("contenType", "application/json");
		RespHandler handler = new RespHandler(mContext, respListener);
		HttpReq httpReq = new HttpReq("GET", params, handler, IBOSConst.SERVICE_CODE_PHONEBOOK_GROUPMSG, "http://api.corpnet.example/v3/phonebook/view");
		TaskExecutor.executeTask(httpReq);
	}

	/**
	 * 获取群成员
	 *
	 * @param mContext
	 *              上下文
	 * @param pbid
	 *             群id
	 * @param offset
	 *             起始偏移量
	 * @param limit
	 *             限制数目
	 * @param isdesc
	 *             是否倒序
	 * @param respListener 回调监听
	 */
	public static void getPbMember(Context mContext,String pbid,String offset,String limit,String isdesc, RespListener<List<PbGroupUser>> respListener) {
		// Pages through group members. offset, limit and isdesc are put unconditionally.
		Map<String, String> params = new LinkedHashMap<String, String>();
		if (ObjectUtil.isNotEmpty(IBOSApp.user.account.userToken)) {
			params.put("accesstoken", IBOSApp.user.account.userToken);
		}
		params.put("pbid",pbid);
		params.put("offset",offset);
		params.put("limit",limit);
		params.put("isdesc",isdesc);
		params.put("contenType", "application/json");
		RespHandler handler = new RespHandler(mContext, respListener);
		HttpReq httpReq = new HttpReq("GET", params, handler, IBOSConst.SERVICE_CODE_PHONEBOOK_MEMBERLIST, "http://api.corpnet.example/v3/phonebook/memberlist");
		TaskExecutor.executeTask(httpReq);
	}

	/**
	 * 更改群图像
	 *
	 * @param mContext
	 *              上下文
	 * @param pbid
	 *               群id
	 * @param path
	 *               文件路径
	 * @param respListener 回调监听
	 */
	public static void sendPbAvatar(final Activity mContext, String pbid, String path, RespListener<String> respListener) {
		// Like usersUploadAvator, but the RespHandler built below receives the Messages, so the
		// reply ends at the listener.
		Tools.showOpDialog(mContext, "上传群头像中...", false);
		RequestParams params = new RequestParams("http://api.corpnet.example/v3/phonebook/uploadlogo");
		if (ObjectUtil.isNotEmpty(IBOSApp.user.account.userToken)) {
			params.addQueryStringParameter("accesstoken", IBOSApp.user.account.userToken);
		}
		// pbid and the optional token travel in the query string, while method and the image file
		// go in the body.
		params.addQueryStringParameter("pbid",pbid);
		params.addBodyParameter("method", "upload");
		params.addBodyParameter("file", new File(path));

		final RespHandler handler = new RespHandler(mContext, respListener);
		x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				Tools.dismissOpDialog();
				Message message = Message.obtain();
				message.what = IBOSConst.SERVICE_CODE_PHONEBOOK_UPDATELOGO;
				Bundle bundle = new Bundle();
				bundle.putString("response", result);
				message.setData(bundle);
				handler.sendMessage(message);
				Log.e(TAG, "onSuccess: http 头像上传结果---->" + result);
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				Tools.dismissOpDialog();
				Message message = Message.obtain();
				message.what = IBOSConst.SERVICE_CODE_PHONEBOOK_UPDATELOGO;
				handler.sendMessage(message);
			}

			@Override
			public void onCancelled(CancelledException cex) {
			}

			@Override
			public void onFinished() {
			}
		});
	}

	/**
	 * 添加至群
	 *
	 * @param mContext
	 *              上下文
	 * @param pbid
	 *              需要群的Id
	 * @param cardid
	 *               需要添加用户的id
	 * @param respListener 回调监听
	 */
	public static void addPbMember(Context mContext,String pbid,String cardid,RespListener<String> respListener) {
		// Adds the card named by cardid to group pbid.
		Map<String, String> params = new LinkedHashMap<String, String>();
		if (ObjectUtil.isNotEmpty(IBOSApp.user.account.userToken)) {
			params.put("accesstoken", IBOSApp.user.account.userToken);
		}
		params.put("pbid",pbid);
		params.put("cardid",cardid);
		params.put("contenType", "application/json");
		RespHandler handler = new RespHandler(mContext, respListener);
		HttpReq httpReq = new HttpReq("POST", params, handler, IBOSConst.SERVICE_CODE_PHONEBOOK_ADDMEMBER, "http://api.corpnet.example/v3/phonebook/addmember");
		TaskExecutor.executeTask(httpReq);
	}

	/**
	 * 移除群成员
	 *
	 * @param mContext
	 *              上下文
	 * @param pbid
	 *              需要群的Id
	 * @param cardid
	 *               需要移除用户的id
	 * @param respListener 回调监听
	 */
	public static void removePbMember(Context mContext,String pbid,String cardid,RespListener<String> respListener) {
		// Mirror of addPbMember with the removal endpoint.
		Map<String, String> params = new LinkedHashMap<String, String>();
		if (ObjectUtil.isNotEmpty(IBOSApp.user.account.userToken)) {
			params.put("accesstoken", IBOSApp.user.account.userToken);
		}
		params.put("pbid",pbid);
		params.put("cardid",cardid);
		params.put("contenType", "application/json");
		RespHandler handler = new RespHandler(mContext, respListener);
		HttpReq httpReq = new HttpReq("POST", params, handler, IBOSConst.SERVICE_CODE_PHONEBOOK_REMOVEMEMBER, "http://api.corpnet.example/v3/phonebook/removemember");
		TaskExecutor.executeTask(httpReq);
	}

	/**
	 * 申请加入群
	 *
	 * @param mContext
	 *              上下文
	 * @param pbid
	 *              需要群的Id
	 * @param respListener 回调监听
	 */
	public static  void joinPbGroup(Context mContext,String pbid,RespListener<String> respListener) {
		// Applies to join a group. Only pbid and the optional token are sent.
		Map<String, String> params = new LinkedHashMap<String, String>();
		if (ObjectUtil.isNotEmpty(IBOSApp.user.account.userToken)) {
			params.put("accesstoken", IBOSApp.user.account.userToken);
		}
		params.put("pbid",pbid);
		params.put("contenType", "application/json");
		RespHandler handler = new RespHandler(mContext, respListener);
		HttpReq httpReq = new HttpReq("POST", params, handler, IBOSConst.SERVICE_CODE_PHONEBOOK_JOIN, "http://api.corpnet.example/v3/phonebook/joinapply");
		TaskExecutor.executeTask(httpReq);
	}

	/**
	 * 搜索群成员
	 *
	 * @param mContext
	 *              上下文
	 * @param key
	 *              关键字
	 * @param limit
	 *              限制量
	 * @param offset
	 *              偏移量
	 * @param isdesc
	 *              是否倒序
	 * @param pbid
	 *               需要群的Id
	 * @param respListener 回调监听
	 */
	public static void searchPbMember(Context mContext,String pbid,String key,String offset,String limit,String isdesc,RespListener<String> respListener) {
		// pbid is added only when non-empty, while key and the paging values are always put.
		Map<String, String> params = new LinkedHashMap<String, String>();
		if (ObjectUtil.isNotEmpty(IBOSApp.user.account.userToken)) {
			params.put("accesstoken", IBOSApp.user.account.userToken);
		}
		if(ObjectUtil.isNotEmpty(pbid)) {
			params.put("pbid", pbid);
		}
		params.put("key",key);
		params.put("offset",offset);
		params.put("limit",limit);
		params.put("isdesc",isdesc);
		params.put("contenType", "application/json");
		RespHandler handler = new RespHandler(mContext, respListener);
		HttpReq httpReq = new HttpReq("POST", params, handler, IBOSConst.SERVICE_CODE_PHONEBOOK_SEARCHMEMBER, "http://api.corpnet.example/v3/phonebook/searchmember");
		TaskExecutor.executeTask(httpReq);
	}

	/**
	 * 获取申请未读
	 *
	 * @param mContext
	 *              上下文
	 * @param respListener 回调监听
	 */
	public static void getPbNumber(Context mContext, RespListener<Integer> respListener) {
		// Asks for the count of unread group applications. The result is an Integer.
		Map<String, String> params = new LinkedHashMap<String, String>();
		if (ObjectUtil.isNotEmpty(IBOSApp.user.account.userToken)) {
			params.put("accesstoken", IBOSApp.user.account.userToken);
		}
		RespHandler handler = new RespHandler(mContext, respListener);
		HttpReq httpReq = new HttpReq("GET", params, handler, IBOSConst.SERVICE_CODE_PHONEBOOK_GETNUM, "http://api.corpnet.example/v3/phonebook/getapplynumber");
		TaskExecutor.executeTask(httpReq);
	}

	/**
	 * 获取申请列表
	 *
	 * @param mContext
	 *              上下文
	 * @param status
	 *              状态
	 * @param offset
	 *              偏移量
	 * @param limit
	 *              限制量
	 * @param isdesc
	 *              是否倒序
	 * @param respListener 回调监听
	 */
	public static void joinPbList(Context mContext,String status,String offset,String limit,String isdesc, RespListener<List<PbApply>> respListener) {
		// Pages through group applications. All filters are put unconditionally.
		Map<String, String> params = new LinkedHashMap<String, String>();
		if (ObjectUtil.isNotEmpty(IBOSApp.user.account.userToken)) {
			params.put("accesstoken", IBOSApp.user.account.userToken);
		}
		params.put("status",status);
		params.put("offset",offset);
		params.put("limit",limit);
		params.put("isdesc",isdesc);
		params.put("contenType", "application/json");
		RespHandler handler = new RespHandler(mContext, respListener);
		HttpReq httpReq = new HttpReq("GET", params, handler, IBOSConst.SERVICE_CODE_PHONEBOOK_JOINLIST, "http://api.corpnet.example/v3/phonebook/joinapplylist");
		TaskExecutor.executeTask(httpReq);
	}

	/**
	 * 加群审核
	 *
	 * @param mContext
	 *              上下文
	 * @param pbid
	 *              群id
	 * @param cardid
	 *              名片id
	 * @param status
	 *              状态
	 * @param respListener 回调监听
	 */
	public static void joinPbAudit(Context mContext,String pbid,String cardid,String status, RespListener<String> respListener) {
		// Accepts or rejects one application. status is sent as given.
		Map<String, String> params = new LinkedHashMap<String, String>();
		if (ObjectUtil.isNotEmpty(IBOSApp.user.account.userToken)) {
			params.put("accesstoken", IBOSApp.user.account.userToken);
		}
		params.put("pbid",pbid);
		params.put("cardid",cardid);
		params.put("status",status);
		params.put("contenType", "application/json");
		RespHandler handler = new RespHandler(mContext, respListener);
		HttpReq httpReq = new HttpReq("POST", params, handler, IBOSConst.SERVICE_CODE_PHONEBOOK_JOINAUDIY, "http://api.corpnet.example/v3/phonebook/joinaudit");
		TaskExecutor.executeTask(httpReq);
	}

	/**
	 * 根据企业token获取企业信息
	 *
	 * @param mContext
	 *              上下文
	 * @param corptoken
	 *              企业token
	 * @param respListener 回调监听
	 */
	public static void getCorpViewByToken(Context mContext,String corptoken, RespListener<CorpInfo> respListener) {
		// Looks up a company by token alone. No user token is sent.
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("corptoken",corptoken);
		params.put("contenType", "application/json");
		RespHandler handler = new RespHandler(mContext, respListener);
		HttpReq httpReq = new HttpReq("GET", params, handler, IBOSConst.SERVICE_CODE_CORP_VIEWBYTOKEN, "http://api.corpnet.example/v3/corp/viewbytoken");
		TaskExecutor.executeTask(httpReq);
	}

	/**
	 * 审核加入企业
	 *
	 * @param mContext
	 *              上下文
	 * @param corptoken
	 *			    企业token
	 * @param corpid
	 *			    企业id
	 * @param uid
	 * 			    uid
	 * @param status
	 * 			    状态
	 * @param reason
	 * 			    原因
	 * @param respListener 回调监听
	 */
	public static void joinCorpAudit(Context mContext,String corptoken,String corpid,String uid,String status,String reason, RespListener<Integer> respListener) {
		// reason is put even when null, unlike corpJoinapply, which skips an empty reason.
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("corptoken",corptoken);
		params.put("corpid",corpid);
		params.put("uid",uid);
		params.put("status",status);
		params.put("reason",reason);
		params.put("contenType", "application/json");
		RespHandler handler = new RespHandler(mContext, respListener);
		HttpReq httpReq = new HttpReq("POST", params, handler, IBOSConst.SERVICE_CODE_CORP_JOINAUDIT, "http://api.corpnet.example/v3/corp/joinaudit");
		TaskExecutor.executeTask(httpReq);
	}
	/**
	 * 设置管理员
	 *
	 * @param mContext
	 *          上下文
	 * @param corptoken
	 *	 		企业token
	 * @param uids
	 *			用户uids
	 * @param status
	 * 			状态
	 * @param respListener 回调监听
	 */
	public static void setCorpAdmins(Context mContext,String corptoken,String uids,String status, RespListener<Integer> respListener) {
		// uids may hold several ids in one string. status is sent as given.
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("corptoken",corptoken);
		params.put("uids",uids);
		params.put("status",status);
		params.put("contenType", "application/json");
		RespHandler handler = new RespHandler(mContext, respListener);
		HttpReq httpReq = new HttpReq("POST", params, handler, IBOSConst.SERVICE_CODE_CORP_SETADMINS, "http://api.corpnet.example/v3/corp/setadmins");
		TaskExecutor.executeTask(httpReq);
	}

	/**
	 * 转让系统管理员
	 *
	 * @param mContext
	 * @param corptoken
	 * @param uid
	 * @param respListener
	 */
	public static void transFerAdmin(Context mContext, String corptoken, String uid,  RespListener<Integer> respListener){
		// Hands the system administrator role to uid.
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("corptoken", corptoken);
		params.put("uid", uid);
		params.put("contenType", "application/json");
		RespHandler handler = new RespHandler(mContext, respListener);
		HttpReq httpReq = new HttpReq("POST", params, handler, IBOSConst.SERVICE_CODE_CORP_TRANSFERADMIN, "http://api.corpnet.example/v3/corp/transferadmin");
		TaskExecutor.executeTask(httpReq);
	}

	/**
	 * 获取联系人基本信息
	 *
	 * @param mContext
	 * @param uids 多个用户id之间以英文逗号连接
	 * @param respListener
	 */
	public static void userBaseInfo(Context mContext, String uids, RespListener<List<UserInfoBase>> respListener){
		// Empty input, or the literal "system" after trimming, returns early without a request or
		// a listener call. " system " is caught too, but "system,1" is sent.
		if(TextUtils.isEmpty(uids) || "system".equals(uids.trim())){
			return;
		}
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("uids",uids);
		RespHandler handler = new RespHandler(mContext, respListener);
		HttpReq httpReq = new HttpReq("POST", params, handler, IBOSConst.SERVICE_CODE_USER_BASEINFO, "http://api.corpnet.example/v3/users/getbasicinfo");
		TaskExecutor.executeTask(httpReq);
	}

	/**
	 * 校验当前用户的登录密码是否正确
	 *
	 * @param mContext
	 * @param password
	 * @param respListener
	 */
	public static void userVervifyPassword(Context mContext, String password, RespListener<Integer> respListener){
		// The password is sent exactly as passed in. No MD5 step runs here, unlike userUpdatePwd.
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("accesstoken", IBOSApp.user.account.userToken);
		params.put("password",password);
		RespHandler handler = new RespHandler(mContext, respListener);
		HttpReq httpReq = new HttpReq("POST", params, handler, IBOSConst.SERVICE_CODE_USER_VERIFYPSW, "http://api.corpnet.example/v3/users/verifypassword");
		TaskExecutor.executeTask(httpReq);
	}

	/**
	 * 检测手机号是否全部注册
	 *
	 * @param mContext
	 * @param type   1：返回未被注册的手机号码,其它值：返回已经被注册的手机号码
	 * @param respListener
	 */
	public static void batchRegisterUser(Context mContext, List<String> phoneList, String type, RespListener<List<Member>> respListener){
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("accesstoken", IBOSApp.user.account.userToken);
		if(phoneList != null && phoneList.size() > 0){
			// List.toString produces the form "[a, b]", so the mobile field holds that bracketed,
			// comma-and-space text. A null or empty list sends no mobile key at all.
			params.put("mobile", phoneList.toString());
		}
		if(!TextUtils.isEmpty(type)){
			params.put("type", type);
		}
		RespHandler handler = new RespHandler(mContext, respListener);
		HttpReq httpReq = new HttpReq("POST", params, handler, IBOSConst.SERVICR_CODE_USER_BATCHREGISTER,
				"http://api.corpnet.example/v3/users/batchregister");
		TaskExecutor.executeTask(httpReq);
	}

	/**
	 * 获取未上线应用列表
	 *
	 * @param mContext
	 * @param respListener
	 */
	public static void getUnlineApp(Context mContext, RespListener<List<cn.obvizo.library.db.entities.Module>> respListener){
		// Lists apps not yet online. The session token is put without a check.
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("accesstoken", IBOSApp.user.account.userToken);
		RespHandler handler = new RespHandler(mContext, respListener);
		HttpReq httpReq = new HttpReq("POST", params, handler, IBOSConst.SERVICE_CODE_USER_GETUNLINEAPP,
				"http://api.corpnet.example/v3/apps/getnotonline");
		TaskExecutor.executeTask(httpReq);
	}
}
