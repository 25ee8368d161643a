/*
 * Drives the sign-in screen: it checks phone and password as the user types, animates the avatar
 * away while a field has focus, and signs in either with phone and password or through WeChat
 * authorization. Both sign-in paths end in loginSuccess, after which a chain of handler messages
 * runs strictly in order: database setup, saving credentials, sync check, user info, contacts,
 * discussion groups and company list, and finally opening MainAty and finishing. Each network or
 * background step reports by posting the next message to the Handler built in initHandler. The
 * isFirstclick flag blocks repeated taps on the three login entry points until a failure or a
 * resume releases it.
 */
package cn.obvizo.ui.activity.account;

import android.animation.ValueAnimator;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.res.ResourcesCompat;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.obvizo.R;
import cn.obvizo.app.IBOSApi;
import cn.obvizo.app.IBOSApp;
import cn.obvizo.app.IBOSConst;
import cn.obvizo.app.IBOSContext;
import cn.obvizo.library.base.BaseAty;
import cn.obvizo.library.base.IbosTextWatcher;
import cn.obvizo.library.bo.CorpInfo;
import cn.obvizo.library.bo.CorpToken;
import cn.obvizo.library.bo.KuContacts;
import cn.obvizo.library.bo.KuDiscussion;
import cn.obvizo.library.bo.User;
import cn.obvizo.library.bo.UserToken;
import cn.obvizo.library.service.SyncService;
import cn.obvizo.library.service.UserService;
import cn.obvizo.library.webservice.RespListener;
import cn.obvizo.ui.activity.MainAty;
import cn.obvizo.ui.widget.CircleImageView;
import cn.obvizo.util.DbCusUtils;
import cn.obvizo.util.InputWindowUtil;
import cn.obvizo.util.JsonTools;
import cn.obvizo.util.LoadImageUtil;
import cn.obvizo.util.MD5;
import cn.obvizo.util.ObjectUtil;
import cn.obvizo.util.TaskExecutor;
import cn.obvizo.util.Tools;
import cn.obvizo.util.VerifyUtil;
import cn.sharesdk.framework.ShareSDK;

import com.alibaba.fastjson.JSONObject;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Extends BaseAty, which supplies handler, bundle, mContext, tintManager and the progress dialog
 * helpers used below, since none of them is declared here.
 */
public class LoginAty extends BaseAty {
    private static final String TAG = "LoginAty";
    /**
     * Message codes private to this screen; they share one switch with the IBOSConst codes in
     * initHandler, so each must differ from all of those or the switch will not compile.
     */
    private static final int SAVA_USER_DATA = 100;
    private static final int PARSE_DATA = 199;

