/*
 * Login screen that signs a user in with a phone number and password or through WeChat
 * authorization, then prepares local data before opening the main screen. Either login, once it
 * succeeds, ends in loginSuccess, which opens the per-user database on a background thread. From
 * there a chain of handler messages runs each step on the main thread: save the token, check sync,
 * fetch user info, contacts, discussion groups and companies, then start MainAty. isFirstclick
 * gates repeated login taps. The WeChat path sends an auth request and relies on onResume to read
 * the result code left in IBOSApp.user.account.authCode.
 */
package cn.obvizo.ui.AcountManage;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obvizo.R;
import cn.obvizo.app.IBOSApi;
import cn.obvizo.app.IBOSApp;
import cn.obvizo.app.IBOSContext;
import cn.obvizo.library.bo.Corpinfo;
import cn.obvizo.library.bo.KuContacts;
import cn.obvizo.library.bo.KuDiscussion;
import cn.obvizo.library.bo.User;
import cn.obvizo.library.bo.UserToken;
import cn.obvizo.library.db.entities.Param;
import cn.obvizo.library.service.SyncService;
import cn.obvizo.library.service.UserService;
import cn.obvizo.library.webservice.RespListener;
import cn.obvizo.ui.activity.BaseAty;
import cn.obvizo.ui.activity.MainAty;
import cn.obvizo.ui.widget.CircleImageView;
import cn.obvizo.util.DbCusUtils;
import cn.obvizo.util.InputWindowUtil;
import cn.obvizo.util.LoadImageUtil;
import cn.obvizo.util.LogUtils;
import cn.obvizo.util.MD5;
import cn.obvizo.util.ObjectUtil;
import cn.obvizo.util.SharedPreferencesUtil;
import cn.obvizo.util.TaskExecutor;
import cn.obvizo.util.Tools;
import cn.obvizo.util.VerifyUtil;
import cn.sharesdk.framework.ShareSDK;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

@ContentView(R.layout.aty_login)
public class LoginAty extends BaseAty implements View.OnClickListener {

    @ViewInject(R.id.imgHead)
    private CircleImageView imgHead;
    @ViewInject(R.id.txtLoginName)
    private TextView txtLoginName;
    @ViewInject(R.id.txtLoginJob)
    private TextView txtLoginJob;
    @ViewInject(R.id.txtRegisterAccount)
    private TextView txtRegisterAccount;
    @ViewInject(R.id.loginHead)
    private View loginHead;
    @ViewInject(R.id.edtLoginNum)
    private EditText edtLoginNum;
    @ViewInject(R.id.edtLoginPsw)
    private EditText edtLoginPsw;
    @ViewInject(R.id.txtForgetPwd)
    private TextView txtForgetPwd;
    @ViewInject(R.id.btnLogin)
    private Button btnLogin;
    @ViewInject(R.id.rlRoot)
    private RelativeLayout rlRoot;
    @ViewInject(R.id.relWxLogin)
    private RelativeLayout relWxLogin;
    @ViewInject(R.id.cbShowPassword)
    private CheckBox cbShowPassword;
    @ViewInject(R.id.login_line)
    private View login_line;

    /**
     * Message code that asks the handler to run SyncService.checkSync once the token has been
     * stored.
     */
    private static final int SAVA_USER_DATA = 100;

