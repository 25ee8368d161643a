/*
 * Collects a four-digit SMS code from an on-screen keypad, checks it with the server, and then
 * continues the flow chosen by the caller's intent. Key presses fill mList, which updateInputUi
 * mirrors into four boxes; once four digits are present, submitVerify sends them. The outcome
 * comes back as a message to a main-looper Handler, and toNextStep then branches to registration,
 * a new password, a phone change or a code login. A login runs as a chain of handler messages:
 * database init, token save on a worker thread, sync check, user info, contacts, discussions and
 * companies, before MainAty opens. A 60-second CountDownTimer swaps the resend row for a countdown
 * after each code that is sent.
 */
package cn.obvizo.ui.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;

import cn.obvizo.R;
import cn.obvizo.app.IBOSApi;
import cn.obvizo.app.IBOSApp;
import cn.obvizo.app.IBOSConst;
import cn.obvizo.app.IBOSContext;
import cn.obvizo.library.base.BaseAty;
import cn.obvizo.library.bo.CorpInfo;
import cn.obvizo.library.bo.KuContacts;
import cn.obvizo.library.bo.KuDiscussion;
import cn.obvizo.library.bo.MobileStatus;
import cn.obvizo.library.bo.User;
import cn.obvizo.library.bo.UserToken;
import cn.obvizo.library.bo.VerifyCodeResult;
import cn.obvizo.library.db.entities.Param;
import cn.obvizo.library.service.SyncService;
import cn.obvizo.library.service.UserService;
import cn.obvizo.library.webservice.RespListener;
import cn.obvizo.ui.activity.MainAty;
import cn.obvizo.util.DbCusUtils;
import cn.obvizo.util.KeyboardEnum;
import cn.obvizo.util.ObjectUtil;
import cn.obvizo.util.TaskExecutor;
import cn.obvizo.util.Tools;

import java.util.ArrayList;
import java.util.List;

public class InputVerificationCodeAty extends BaseAty {

    private static final String TAG = "InputVerificationCodeAt";
    /**
     * 登录信息已保存
     */
    private static final int SAVA_USER_DATA = 100;

    @Bind(R.id.tvSendTip)
    TextView tvSendTip;
    @Bind(R.id.tvTimeOver)     TextView         tvTimeOver;

    @Bind(R.id.btnNextStep)
    Button btnNextStep;
    @Bind(R.id.llReSendCode)
    LinearLayout llReSendCode;
    @Bind(R.id.re_send)
    TextView     re_send;

    /**
     * Each key is a LinearLayout that acts as a button through bindEvent, and sex is the key that
     * parseActionType maps to KeyboardEnum.sex.
     */
    @Bind(R.id.pay_keyboard_zero)  LinearLayout zero;
    @Bind(R.id.pay_keyboard_one)   LinearLayout one;
    @Bind(R.id.pay_keyboard_two)   LinearLayout two;
    @Bind(R.id.pay_keyboard_three) LinearLayout three;
    @Bind(R.id.pay_keyboard_four)  LinearLayout four;
    @Bind(R.id.pay_keyboard_five)  LinearLayout five;
    @Bind(R.id.pay_keyboard_sex)   LinearLayout sex;
    @Bind(R.id.pay_keyboard_seven) LinearLayout seven;
    @Bind(R.id.pay_keyboard_eight) LinearLayout eight;
    @Bind(R.id.pay_keyboard_nine)  LinearLayout nine;
    @Bind(R.id.pay_keyboard_del)   LinearLayout del;

    /**
     * box1 to box4 show mList entries 0 to 3 in order, and a box with no entry is blank.
     */
    @Bind(R.id.txt_boxOne)   TextView box1;
    @Bind(R.id.txt_boxTwo)   TextView box2;
    @Bind(R.id.txt_boxThree) TextView box3;
    @Bind(R.id.txt_boxFour)  TextView box4;

    /**
     * Holds the digits typed so far as strings from KeyboardEnum values, oldest first.
     * parseActionType keeps it between 0 and 4 entries.
     */
    private List<String> mList = new ArrayList<>();

    /**
     * Read by toNextStep only in the forgotten-password branch, where 2 sends the user to a new
     * password, and in the WeChat branch, where 0 or 1 sends the user to registration.
     */
    private int mobileStatus = 0;//手机号存在状态
    /*来源*/
    private int   comeFrom;
    private String phone;
    private String password;
    private String verificationCode;
    /**
     * Set from the code-login reply on the main thread and read later by the worker runnable in
     * saveTokenAndCheckSync.
     */
    private UserToken mToken = null;