    @Bind(R.id.txtLeft)
    TextView txtLeft;
    @Bind(R.id.txtRight)
    TextView txtRight;
    @Bind(R.id.login_line)
    View login_line;
    /**
     * 用户头像
     */
    @Bind(R.id.imgHead)
    CircleImageView imgHead;
    /**
     * 布局的clear背景
     */
    @Bind(R.id.lay_null)
    LinearLayout layNull;
    /**
     * 镂空布局
     */
    @Bind(R.id.loginHead)
    RelativeLayout loginHead;
    /**
     * 登录按钮
     */
    @Bind(R.id.btnLogin)
    Button btnLogin;
    /**
     * 其他登录方式
     */
    @Bind(R.id.llOtherLogin)
    LinearLayout llOtherLogin;
    /**
     * 手机号和密码栏
     */
    @Bind(R.id.layLogin)
    LinearLayout layLogin;
    /**
     * 输入的手机号
     */
    @Bind(R.id.edtLoginNum)
    EditText edtLoginNum;
    /**
     * 输入的密码
     */
    @Bind(R.id.edtLoginPsw)
    EditText edtLoginPsw;
    /**
     * 使用验证码登录
     */
    @Bind(R.id.btnLoginByCode)
    Button btnLoginByCode;
    /**
     * 使用微信登录
     */
    @Bind(R.id.btnLoginByWeixin)
    Button btnLoginByWeixin;
    /**
     * 注册按钮
     */
    @Bind(R.id.txtRegisterAccount)
    TextView txtRegisterAccount;
    /**
     * 忘记密码按钮
     */
    @Bind(R.id.txtForgetPwd)
    TextView txtForgetPwd;
    /**
     * 显示密码和隐藏密码的switch开关
     */
    @Bind(R.id.cbShowPassword)
    CheckBox cbShowPassword;
    /**
     * 测试和正式版切换
     */
    @Bind(R.id.switchBtnNotify)
    CheckBox switchBtnNotify;
    /**
     * auth and phone hold the credentials of a password sign-in until saveTokenAndCheckSync stores
     * them; the WeChat path sets both to null so nothing is stored for it.
     */
    private String auth;
    private String phone;
    /**
     * Token of the sign-in in progress, set by either path and read again after the background
     * steps.
     */
    private UserToken mToken = null;
    /**
     * True while the compact layout is shown, with the avatar hidden and the form moved up;
     * focusListener and clearFocus toggle it.
     */
    private boolean isSimple = false;
    private Animation avagarGone = null;
    private Animation avagarVisible = null;
    private Animation topIn = null;
    private Animation topOut = null;
    /**
     * Built lazily in layLoginAnimation once layNull has a measured height; both stay null until
     * then.
     */
    private ValueAnimator UpAnimation = null;
    private ValueAnimator DownAnimation = null;
    /**
     * Height of layNull in pixels, the distance layLogin moves; 0 means it is not measured yet.
     */
    private int viewHeight = 0;
    /**
     * The login button is enabled only while both are true, see setButtonCanClick.
     */
    private boolean isAcountReady = false, isPswReady = false;
    private String avatarUrl = "";
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_login);
        ButterKnife.bind(this);
        ShareSDK.initSDK(getApplicationContext());
        //微信的api
        if (api == null) {
            // Created once per activity instance with the WeChat app id from resources; isbindWx
            // uses it to check the WeChat app and send the request.
            api = WXAPIFactory.createWXAPI(this, getString(R.string.wx_appid), false);
        }
        // bindEvent runs before initView so that the cached account initView writes into
        // edtLoginNum passes through the text watcher and sets isAcountReady and the avatar.
        bindEvent();

        initView();
        // The handler is created last; it is first needed when a sign-in request answers, which
        // happens after onCreate returns.
        initHandler();
    }

    /**
     * 初始化组件
     */
    @SuppressWarnings("ResourceType") private void initView() {
        // Starts disabled; only the text watchers enable it, through checkPhone and checkPsw.
        btnLogin.setEnabled(false);
        tintManager.setStatusBarTintDrawable(null);
        // When an account is cached, its avatar URL is read from the app cache under the key
        // "avatar" followed by the account, the same key checkPhone uses.
        String account = UserService.getAccountFromCache();

        if (!TextUtils.isEmpty(account)) {
            edtLoginNum.setText(account);
            avatarUrl = IBOSApp.mCache.getAsString(String.format("avatar%s", account));
            LoadImageUtil.displayImage(avatarUrl, imgHead, R.drawable.ic_avatar_default);
        }
        else {
            imgHead.setImageResource(R.drawable.ic_avatar_default);
        }
        edtLoginNum.clearFocus();
        edtLoginPsw.clearFocus();
        // The version switch is forced off and hidden; its listener only shows a toast and changes
        // nothing else.
        switchBtnNotify.setChecked(false);
        switchBtnNotify.setVisibility(View.GONE);
        switchBtnNotify.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    Tools.openToastShort(LoginAty.this, "测试版");
                }
                else {
                    Tools.openToastShort(LoginAty.this, "正式版");
                }
            }
        });
        loginHead.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.btn_blue_login_title, null));
        // Must run before any focus change, since the avatar animations it loads are started by
        // the focus listener.
        initAnimation();
    }

    /**
     * 根据输入的手机号numPhone更新头像和登录按钮状态
     *
     * @param numPhone
     */
    private void checkPhone(String numPhone) {
        // numPhone arrives with every non-digit removed. Empty input disables the button at once
        // and skips setButtonCanClick; on the YQ601 model the avatar is then left as it is.
        if (TextUtils.isEmpty(numPhone)) {
            isAcountReady = false;
            btnLogin.setEnabled(false);
            if (imgHead.isShown() && !isChuiZi()) {
                imgHead.setImageResource(R.drawable.ic_avatar_default);
            }
            return;
        }
        // Only exactly 11 digits count as a complete number: typing "123 4567 8901" gives
        // "12345678901", length 11, which loads the cached avatar for that number, while 10 digits
        // resets the avatar to the default.
        if (numPhone.length() != 11) {
            isAcountReady = false;
            if (imgHead.isShown()) {
                imgHead.setImageResource(R.drawable.ic_avatar_default);
            }
        }
        else {
            isAcountReady = true;
            avatarUrl = IBOSApp.mCache.getAsString("avatar" + numPhone);
            if (imgHead.isShown() || !isChuiZi()) {
                LoadImageUtil.displayImage(avatarUrl, imgHead, R.drawable.ic_avatar_default);
            }
        }
        // Reached for any non-empty input, so the button follows both ready flags.
        setButtonCanClick();
    }

    /**
     * 当输入的密码passWord 符合规范-->设置登录按钮可点击
     */
    private void checkPsw(String passWord) {
        if (TextUtils.isEmpty(passWord)) {
            isPswReady = false;
            btnLogin.setEnabled(false);
        }
        else {
            // Any password of six or more characters counts as ready; "abc12" has five and keeps
            // the button disabled. Stricter rules are checked only on submit by
            // VerifyUtil.checkPasswd.
            isPswReady = passWord.length() >= 6 ? true : false;
            setButtonCanClick();
        }
    }

    /**
     * 设置登录按钮是否可以点击
     */
    private void setButtonCanClick() {
        btnLogin.setEnabled(isAcountReady && isPswReady);
    }

    /**
     * 判断是否为YQ601机型
     *
     * @return
     */
    private boolean isChuiZi() {
        // Compares the device model string exactly, so only the value "YQ601" matches.
        String model = android.os.Build.MODEL;
        return "YQ601".equals(model);
    }

    /**
     * 隐藏头像的动画
     */
    private void imgHideAnimation() {
        // layLoginAnimation must run first because the start listener of avagarGone starts
        // UpAnimation, which that method creates.
        layLoginAnimation();
        imgHead.startAnimation(avagarGone);
    }

    /**
     * 显示头像的动画
     */
    private void imgShowAnimation() {
        layLoginAnimation();
        imgHead.startAnimation(avagarVisible);
    }

    /**
     * 隐藏和显示头像时，手机号层负责向上和向下移动的函数
     */
    private void layLoginAnimation() {
        // Builds the two animators only once layNull has a height above zero; if the layout is not
        // measured yet, viewHeight stays 0 and the next call tries again. With a height of 120 px,
        // UpAnimation moves layLogin from 0 to -120 and DownAnimation from -120 back to 0, each
        // over 300 ms.
        if (viewHeight <= 0) {
            viewHeight = layNull.getHeight();
            UpAnimation = ValueAnimator.ofFloat(0, -viewHeight);
            UpAnimation.setTarget(layLogin);
            UpAnimation.setDuration(300);
            UpAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // The animator only produces values; this listener applies each one as the
                    // vertical offset of layLogin.
                    layLogin.setTranslationY((Float) animation.getAnimatedValue());
                }
            });
            DownAnimation = ValueAnimator.ofFloat(-viewHeight, 0);
            DownAnimation.setTarget(layLogin);
            DownAnimation.setDuration(300);
            DownAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    layLogin.setTranslationY((Float) animation.getAnimatedValue());
                }
            });
        }
    }


    /**
     * 加载动画效果
     */
    private void initAnimation() {
        topIn = AnimationUtils.loadAnimation(this, R.anim.top_in_fast);
        topOut = AnimationUtils.loadAnimation(this, R.anim.top_out_fast);

        avagarGone = AnimationUtils.loadAnimation(this, R.anim.img_gone);
        // Hiding the avatar also slides the header in, moves the form up and runs the same
        // animation on the register and forgot-password links; when it ends the views get their
        // final visibility and the status bar takes the header colour.
        avagarGone.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                loginHead.startAnimation(topIn);
                UpAnimation.start();
                txtForgetPwd.startAnimation(avagarGone);
                txtRegisterAccount.startAnimation(avagarGone);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                imgHead.setVisibility(View.GONE);
                loginHead.setVisibility(View.VISIBLE);
                txtForgetPwd.setVisibility(View.GONE);
                txtRegisterAccount.setVisibility(View.GONE);
                tintManager.setStatusBarTintResource(R.color.btn_blue_login_title);
            }
        });
        avagarVisible = AnimationUtils.loadAnimation(this, R.anim.img_visibile);
        // The reverse of avagarGone: header out, form down, links and avatar shown again and the
        // status bar tint removed.
        avagarVisible.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                loginHead.startAnimation(topOut);
                DownAnimation.start();
                txtForgetPwd.startAnimation(avagarVisible);
                txtRegisterAccount.startAnimation(avagarVisible);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                loginHead.setVisibility(View.GONE);
                txtForgetPwd.setVisibility(View.VISIBLE);
                txtRegisterAccount.setVisibility(View.VISIBLE);
                imgHead.setVisibility(View.VISIBLE);
                tintManager.setStatusBarTintDrawable(null);
            }
        });
    }

    /**
     * 给号码输入框和密码输入框绑定事件
     */
    private void bindEvent() {
        // On Lollipop and later the phone field uses the platform formatter for Chinese numbers;
        // on older versions a plain watcher is used. Either way checkPhone gets only the digits,
        // so spaces inserted by formatting do not affect the 11-digit check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            edtLoginNum.addTextChangedListener(new PhoneNumberFormattingTextWatcher("CN") {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    super.onTextChanged(s, start, before, count);
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    super.beforeTextChanged(s, start, count, after);
                }

                @Override
                public void afterTextChanged(Editable s) {
                    super.afterTextChanged(s);
                    checkPhone(s.toString().replaceAll("[^\\d]", ""));
                }
            });
        }
        else {
            edtLoginNum.addTextChangedListener(new IbosTextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    super.afterTextChanged(s);
                    checkPhone(s.toString().replaceAll("[^\\d]", ""));
                }
            });
        }

        edtLoginPsw.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit re-evaluates the password length and the button state.
                checkPsw(s.toString());
            }
        });


        // Both fields share one listener that switches between the full and the compact layout.
        edtLoginNum.setOnFocusChangeListener(focusListener);
        edtLoginPsw.setOnFocusChangeListener(focusListener);

        cbShowPassword.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked shows the password in plain text; unchecked masks it again.
                if (isChecked) {
                    edtLoginPsw.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                else {
                    edtLoginPsw.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }
        });
    }

    /**
     * 点击空白区域clearFocus
     *
     * @param v
     */
    public void clearFocus(View v) {
        edtLoginNum.clearFocus();
        edtLoginPsw.clearFocus();
        // Focus is moved to login_line, made focusable here, so neither text field keeps focus and
        // the keyboard can be hidden.
        login_line.setFocusable(true);
        login_line.setFocusableInTouchMode(true);
        login_line.requestFocus();
        login_line.requestFocusFromTouch();
        InputWindowUtil.forceHideInputWindow(mContext, edtLoginNum);
        // Leaving the fields also brings the avatar back when the compact layout is shown.
        if (isSimple) {
            isSimple = false;
            imgShowAnimation();
        }
    }

    /**
     * 点击快速注册
     *
     * @param v
     */
    public void toRegister(View v) {
        bundle = new Bundle();
        // toRegister and retrievePassword both open InputPhoneNumberAty and differ only in the
        // verification_code value passed in the bundle.
        bundle.putInt("verification_code", IBOSConst.VALUE_VERIFICATION_CODE_FROM_REGISTER);
        Tools.changeActivity(mContext, InputPhoneNumberAty.class, bundle);
    }

    /**
     * 忘记密码的时候根据手机号验证用户身份
     *
     * @param v
     */
    public void retrievePassword(View v) {

        bundle = new Bundle();
        bundle.putInt("verification_code", IBOSConst.VALUE_VERIFICATION_CODE_FROM_RETRIEVE);
        Tools.changeActivity(mContext, InputPhoneNumberAty.class, bundle);
    }

    /**
     * 账号密码登录
     *
     * @param v
     */
    public void login(View v) {
        InputWindowUtil.forceHideInputWindow(this, v);
        // A null view or a click while isFirstclick is false is ignored; the flag is cleared
        // before any check so a second tap cannot start another request.
        if (v == null || !isFirstclick.get())
            return;
        isFirstclick.set(false);
        String phoneNumbers = edtLoginNum.getText().toString();
        if (!TextUtils.isEmpty(phoneNumbers)) {
            // Formatting characters are stripped so phone holds digits only.
            phone = phoneNumbers.replaceAll("[^\\d]", "");
        }
        else {
            return;
        }
        String psw = edtLoginPsw.getText().toString();
        // On a validation failure the flag is set back to true so the user can correct the input
        // and try again; only valid input reaches loginIBOS.
        if (!VerifyUtil.checkPhone(phone)) {
            Tools.openToastShort(IBOSApp.getInstance(), getString(R.string.register_verifyphone_error));
            isFirstclick.set(true);
        }
        else if (!VerifyUtil.checkPasswd(psw)) {
            Tools.openToastShort(IBOSApp.getInstance(), getString(R.string.register_verifypsw_error));
            isFirstclick.set(true);
        }
        else {
            loginIBOS(phone, psw);
        }
    }

    /**
     * 发起微信授权
     */
    private void isbindWx() {
        // Checks that the WeChat app is installed and then that it supports the API before sending
        // anything; in both failure cases only a toast is shown.
        if (!api.isWXAppInstalled()) {
            Tools.openToastShort(mContext, "请先安装微信应用");
        }
        else if (!api.isWXAppSupportAPI()) {
            Tools.openToastShort(mContext, "请先更新微信应用");
        }
        else {
            // 发送微信登录请求
            IBOSApp.user.account.code = "";
            // The code and unionid of an earlier authorization are cleared so they cannot be mixed
            // with the answer to this new request.
            IBOSApp.user.account.userUnionid = "";
            api.registerApp(getString(R.string.wx_appid));
            SendAuth.Req req = new SendAuth.Req();
            // snsapi_userinfo asks for access to the user's profile; state is the MD5 of the
            // current time in milliseconds, a fresh value for each request.
            req.scope = "snsapi_userinfo";
            //授权时的随机数
            req.state = MD5.getMD5(String.valueOf(System.currentTimeMillis()));
            api.sendReq(req);
        }
    }

    /**
     * 微信登录
     */
    private void getUserInfoByWX() {
        showOpDialog(mContext, "正在通过微信登录", false);
        // auth and phone are cleared so saveTokenAndCheckSync will not store password credentials
        // for a WeChat sign-in.
        auth = null;
        phone = null;
        // Sends the authorization code from the account object with the app id. A success result
        // is parsed in the background; -1012 opens InputPhoneNumberAty in WeChat-binding mode
        // after keeping any openid and unionid the response carried; any other code shows a retry
        // toast.
        IBOSApi.bindWeChat(this, null, IBOSApp.user.account.code, getString(R.string.wx_appid), new RespListener<String>() {
            @Override
            public void onResponse(int code, String t) {
                if (code == IBOSConst.CODE_SUCCESS) {
                    parseWeixinData(t);
                }
                else if (code == -1012) {
                    // 该微信未绑定现有IBOS，跳转到手机号绑定页面，参数为5
                    dismissOpDialog();
                    // A missing id only shows a toast; the binding screen is opened in every -1012
                    // case.
                    String openid = JsonTools.getString(t, "openid", "");
                    String unionid = JsonTools.getString(t, "unionid", "");
                    if (!TextUtils.isEmpty(openid)) {
                        IBOSApp.user.account.userOpenid = openid;
                    }
                    else {
                        Tools.openToastShort(IBOSApp.getInstance(), "微信授权失败，请绑定酷办公");
                    }
                    if (!TextUtils.isEmpty(unionid)) {
                        IBOSApp.user.account.userUnionid = unionid;
                    }
                    else {
                        Tools.openToastShort(IBOSApp.getInstance(), "微信授权失败，请绑定酷办公");
                    }
                    bundle = new Bundle();
                    bundle.putInt("verification_code", IBOSConst.VALUE_VERIFICATION_CODE_FROM_BIND_WEIXIN);
                    Tools.changeActivity(mContext, InputPhoneNumberAty.class, bundle);
                }
                else {
                    dismissOpDialog();
                    Tools.openToastShort(IBOSApp.getInstance(), "微信登录出错，请稍候重试");
                }
            }
        });
    }

    private void parseWeixinData(final String t) {
        // Runs off the main thread: reads the UserToken from the JSON, adds the CorpToken list
        // from the corptoken field when present, and continues with PARSE_DATA only when the token
        // has a non-empty uid.
        TaskExecutor.executeTask(new Runnable() {
            @Override
            public void run() {
                UserToken token = JsonTools.getObject(t, UserToken.class);
                try {
                    String array = JSONObject.parseObject(t).getString("corptoken");
                    if (!TextUtils.isEmpty(array)) {
                        List<CorpToken> tokens = JsonTools.getListObject(array, CorpToken.class);
                        token.setCorptokens(tokens);
                    }
                } catch (Exception e) {e.printStackTrace();}
                if (token != null) {
                    String uid = token.getUid();
                    if (uid != null && uid.length() > 0) {
                        mToken = token;
                        CrashReport.setUserId(uid);
                        handler.sendEmptyMessage(PARSE_DATA);
                    }
                }
                else {
                    Tools.openToastShort(IBOSApp.getInstance(), "微信登录出错，请稍候重试");
                }
            }
        });
    }

    /**
     * 通过微信授权的回调调用微信登录
     */
    private void isAuthSuccess() {
        // authCode is read from the shared account object: "1" starts the WeChat sign-in, while
        // "0" and "-1" show a cancel or failure toast. isEnableBefore is false only while a login
        // tap still holds the lock, so those toasts appear just after a request made from this
        // screen. Each handled code is reset to an empty string so it is acted on once.
        boolean isEnableBefore = isFirstclick.get();
        // The tap lock is released on every resume, whatever the code.
        isFirstclick.set(true);
        String authCode = IBOSApp.user.account.authCode;
        if ("1".equals(authCode)) {
            getUserInfoByWX();
            IBOSApp.user.account.authCode = "";
        }
        else if ("0".equals(authCode) && !isEnableBefore) {
            Tools.openToastShort(this, "取消微信授权");
            IBOSApp.user.account.authCode = "";
        }
        else if ("-1".equals(authCode) && !isEnableBefore) {
            Tools.openToastShort(this, "微信授权失败");
            IBOSApp.user.account.authCode = "";
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        //判断是否有微信授权回调
        isAuthSuccess();
    }

    /**
     * 调用登录接口
     *
     * @param phone
     * @param passWord
     */
    private void loginIBOS(String phone, String passWord) {
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(passWord)) {
            Tools.openToastShort(IBOSApp.getInstance(), "请输入账号密码再登录");
        }
        else {
            showOpDialog(mContext, "登录中...", false);
            // The request credential is built by UserService.getAuth from phone, password and an
            // app id string; an empty result aborts with a toast and releases the tap lock.
            auth = UserService.getAuth(phone, passWord, "YOUR_APP_ID");
            if (!TextUtils.isEmpty(auth)) {
                IBOSApi.userGetToken(this, auth, new RespListener<UserToken>() {

                    @Override
                    public void onResponse(int statusCode, final UserToken t) {
                        if (statusCode == IBOSConst.CODE_SUCCESS) {
                            // On success the guid and token are stored through UserService, old
                            // UserToken rows are deleted before the new token is saved,
                            // IBOSApp.user is reloaded, and loginSuccess starts the handler chain
                            // while the progress dialog stays open.
                            if (ObjectUtil.isNotEmpty(t)) {
                                UserService.setGuid(t.getGuid());
                                UserService.setToken(t);
                                DbCusUtils.delete(UserToken.class);
                                IBOSApp.user = UserService.getUser();
                                mToken = t;
                                DbCusUtils.save(mToken);
                                isFirstclick.set(true);
                                CrashReport.setUserId(t.getUid());
                                LoginAty.this.loginSuccess(t.getGuid());
                            }
                            else {
                                dismissOpDialog();
                                Tools.openToastLong(IBOSApp.getInstance(), R.string.token_error);
                                isFirstclick.set(true);
                            }
                        }
                        else {
                            isFirstclick.set(true);
                            dismissOpDialog();
                            // Known server codes get their own toasts: -1010 wrong password, -1019
                            // not registered, -1016 not activated; any other failure gets a
                            // generic retry message.
                            if (statusCode == -1010) {
                                Tools.openToastShort(IBOSApp.getInstance(), "密码错误");
                            }
                            else if (statusCode == -1019) {
                                Tools.openToastShort(IBOSApp.getInstance(), "该账号未注册");
                            }
                            else if (statusCode == -1016) {
                                Tools.openToastShort(IBOSApp.getInstance(), "该账号未激活");
                            }
                            else {
                                Tools.openToastShort(IBOSApp.getInstance(), "登录失败，请稍候再试");
                            }
                        }
                    }
                });
            }
            else {
                dismissOpDialog();
                isFirstclick.set(true);
                Tools.openToastShort(IBOSApp.getInstance(), "获取登录权限失败失败，请稍候再试");
            }
        }
    }

    private void loginSuccess(final String guid) {
        // Opens the user's database for guid on a background thread and passes the handler along;
        // the switch in initHandler goes on with CODE_INIT_DATABASE_SUCCESS or stops with
        // CODE_INIT_DATABASE_FAILURE.
        TaskExecutor.executeTask(new Runnable() {
            @Override
            public void run() {
                DbCusUtils.initDatabaseWithHandler(LoginAty.this, guid, 1, handler, "");
            }
        });
    }

    /**
     * 处理登录信息
     */
    private void saveTokenAndCheckSync() {
        TaskExecutor.executeTask(new Runnable() {
            @Override
            public void run() {
                // auth and phone are stored only when set, which is the password path; mToken is
                // present on both paths and leads to the sync check, while a missing token just
                // closes the dialog.
                if (!TextUtils.isEmpty(auth)) {
                    UserService.setAuth(auth);
                }
                if (ObjectUtil.isNotEmpty(phone)) {
                    UserService.setAccount(phone);
                }
                if (ObjectUtil.isNotEmpty(mToken)) {
                    UserService.setToken(mToken);
                    handler.sendEmptyMessage(SAVA_USER_DATA);
                }
                else {
                    dismissOpDialog();
                }
            }
        });
    }

    /**
     * 初始化Userinfo
     */
    private void initUserData() {
        // Requests the profile with the stored user token, saves it in the background and posts
        // CODE_GET_USERINFO_SUCCESS; a null profile or an error code ends the chain with a toast
        // and closes the dialog.
        IBOSApi.userInfo(mContext, IBOSApp.user.account.userToken, null, new RespListener<User>() {
            @Override
            public void onResponse(int code, final User t) {
                if (code == IBOSConst.CODE_SUCCESS) {
                    if (t != null) {
                        TaskExecutor.executeTask(new Runnable() {
                            @Override
                            public void run() {
                                // 保存用户信息和第一次同步数据
                                UserService.saveUserInfoFromSync(t);
                                handler.sendEmptyMessage(IBOSConst.CODE_GET_USERINFO_SUCCESS);
                            }
                        });
                    }
                    else {
                        Tools.openToastShort(mContext, "获取用户信息失败，请重新登录");
                        dismissOpDialog();
                    }
                }
                else {
                    Tools.openToastShort(mContext, "获取用户信息失败，请重新登录");
                    dismissOpDialog();
                }
            }
        });
    }

    /**
     * 获取常用联系人列表
     */
    private void getContactList() {
        IBOSApi.contactList(mContext, new RespListener<List<KuContacts>>() {
            @Override
            public void onResponse(int code, List<KuContacts> t) {
                if (code == IBOSConst.CODE_SUCCESS) {
                    if (t != null) {
                        IBOSContext.getInstance().setKuContactsList(t);
                    }
                }
                else {
                    Tools.openToastShort(mContext, "获取常用联系人失败");
                }
                // Posted whether or not the request succeeded, so a failed contact list only shows
                // a toast and the chain still goes on to the discussion list.
                handler.sendEmptyMessage(IBOSConst.CODE_GET_CONTACTS_SUCCESS);
            }
        });
    }

    /**
     * 获取讨论组列表
     */
    private void getDiscussionList() {
        IBOSApi.discussionList(mContext, new RespListener<List<KuDiscussion>>() {
            @Override
            public void onResponse(int code, List<KuDiscussion> t) {
                if (code == IBOSConst.CODE_SUCCESS) {
                    if (t != null) {
                        IBOSContext.getInstance().setDiscussionList(t);
                    }
                }
                else {
                    Tools.openToastShort(mContext, "获取群组列表失败");
                }
                // Posted on failure too, so the chain always moves on to the company list.
                handler.sendEmptyMessage(IBOSConst.CODE_GET_DISCUSSIONS_SUCCESS);
            }
        });
    }

    /**
     * 获取企业列表
     */
    private void getMyCorpList() {
        IBOSApi.getCorpList(mContext, new RespListener<List<CorpInfo>>() {

            @Override
            public void onResponse(int code, List<CorpInfo> t) {
                if (code == IBOSConst.CODE_SUCCESS) {
                    if (t != null) {
                        IBOSContext.getInstance().setCorpList(t);
                    }
                }
                else {
                    Tools.openToastShort(mContext, "获取企业列表失败");
                }
                // Posted on failure too, so the screen always reaches MainAty once this request
                // answers.
                handler.sendEmptyMessage(IBOSConst.CODE_GET_CORPLIST_SUCCESS);
            }
        });
    }

    /**
     * 初始化Handler
     */
    private void initHandler() {
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // Password path: CODE_INIT_DATABASE_SUCCESS, SAVA_USER_DATA, a sync result,
                // CODE_GET_USERINFO_SUCCESS, CODE_GET_CONTACTS_SUCCESS,
                // CODE_GET_DISCUSSIONS_SUCCESS, CODE_GET_CORPLIST_SUCCESS. The WeChat path first
                // passes through PARSE_DATA, whose loginSuccess call joins the same sequence.
                switch (msg.what) {
                    case SAVA_USER_DATA:
                        // The sync check receives the handler so its outcome can come back to this
                        // switch.
                        SyncService.checkSync(mContext, handler);
                        break;
                    case IBOSConst.CODE_INIT_DATABASE_SUCCESS:
                        // 保存users
                        saveTokenAndCheckSync();
                        break;
                    case IBOSConst.CODE_INIT_DATABASE_FAILURE:
                        dismissOpDialog();
                        Tools.openToastLong(mContext, "初始化数据库步失败，请重新登录");
                        break;
                    // The WeChat path fetches the profile with the access token from mToken,
                    // clears the stored auth, saves the profile in the background and then opens
                    // the database through loginSuccess.
                    case PARSE_DATA:
                        // 微信登录
                        IBOSApi.userInfo(mContext, mToken.getAccesstoken(), null, new RespListener<User>() {
                            @Override
                            public void onResponse(int code, final User t) {
                                if (code == IBOSConst.CODE_SUCCESS) {
                                    if (t != null) {
                                        TaskExecutor.executeTask(new Runnable() {
                                            @Override
                                            public void run() {
                                                UserService.setAuth("");
                                                UserService.saveUserInfoFromSync(t);
                                                loginSuccess(mToken.getGuid());
                                            }
                                        });
                                    }
                                    else {
                                        dismissOpDialog();
                                    }
                                }
                                else {
                                    Tools.openToastShort(mContext, "获取用户信息失败");
                                    dismissOpDialog();
                                }
                            }
                        });
                        break;
                    // Both sync outcomes continue with the user info, so a failed sync does not
                    // stop the sign-in.
                    case IBOSConst.SYNC_CODE_SUCCESS:
                        // 初始化用户信息
                        initUserData();
                        break;
                    case IBOSConst.SYNC_CODE_FAILURE:
                        // 初始化用户信息
                        initUserData();
                        break;
                    case IBOSConst.CODE_GET_USERINFO_SUCCESS:
                        getContactList();
                        break;
                    case IBOSConst.CODE_GET_CONTACTS_SUCCESS:
                        getDiscussionList();
                        break;
                    case IBOSConst.CODE_GET_DISCUSSIONS_SUCCESS:
                        getMyCorpList();
                        break;
                    case IBOSConst.CODE_GET_CORPLIST_SUCCESS:
                        // 数据初始化完毕
                        dismissOpDialog();
                        // MainAty is opened and this screen finished only after every step above
                        // has posted its message.
                        startJump(MainAty.class);
                        finish();
                        break;
                }
                return false;
            }
        });
    }

    View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Only edtLoginNum and edtLoginPsw register this listener. In the full layout any
            // focus change on either of them, gained or lost, sets isSimple and hides the avatar;
            // the return to the full layout is made by clearFocus.
            if (isSimple) {
                if (v.getId() != R.id.edtLoginNum && v.getId() != R.id.edtLoginPsw) {
                    isSimple = false;
                    imgShowAnimation();
                }
            }
            else {
                if (v.getId() == R.id.edtLoginNum || v.getId() == R.id.edtLoginPsw) {
                    isSimple = true;
                    imgHideAnimation();
                }
            }
        }
    };
    /**
     * Shared tap lock for login, loginByCode and loginByWeixin: each runs only while it is true
     * and clears it first; validation and request failures, a successful password sign-in and
     * every onResume set it back.
     */
    private AtomicBoolean isFirstclick = new AtomicBoolean(true);

    /**
     * 使用验证码登录
     *
     * @param v
     */
    public void loginByCode(View v) {
        InputWindowUtil.forceHideInputWindow(LoginAty.this, v);
        if (v == null || !isFirstclick.get())
            return;
        // The lock stays cleared after opening the code-login screen and is released by
        // isAuthSuccess when this activity resumes.
        isFirstclick.set(false);
        startActivity(InputPhoneNumberAty.getInputPhoneNumberIntent(mContext));
    }

    /**
     * 微信登录
     *
     * @param v
     */
    public void loginByWeixin(View v) {
        InputWindowUtil.forceHideInputWindow(LoginAty.this, v);
        if (v == null || !isFirstclick.get())
            return;
        // Cleared before the WeChat request; isAuthSuccess releases it on resume and uses its
        // prior value to decide whether to show a cancel or failure toast.
        isFirstclick.set(false);
        isbindWx();
    }

}