    /**
     * Set by the editor action listener when next, done or Enter is used on a field; when both
     * flags are true, goLogin skips its own validation.
     */
    private AtomicBoolean phoneIsCheck = new AtomicBoolean(false);
    private AtomicBoolean pswIsCheck = new AtomicBoolean(false);
    private String phone;
    private String psw, type, auth;
    /**
     * Token from either login, kept so saveTokenAndCheckSync can persist it and its guid after the
     * database is ready.
     */
    private UserToken mToken = null;
    /**
     * Any focus change on either input switches the layout: gaining focus shows the compact
     * header, and losing it restores the avatar and links.
     */
    View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            switch (v.getId()) {
                case R.id.edtLoginNum:
                case R.id.edtLoginPsw:
                    focusOnInput(hasFocus);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Validates the phone on next and the password on done (or Enter on either), shows a toast on
     * failure and records the result in the check flags. Returning true consumes the action, so
     * the keyboard's default next/done handling does not run.
     */
    TextView.OnEditorActionListener editerActionListenser = new TextView.OnEditorActionListener() {

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            switch (v.getId()) {
                case R.id.edtLoginNum:
                    // event is null when the action comes from the soft keyboard, so the Enter key
                    // check needs the null guard.
                    if (actionId == EditorInfo.IME_ACTION_NEXT || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                        if (!VerifyUtil.checkPhone(v.getText().toString())) {
                            Tools.openToastShort(v.getContext(),
                                    getString(R.string.register_verifyphone_error));
                            phoneIsCheck.set(false);
                        } else {
                            phoneIsCheck.set(true);
                        }
                    }
                    break;
                case R.id.edtLoginPsw:
                    if (actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                        if (!VerifyUtil.checkPasswd(v.getText().toString())) {
                            Tools.openToastShort(v.getContext(),
                                    getString(R.string.register_verifypsw_error));
                            pswIsCheck.set(false);
                        } else {
                            pswIsCheck.set(true);
                        }
                    }
                    break;
                default:
                    break;
            }

            return true;
        }
    };
    /**
     * Single-tap gate: goLogin sets it to false on entry and ignores taps while it is false. The
     * validation failures, every branch of loginIBOS and isAuthSuccess set it back to true.
     */
    private AtomicBoolean isFirstclick = new AtomicBoolean(true);
    private IWXAPI api;
    /**
     * Source of the random state value sent with each WeChat auth request.
     */
    private final SecureRandom stateRandom = new SecureRandom();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The API object must exist before isbindWx calls registerApp and sendReq.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        initView();
        // initHandler must run before any login can start, since loginSuccess and every later step
        // post to handler.
        initHandler();
        bindEvent();
    }

    private void initView() {
        ShareSDK.initSDK(this);
        tintManager.setStatusBarTintDrawable(null);
        // Shows a cached avatar if one exists; otherwise the default image from the layout stays.
        String avatarStr = IBOSApp.mCache.getAsString(Param.PARAM_USER_AVATAR);
        if (ObjectUtil.isNotEmpty(avatarStr)) {
            LoadImageUtil.displayImage(avatarStr, imgHead, R.drawable.ic_avatar_default);
        }
        txtLoginName.setVisibility(View.GONE);
        // The title bar's left action leads to password retrieval and its right action to
        // registration; their click handlers are set in bindEvent.
        setTitleCustomer(true, true, getString(R.string.retrieve_password), getString(R.string.app_name),
                getString(R.string.welcome_register_str), false);
        // Clearing focus keeps the full layout, with avatar and links, on first display instead of
        // the compact input header.
        edtLoginNum.clearFocus();
        edtLoginPsw.clearFocus();
    }

    private void focusOnInput(boolean hasFocus) {
        if (hasFocus) {
            imgHead.setVisibility(View.GONE);
            loginHead.setVisibility(View.VISIBLE);
            txtForgetPwd.setVisibility(View.GONE);
            txtRegisterAccount.setVisibility(View.GONE);
            tintManager.setStatusBarTintResource(R.color.title_bg);
        } else {
            imgHead.setVisibility(View.VISIBLE);
            loginHead.setVisibility(View.GONE);
            txtForgetPwd.setVisibility(View.VISIBLE);
            txtRegisterAccount.setVisibility(View.VISIBLE);
            tintManager.setStatusBarTintDrawable(null);
        }
    }

    private void bindEvent() {
        txtForgetPwd.setOnClickListener(this);
        txtRegisterAccount.setOnClickListener(this);
        edtLoginNum.setOnFocusChangeListener(focusListener);
        edtLoginPsw.setOnFocusChangeListener(focusListener);
        edtLoginNum.setOnEditorActionListener(editerActionListenser);
        edtLoginPsw.setOnEditorActionListener(editerActionListenser);
        rlRoot.setOnClickListener(this);
        // Prefill the phone field with a cached account, if any.
        String accountCache = UserService.getAccountFromCache();
        if (!TextUtils.isEmpty(accountCache)) {
            edtLoginNum.setText(accountCache);
        }
        // Any extras make the register link visible; only type is read from them.
        bundle = getIntent().getExtras();
        if (bundle != null) {
            type = bundle.getString("type");
            txtRegisterAccount.setVisibility(View.VISIBLE);
        }


        cbShowPassword.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // 让密码可见
                    edtLoginPsw.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    // 让密码不可见
                    edtLoginPsw.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }
        });

        setOnClickLeft(new OnClickLeft() {

            @Override
            public void onClickLeft() {
                goRetrievePassword();
            }
        });
        setOnClickRight(new OnClickRight() {

            @Override
            public void onClickRight() {
                startJump(RegisterInputPswAty.class);
                finish();
            }
        });
    }

    @OnClick({R.id.btnLogin, R.id.relWxLogin})
    public void login(View v) {
        goLogin(v);
    }

    private void goLogin(View v) {
        // The keyboard is hidden before the gate check, so even an ignored tap closes it.
        InputWindowUtil.forceHideInputWindow(this, v);
        if (null != v) {
            if (isFirstclick.get()) {
                isFirstclick.set(false);
            } else {
                return;
            }
        } else {
            return;
        }
        switch (v.getId()) {
            case R.id.btnLogin:
                phone = edtLoginNum.getText().toString().trim();
                psw = edtLoginPsw.getText().toString().trim();
                // When both editor checks passed, the login goes straight out. Otherwise the phone
                // is checked first, so a bad phone reports only the phone error even if the
                // password is also bad.
                if (phoneIsCheck.get() && pswIsCheck.get()) {
                    loginIBOS(phone, psw);

                } else {
                    if (!VerifyUtil.checkPhone(phone)) {
                        Tools.openToastShort(this, getString(R.string.register_verifyphone_error));
                        phoneIsCheck.set(false);
                        // Reopen the gate so the user can tap again after correcting the input.
                        isFirstclick.set(true);
                    } else if (!VerifyUtil.checkPasswd(psw)) {
                        Tools.openToastShort(this, getString(R.string.register_verifypsw_error));
                        pswIsCheck.set(false);
                        isFirstclick.set(true);
                    } else {
                        loginIBOS(phone, psw);
                    }
                }
                break;
            case R.id.relWxLogin:
                // WeChat login does not reopen the gate here; isAuthSuccess does it when the
                // activity resumes.
                isbindWx();
                break;
            default:
                break;
        }
    }


    /**
     * Clears the previous code and unionid so values from an earlier attempt are not reused, then
     * sends a SendAuth request for user-info scope. The answer is not delivered here; onResume
     * reads it from IBOSApp.user.account.
     */
    private void isbindWx() {
        showOpDialog(this, "正在通过微信登录...");
        IBOSApp.user.account.code = "";
        IBOSApp.user.account.userUnionid = "";
        api.registerApp("YOUR_WECHAT_APP_ID");
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // State is 130 random bits written in base 32 and then hashed with MD5, giving a fresh,
        // unpredictable value for each request.
        req.state = MD5.getMD5(new BigInteger(130, stateRandom).toString(32));
        api.sendReq(req);
    }

    /**
     * Exchanges the auth code for a token. A non-empty uid means the WeChat account is already
     * bound, and the login continues with its guid. Status 0 with an empty uid, or any other
     * status, shows a toast asking the user to log in and bind WeChat first.
     */
    private void getUserInfoByWX() {
        showOpDialog(mContext, "正在绑定微信");
        IBOSApi.bindWeChat(this, null, IBOSApp.user.account.code, "YOUR_WECHAT_APP_ID", new RespListener<UserToken>() {
            @Override
            public void onResponse(int statusCode, UserToken obj) {
                dismissOpDialog();
                if (statusCode == 0) {
                    String mUid = obj.getUid();
                    if (null != mUid && mUid.length() > 0) {
                        // Store the unionid and nickname on the shared user object before the
                        // login chain starts.
                        IBOSApp.user.account.userUnionid = obj.getUnionid();
                        IBOSApp.user.userinfo.userWechat = obj.getNickname();
                        mToken = obj;
                        loginSuccess(mToken.getGuid());
                    } else {
                        Tools.openToastShort(LoginAty.this, "你还未绑定微信，请登录后，进行微信绑定");
                        return;
                    }
                } else {
                    Tools.openToastShort(LoginAty.this, "你还未绑定微信，请登录后，需要进行微信绑定");
                }
            }

        });
    }

    /**
     * Reads the WeChat result flag once and clears it, so a later resume does not repeat the
     * action. A value of 1 continues with binding, and 0 or -1 show a toast. Any other value,
     * including the empty one left after clearing, only dismisses the dialog and reopens the gate.
     */
    private void isAuthSuccess() {
        dismissOpDialog();
        isFirstclick.set(true);
        String isauth = IBOSApp.user.account.authCode;
        IBOSApp.user.account.authCode = "";
        if ("1".equals(isauth)) {
            getUserInfoByWX();
        } else if ("0".equals(isauth)) {
            Tools.openToastShort(this, "取消微信授权");
        } else if ("-1".equals(isauth)) {
            Tools.openToastShort(this, "微信授权失败");
        }
    }

    @Override
    public void onResume() {
        // Runs on every resume, including the first one after onCreate, and so also dismisses any
        // open dialog.
        isAuthSuccess();
        super.onResume();
    }

    /**
     * Builds an auth value from phone, password and app secret through UserService.getAuth and
     * exchanges it for a token. Empty inputs, an empty auth value, a non-zero status or an empty
     * token each show a toast and reopen the gate. On success the token is kept and loginSuccess
     * runs.
     */
    private void loginIBOS(String phone, String psw) {
        if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(psw)) {
            showOpDialog(mContext, "登录中，请稍候");
            // auth is kept in a field so saveTokenAndCheckSync can store it after the database is
            // ready.
            auth = UserService.getAuth(phone, psw, "YOUR_APP_SECRET");
            if (!TextUtils.isEmpty(auth)) {
                IBOSApi.userGetToken(this, auth, new RespListener<UserToken>() {
                    @Override
                    public void onResponse(int statusCode, UserToken obj) {
                        if (statusCode == 0) {
                            if (ObjectUtil.isNotEmpty(obj)) {
                                mToken = obj;
                                isFirstclick.set(true);
                                loginSuccess(mToken.getGuid());
                            } else {
                                dismissOpDialog();
                                Tools.openToastLong(getApplicationContext(), R.string.token_error);
                                isFirstclick.set(true);
                            }
                        } else {
                            dismissOpDialog();
                            isFirstclick.set(true);
                            Tools.openToastShort(mContext, "登录失败，请稍候再试");
                        }
                    }

                });
            } else {
                dismissOpDialog();
                isFirstclick.set(true);
                Tools.openToastShort(mContext, "登录失败，请稍候再试");
            }
        } else {
            isFirstclick.set(true);
            Tools.openToastShort(mContext, "请输入账号密码再登录");
        }
    }

    /**
     * Opens the per-user database for guid on a TaskExecutor thread. It passes handler so the
     * result returns to the main thread, where codes 101 and 102 are handled.
     */
    private void loginSuccess(final String guid) {
        showOpDialog(this, "正在检测数据");
        TaskExecutor.executeTask(new Runnable() {
            @Override
            public void run() {
                initDB(guid, handler);
            }
        });
    }

    private void initDB(String guid, Handler handler) {
        DbCusUtils.initDatabaseWithHandler(this, guid, 1, handler, "");
    }

    /**
     * Persists the login in a background task scheduled with a delay argument of 30. It stores
     * auth, account, the guid (also in the ibosUserInfo preferences) and the token, skipping any
     * empty value. It posts SAVA_USER_DATA only when mToken is set, so the chain continues only in
     * that case.
     */
    private void saveTokenAndCheckSync() {
        showOpDialog(this, "正在同步数据");
        TaskExecutor.scheduleTask(30, new Runnable() {

            @Override
            public void run() {
                if (!TextUtils.isEmpty(auth)) {
                    UserService.setAuth(auth);
                }
                if (ObjectUtil.isNotEmpty(phone)) {
                    UserService.setAccount(phone);
                }
                if (ObjectUtil.isNotEmpty(mToken)) {
                    UserService.setGuid(mToken.getGuid());
                    SharedPreferencesUtil.setParam(mContext, "ibosUserInfo",
                            "guid", mToken.getGuid());// guid
                    UserService.setToken(mToken);
                    handler.sendEmptyMessage(SAVA_USER_DATA);
                }
            }
        });
    }

    /**
     * Fetches the profile using the token held in IBOSApp.user.account. It saves the profile on a
     * background thread, then posts 331 to continue. A null body or non-zero status stops the
     * chain with a toast.
     */
    private void initUserData() {
        showOpDialog(this, "初始化用户信息");
        IBOSApi.userInfo(mContext, IBOSApp.user.account.userToken, null, new RespListener<User>() {
            @Override
            public void onResponse(int statusCode, final User obj) {
                if (statusCode == 0) {
                    if (obj != null) {
                        TaskExecutor.executeTask(new Runnable() {

                            @Override
                            public void run() {
                                UserService.saveUserInfoFromSync(obj);
                                handler.sendEmptyMessage(331);
                            }
                        });
                    } else {
                        dismissOpDialog();
                        Tools.openToastShort(mContext, "获取用户信息失败");
                    }
                } else {
                    dismissOpDialog();
                    Tools.openToastShort(mContext, "获取用户信息失败");
                }
            }
        });
    }

    /**
     * On a successful call with a body, stores the list on IBOSContext; on an error status it
     * shows a toast. It posts the next message in both cases, so a failed fetch does not block
     * reaching the main screen.
     */
    private void getContactList() {
        showOpDialog(this, "初始化常用联系人");
        IBOSApi.contactList(mContext, new RespListener<List<KuContacts>>() {

            @Override
            public void onResponse(int statusCode, List<KuContacts> obj) {
                if (statusCode == 0) {
                    if (obj != null) {
                        IBOSContext.getInstance().setKuContactsList(obj);
                    }
                } else {
                    Tools.openToastShort(mContext, "获取常用联系人失败");
                }
                handler.sendEmptyMessage(332);
            }
        });
    }

    /**
     * Same pattern as getContactList; posts 333 whatever the outcome.
     */
    private void getDiscussionList() {
        showOpDialog(this, "初始化群组信息");
        IBOSApi.discussionList(mContext, new RespListener<List<KuDiscussion>>() {

            @Override
            public void onResponse(int statusCode, List<KuDiscussion> obj) {
                if (statusCode == 0) {
                    if (obj != null) {
                        IBOSContext.getInstance().setDiscussionList(obj);
                    }
                } else {
                    Tools.openToastShort(mContext, "获取群组列表失败");
                }
                handler.sendEmptyMessage(333);
            }
        });
    }

    /**
     * Last fetch in the chain; the 334 it posts opens MainAty.
     */
    private void getMyCorpList() {
        showOpDialog(this, "初始化企业信息");
        IBOSApi.getCorpList(mContext, new RespListener<List<Corpinfo>>() {

            @Override
            public void onResponse(int statusCode, List<Corpinfo> obj) {
                if (statusCode == 0) {
                    if (obj != null) {
                        IBOSContext.getInstance().setCorpList(obj);
                    }
                } else {
                    Tools.openToastShort(mContext, "获取企业列表失败");
                }
                handler.sendEmptyMessage(334);
            }
        });
    }

    /**
     * 初始化Handler
     */
    private void initHandler() {
        // Created on the main thread in onCreate, so messages posted from TaskExecutor threads and
        // network callbacks are handled on the main thread. The codes form the chain: 101 saves
        // the token, 100 checks sync, 201 loads user info, then 331, 332 and 333 fetch contacts,
        // groups and companies, and 334 opens MainAty. Codes 102 and 202 end the chain with a
        // toast.
        handler = new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case SAVA_USER_DATA:
                        SyncService.checkSync(LoginAty.this, handler);
                        break;
                    case 101:
                        saveTokenAndCheckSync();
                        break;
                    case 102:
                        dismissOpDialog();
                        Tools.openToastLong(LoginAty.this, "初始化数据库步失败，请重新登录");
                        break;
                    case 201:
                        LogUtils.s(LoginAty.class, "同步成功------------>");
                        initUserData();
                        break;
                    // The "数据同步失败" toast is shown and the progress dialog is dismissed.
                    case 202:
                        dismissOpDialog();
                        Tools.openToastLong(LoginAty.this, "数据同步失败，请重新登录");
                        break;
                    case 331:
                        getContactList();
                        break;
                    case 332:
                        getDiscussionList();
                        break;
                    case 333:
                        getMyCorpList();
                        break;
                    case 334:
                        dismissOpDialog();
                        startJump(MainAty.class);
                        finish();
                        break;
                }
                // Returning false lets Handler.handleMessage run as well, which does nothing on a
                // plain Handler.
                return false;
            }
        });

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txtForgetPwd:
                goRetrievePassword();
                break;
            // Registration finishes this screen, the same as the title bar's right action.
            case R.id.txtRegisterAccount:
                startJump(RegisterInputPswAty.class);
                finish();
                break;
            // Tapping the background moves focus to login_line. This fires the focus listener with
            // hasFocus false, which restores the full layout, and then the keyboard is hidden.
            case R.id.rlRoot:
                edtLoginNum.clearFocus();
                edtLoginPsw.clearFocus();
                login_line.setFocusable(true);
                login_line.setFocusableInTouchMode(true);
                login_line.requestFocus();
                login_line.requestFocusFromTouch();
                InputWindowUtil.forceHideInputWindow(mContext, edtLoginNum);
                break;
        }

    }

    /**
     * Opens RetrievePasswordAty with a verification_code extra of 2; unlike registration, it
     * leaves the login screen on the back stack.
     */
    private void goRetrievePassword() {
        bundle = new Bundle();
        bundle.putInt("verification_code", 2);// 忘记密码
        Tools.changeActivity(mContext, RetrievePasswordAty.class, bundle);
    }
}