    /**
     * The order matters: views must be bound before initView uses them, and initView creates the
     * handler before initMsgVerify sends a request whose reply may post to it.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_input_code);
        ButterKnife.bind(this);
        initData();
        initView();
        initMsgVerify();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        setTitleCustomer(true, false, "", getString(R.string.input_code_hint), "", 0);
        // comeFrom selects the branch in toNextStep: 1 register, 2 forgotten password, 3 change
        // phone, 4 login by code, 5 WeChat binding. The default 0 matches no case.
        comeFrom = getIntent().getIntExtra("verification_code", 0);

        // The phone number is needed by every request on this screen. If it is empty, the user
        // sees a toast and finish is called.
        mobileStatus = getIntent().getIntExtra("mobile_status", 0);
        phone = getIntent().getStringExtra("mobile");
        password = getIntent().getStringExtra("password");
        if (TextUtils.isEmpty(phone)) {
            Tools.openToastShort(mContext, getString(R.string.send_verify_code_error));
            finish();
        }
    }

    private void initView() {

        // The tip text is the resource string followed directly by the number, with no separator
        // added here.
        tvSendTip.setText(getString(R.string.mobile_verify_desc) + phone);
        initHandler();
        btnNextStep.setEnabled(false);
        // This starts the screen with the resend row visible. initMsgVerify then sends a code and
        // switches to the countdown only if that send succeeds.
        hideDownTimer();

    }

    /**
     * Runs on the main thread after CODE_SMS_SUCCESS, so verificationCode already holds the four
     * digits that the server accepted.
     */
    private void toNextStep() {
        switch (comeFrom) {
            case IBOSConst.VALUE_VERIFICATION_CODE_FROM_REGISTER://去注册
                toRegister();
                break;
            case IBOSConst.VALUE_VERIFICATION_CODE_FROM_RETRIEVE://忘记密码
                // For example, mobileStatus 2 opens InputNewPasswordAty with the phone number, and
                // any other value goes through toRegister.
                if (mobileStatus == 2) {
                    bundle = new Bundle();
                    bundle.putString("mobile", phone);
                    Tools.changeActivity(mContext, InputNewPasswordAty.class, bundle);
                    finish();
                } else {
                    toRegister();
                }
                break;
            case IBOSConst.VALUE_VERIFICATION_CODE_FROM_MODIFY_PHONE://修改手机号码
                commitUserinfo();
                break;
            case IBOSConst.VALUE_VERIFICATION_CODE_FROM_LOGIN://登录
                checkPhoneRegister();
                break;
            case IBOSConst.VALUE_VERIFICATION_CODE_FROM_BIND_WEIXIN://绑定微信
                // WeChat binding registers the user when mobileStatus is 0 or 1; any other value
                // logs in with the verified code.
                if (mobileStatus == 0 || mobileStatus == 1) {
                    toRegister();
                } else {
                    loginByCode();
                }
                break;
        }
    }

    /**
     * 去注册
     */
    private void toRegister() {
        if (TextUtils.isEmpty(phone)) {
            Tools.openToastShort(mContext, "获取手机号码失败，请返回重新验证");
        } else {
            bundle = new Bundle();
            bundle.putString("mobile", phone);
            // RegisterUserInfoAty always receives 5 as verification_code here, whatever comeFrom
            // this screen was opened with.
            bundle.putInt("verification_code", 5);
            Tools.changeActivity(mContext, RegisterUserInfoAty.class, bundle);
            finish();
        }
    }

    /**
     * 修改手机号 - 确认手机是否注册
     */
    private void checkPhoneRegister() {
        // On the registered path the dialog is not dismissed here: loginByCode shows its own
        // dialog, and the login chain dismisses it later.
        showOpDialog(this,getString(R.string.verification_phone),false);
        IBOSApi.userCheckmobile(mContext, phone, new RespListener<MobileStatus>() {
            @Override public void onResponse(int code, MobileStatus checkMobileResult) {
                if (ObjectUtil.isNotEmpty(checkMobileResult)) {
                    if (checkMobileResult.getIsexist() == 2) {
                        //手机号已注册,登录
                        loginByCode();
                    } else {
                        dismissOpDialog();
                        //手机号未注册，验证
                        bundle = new Bundle();
                        bundle.putString("mobile", phone);
                        Tools.changeActivity(mContext, RegisterUserInfoAty.class, bundle);
                        finish();
                    }
                } else {
                    dismissOpDialog();
                    Tools.openToastLong(mContext, R.string.register_check_error);
                }
            }
        });
    }

