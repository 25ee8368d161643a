/*
 * Manages the signed-in user's account. It shows the WeChat binding state and mobile number from
 * the shared IBOSApp.user object and routes taps to mobile editing, password change, the
 * blacklist, WeChat bind or unbind, and logout. A password change first verifies the entered
 * password with the server and then hands it to MyPwdSettingAty. Binding WeChat sends an auth
 * request; the outcome is left in IBOSApp.user.account and read on the next onResume, which
 * exchanges the code with the server and stores the returned token. Logout clears the session
 * locally whatever the server answers, then restarts at LoginAty.
 */
package cn.obvizo.ui.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obvizo.R;
import cn.obvizo.app.IBOSApi;
import cn.obvizo.app.IBOSApp;
import cn.obvizo.app.IBOSConst;
import cn.obvizo.library.api.RxApiClient;
import cn.obvizo.library.base.SchedulersTransFormer;
import cn.obvizo.library.bo.CorpToken;
import cn.obvizo.library.bo.UserToken;
import cn.obvizo.library.db.entities.Param;
import cn.obvizo.library.service.ParamsService;
import cn.obvizo.library.service.UserService;
import cn.obvizo.library.swipeback.SwipeBackAty;
import cn.obvizo.library.webservice.RespListener;
import cn.obvizo.ui.widget.AlertDialog;
import cn.obvizo.util.CommonActivityManager;
import cn.obvizo.util.JsonTools;
import cn.obvizo.util.MD5;
import cn.obvizo.util.ObjectUtil;
import cn.obvizo.util.SharedPreferencesUtil;
import cn.obvizo.util.TaskExecutor;
import cn.obvizo.util.Tools;
import cn.obvizo.util.VerifyUtil;

import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.List;
import java.util.UUID;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Response;

import rx.Subscriber;

/**
 * 帐号管理
 */
public class AccountManageAty extends SwipeBackAty {