    /**
     * 登录
     */
    private void loginByCode() {
        showOpDialog(this, "登录中...", false);
        // Sends the phone, the verified code, the constant 1 and the openid and unionid read from
        // IBOSApp.user.account, so IBOSApp.user and its account must be set before this runs.
        IBOSApi.userLoginByCode(mContext, phone, verificationCode, 1, IBOSApp.user.account.userOpenid, IBOSApp.user.account.userUnionid, new RespListener<UserToken>() {
            @Override
            public void onResponse(int responseCode, UserToken checkLoginResult) {
                if (responseCode == IBOSConst.CODE_SUCCESS) {//请求成功
                    mToken = checkLoginResult;
                    loginSuccess(mToken);
                } else {
                    dismissOpDialog();
                    Tools.openToastShort(mContext, getString(R.string.login_error));
                }
            }
        });
    }

    /**
     * 登录成功
     */
    private void loginSuccess(UserToken user) {
        // An empty token posts nothing, so the chain stops with the progress dialog still shown.
        // Otherwise the handler is passed in so the init result can come back as a
        // CODE_INIT_DATABASE message.
        if (ObjectUtil.isNotEmpty(user)) {
            DbCusUtils.initDatabaseWithHandler(mContext, user.getGuid(), 1, handler, "");
        }
    }

    /**
     * 保存token并执行同步逻辑
     */
    private void saveTokenAndCheckSync() {
        // The saves run off the main thread, and the result reaches the UI only through the
        // handler. The account is written even when mToken is empty, but in that case no message
        // is posted and the login chain ends.
        TaskExecutor.executeTask(new Runnable() {
            @Override public void run() {
                UserService.setAccount(phone);
                if (ObjectUtil.isNotEmpty(mToken)) {
                    UserService.setGuid(mToken.getGuid());
                    UserService.setToken(mToken);
                    updateUserPhone();
                    IBOSApp.user = UserService.getUser();
                    handler.sendEmptyMessage(SAVA_USER_DATA);
                }
            }
        });
    }

    /**
     * 更新手机号码
     */
    private void updateUserPhone(){
        //添加修改
        SyncService.saveUserUpdate("put");
        UserService.updateUserInfoField(Param.PARAM_USER_MOBILE, phone);
        IBOSApp.user.userinfo.userMobile = phone;
    }
    /**
     * handler 线程信息处理
     */
    private void initHandler() {
        // Binding the handler to the main looper makes every case below run on the UI thread, even
        // when the message is posted from a worker thread or a network callback.
        handler = new Handler(getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case IBOSConst.CODE_SMS_SUCCESS://校验成功
                        toNextStep();
                        break;
                    case IBOSConst.CODE_SMS_FAILURE://校验失败
                        Tools.openToastShort(mContext, getString(R.string.verify_error));
                        // On a failed check the digits are cleared, the boxes are blanked, and the
                        // countdown is cancelled with the resend row shown, so a new code can be
                        // requested straight away.
                        mList.clear();
                        updateInputUi();
                        hideDownTimer();
                        break;
                    //初始化user数据库
                    case IBOSConst.CODE_INIT_DATABASE_SUCCESS:
                        saveTokenAndCheckSync();
                        break;
                    case IBOSConst.CODE_INIT_DATABASE_FAILURE:
                        dismissOpDialog();
                        Tools.openToastLong(mContext, R.string.database_init_error);
                        break;

                    case SAVA_USER_DATA://登录信息已保存，检查同步
                        // checkSync receives the handler, and both sync outcomes below lead to
                        // initUserData, so a failed sync does not block the login.
                        SyncService.checkSync(mContext, handler);
                        break;
                    //同步成功 SyncService
                    case IBOSConst.SYNC_CODE_SUCCESS:
                        Log.e(TAG, "同步成功------------>", null);
                        initUserData();
                        break;
                    case IBOSConst.SYNC_CODE_FAILURE:
                        Log.e(TAG, "同步失败------------>", null);
                        initUserData();
                        break;
                    // Each case starts the next fetch, and each fetch posts the next code, in this
                    // order: user info, then contacts, then discussions, then company list, then
                    // MainAty.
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
                        dismissOpDialog();
                        Intent intent = new Intent(mContext, MainAty.class);
                        // NEW_TASK together with CLEAR_TASK removes the existing back stack, so
                        // Back from MainAty does not return to this screen.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();
                        break;
                }
            }
        };
    }

    /**
     * 获取当前用户信息
     */
    private void initUserData() {
        // Uses the token stored by saveTokenAndCheckSync. A failed reply or no user ends the dialog
        // with a toast and posts nothing, so the chain stops here.
        IBOSApi.userInfo(mContext, IBOSApp.user.account.userToken, null, new RespListener<User>() {
            @Override
            public void onResponse(int responseCode, final User user) {
                if (responseCode == IBOSConst.CODE_SUCCESS) {//请求成功
                    if (user != null) {
                        // The message is sent only after saveUserInfoFromSync returns on the
                        // worker thread, so getContactList starts after the user info is stored.
                        TaskExecutor.executeTask(new Runnable() {
                            @Override public void run() {
                                UserService.saveUserInfoFromSync(user);
                                handler.sendEmptyMessage(IBOSConst.CODE_GET_USERINFO_SUCCESS);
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
     * 获取用户常用联系人并缓存
     */
    private void getContactList() {
        IBOSApi.contactList(mContext, new RespListener<List<KuContacts>>() {
            @Override
            public void onResponse(int responseCode, List<KuContacts> kuContacts) {

                if (responseCode == IBOSConst.CODE_SUCCESS) {//请求成功
                    if (kuContacts != null) {
                        IBOSContext.getInstance().setKuContactsList(kuContacts);
                    }
                } else {
                    Tools.openToastShort(mContext, "获取常用联系人失败");
                }
                // The next step is posted whether or not the request succeeded. A failure only
                // shows a toast, and a null list leaves the cached contacts unchanged.
                handler.sendEmptyMessage(IBOSConst.CODE_GET_CONTACTS_SUCCESS);
            }
        });
    }

    /**
     * 获取用户群组列表并缓存
     */
    private void getDiscussionList() {
        IBOSApi.discussionList(mContext, new RespListener<List<KuDiscussion>>() {
            @Override
            public void onResponse(int responseCode, List<KuDiscussion> kuDiscussions) {
                if (responseCode == IBOSConst.CODE_SUCCESS) {
                    if (kuDiscussions != null) {
                        IBOSContext.getInstance().setDiscussionList(kuDiscussions);
                    }
                } else {
                    Tools.openToastShort(mContext, "获取群组列表失败");
                }
                // As with contacts, the chain always moves on; only a successful non-null reply
                // replaces the cached discussion list.
                handler.sendEmptyMessage(IBOSConst.CODE_GET_DISCUSSIONS_SUCCESS);
            }
        });
    }

    /**
     * 获取用户企业列表并缓存
     */
    private void getMyCorpList() {
        IBOSApi.getCorpList(mContext, new RespListener<List<CorpInfo>>() {
            @Override
            public void onResponse(int responseCode, List<CorpInfo> corpInfos) {
                if (responseCode == IBOSConst.CODE_SUCCESS) {
                    if (corpInfos != null) {
                        IBOSContext.getInstance().setCorpList(corpInfos);
                    }
                } else {
                    Tools.openToastShort(mContext, "获取企业列表失败");
                }
                // This message is posted even after a failed fetch, so reaching MainAty never
                // depends on the company list.
                handler.sendEmptyMessage(IBOSConst.CODE_GET_CORPLIST_SUCCESS);
            }
        });
    }

    /**
     * 提交手机
     */
    private void commitUserinfo() {
        showOpDialog(mContext, getString(R.string.doing), false);
        // The reply's Integer is ignored; only responseCode decides between success and the error
        // toast.
        IBOSApi.userModifyPhone(mContext, phone, verificationCode, password, new RespListener<Integer>() {
            @Override public void onResponse(int responseCode, Integer integer) {
                dismissOpDialog();
                if (responseCode == IBOSConst.CODE_SUCCESS) {
                    // The local mobile number and the pending "put" sync are written once the
                    // server has accepted the change.
                    saveUserInfo();
                    Tools.openToastLong(mContext, getString(R.string.notice_modify_phone_done));
                    // On success this branch opens LoginAty with type "logout" but does not call
                    // finish on this activity.
                    sendBroadcast(new Intent().setAction("action_myinfo_close_main"));
                    bundle = new Bundle();
                    bundle.putString("type", "logout");
                    Tools.changeActivity(InputVerificationCodeAty.this, LoginAty.class, bundle);
                } else {
                    Tools.openToastShort(mContext, R.string.notice_modify_phone_error);
                }
            }
        });
    }

    /**
     * 保存用户信息
     */
    private void saveUserInfo() {
        // Updates the stored mobile field and the in-memory user, then records a "put" update for
        // SyncService.
        UserService.updateUserInfoField(Param.PARAM_USER_MOBILE, phone);
        IBOSApp.user.userinfo.userMobile = phone;
        SyncService.saveUserUpdate("put");
    }

    @OnClick({R.id.btnNextStep, R.id.re_send, R.id.pay_keyboard_zero, R.id.pay_keyboard_one, R.id.pay_keyboard_two, R.id.pay_keyboard_three, R.id.pay_keyboard_four,
            R.id.pay_keyboard_five, R.id.pay_keyboard_sex, R.id.pay_keyboard_seven, R.id.pay_keyboard_eight, R.id.pay_keyboard_nine, R.id.pay_keyboard_del})
    public void bindEvent(View v) {
        // The keypad cases map each view id to its KeyboardEnum, and the next-step button submits
        // only when four digits are present.
        switch (v.getId()) {
            case R.id.btnNextStep://验证
                if (mList.size() >= 4) {
                    submitVerify();
                }
                break;
            case R.id.re_send://重新获取验证码
                getVerificationCode();
                break;

            //键盘
            case R.id.pay_keyboard_one:
                parseActionType(KeyboardEnum.one);
                break;
            case R.id.pay_keyboard_two:
                parseActionType(KeyboardEnum.two);
                break;
            case R.id.pay_keyboard_three:
                parseActionType(KeyboardEnum.three);
                break;
            case R.id.pay_keyboard_four:
                parseActionType(KeyboardEnum.four);
                break;
            case R.id.pay_keyboard_five:
                parseActionType(KeyboardEnum.five);
                break;
            case R.id.pay_keyboard_sex:
                parseActionType(KeyboardEnum.sex);
                break;
            case R.id.pay_keyboard_seven:
                parseActionType(KeyboardEnum.seven);
                break;
            case R.id.pay_keyboard_eight:
                parseActionType(KeyboardEnum.eight);
                break;
            case R.id.pay_keyboard_nine:
                parseActionType(KeyboardEnum.nine);
                break;
            case R.id.pay_keyboard_zero:
                parseActionType(KeyboardEnum.zero);
                break;
            case R.id.pay_keyboard_del:
                parseActionType(KeyboardEnum.del);
                break;
        }
    }

    /**
     * Returning false leaves the long press unconsumed, so Android may still deliver the click.
     * With the list already cleared, that del click finds size 0 and removes nothing.
     */
    @OnLongClick(R.id.pay_keyboard_del)
    public boolean onLongClick(View v) {
        parseActionType(KeyboardEnum.longdel);
        return false;
    }

    /**
     * 处理键盘键值
     *
     * @param type 键盘值
     */
    private void parseActionType(KeyboardEnum type) {
        // For example, with ["1","2","3"] pressing 4 adds "4", giving size 4, enables the button
        // and submits. Pressing del then gives ["1","2","3"] and disables the button. Any call
        // that ends with four entries submits again, including a digit press that added nothing
        // because the list was already full.
        int size = mList.size();
        if (type.getType() == KeyboardEnum.ActionEnum.add) {
            if (size < 4) {
                mList.add(type.getValue());
                updateInputUi();
            }
        } else if (type.getType() == KeyboardEnum.ActionEnum.delete) {
            if (size > 0) {
                mList.remove(size - 1);
                updateInputUi();
            }
        } else if (type.getType() == KeyboardEnum.ActionEnum.longClick) {
            mList.clear();
            updateInputUi();
        }
        if (mList.size() >= 4) {
            btnNextStep.setEnabled(true);
            submitVerify();
        } else {
            btnNextStep.setEnabled(false);
        }
    }

    /**
     * 更新验证码界面
     */
    private void updateInputUi() {
        // Box i shows entry i and the boxes after it are cleared, so one refresh covers adding,
        // deleting and clearing.
        switch (mList.size()) {
            case 0:
                box1.setText("");
                box2.setText("");
                box3.setText("");
                box4.setText("");
                break;
            case 1:
                box1.setText(mList.get(0));
                box2.setText("");
                box3.setText("");
                box4.setText("");
                break;
            case 2:
                box1.setText(mList.get(0));
                box2.setText(mList.get(1));
                box3.setText("");
                box4.setText("");
                break;
            case 3:
                box1.setText(mList.get(0));
                box2.setText(mList.get(1));
                box3.setText(mList.get(2));
                box4.setText("");
                break;
            case 4:
                box1.setText(mList.get(0));
                box2.setText(mList.get(1));
                box3.setText(mList.get(2));
                box4.setText(mList.get(3));
                break;
        }
    }

    /**
     * 提交验证码
     */
    private void submitVerify() {

        // For example, ["4","0","7","1"] becomes "4071". This needs exactly four entries, which
        // both callers check first.
        verificationCode = mList.get(0) + mList.get(1) + mList.get(2) + mList.get(3);
        showOpDialog(mContext, getString(R.string.doing), false);
        IBOSApi.userVerifyCode(mContext, phone, verificationCode, new RespListener<VerifyCodeResult>() {
            @Override public void onResponse(int code, VerifyCodeResult verifyCodeResult) {
                // The progress dialog closes before the outcome is sent as a handler message.
                // isChecked is read only when the request succeeded.
                dismissOpDialog();
                if (code == IBOSConst.CODE_SUCCESS) {//请求成功
                    if (verifyCodeResult.isChecked()) {
                        handler.sendEmptyMessage(IBOSConst.CODE_SMS_SUCCESS);
                    } else {
                        handler.sendEmptyMessage(IBOSConst.CODE_SMS_FAILURE);
                    }
                } else {//请求失败
                    handler.sendEmptyMessage(IBOSConst.CODE_SMS_FAILURE);
                }
            }
        });
    }

    /**
     * 初始化短信验证
     */
    private void initMsgVerify() {
        // Runs once when the screen opens, so a code is requested as soon as the phone number is
        // known.
        btnNextStep.setEnabled(false);
        getVerificationCode();
    }

    /**
     * 发送短信验证码
     */
    private void getVerificationCode() {
        showOpDialog(mContext, getString(R.string.doing), false);
        IBOSApi.userSendCode(mContext, phone, new RespListener<VerifyCodeResult>() {
            @Override public void onResponse(int code, VerifyCodeResult verifyCodeResult) {
                dismissOpDialog();
                if (code == IBOSConst.CODE_SUCCESS) {//请求成功
                    // Only a successful reply with isIssend true starts the countdown; every other
                    // outcome shows a toast and leaves the resend row available.
                    if (verifyCodeResult.isIssend()) {
                        showDownTimer();
                        return;
                    }
                }
                Tools.openToastShort(mContext, getString(R.string.verification_send_fail));
                hideDownTimer();
            }
        });
    }

    /**
     * 禁止点击发送短信按钮并且开始倒计时
     */
    private void showDownTimer() {
        // Hiding the resend row stops another request until the countdown ends or hideDownTimer
        // runs. Calling start again restarts the count from 60 seconds.
        llReSendCode.setVisibility(View.GONE);
        tvTimeOver.setVisibility(View.VISIBLE);
        if (timer != null) {
            timer.start();
        }
    }

    /**
     * 打开发送短信并且关闭倒计时
     */
    private void hideDownTimer() {
        llReSendCode.setVisibility(View.VISIBLE);
        tvTimeOver.setVisibility(View.GONE);
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * 发送短信 验证码类
     */
    CountDownTimer timer = new CountDownTimer(60000, 1000) {
        @Override public void onTick(long millisUntilFinished) {
            String timerStr = getString(R.string.resend_verify_code) + " (" + (millisUntilFinished / 1000) + ")";
            tvTimeOver.setText(timerStr);
        }

        @Override public void onFinish() {
            tvTimeOver.setVisibility(View.GONE);
            llReSendCode.setVisibility(View.VISIBLE);
        }
    };

    /**
     * Cancelling the timer here stops its ticks from writing to views after the activity is
     * destroyed.
     */
    @Override protected void onDestroy() {
        timer.cancel();
        super.onDestroy();
    }

    @Override public void onBackPressed() {
        super.onBackPressed();
    }
}