    private static final String TAG = AccountManageAty.class.getSimpleName();
    @Bind(R.id.txtInfoWX)
    TextView txtInfoWX;
    @Bind(R.id.txtInfoMobile)
    TextView txtInfoMobile;
    private AlertDialog aDialog;
    private IWXAPI api;
    /**
     * Chooses between the bind and unbind branches in bindWeixin. It is set from userUnionid in
     * initData and updated after each successful unbind or bind.
     */
    private boolean isWXBind = false;
    private static final String BIND_WEIXIN_NO = "是否绑定微信？\n";
    private static final String BIND_WEIXIN_YES = "是否解绑此微信?\n";
    /**
     * Key under which the verified plain-text password is passed to MyPwdSettingAty.
     */
    public static final String PWD_KEY_STRING = "key_pwd";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_account_management);
        ButterKnife.bind(this);
        // The WeChat API handle is created once here and registered again with the app id just
        // before each auth request.
        api = WXAPIFactory.createWXAPI(this, getString(R.string.wx_appid), false);
        getToolbarBuilder().showLeft(false).withBack(true).showRight(false).withTitle("账号管理").show();
        // Clears any WeChat code left on the shared account before this screen reads the binding
        // state.
        IBOSApp.user.account.code = "";
        initData();
    }


    private void initData() {
        // A non-empty unionid counts as bound. The label adds the WeChat name when one is stored;
        // otherwise it shows only the bound text with a trailing space.
        if (ObjectUtil.isNotEmpty(IBOSApp.user.account.userUnionid)) {
            if (TextUtils.isEmpty(IBOSApp.user.userinfo.userWechat)) {
                txtInfoWX.setText("已绑定 ");
            } else {
                txtInfoWX.setText(String.format("已绑定 %s", IBOSApp.user.userinfo.userWechat));
            }
            isWXBind = true;

        } else {
            txtInfoWX.setText("未绑定");
            isWXBind = false;
        }
        txtInfoMobile.setText(IBOSApp.user.userinfo.userMobile);

    }

    @OnClick({R.id.linearInfoWx, R.id.linearInfoMobile, R.id.txtChangePwd, R.id.txtBackList, R.id.relExit})
    public void bindEvent(View v) {

        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.relExit:
                exitLogin();
                break;
            case R.id.linearInfoMobile:
                // Opens MyInfoEditAty for a result with request code 1000, telling it to edit the
                // mobile field and which title to show.
                bundle.putString("upTitle", "账号管理");
                bundle.putString("info_key_title", "mobile");
                intent.putExtras(bundle);
                Tools.changeActivityForResult(this, MyInfoEditAty.class, bundle, 1000);
                break;
            case R.id.linearInfoWx:
                bindWeixin();
                break;
            case R.id.txtChangePwd:
                updatePwd();
                break;
            case R.id.txtBackList:
                startJump(BlackListAty.class);
                break;
        }

    }


    private void updatePwd() {
        // The confirm button only registers the value callback. checkPwd receives whatever text
        // the dialog passes to that callback.
        aDialog = new AlertDialog(this).builder().setCanceledOnTouchOutside(false).showKeyboard(true);
        aDialog.setTitle("账号安全认证").showPwdEditText(true).setPositiveButton("确定", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                aDialog.setValueCallBackListener(new AlertDialog.ValueCallBackListener() {
                    @Override
                    public void responseValue(final String value) {
                        checkPwd(value);
                    }
                });

            }
        }).setNegativeButton("取消", null).show();

    }


    private void checkPwd(final String value) {

        // Empty or badly formatted input closes the dialog with a toast and never reaches the
        // server.
        if (TextUtils.isEmpty(value)) {
            Tools.openToastShort(this, "密码不能为空");
            aDialog.dismiss();

        } else {
            if (!VerifyUtil.checkPasswd(value)) {
                Tools.openToastShort(this, getResources().getString(R.string.register_verifypsw_error));
                aDialog.dismiss();
                return;
            }
            showOpDialog(this, "验证中，请稍候", false);

            // Only the MD5 hash of the password is sent. Success needs both the success response
            // code and a status of 1. On success, the plain value, not the hash, is passed on
            // under PWD_KEY_STRING; any other result shows an error toast. Both dialogs close
            // whatever the result.
            IBOSApi.userVervifyPassword(this, MD5.getMD5(value), new RespListener<Integer>() {
                @Override
                public void onResponse(int responseCode, Integer status) {
                    dismissOpDialog();
                    aDialog.dismiss();
                    if (responseCode == IBOSConst.CODE_SUCCESS && status == 1) {
                        Bundle bundle = new Bundle();
                        bundle.putString(PWD_KEY_STRING, value);
                        Tools.changeActivity(AccountManageAty.this, MyPwdSettingAty.class, bundle);

                    } else {
                        Tools.showWithOtherIconToast(AccountManageAty.this, "密码验证错误", R.drawable.icon_action_hint);
                    }

                }
            });

        }
    }

    /**
     * 微信绑定
     */
    private void bindWeixin() {
        String msg;
        if (isWXBind) {
            msg = BIND_WEIXIN_YES;
        } else {
            msg = BIND_WEIXIN_NO;
        }
        new AlertDialog(this).builder().setTitle("微信").setMsg(msg).setPositiveButton("确定", new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (isWXBind) { //已经绑定,就解绑定
                    showOpDialog(AccountManageAty.this, "正在解除绑定...", false);
                    // Empty third-party values for wx clear the binding on the server. Only on
                    // success is every local trace removed: the shared code and unionid, the
                    // stored nickname, the openid parameter, and UserService's openid and unionid.
                    // On failure the progress dialog closes and the label stays bound.
                    IBOSApi.userUpdateThirdParty(AccountManageAty.this, "wx", "", "", new RespListener<String>() {
                        @Override
                        public void onResponse(int responseCode, String result) {

                            dismissOpDialog();
                            if (responseCode == IBOSConst.CODE_SUCCESS) {
                                Tools.openToastLong(AccountManageAty.this, "解除绑定成功");
                                txtInfoWX.setText("未绑定");
                                isWXBind = false;
                                IBOSApp.user.account.code = "";
                                IBOSApp.user.account.userUnionid = "";
                                SharedPreferencesUtil.setParam(AccountManageAty.this, "wxinfo", "nickName", "");
                                ParamsService.set(Param.PARAM_USER_OPENID, "");
                                UserService.setOpenid("");
                                UserService.setUnionid("");
                            }

                        }
                    });
                } else {
                    showOpDialog(AccountManageAty.this, "正在绑定微信...", false);
                    // Sends the WeChat auth request with a random MD5 state. The result arrives
                    // through IBOSApp.user.account.authCode and code, which onResume reads. Until
                    // then the progress dialog stays open, unless the request cannot be sent.
                    api.registerApp(getString(R.string.wx_appid));
                    SendAuth.Req req = new SendAuth.Req();
                    req.scope = "snsapi_userinfo";
                    req.state = MD5.getMD5(UUID.randomUUID().toString());
                    if (!api.sendReq(req)) {
                        dismissOpDialog();
                        Tools.openToastShort(AccountManageAty.this, "微信授权失败");
                    }
                }

            }
        }).setNegativeButton("取消", null).show();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first after onCreate, so a pending auth result is
        // handled when the user returns from WeChat.
        isAuthSuccess();
    }

    /**
     * 是否授权成功
     */
    private void isAuthSuccess() {
        // Also closes the progress dialog left open by bindWeixin. An authCode of "1" starts the
        // server exchange with the stored code, "0" and "-1" only show a toast, and any other
        // value does nothing. Clearing it afterwards means each result is handled once.
        dismissOpDialog();
        String code = IBOSApp.user.account.authCode;
        if ("1".equals(code)) { //授权成功
            bindWx(IBOSApp.user.account.code);
        } else if ("0".equals(code)) {
            Tools.openToastShort(this, "取消微信授权");
        } else if ("-1".equals(code)) {
            Tools.openToastShort(this, "微信授权失败");
        }
        IBOSApp.user.account.authCode = "";

    }

    private void bindWx(String code) {
        // Exchanges the WeChat code, together with the app id, for a token through the Rx API
        // client. onError toasts the exception message, or a generic retry message when there is
        // none. onNext calls onError directly when the server reports a failure.
        RxApiClient.getInstance().getAppApi().getauthbycode(code, getString(R.string.wx_appid))
                .compose(SchedulersTransFormer.<Response<ResponseBody>>applyExecutorSchedulers())
                .subscribe(new Subscriber<Response<ResponseBody>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (TextUtils.isEmpty(e.getMessage())) {
                            Tools.openToastShort(mContext, "微信绑定失败，请稍候重试");
                        } else {
                            Tools.openToastShort(mContext, e.getMessage());
                        }
                    }

                    @Override
                    public void onNext(Response<ResponseBody> result) {
                        org.json.JSONObject json = null;
                        try {
                            // The body is read once. A non-zero code is routed to onError so its
                            // message is toasted. Parse failures are printed and a failure is toasted.
                            json = new org.json.JSONObject(new String(result.body().bytes()));
                            int code = json.getInt("code");
                            if (code == IBOSConst.CODE_SUCCESS) {
                                // The data field must be a JSON object. Any other type makes this
                                // cast throw, and the catch turns that into the failure toast.
                                org.json.JSONObject jsonObject = (org.json.JSONObject) json.get("data");
                                parseWeixinData(jsonObject.toString());
                            } else {
                                onError(new Exception(json.getString("message")));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Tools.openToastShort(mContext, "微信绑定失败，请稍候重试");
                        }

                    }

                });
    }

    private void parseWeixinData(final String data) {

        TaskExecutor.executeTask(new Runnable() {
            @Override
            public void run() {
                // When userToken is null and corptoken is present, setCorptokens throws inside the
                // try and is caught. The stack trace is printed, and the else branch below shows
                // the failure toast.
                UserToken userToken = JsonTools.getObject(data, UserToken.class);
                try {
                    com.alibaba.fastjson.JSONObject jsonObjectStr = com.alibaba.fastjson.JSONObject.parseObject(data);
                    // corptoken is parsed separately into a CorpToken list and attached to the
                    // token. A missing or empty field leaves setCorptokens uncalled.
                    String array = jsonObjectStr.getString("corptoken");
                    if (!TextUtils.isEmpty(array)) {
                        List<CorpToken> corpTokenList = JsonTools.getListObject(array, CorpToken.class);
                        userToken.setCorptokens(corpTokenList);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (userToken != null) {
                    // Marks the screen bound, keeps the nickname in the wxinfo preferences and
                    // stores the token through UserService. The label change is posted with
                    // runOnUiThread rather than made from within the TaskExecutor task.
                    isWXBind = true;
                    SharedPreferencesUtil.setParam(AccountManageAty.this, "wxinfo", "nickName", userToken.getNickname());
                    UserService.setToken(userToken);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (TextUtils.isEmpty(IBOSApp.user.userinfo.userWechat)) {
                                txtInfoWX.setText("已绑定 ");
                            } else {
                                txtInfoWX.setText(String.format("已绑定 %s", IBOSApp.user.userinfo.userWechat));
                            }

                        }
                    });

                } else {
                    Tools.openToastShort(AccountManageAty.this, "绑定失败");
                }
            }
        });
    }

    private void exitLogin() {
        new AlertDialog(this).builder().setTitle("退出登录").setMsg("确定退出吗？").setPositiveButton("确定", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showOpDialog(AccountManageAty.this, "正在注销，请稍候...", false);
                // The token is sent to the server, but the response is not checked:
                // UserService.logout runs and message 0 is sent for any response code.
                IBOSApi.userLogout(AccountManageAty.this, IBOSApp.user.account.userToken, new RespListener<Integer>() {
                    @Override
                    public void onResponse(int responseCode, Integer result) {
                        UserService.logout();
                        dismissOpDialog();
                        handler.sendEmptyMessage(0);
                    }
                });
            }
        }).setNegativeButton("取消", null).show();

    }

    /**
     * Bound to the looper of the thread that constructs the activity. Message 0 finishes every
     * activity tracked by CommonActivityManager, opens LoginAty, finishes this one and broadcasts
     * the action_myinfo_close_main action. Message -1 shows a failure toast. Returning true marks
     * the message as handled.
     */
    private Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {

            switch (msg.what) {
                case 0:
                    CommonActivityManager.getInstance().finishAllActivity();
                    Intent intent = new Intent(mContext, LoginAty.class);
                    startActivity(intent);
                    finish();
                    sendBroadcast(new Intent().setAction("action_myinfo_close_main"));

                    break;
                case -1:
                    Tools.openToastShort(AccountManageAty.this, "退出失败");
                    break;
            }
            return true;
        }
    });

}
